/*
 * Carries one account payment record (voucher, account and opening date, currency, cumulative
 * credit and debit amounts, balance, action type, voucher state, returned message and trade
 * result) as a mutable bean that extends BusinessBase. Each accessor reads or overwrites one field
 * directly. Nothing here computes the balance from the credit and debit totals or checks any
 * value.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

public class AccPaymentExc extends BusinessBase {
	
	private String voucherNo;//凭证号
	private String bifCode;//金融机构代码
	private String accNo;//账号
	private java.util.Date openDate;//开户日期
	private String foreignCur;//外币币种
	/**
	 * The three amounts are boxed Doubles that start as null, so unboxing an unset one throws
	 * NullPointerException; double arithmetic can also carry binary rounding error, e.g. 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private Double creditAmt;//累计贷方发生额
	private Double debitAmt;//累计借方发生额
	private String accActionType; //账户操作类型代码
	private String accActionDesc;//账户操作类型描述
	private String voucherStat;//凭证状态
	/**
	 * The JavaBeans property names here are remak and returnMsg, unlike remark and returnMSG in
	 * AccOpenCloseExc, so code that looks fields up by name must use these spellings.
	 */
	private String remak;//备注
	private Double balance;//币种总额
	private String returnMsg;//返回信息
	
	private String transResult; //交易结果
	private String branchCode;
	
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
	public java.util.Date getOpenDate() {
		return openDate;
	}
	public void setOpenDate(java.util.Date openDate) {
		this.openDate = openDate;
	}
	public String getForeignCur() {
		return foreignCur;
	}
	public void setForeignCur(String foreignCur) {
		this.foreignCur = foreignCur;
	}
	public Double getCreditAmt() {
		return creditAmt;
	}
	public void setCreditAmt(Double creditAmt) {
		this.creditAmt = creditAmt;
	}
	public Double getDebitAmt() {
		return debitAmt;
	}
	public void setDebitAmt(Double debitAmt) {
		this.debitAmt = debitAmt;
	}
	public String getAccActionType() {
		return accActionType;
	}
	public void setAccActionType(String accActionType) {
		this.accActionType = accActionType;
	}
	public String getAccActionDesc() {
		return accActionDesc;
	}
	public void setAccActionDesc(String accActionDesc) {
		this.accActionDesc = accActionDesc;
	}
	public String getVoucherStat() {
		return voucherStat;
	}
	public void setVoucherStat(String voucherStat) {
		this.voucherStat = voucherStat;
	}
	public String getRemak() {
		return remak;
	}
	public void setRemak(String remak) {
		this.remak = remak;
	}
	public Double getBalance() {
		return balance;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	public String getReturnMsg() {
		return returnMsg;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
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
	
	
}
