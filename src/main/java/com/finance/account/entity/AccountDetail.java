/*
 * Maps one bank transaction line to a JPA entity, holding account, unit, bank, counterparty,
 * voucher, amount, balance, date and summary fields, each reached through a plain getter and
 * setter pair. The class has no logic of its own. The two transient amount fields travel with the
 * object but are never read from or written to the database, so code that loads these rows must
 * fill them itself.
 */
package com.finance.account.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * Description:
 * 交易明细
 */
@Entity(name="v_account_detail")
public class AccountDetail implements Serializable{

	/**
	 * Fixes the version of the serialized form; changing it makes previously serialized instances
	 * fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4857959871160285829L;
//	主键,交易明细编码
	@Id
	private String detailCode;
//	交易账号
	private String accountCode;
//	交易账户名称
	private String accountName;
//	公司编码
	private String corpCode;
//	开户单位
	private String unitCode;
	/**
	 * Stored next to unitCode, but nothing in this class keeps the code and the name consistent,
	 * so whoever sets one must set the other.
	 */
	private String unitName;
//	开户银行
	private String bankName;
//	币别
	private String currencyName;
//	对方单位
	private String otherName;
//	对方账户
	private String otherAccount;
//	对方开户
	private String otherDeposit;
//	凭证号
	private String voucherNo;
//	钞/转标志
	private String tradeFlag;
//	收支标识
	private String tradeSign;
//	交易金额
	private Double tradeMoney;
//	账户余额
	private Double remainMoney;
//	交易日期
	private Date tradeTime;
//	到帐日期
	private Date receiveTime;
//	交易摘要
	private String tradeSummary;
//	交易附言
	private String postScript;
	
	@Transient
	private Double expenditureMoney;
	@Transient
	private Double incomeMoney;
	
	/**
	 * Returns null unless a caller has set it earlier on this same object, since no load ever
	 * fills it.
	 */
	public Double getExpenditureMoney() {
		return expenditureMoney;
	}
	public void setExpenditureMoney(Double expenditureMoney) {
		this.expenditureMoney = expenditureMoney;
	}
	public Double getIncomeMoney() {
		return incomeMoney;
	}
	public void setIncomeMoney(Double incomeMoney) {
		this.incomeMoney = incomeMoney;
	}
	/**
	 * The id has no generator, so detailCode must be set through this setter before the entity is
	 * persisted; persisting with a null id fails.
	 */
	public String getDetailCode() {
		return detailCode;
	}
	public void setDetailCode(String detailCode) {
		this.detailCode = detailCode;
	}
	public String getAccountCode() {
		return accountCode;
	}
	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	public String getOtherName() {
		return otherName;
	}
	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}
	public String getOtherAccount() {
		return otherAccount;
	}
	public void setOtherAccount(String otherAccount) {
		this.otherAccount = otherAccount;
	}
	public String getOtherDeposit() {
		return otherDeposit;
	}
	public void setOtherDeposit(String otherDeposit) {
		this.otherDeposit = otherDeposit;
	}
	public String getVoucherNo() {
		return voucherNo;
	}
	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}
	public String getTradeFlag() {
		return tradeFlag;
	}
	public void setTradeFlag(String tradeFlag) {
		this.tradeFlag = tradeFlag;
	}
	public String getTradeSign() {
		return tradeSign;
	}
	public void setTradeSign(String tradeSign) {
		this.tradeSign = tradeSign;
	}
	/**
	 * tradeMoney is a Double wrapper, so a null column value comes back as null, and unboxing it
	 * in arithmetic throws a NullPointerException.
	 */
	public Double getTradeMoney() {
		return tradeMoney;
	}
	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	public Double getRemainMoney() {
		return remainMoney;
	}
	public void setRemainMoney(Double remainMoney) {
		this.remainMoney = remainMoney;
	}
	/**
	 * Returns the stored Date itself, not a copy, so a caller that mutates it also changes this
	 * entity's state.
	 */
	public Date getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}
	public Date getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}
	public String getTradeSummary() {
		return tradeSummary;
	}
	public void setTradeSummary(String tradeSummary) {
		this.tradeSummary = tradeSummary;
	}
	public String getPostScript() {
		return postScript;
	}
	public void setPostScript(String postScript) {
		this.postScript = postScript;
	}
}
