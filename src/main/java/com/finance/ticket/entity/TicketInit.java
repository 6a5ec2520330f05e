package com.finance.ticket.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "cms_ticket_init")
public class TicketInit implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "cms_ticket_init", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer ticketInitUUID;

	public Integer getTicketInitUUID() {
		return ticketInitUUID;
	}

	public void setTicketInitUUID(Integer ticketInitUUID) {
		this.ticketInitUUID = ticketInitUUID;
	}
}
