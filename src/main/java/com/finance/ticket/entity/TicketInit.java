/*
 * Maps cms_ticket_init rows, keyed by an Integer initUUID, to a bean that exposes initType,
 * initCode and initName through plain accessors.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_ticket_init")
public class TicketInit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * JPA fills initUUID directly on load through field access.
	 */
	@Id
	private Integer initUUID;
	private Integer initType;
	private Integer initCode;
	private String initName;

	public Integer getInitType() {
		return initType;
	}

	public void setInitType(Integer initType) {
		this.initType = initType;
	}

	public Integer getInitCode() {
		return initCode;
	}

	public void setInitCode(Integer initCode) {
		this.initCode = initCode;
	}

	public String getInitName() {
		return initName;
	}

	public void setInitName(String initName) {
		this.initName = initName;
	}
}
