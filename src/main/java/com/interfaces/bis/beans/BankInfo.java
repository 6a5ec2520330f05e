/*
 * Plain holder for a customer's bank data: bank codes for large-value payments, the payment system
 * and the electronic bill platform, plus the operator and the operation date. Unlike the other
 * beans, it does not extend BusinessBase.
 */
package com.interfaces.bis.beans;

public class BankInfo {
	private String ibps_code;//客户所属银行的大额行号
	private String bank_name;//客户所属银行账户名称
	/**
	 * Several fields start with a capital letter, so their setters assign without this and rely on
	 * the parameter name differing in case, e.g. setEcflag(ecflag) writes Ecflag.
	 */
	private String Ecflag;//电票审核业务标志
	private String Paysysbankcode;//支付系统联行号
	private String Input_User_Code;//操作柜员
	/**
	 * The same Date object is stored and returned, so a caller that mutates it also changes this
	 * bean.
	 */
	private java.util.Date Input_Date;//操作日期
	private String Eisbankcode;//所属电票平台银行编号
	private String Eissitecode;//所属电票结算行编号
	private String RepReserved4; //备注
	
	
	public String getRepReserved4() {
		return RepReserved4;
	}
	public void setRepReserved4(String repReserved4) {
		RepReserved4 = repReserved4;
	}
	public String getIbps_code() {
		return ibps_code;
	}
	public void setIbps_code(String ibpsCode) {
		ibps_code = ibpsCode;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bankName) {
		bank_name = bankName;
	}
	public String getEcflag() {
		return Ecflag;
	}
	public void setEcflag(String ecflag) {
		Ecflag = ecflag;
	}
	public String getPaysysbankcode() {
		return Paysysbankcode;
	}
	public void setPaysysbankcode(String paysysbankcode) {
		Paysysbankcode = paysysbankcode;
	}
	public String getInput_User_Code() {
		return Input_User_Code;
	}
	public void setInput_User_Code(String inputUserCode) {
		Input_User_Code = inputUserCode;
	}
	public java.util.Date getInput_Date() {
		return Input_Date;
	}
	public void setInput_Date(java.util.Date inputDate) {
		Input_Date = inputDate;
	}
	public String getEisbankcode() {
		return Eisbankcode;
	}
	public void setEisbankcode(String eisbankcode) {
		Eisbankcode = eisbankcode;
	}
	public String getEissitecode() {
		return Eissitecode;
	}
	public void setEissitecode(String eissitecode) {
		Eissitecode = eissitecode;
	}

}
