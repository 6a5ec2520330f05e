/*
 * JPA entity bus_internal_balance recording an amount, its time, interest money and rate for one
 * corpCode and accountCode pair, with the table name defaulting to the entity name.
 */
package com.finance.internal.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bus_internal_balance")
public class InternalBalance implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the application; there is no generator.
	 */
	@Id
	private String linkUUID;
	/**
	 * Money and rate fields are Double wrappers, so a NULL column loads as null, not 0.
	 */
	private Double tradeMoney;
	private Date tradeTime;
	private Double interestMoney;
	/**
	 * corpCode and accountCode are the same pair of fields InternalInfo carries for an account.
	 */
	private String corpCode;
	private String accountCode;
	private Double interestRate;
	private Integer balanceCode;

	public String getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}

	public Double getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public Date getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}

	public Double getInterestMoney() {
		return interestMoney;
	}

	public void setInterestMoney(Double interestMoney) {
		this.interestMoney = interestMoney;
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

	public Double getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(Double interestRate) {
		this.interestRate = interestRate;
	}

	public Integer getBalanceCode() {
		return balanceCode;
	}

	public void setBalanceCode(Integer balanceCode) {
		this.balanceCode = balanceCode;
	}
}
