/*
 * Holds the account data of one trade in private fields, each read and written only through a
 * plain getter and setter. Nothing is checked or converted, so every field is null until it is
 * set. The fields are kept as the object's caller fills them.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

/**
 * Bank account of a trade: number, name, branch, currency and the detail-query filters (amount range, counterpart, page start and size).
 */
public class Account extends BusinessBase {
	private String accountNumber;
	private String accountName;
	private String openBranchName;
	/**
	 * Province and city sit in a separate Area object. It stays null until setArea is called, so a
	 * reader of getArea().getCity() must check it first.
	 */
	private Area area;
	private String currencyType;
	private String accountType;
	/**
	 * minMoney and maxMoney are kept as text, so neither their number format nor their order is
	 * checked here.
	 */
	private String minMoney;
	private String maxMoney;
	/**
	 * The fields ending in 1 are independent of accountNumber and accountName, and setting one
	 * pair leaves the other unchanged.
	 */
	private String accountCode1;
	private String accountName1;
	/**
	 * begnno and rcrdnm are plain strings too, so any numeric check falls to whoever fills or
	 * reads them.
	 */
	private String begnno;
	private String rcrdnm;

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getOpenBranchName() {
		return openBranchName;
	}

	public void setOpenBranchName(String openBranchName) {
		this.openBranchName = openBranchName;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}

	public String getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(String maxMoney) {
		this.maxMoney = maxMoney;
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

	public String getBegnno() {
		return begnno;
	}

	public void setBegnno(String begnno) {
		this.begnno = begnno;
	}

	public String getRcrdnm() {
		return rcrdnm;
	}

	public void setRcrdnm(String rcrdnm) {
		this.rcrdnm = rcrdnm;
	}

}
