/*
 * JPA entity bus_internal_rate holding a new interest rate and a new overdraft rate for one
 * corpCode and accountCode pair, with the executeTime stored beside them.
 */
package com.finance.internal.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bus_internal_rate")
public class InternalRate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * linkUUID has no generator and must be assigned before persisting.
	 */
	@Id
	private String linkUUID;
	private String accountCode;
	private String corpCode;
	/**
	 * The two rates match InternalInfo's overdrawRate and interestRate in name and type; both are
	 * nullable Doubles.
	 */
	private Double newOverdrawRate;
	private Double newInterestRate;
	private Date executeTime;

	public String getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Double getNewOverdrawRate() {
		return newOverdrawRate;
	}

	public void setNewOverdrawRate(Double newOverdrawRate) {
		this.newOverdrawRate = newOverdrawRate;
	}

	public Double getNewInterestRate() {
		return newInterestRate;
	}

	public void setNewInterestRate(Double newInterestRate) {
		this.newInterestRate = newInterestRate;
	}

	public Date getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(Date executeTime) {
		this.executeTime = executeTime;
	}
}
