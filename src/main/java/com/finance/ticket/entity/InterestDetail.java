/*
 * Defines the JPA entity cms_interest_detail: an amount tied to an interest user, a ticket code,
 * an invite id and a target id for a corp. The String key is assigned by the caller because no
 * generator is declared. The class only holds values.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_interest_detail")
public class InterestDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so detailUUID must be filled before persist.
	 */
	@Id
	private String detailUUID;
	private String interestUser;
	/**
	 * totalMoney is a nullable Double, so a missing amount is null rather than 0, and decimal
	 * amounts are held only approximately.
	 */
	private Double totalMoney;
	private String corpCode;
	private String inviteUUID;
	private String targetUUID;
	private String ticketCode;

	public String getDetailUUID() {
		return detailUUID;
	}

	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}

	public String getInterestUser() {
		return interestUser;
	}

	public void setInterestUser(String interestUser) {
		this.interestUser = interestUser;
	}

	public Double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getInviteUUID() {
		return inviteUUID;
	}

	public void setInviteUUID(String inviteUUID) {
		this.inviteUUID = inviteUUID;
	}

	public String getTargetUUID() {
		return targetUUID;
	}

	public void setTargetUUID(String targetUUID) {
		this.targetUUID = targetUUID;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}
}
