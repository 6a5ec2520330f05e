/*
 * Maps one JPA entity row per bill, keyed by the String billUUID. The row stores a payer side and
 * a receiving side as parallel groups of account, bank and region fields, plus money, flag, date
 * and text columns. The provider reads and writes the private fields directly, and callers use
 * plain getters and setters. No method computes or checks anything, so no rule about which fields
 * must be filled, or how they agree, is enforced here.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The entity name doubles as the default table name, and under default naming each field name
 * becomes a column name.
 */
@Entity(name = "bgt_budget_allocate")
public class BudgetAllocate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so billUUID must be set before persisting; two objects with the
	 * same billUUID refer to the same row.
	 */
	@Id
	private String billUUID;
	private String busiCode;
	private String unitCode;
	private String billCode;
	/**
	 * tradeMoney is a boxed Double, so null and 0.0 stay distinct. showMoney is a separate String,
	 * and nothing here derives one from the other or keeps them in step.
	 */
	private Double tradeMoney;
	/**
	 * budgetUUID has the same name and type as the key of BudgetCount, but no relationship mapping
	 * is declared, so the provider treats it as a plain String column.
	 */
	private String budgetUUID;
	private String corpCode;
	private String userCode;
	/**
	 * createDate and wishTime are mutable java.util.Date objects. The getters and setters pass the
	 * same reference, so changing a returned Date changes the entity's value.
	 */
	private Date createDate;
	/**
	 * The payer fields run name, account, bank, bank type, province code and name, city code and
	 * name, and the receive fields below repeat the same shape. A province or city code and its
	 * name are stored separately and never checked against each other.
	 */
	private String payerName;
	private String payerAccount;
	private String payerBank;
	private String payerBankType;
	private String payerProvince;
	private String payerProvinceName;
	private String payerCity;
	private String payerCityName;
	/**
	 * currencyCode, currencyName and currencyFlag are single fields, not split into payer and
	 * receive copies.
	 */
	private String currencyCode;
	private String currencyName;
	private String currencyFlag;
	private String canalCode;
	private String receiveName;
	private String receiveAccount;
	private String receiveBank;
	private String receiveBankType;
	private String receiveProvince;
	private String receiveProvinceName;
	private String receiveCity;
	private String receiveCityName;
	private String depositCode;
	private String showMoney;
	/**
	 * urgentFlag, privateFlag, cityFlag and bankFlag are boxed Integers with no allowed values
	 * defined here; a null is stored as is.
	 */
	private Integer urgentFlag;
	private Integer privateFlag;
	private Date wishTime;
	private Integer cityFlag;
	private Integer bankFlag;
	/**
	 * tradeUsage, postScript and absInfo are free String columns, and no length limit is declared
	 * on them here.
	 */
	private String tradeUsage;
	private String postScript;
	private String absInfo;
	/**
	 * serialID is a separate String from billUUID and billCode; nothing here requires it to be
	 * unique.
	 */
	private String serialID;
	/**
	 * billStatus is also an Integer with no set of states defined here, and no setter checks moves
	 * between values.
	 */
	private Integer billStatus;

	public String getBillUUID() {
		return billUUID;
	}

	public void setBillUUID(String billUUID) {
		this.billUUID = billUUID;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public Double getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public String getBudgetUUID() {
		return budgetUUID;
	}

	public void setBudgetUUID(String budgetUUID) {
		this.budgetUUID = budgetUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getPayerAccount() {
		return payerAccount;
	}

	public void setPayerAccount(String payerAccount) {
		this.payerAccount = payerAccount;
	}

	public String getPayerBank() {
		return payerBank;
	}

	public void setPayerBank(String payerBank) {
		this.payerBank = payerBank;
	}

	public String getPayerBankType() {
		return payerBankType;
	}

	public void setPayerBankType(String payerBankType) {
		this.payerBankType = payerBankType;
	}

	public String getPayerProvince() {
		return payerProvince;
	}

	public void setPayerProvince(String payerProvince) {
		this.payerProvince = payerProvince;
	}

	public String getPayerProvinceName() {
		return payerProvinceName;
	}

	public void setPayerProvinceName(String payerProvinceName) {
		this.payerProvinceName = payerProvinceName;
	}

	public String getPayerCity() {
		return payerCity;
	}

	public void setPayerCity(String payerCity) {
		this.payerCity = payerCity;
	}

	public String getPayerCityName() {
		return payerCityName;
	}

	public void setPayerCityName(String payerCityName) {
		this.payerCityName = payerCityName;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getCurrencyFlag() {
		return currencyFlag;
	}

	public void setCurrencyFlag(String currencyFlag) {
		this.currencyFlag = currencyFlag;
	}

	public String getCanalCode() {
		return canalCode;
	}

	public void setCanalCode(String canalCode) {
		this.canalCode = canalCode;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getReceiveAccount() {
		return receiveAccount;
	}

	public void setReceiveAccount(String receiveAccount) {
		this.receiveAccount = receiveAccount;
	}

	public String getReceiveBank() {
		return receiveBank;
	}

	public void setReceiveBank(String receiveBank) {
		this.receiveBank = receiveBank;
	}

	public String getReceiveBankType() {
		return receiveBankType;
	}

	public void setReceiveBankType(String receiveBankType) {
		this.receiveBankType = receiveBankType;
	}

	public String getReceiveProvince() {
		return receiveProvince;
	}

	public void setReceiveProvince(String receiveProvince) {
		this.receiveProvince = receiveProvince;
	}

	public String getReceiveProvinceName() {
		return receiveProvinceName;
	}

	public void setReceiveProvinceName(String receiveProvinceName) {
		this.receiveProvinceName = receiveProvinceName;
	}

	public String getReceiveCity() {
		return receiveCity;
	}

	public void setReceiveCity(String receiveCity) {
		this.receiveCity = receiveCity;
	}

	public String getReceiveCityName() {
		return receiveCityName;
	}

	public void setReceiveCityName(String receiveCityName) {
		this.receiveCityName = receiveCityName;
	}

	public String getDepositCode() {
		return depositCode;
	}

	public void setDepositCode(String depositCode) {
		this.depositCode = depositCode;
	}

	public String getShowMoney() {
		return showMoney;
	}

	public void setShowMoney(String showMoney) {
		this.showMoney = showMoney;
	}

	public Integer getUrgentFlag() {
		return urgentFlag;
	}

	public void setUrgentFlag(Integer urgentFlag) {
		this.urgentFlag = urgentFlag;
	}

	public Integer getPrivateFlag() {
		return privateFlag;
	}

	public void setPrivateFlag(Integer privateFlag) {
		this.privateFlag = privateFlag;
	}

	public Date getWishTime() {
		return wishTime;
	}

	public void setWishTime(Date wishTime) {
		this.wishTime = wishTime;
	}

	public Integer getCityFlag() {
		return cityFlag;
	}

	public void setCityFlag(Integer cityFlag) {
		this.cityFlag = cityFlag;
	}

	public Integer getBankFlag() {
		return bankFlag;
	}

	public void setBankFlag(Integer bankFlag) {
		this.bankFlag = bankFlag;
	}

	public String getTradeUsage() {
		return tradeUsage;
	}

	public void setTradeUsage(String tradeUsage) {
		this.tradeUsage = tradeUsage;
	}

	public String getPostScript() {
		return postScript;
	}

	public void setPostScript(String postScript) {
		this.postScript = postScript;
	}

	public String getAbsInfo() {
		return absInfo;
	}

	public void setAbsInfo(String absInfo) {
		this.absInfo = absInfo;
	}

	public String getSerialID() {
		return serialID;
	}

	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}
}
