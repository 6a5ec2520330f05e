/*
 * Defines the JPA entity cms_ticket_action, mapping an integer action code to a name. The key is
 * assigned by the caller, since no generator is declared.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_ticket_action")
public class TicketAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so each actionCode must be chosen and set explicitly, and reusing
	 * one collides on the key.
	 */
	@Id
	private Integer actionCode;
	private String actionName;

	public Integer getActionCode() {
		return actionCode;
	}

	public void setActionCode(Integer actionCode) {
		this.actionCode = actionCode;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
}
