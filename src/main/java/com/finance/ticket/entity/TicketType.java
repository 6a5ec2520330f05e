package com.finance.ticket.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "cms_ticket_type")
public class TicketType implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "cms_ticket_type", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer ticketTypeUUID;

	public Integer getTicketTypeUUID() {
		return ticketTypeUUID;
	}

	public void setTicketTypeUUID(Integer ticketTypeUUID) {
		this.ticketTypeUUID = ticketTypeUUID;
	}
}
