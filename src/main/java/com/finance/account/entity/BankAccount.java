/*
 * Holds one set of bank-account values as private fields, each with a plain getter and setter. It
 * has no logic, no JPA annotations and no checks, so it is not mapped as an entity and any field
 * may be null or hold any text. Values go in through setters and come back unchanged through
 * getters. Because it is Serializable, the whole object can be written out and read back.
 */
package com.finance.account.entity;

import java.io.Serializable;

public class BankAccount implements Serializable {

	/**
	 * Java serialization compares this number with the one in the stream. Keeping it at 1L lets an
	 * older stream still load after fields are added, with the new fields left null.
	 */
	private static final long serialVersionUID = 1L;

	private String corpCode;
	private String unitCode;
	private String bankType;
	private String accountCode;
	private String accountName;
	private String bankCode;
	private String bankName;
	private String canalCode;
	private String provCode;
	private String provName;
	private String cityCode;
	private String cityName;
	private String currencyCode;
	private String currencyName;
	private String currencyFlag;
	/**
	 * beginDate and endDate are kept as Strings, not dates, so their format is whatever the caller
	 * stores; nothing here parses, validates or orders them.
	 */
	private String beginDate;
	private String endDate;
	/**
	 * accountCode1 and accountName1 are separate from accountCode and accountName; setting one
	 * pair never changes the other.
	 */
	private String accountCode1;
	private String accountName1;
	/**
	 * minMoney and maxMoney are boxed Doubles, so null stays distinct from 0.0; nothing here
	 * checks that minMoney does not exceed maxMoney.
	 */
	private Double minMoney;
	private Double maxMoney;
	/**
	 * count and page are boxed Integers that stay null until set, and no range is enforced here,
	 * such as a page starting at 0 or at 1.
	 */
	private Integer count;
	private Integer page;
	private String unitName;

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

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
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

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCanalCode() {
		return canalCode;
	}

	public void setCanalCode(String canalCode) {
		this.canalCode = canalCode;
	}

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	public String getProvName() {
		return provName;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getAccountCode1() {
		return accountCode1;
	}

	public void setAccountCode1(String accountCode1) {
		this.accountCode1 = accountCode1;
	}

	public String getAccountName1() {
		return accountName1;
	}

	public void setAccountName1(String accountName1) {
		this.accountName1 = accountName1;
	}

	public Double getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(Double minMoney) {
		this.minMoney = minMoney;
	}

	public Double getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(Double maxMoney) {
		this.maxMoney = maxMoney;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
