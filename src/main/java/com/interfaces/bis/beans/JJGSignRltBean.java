/*
 * Mutable holder for a signing record: transaction date and serial, contract number, customer
 * identity and contact details, currency and agreed terms. Accessors store and return values
 * unchanged. String fields default to null and the int fields idtftp, termcd and dcmttp default to
 * 0, so an unset code cannot be told apart from a code of 0.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

public class JJGSignRltBean extends BusinessBase {

    //交易日期
    private String trandt;
    //交易流水
    private String transq;
    private String cntrno;// 合同编号
    //客户姓名
    private String acctna;
    //签约客户号
    private String acctno;
    //证件类型
    private int idtftp;
    //证件号码
    private String idtfno;
    //移动电话
    private String mobitl;
    //交易通知
    private String postScript;
    //电子邮件
    private String mailad;
    //借记卡标志
    private String debttp;
    //币种
    private String crcycd;
    //约定金额
    private int termcd;
    //协议期限
    private int dcmttp;
    //约定限额
    private String dcmtno;
    //签约方式
    private String csextg;
    /**
     * Does nothing beyond what the default constructor would, but it keeps a public no-argument
     * constructor available for reflective instantiation even if other constructors are added.
     */
    public JJGSignRltBean() {
    	
    }
    
    
	public String getCntrno() {
		return cntrno;
	}
	public void setCntrno(String cntrno) {
		this.cntrno = cntrno;
	}
	public String getCrcycd() {
		return crcycd;
	}
	public void setCrcycd(String crcycd) {
		this.crcycd = crcycd;
	}
	public String getCsextg() {
		return csextg;
	}
	public void setCsextg(String csextg) {
		this.csextg = csextg;
	}
	public String getDcmtno() {
		return dcmtno;
	}
	public void setDcmtno(String dcmtno) {
		this.dcmtno = dcmtno;
	}
	public int getDcmttp() {
		return dcmttp;
	}
	public void setDcmttp(int dcmttp) {
		this.dcmttp = dcmttp;
	}
	public String getDebttp() {
		return debttp;
	}
	public void setDebttp(String debttp) {
		this.debttp = debttp;
	}
	public int getTermcd() {
		return termcd;
	}
	public void setTermcd(int termcd) {
		this.termcd = termcd;
	}
	/**
	 * idtftp, termcd and dcmttp are ints, so a code written with leading zeros, such as 01, is
	 * stored as 1 and reads back without the zero.
	 */
	public int getIdtftp() {
		return idtftp;
	}
	public void setIdtftp(int idtftp) {
		this.idtftp = idtftp;
	}
	public String getIdtfno() {
		return idtfno;
	}
	public void setIdtfno(String idtfno) {
		this.idtfno = idtfno;
	}
	public String getMailad() {
		return mailad;
	}
	public void setMailad(String mailad) {
		this.mailad = mailad;
	}
	public String getMobitl() {
		return mobitl;
	}
	public void setMobitl(String mobitl) {
		this.mobitl = mobitl;
	}
    
	public String getTrandt() {
		return trandt;
	}
	public void setTrandt(String trandt) {
		this.trandt = trandt;
	}
	public String getTransq() {
		return transq;
	}
	public void setTransq(String transq) {
		this.transq = transq;
	}
	public String getAcctna() {
		return acctna;
	}
	public void setAcctna(String acctna) {
		this.acctna = acctna;
	}
	public String getAcctno() {
		return acctno;
	}
	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}
	/**
	 * postScript is the only camel-case property here, so a name-based mapper must use exactly
	 * postScript, while the other properties use their short lowercase names.
	 */
	public String getPostScript() {
		return postScript;
	}
	public void setPostScript(String postScript) {
		this.postScript = postScript;
	}
}
