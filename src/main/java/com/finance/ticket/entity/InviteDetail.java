/*
 * Defines the JPA entity cms_invite_detail: a ticket amount, ticket code, ticket and expiry dates,
 * a target id and an invite id for a corp. The class stores the values without relating them, so
 * nothing here keeps expireDate after ticketDate.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_invite_detail")
public class InviteDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String targetUUID;
	private Double ticketMoney;
	@Id
	private String detailUUID;
	private String ticketCode;
	private Date ticketDate;
	/**
	 * Returned as the stored mutable Date, not a copy, like ticketDate.
	 */
	private Date expireDate;
	private String corpCode;
	private String inviteUUID;

	public String getTargetUUID() {
		return targetUUID;
	}

	public void setTargetUUID(String targetUUID) {
		this.targetUUID = targetUUID;
	}

	public Double getTicketMoney() {
		return ticketMoney;
	}

	public void setTicketMoney(Double ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	public String getDetailUUID() {
		return detailUUID;
	}

	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public Date getTicketDate() {
		return ticketDate;
	}

	public void setTicketDate(Date ticketDate) {
		this.ticketDate = ticketDate;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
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
}
