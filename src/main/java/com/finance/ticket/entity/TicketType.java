/*
 * JPA entity named cms_ticket_type, which by JPA default is also its table name, pairing a type
 * code with its display name.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_ticket_type")
public class TicketType implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer typeCode;
	private String typeName;

	public Integer getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(Integer typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
