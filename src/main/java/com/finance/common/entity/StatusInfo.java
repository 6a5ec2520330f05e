/*
 * JPA entity named init_status_info, which is also its default table name, holding a statusCode,
 * its statusName and a showIndex for each row.
 */
package com.finance.common.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "init_status_info")
public class StatusInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * statusCode is the primary key and has no generator, so the caller must set a unique code
	 * before persisting.
	 */
	@Id
	private Integer statusCode;
	private String statusName;
	private Integer showIndex;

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

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
}
