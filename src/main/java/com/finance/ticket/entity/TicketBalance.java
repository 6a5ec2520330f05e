/*
 * Defines the JPA entity cms_ticket_balance: several money amounts (usable, remaining, total, bond
 * and pledge), a display order, a bill status and a start and end date for a corp. It also keeps a
 * free-text action note. Nothing here computes one amount from another, so any relation such as
 * remaining against total is up to the code that sets them.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_ticket_balance")
public class TicketBalance implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so balanceUUID must be assigned before persisting.
	 */
	@Id
	private String balanceUUID;
	/**
	 * All money fields are nullable Doubles, so a missing amount is null, and sums of them carry
	 * binary rounding; 0.1 plus 0.2 gives 0.30000000000000004.
	 */
	private Double usableMoney;
	private Double remainMoney;
	private Double totalMoney;
	private Integer showIndex;
	private Integer billStatus;
	private Double bondMoney;
	private Double pledgeMoney;
	private String corpCode;
	/**
	 * startDate and endDate are independent, and nothing in this class keeps the start before the
	 * end.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * actionInfo is free text with no format applied here.
	 */
	private String actionInfo;

	public String getBalanceUUID() {
		return balanceUUID;
	}

	public void setBalanceUUID(String balanceUUID) {
		this.balanceUUID = balanceUUID;
	}

	public Double getUsableMoney() {
		return usableMoney;
	}

	public void setUsableMoney(Double usableMoney) {
		this.usableMoney = usableMoney;
	}

	public Double getRemainMoney() {
		return remainMoney;
	}

	public void setRemainMoney(Double remainMoney) {
		this.remainMoney = remainMoney;
	}

	public Double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public Integer getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(Integer billStatus) {
		this.billStatus = billStatus;
	}

	public Double getBondMoney() {
		return bondMoney;
	}

	public void setBondMoney(Double bondMoney) {
		this.bondMoney = bondMoney;
	}

	public Double getPledgeMoney() {
		return pledgeMoney;
	}

	public void setPledgeMoney(Double pledgeMoney) {
		this.pledgeMoney = pledgeMoney;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(String actionInfo) {
		this.actionInfo = actionInfo;
	}
}
