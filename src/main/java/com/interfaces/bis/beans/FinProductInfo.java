/*
 * Holds one financial product's descriptive and trading parameters as a plain mutable bean. It
 * covers identity and issuer, a set of lifecycle dates, fee and yield rates, Y/N permission flags
 * for the three trade kinds, amount limits, and the bank-side processing result. Each private
 * field is reached only through its own getter and setter pair. These store and return the value
 * unchanged, with no validation, conversion or cross-field checks. Unlike the other beans here, it
 * extends nothing, so it carries no inherited state.
 */
package com.interfaces.bis.beans;

import java.util.Date;

public class FinProductInfo {
	/**
	 * 产品编号
	 */
	private String prodno;
	/**
	 * 产品名称
	 */
    private String prodname;
    
    
    /**
	 * 币种
	 */
	private String currency;
	/**
	 * 上架对象
	 */
    private String target;
    /**
	 * 发行机构编码
	 */
	private String bif_code;
	/**
	 * 收益类型
	 */
	private String returntype;
	/**
	 * 产品起始日期
	 */
	private Date dtstart;
	    
	/**
	 * 产品结束日期
	 */
	private Date dtend;
	    
	/**
	 * 产品起息日
	 */
	private Date intrstedtstart;
	    
	/**
	 * 到期日
	 */
	private Date expiredate;
	    
	/**
	 * 兑付日
	 */
	private Date dtexchange;
	    
	/**
	 * 参考收益率
	 */
	private double refvalue;
	    
	/**
	 * 产品管理费率
	 */
	private double managementfee;
	    
	/**
	 * 认购费率
	 */
	private double sbscrfee;
	    
	/**
	 * 申购费率
	 */
	private double purchfee;
	    
	/**
	 * 赎回费率
	 */
	private double redmfee;
	    
	/**
	 * 认购标识 Y:可以 N:不可以
	 */
	private String sbscrflg;

	/**
	 * 申购标识 Y:可以 N:不可以
	 */
	private String purchflg;
	    
	/**
	 * 赎回标识 Y:可以 N:不可以
	 */
	private String redmflg;

	/**
	 * 最低限额
	 */
	private double sbscrmin_amt;	    
	/**
	 * 递增单位
	 */
	private double sbscrinc_amt;
	    
	/**
	 * 最低限额
	 */
	private double purchmin_amt;	    
	/**
	 * 递增单位
	 */
	private double purchinc_amt;
		    
	/**
	 * 最低持有份额
	 */
	private double holdmin_amt;	    
	/**
	 * 最高持有份额
	 */
	private double holdmax_amt;
	    
	/**
	 * 最低赎回份额
	 */
	private double redmmin_amt;

	/**
	 *递增单位 
	 */
	
	private double redminc_amt;	    

	/**
	 * 行方处理时间YYYYMMDDHH24miss
	 */
	private Date return_time;
    
   /**
    * 凭证状态
    */
	private String voucher_stat;
    
   /**
    * 返回行方的报错信息
    */
	private String return_msg;
    
	/**
	 * 协议内容
	 */
	private String agreemContent;
    
