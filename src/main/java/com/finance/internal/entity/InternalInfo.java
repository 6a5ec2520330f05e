/*
 * JPA entity bus_internal_info for an internal account: a numeric surrogate key from a table
 * generator, the account's code, name and corpCode, its interest and overdraft settings, and
 * status, display and time fields.
 */
package com.finance.internal.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "bus_internal_info")
public class InternalInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the sys_generator row whose gen_name is bus_internal_info; with allocationSize
	 * 1 each insert advances that row's gen_value by one, so ids from successive inserts differ by
	 * one and no block of ids is held in memory.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "bus_internal_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer accountUUID;
	/**
	 * accountCode is a string distinct from the numeric accountUUID; InternalBalance, InternalRate
	 * and AccountAssociated carry accountCode with corpCode, not accountUUID.
	 */
	private String accountCode;
	/**
	 * Flags and codes are Integer wrappers, so a NULL column reads as null rather than 0.
	 */
	private Integer holdFlag;
	private Integer statusCode;
	private Date limitTime;
	private String corpCode;
	private Date createTime;
	private Integer showIndex;
	/**
	 * InternalRate has newInterestRate and newOverdrawRate fields of the same type alongside an
	 * executeTime.
	 */
	private Double interestRate;
	private Integer overdrawFlag;
	private Double overdrawRate;
	private String accountName;
	private Integer accountRevenue;
	/**
	 * overdrawMoney sits next to overdrawFlag and overdrawRate; nothing in this class links the
	 * three or checks one against another.
	 */
	private Double overdrawMoney;
	private String accountMemo;
	private String unitCode;
	private String currencyCode;

	public Integer getAccountUUID() {
		return accountUUID;
	}

	public void setAccountUUID(Integer accountUUID) {
		this.accountUUID = accountUUID;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Date getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(Date limitTime) {
		this.limitTime = limitTime;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public Double getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(Double interestRate) {
		this.interestRate = interestRate;
	}

	public Integer getOverdrawFlag() {
		return overdrawFlag;
	}

	public void setOverdrawFlag(Integer overdrawFlag) {
		this.overdrawFlag = overdrawFlag;
	}

	public Double getOverdrawRate() {
		return overdrawRate;
	}

	public void setOverdrawRate(Double overdrawRate) {
		this.overdrawRate = overdrawRate;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public Integer getAccountRevenue() {
		return accountRevenue;
	}

	public void setAccountRevenue(Integer accountRevenue) {
		this.accountRevenue = accountRevenue;
	}

	public Double getOverdrawMoney() {
		return overdrawMoney;
	}

	public void setOverdrawMoney(Double overdrawMoney) {
		this.overdrawMoney = overdrawMoney;
	}

	public String getAccountMemo() {
		return accountMemo;
	}

	public void setAccountMemo(String accountMemo) {
		this.accountMemo = accountMemo;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
}
