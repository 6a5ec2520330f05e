/*
 * Maps one row of bus_salary_detail: a per-worker line with an amount, account, bank and region
 * data and two flags, tagged with a corp and a bill code. It only holds data. Each getter returns
 * its field and each setter stores its argument with no checks, so all validation lives in
 * callers. No relationship is mapped, so a detail matches its bill only by comparing values such
 * as billCode and corpCode in queries.
 */
package com.finance.business.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bus_salary_detail")
public class SalaryDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String detailUUID;
	private Integer billStatus;
	private String subjectCode;
	/**
	 * Stored as binary floating point, so summed amounts can carry rounding error (0.1 + 0.2 gives
	 * 0.30000000000000004). Nothing here keeps it in step with showMoney.
	 */
	private Double tradeMoney;
	private String unitName;
	private String workerCode;
	private String workerName;
	private String accountCode;
	private String accountName;
	private String depositName;
	private String provinceName;
	private String cityName;
	private String depositCode;
	/**
	 * cityFlag and bankFlag are Integer wrappers that stay null until set; unboxing a null into an
	 * int comparison throws NullPointerException.
	 */
	private Integer cityFlag;
	private Integer bankFlag;
	private String tradeUsage;
	private String tradeMemo;
	private String corpCode;
	private String billCode;
	/**
	 * A separate String, not derived from tradeMoney; code that writes one must also write the
	 * other if the two are meant to agree.
	 */
	private String showMoney;

	public String getDetailUUID() {
		return detailUUID;
	}

	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public Double getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getWorkerCode() {
		return workerCode;
	}

	public void setWorkerCode(String workerCode) {
		this.workerCode = workerCode;
	}

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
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

	public String getDepositName() {
		return depositName;
	}

	public void setDepositName(String depositName) {
		this.depositName = depositName;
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

	public String getDepositCode() {
		return depositCode;
	}

	public void setDepositCode(String depositCode) {
		this.depositCode = depositCode;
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

	public String getTradeMemo() {
		return tradeMemo;
	}

	public void setTradeMemo(String tradeMemo) {
		this.tradeMemo = tradeMemo;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getShowMoney() {
		return showMoney;
	}

	public void setShowMoney(String showMoney) {
		this.showMoney = showMoney;
	}
}