	/**
	 * 上架对象
	 */
	private String sell_target;

    
    /**
     * Every accessor below is a direct field read or write, so any format or range rule, such as a
     * product number length, has to be applied by whoever fills the bean.
     */
    public String getProdno() {
		return prodno;
	}
	public void setProdno(String prodno) {
		this.prodno = prodno;
	}
	public String getProdname() {
		return prodname;
	}
	public void setProdname(String prodname) {
		this.prodname = prodname;
	}
	
	
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getBif_code() {
		return bif_code;
	}
	public void setBif_code(String bif_code) {
		this.bif_code = bif_code;
	}
	public String getReturntype() {
		return returntype;
	}
	public void setReturntype(String returntype) {
		this.returntype = returntype;
	}
	/**
	 * The date accessors keep and hand out the same java.util.Date object the caller passed, with
	 * no copy, so mutating a returned Date changes this bean's value too; null is stored and
	 * returned as is.
	 */
	public Date getDtstart() {
		return dtstart;
	}
	public void setDtstart(Date dtstart) {
		this.dtstart = dtstart;
	}
	public Date getDtend() {
		return dtend;
	}
	public void setDtend(Date dtend) {
		this.dtend = dtend;
	}
	public Date getIntrstedtstart() {
		return intrstedtstart;
	}
	public void setIntrstedtstart(Date intrstedtstart) {
		this.intrstedtstart = intrstedtstart;
	}
	public Date getExpiredate() {
		return expiredate;
	}
	public void setExpiredate(Date expiredate) {
		this.expiredate = expiredate;
	}
	public Date getDtexchange() {
		return dtexchange;
	}
	public void setDtexchange(Date dtexchange) {
		this.dtexchange = dtexchange;
	}
	/**
	 * Rates and amounts are primitive doubles, so an unset field reads as 0.0 and cannot be told
	 * apart from an explicit zero; binary doubles also cannot hold most decimal fractions exactly,
	 * for example 0.1 is stored as an approximation.
	 */
	public double getRefvalue() {
		return refvalue;
	}
	public void setRefvalue(double refvalue) {
		this.refvalue = refvalue;
	}
	public double getManagementfee() {
		return managementfee;
	}
	public void setManagementfee(double managementfee) {
		this.managementfee = managementfee;
	}
	public double getSbscrfee() {
		return sbscrfee;
	}
	public void setSbscrfee(double sbscrfee) {
		this.sbscrfee = sbscrfee;
	}
	public double getPurchfee() {
		return purchfee;
	}
	public void setPurchfee(double purchfee) {
		this.purchfee = purchfee;
	}
	public double getRedmfee() {
		return redmfee;
	}
	public void setRedmfee(double redmfee) {
		this.redmfee = redmfee;
	}
	/**
	 * The flag setters accept any String, including null or lowercase; nothing here restricts them
	 * to the documented Y and N.
	 */
	public String getSbscrflg() {
		return sbscrflg;
	}
	public void setSbscrflg(String sbscrflg) {
		this.sbscrflg = sbscrflg;
	}
	public String getPurchflg() {
		return purchflg;
	}
	public void setPurchflg(String purchflg) {
		this.purchflg = purchflg;
	}
	public String getRedmflg() {
		return redmflg;
	}
	public void setRedmflg(String redmflg) {
		this.redmflg = redmflg;
	}
	/**
	 * Each minimum and its increment are separate fields with no check linking them, for example a
	 * minimum of 1000 with an increment of 0 is stored without complaint.
	 */
	public double getSbscrmin_amt() {
		return sbscrmin_amt;
	}
	public void setSbscrmin_amt(double sbscrmin_amt) {
		this.sbscrmin_amt = sbscrmin_amt;
	}
	public double getSbscrinc_amt() {
		return sbscrinc_amt;
	}
	public void setSbscrinc_amt(double sbscrinc_amt) {
		this.sbscrinc_amt = sbscrinc_amt;
	}
	public double getPurchmin_amt() {
		return purchmin_amt;
	}
	public void setPurchmin_amt(double purchmin_amt) {
		this.purchmin_amt = purchmin_amt;
	}
	public double getPurchinc_amt() {
		return purchinc_amt;
	}
	public void setPurchinc_amt(double purchinc_amt) {
		this.purchinc_amt = purchinc_amt;
	}
	/**
	 * Nothing orders the holding bounds: a minimum above the maximum is kept as given.
	 */
	public double getHoldmin_amt() {
		return holdmin_amt;
	}
	public void setHoldmin_amt(double holdmin_amt) {
		this.holdmin_amt = holdmin_amt;
	}
	public double getHoldmax_amt() {
		return holdmax_amt;
	}
	public void setHoldmax_amt(double holdmax_amt) {
		this.holdmax_amt = holdmax_amt;
	}
	public double getRedmmin_amt() {
		return redmmin_amt;
	}
	public void setRedmmin_amt(double redmmin_amt) {
		this.redmmin_amt = redmmin_amt;
	}
	public double getRedminc_amt() {
		return redminc_amt;
	}
	public void setRedminc_amt(double redminc_amt) {
		this.redminc_amt = redminc_amt;
	}
	/**
	 * The YYYYMMDDHH24miss pattern in the field note is not applied here; these accessors only
	 * pass a Date object through.
	 */
	public Date getReturn_time() {
		return return_time;
	}
	public void setReturn_time(Date return_time) {
		this.return_time = return_time;
	}
	public String getVoucher_stat() {
		return voucher_stat;
	}
	public void setVoucher_stat(String voucher_stat) {
		this.voucher_stat = voucher_stat;
	}
	public String getReturn_msg() {
		return return_msg;
	}
	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}
	public String getAgreemContent() {
		return agreemContent;
	}
	public void setAgreemContent(String agreemContent) {
		this.agreemContent = agreemContent;
	}
	/**
	 * sell_target and target carry the same field note but are independent fields, so setting one
	 * leaves the other unchanged.
	 */
	public String getSell_target() {
		return sell_target;
	}
	public void setSell_target(String sell_target) {
		this.sell_target = sell_target;
	}

    
}
