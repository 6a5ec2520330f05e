/*
 * JPA entity named cms_ticket_status, which by JPA default is also its table name, pairing a
 * status code with its display name.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_ticket_status")
public class TicketStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer statusCode;
	private String statusName;

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}
