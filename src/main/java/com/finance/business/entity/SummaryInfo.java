/*
 * Maps one row of bus_summary_info, a bill-level record with the same set of fields as SalaryInfo,
 * declared in a different order. Declaration order has no effect on the mapping, so only the
 * entity name sends rows to a separate table. It is a pure data holder with unchecked accessors,
 * so rules on status, approval and totals are applied by callers. Detail rows are reached only
 * through matching values such as billCode and corpCode, as no association field exists.
 */
package com.finance.business.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bus_summary_info")
public class SummaryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * billUUID is assigned by the caller, since no generator is declared. Lookups by primary key
	 * use this value, not billCode.
	 */
	@Id
	private String billUUID;
	private String unitCode;
	private String corpCode;
	private String accountCode;
	/**
	 * Binary floating point: adding many line amounts can leave a small error (0.1 + 0.2 equals
	 * 0.30000000000000004). Nothing here keeps it equal to showMoney or to the detail lines.
	 */
	private Double tradeMoney;
	private String showMoney;
	private String canalCode;
	private String userCode;
	/**
	 * billStatus and the other Integer flags below (storageFlag, reFlag, balanceFlag,
	 * approvalFlag, isNew) may be null. Check for null before unboxing, and use equals instead of
	 * ==, which compares references for values outside -128 to 127.
	 */
	private Integer billStatus;
	private String billCode;
	/**
	 * Each Date getter hands out the stored instance, so mutating the returned object alters this
	 * entity directly.
	 */
	private Date wishTime;
	private String accountName;
	private String serialID;
	/**
	 * createTime is not stamped by this class; a caller that leaves it unset persists null.
	 */
	private Date createTime;
	private Integer storageFlag;
	private Integer reFlag;
	private String busiCode;
	private String bankName;
	private String tradeMemo;
	/**
	 * An Integer, so it cannot carry a String key such as billUUID.
	 */
	private Integer linkUUID;
	private String agntcn;
	private String absInfo;
	private String provinceCode;
	private String cityCode;
	private Integer balanceFlag;
	/**
	 * Stored as given; this class does not count detail rows to fill it.
	 */
	private Integer workerNumber;
	private Date salaryDate;
	private String subjectCode;
	private Integer approvalFlag;
	private String retReason;
	private String provinceName;
	private String cityName;
	/**
	 * A String flag among Integer ones, so comparisons on it must use equals.
	 */
	private String currencyFlag;
	private String tradeUsage;
	private String postScript;
	private Integer isNew;
	private String bankCode;

	public String getBillUUID() {
		return billUUID;
	}

	public void setBillUUID(String billUUID) {
		this.billUUID = billUUID;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public Double getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public String getShowMoney() {
		return showMoney;
	}

	public void setShowMoney(String showMoney) {
		this.showMoney = showMoney;
	}

	public String getCanalCode() {
		return canalCode;
	}

	public void setCanalCode(String canalCode) {
		this.canalCode = canalCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public Date getWishTime() {
		return wishTime;
	}

	public void setWishTime(Date wishTime) {
		this.wishTime = wishTime;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getSerialID() {
		return serialID;
	}

	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getStorageFlag() {
		return storageFlag;
	}

	public void setStorageFlag(Integer storageFlag) {
		this.storageFlag = storageFlag;
	}

	public Integer getReFlag() {
		return reFlag;
	}

	public void setReFlag(Integer reFlag) {
		this.reFlag = reFlag;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getTradeMemo() {
		return tradeMemo;
	}

	public void setTradeMemo(String tradeMemo) {
		this.tradeMemo = tradeMemo;
	}

	public Integer getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(Integer linkUUID) {
		this.linkUUID = linkUUID;
	}

	public String getAgntcn() {
		return agntcn;
	}

	public void setAgntcn(String agntcn) {
		this.agntcn = agntcn;
	}

	public String getAbsInfo() {
		return absInfo;
	}

	public void setAbsInfo(String absInfo) {
		this.absInfo = absInfo;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public Integer getBalanceFlag() {
		return balanceFlag;
	}

	public void setBalanceFlag(Integer balanceFlag) {
		this.balanceFlag = balanceFlag;
	}

	public Integer getWorkerNumber() {
		return workerNumber;
	}

	public void setWorkerNumber(Integer workerNumber) {
		this.workerNumber = workerNumber;
	}

	public Date getSalaryDate() {
		return salaryDate;
	}

	public void setSalaryDate(Date salaryDate) {
		this.salaryDate = salaryDate;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public Integer getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(Integer approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getRetReason() {
		return retReason;
	}

	public void setRetReason(String retReason) {
		this.retReason = retReason;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCurrencyFlag() {
		return currencyFlag;
	}

	public void setCurrencyFlag(String currencyFlag) {
		this.currencyFlag = currencyFlag;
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

	public Integer getIsNew() {
		return isNew;
	}

	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
}
