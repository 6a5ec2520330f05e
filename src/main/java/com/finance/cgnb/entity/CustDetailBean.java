/*
 * Carries the fields of a customer-detail query result notice as plain properties on top of
 * BusinessBase, and is Serializable so it can be passed or stored in serialized form. Every field
 * is a String with a bare getter and setter: dates, amounts and codes are kept as text, and
 * nothing is validated, trimmed or converted on the way in or out.
 */
package com.finance.cgnb.entity;

import com.interfaces.bis.base.BusinessBase;

import java.io.Serializable;

/* 
 * 功能：
 * 1002查询结果通知报文
 */ 
public class CustDetailBean extends BusinessBase implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized instances still load after compatible field
	 * changes. Changing it makes existing serialized data unreadable.
	 */
	private static final long serialVersionUID = 8964078028276608348L;

	/**
	 * Every field starts null and stays null until its setter is called, so consumers must handle
	 * unset values.
	 */
	private String qurytp;    //查询类型
	private String acctno;    //存管账号
	private String custno;    //客户号
	private String custst;    //客户状态
	private String custna;  //客户名称
	private String custtp;  //客户类型
	private String custlv;  //客户等级
	private String risklv;  //客户风险等级
	/**
	 * The date is kept as a string, so its format is whatever the producer sends, and comparisons
	 * are textual unless the caller parses it.
	 */
	private String opendt;  //开户日期
	private String brchno;  //开户行号
	private String brchna ;  //开户行名称
	private String openus;   //开户员工号
	private String idtftp;  //客户证件类型
	private String idtfno;  //客户证件号
	private String islgef;  //证件有效标志
	private String efctdt;  //证件有效期
	private String offitl;  //客户办公电话
	private String faxitl;  //客户传真
	private String mailcd;   //客户邮政编码
	private String mailad;  //客户通讯地址
	private String custen;  //客户电子邮箱
	private String gender;  //客户性别
	private String cutycd;  //客户所在国家(地区)
	private String psrntg;   //个人客户代码
	private String regicd;  //户籍代码
	private String prsnpr;  //个人客户职业
	private String hometl;  //客户家庭电话
	private String mobitl;  //客户移动电话
	private String worktx;             //工作单位
	private String worktp;               //个人客户行业代码
	/**
	 * This field has no description in the source. The underscore in its name carries into the
	 * accessor names getE_mail and setE_mail.
	 */
	private String e_mail;
	private String lawcna;            //法人客户法人姓名
	private String lwidtf;         //法人客户法人证件类型
	private String lwidno;          //法人客户法人证件号
	private String cropcd;         //客户法人行业代码
	private String corptp;             //法人客户企业类别代码
	private String corppr;               //法人客户企业业务性质代码
	private String epcona;              //法人客户（企业)联系人
	private String regicy ;             //法人客户登记注册类型代码
	/**
	 * The capital amount is held as text, so callers convert it themselves before doing any
	 * arithmetic.
	 */
	private String regiam;              //法人客户登记注册资本(实收资本)
	private String dealsp;            //法人客户经营业务范围
	/**
	 * unsize and canalCode have no description here. They follow the same String getter and setter
	 * pattern.
	 */
	private String unsize;
	private String canalCode;
	
	/**
	 * The canalCode accessors come before the others but behave the same way, returning and
	 * storing the field directly.
	 */
	public String getCanalCode() {
		return canalCode;
	}
	public void setCanalCode(String canalCode) {
		this.canalCode = canalCode;
	}


	public String getQurytp() {
		return qurytp;
	}

	/**
	 * Setters store the reference as given, with null accepted. A later set simply overwrites the
	 * value.
	 */
	public void setQurytp(String qurytp) {
		this.qurytp = qurytp;
	}

	public String getAcctno() {
		return acctno;
	}

	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}


	public String getCustno() {
		return custno;
	}

	public void setCustno(String custno) {
		this.custno = custno;
	}

	public String getCustst() {
		return custst;
	}

	public void setCustst(String custst) {
		this.custst = custst;
	}

	public String getCustna() {
		return custna;
	}

	public void setCustna(String custna) {
		this.custna = custna;
	}


	public String getCusttp() {
		return custtp;
	}

	public void setCusttp(String custtp) {
		this.custtp = custtp;
	}

	public String getCustlv() {
		return custlv;
	}

	public void setCustlv(String custlv) {
		this.custlv = custlv;
	}

	public String getRisklv() {
		return risklv;
	}

	public void setRisklv(String risklv) {
		this.risklv = risklv;
	}

	public String getOpendt() {
		return opendt;
	}

	public void setOpendt(String opendt) {
		this.opendt = opendt;
	}

	public String getBrchno() {
		return brchno;
	}

	public void setBrchno(String brchno) {
		this.brchno = brchno;
	}

	public String getBrchna() {
		return brchna;
	}

	public void setBrchna(String brchna) {
		this.brchna = brchna;
	}

	public String getOpenus() {
		return openus;
	}

	public void setOpenus(String openus) {
		this.openus = openus;
	}

	public String getIdtftp() {
		return idtftp;
	}

	public void setIdtftp(String idtftp) {
		this.idtftp = idtftp;
	}

	public String getIdtfno() {
		return idtfno;
	}

	public void setIdtfno(String idtfno) {
		this.idtfno = idtfno;
	}

	public String getIslgef() {
		return islgef;
	}

	public void setIslgef(String islgef) {
		this.islgef = islgef;
	}

	public String getEfctdt() {
		return efctdt;
	}

	public void setEfctdt(String efctdt) {
		this.efctdt = efctdt;
	}

	public String getOffitl() {
		return offitl;
	}

	public void setOffitl(String offitl) {
		this.offitl = offitl;
	}

	public String getFaxitl() {
		return faxitl;
	}

	public void setFaxitl(String faxitl) {
		this.faxitl = faxitl;
	}

	public String getMailcd() {
		return mailcd;
	}

	public void setMailcd(String mailcd) {
		this.mailcd = mailcd;
	}

	public String getMailad() {
		return mailad;
	}

	public void setMailad(String mailad) {
		this.mailad = mailad;
	}

	public String getCusten() {
		return custen;
	}

	public void setCusten(String custen) {
		this.custen = custen;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCutycd() {
		return cutycd;
	}

	public void setCutycd(String cutycd) {
		this.cutycd = cutycd;
	}

	public String getPsrntg() {
		return psrntg;
	}

	public void setPsrntg(String psrntg) {
		this.psrntg = psrntg;
	}

	public String getRegicd() {
		return regicd;
	}

	public void setRegicd(String regicd) {
		this.regicd = regicd;
	}

	public String getPrsnpr() {
		return prsnpr;
	}

	public void setPrsnpr(String prsnpr) {
		this.prsnpr = prsnpr;
	}

	public String getHometl() {
		return hometl;
	}

	public void setHometl(String hometl) {
		this.hometl = hometl;
	}

	public String getMobitl() {
		return mobitl;
	}

	public void setMobitl(String mobitl) {
		this.mobitl = mobitl;
	}

	public String getWorktx() {
		return worktx;
	}

	public void setWorktx(String worktx) {
		this.worktx = worktx;
	}

	public String getWorktp() {
		return worktp;
	}

	public void setWorktp(String worktp) {
		this.worktp = worktp;
	}

	/**
	 * Bean introspection derives the property name e_mail from this getter, so mappings by
	 * property name must use that exact spelling.
	 */
	public String getE_mail() {
		return e_mail;
	}

	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}

	public String getLawcna() {
		return lawcna;
	}

	public void setLawcna(String lawcna) {
		this.lawcna = lawcna;
	}

	public String getLwidtf() {
		return lwidtf;
	}

	public void setLwidtf(String lwidtf) {
		this.lwidtf = lwidtf;
	}

	public String getLwidno() {
		return lwidno;
	}

	public void setLwidno(String lwidno) {
		this.lwidno = lwidno;
	}

	public String getCropcd() {
		return cropcd;
	}

	public void setCropcd(String cropcd) {
		this.cropcd = cropcd;
	}

	public String getCorptp() {
		return corptp;
	}

	public void setCorptp(String corptp) {
		this.corptp = corptp;
	}

	public String getCorppr() {
		return corppr;
	}

	public void setCorppr(String corppr) {
		this.corppr = corppr;
	}

	public String getEpcona() {
		return epcona;
	}

	public void setEpcona(String epcona) {
		this.epcona = epcona;
	}

	public String getRegicy() {
		return regicy;
	}

	public void setRegicy(String regicy) {
		this.regicy = regicy;
	}

	public String getRegiam() {
		return regiam;
	}

	public void setRegiam(String regiam) {
		this.regiam = regiam;
	}

	public String getDealsp() {
		return dealsp;
	}

	public void setDealsp(String dealsp) {
		this.dealsp = dealsp;
	}

	/**
	 * This is the last accessor pair. Adding a field requires both the field and matching get/set
	 * methods for bean-based mapping to see it.
	 */
	public String getUnsize() {
		return unsize;
	}

	public void setUnsize(String unsize) {
		this.unsize = unsize;
	}
	

}
