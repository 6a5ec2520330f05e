/*
 * Carries the data of one account operation record (voucher, account, branch, action type, voucher
 * state, returned message and trade result) as a mutable bean that extends BusinessBase. Every
 * getter returns its stored field and every setter overwrites it, with no validation, no defaults
 * and no derived values, so whatever fills the record decides what each field holds. Nothing in
 * the class ties one field to another.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

public class AccOpenCloseExc extends BusinessBase {
	private String voucherNo;//凭证号
	private String bifCode;//金融机构代码
	private String accNo;//账号
	private String accName;//账户名称
	private String accOpenBranchName;//账户开户行名称
	/**
	 * Business date of the record; the setter stores the given Date object itself, so later
	 * changes the caller makes to that object show through getBusDate.
	 */
	private java.util.Date busDate;
	private String foreignCur;//外汇币种
	private String accLimitType;//账户额度
	private String openAccMainType;//开立账户主体类别
	private String openAccMainEncode;//开立账号主体代码
	/**
	 * Account state and the voucher state further down are separate strings; setting one never
	 * changes the other.
	 */
	private String accState;//账户状态
	private String accType;//账户性质
	/**
	 * Only field here named with an underscore; its accessors are getAcc_cata and setAcc_cata, and
	 * the setter assigns without this because the parameter is named accCata.
	 */
	private String acc_cata;
	private String accActionType; //账户操作类型代码
	private String accActionDesc;//账户操作类型描述
	private String voucherStat;//凭证状态
	private String busNo;//业务编号
	private String remark;//备注
	/**
	 * Boxed Double, so it stays null until set; code that unboxes it for arithmetic gets a
	 * NullPointerException when no amount was given.
	 */
	private Double limitAmt;
	/**
	 * The returned message and the trade result below are independent; no code here sets one from
	 * the other.
	 */
	private String returnMSG;//返回信息
	private String businessType;//业务类型0,人行 1,商业银行
	private String transResult;//交易结果
	/**
	 * Branch code and branch name are set and read independently, and nothing keeps the name in
	 * step with the code.
	 */
	private String branchCode;
	private String branchName;
	public String getVoucherNo() {
		return voucherNo;
	}
	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}
	public String getBifCode() {
		return bifCode;
	}
	public void setBifCode(String bifCode) {
		this.bifCode = bifCode;
	}
	public String getAccNo() {
		return accNo;
	}
	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}
	public String getAccName() {
		return accName;
	}
	public void setAccName(String accName) {
		this.accName = accName;
	}
	public String getAccOpenBranchName() {
		return accOpenBranchName;
	}
	public void setAccOpenBranchName(String accOpenBranchName) {
		this.accOpenBranchName = accOpenBranchName;
	}
	public java.util.Date getBusDate() {
		return busDate;
	}
	public void setBusDate(java.util.Date busDate) {
		this.busDate = busDate;
	}
	public String getForeignCur() {
		return foreignCur;
	}
	public void setForeignCur(String foreignCur) {
		this.foreignCur = foreignCur;
	}
	public String getAccLimitType() {
		return accLimitType;
	}
	public void setAccLimitType(String accLimitType) {
		this.accLimitType = accLimitType;
	}
	public String getOpenAccMainType() {
		return openAccMainType;
	}
	public void setOpenAccMainType(String openAccMainType) {
		this.openAccMainType = openAccMainType;
	}
	
	public String getAccState() {
		return accState;
	}
	public void setAccState(String accState) {
		this.accState = accState;
	}
	public String getAccType() {
		return accType;
	}
	public void setAccType(String accType) {
		this.accType = accType;
	}
	public String getAccActionType() {
		return accActionType;
	}
	public void setAccActionType(String accActionType) {
		this.accActionType = accActionType;
	}
	public String getVoucherStat() {
		return voucherStat;
	}
	public void setVoucherStat(String voucherStat) {
		this.voucherStat = voucherStat;
	}
	public String getBusNo() {
		return busNo;
	}
	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Double getLimitAmt() {
		return limitAmt;
	}
	public void setLimitAmt(Double limitAmt) {
		this.limitAmt = limitAmt;
	}
	public String getReturnMSG() {
		return returnMSG;
	}
	public void setReturnMSG(String returnMSG) {
		this.returnMSG = returnMSG;
	}
	public String getOpenAccMainEncode() {
		return openAccMainEncode;
	}
	public void setOpenAccMainEncode(String openAccMainEncode) {
		this.openAccMainEncode = openAccMainEncode;
	}
	public String getAcc_cata() {
		return acc_cata;
	}
	public void setAcc_cata(String accCata) {
		acc_cata = accCata;
	}
	public String getAccActionDesc() {
		return accActionDesc;
	}
	public void setAccActionDesc(String accActionDesc) {
		this.accActionDesc = accActionDesc;
	}
	public String getBusinessType() {
		return businessType;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public String getTransResult() {
		return transResult;
	}
	public void setTransResult(String transResult) {
		this.transResult = transResult;
	}
	public String getBranchCode() {
		return branchCode;
	}
	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	
	
}
