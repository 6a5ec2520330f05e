/*
 * JPA entity named init_sex_info, which is also its default table name, holding a sexCode, its
 * sexName and a showIndex for each row.
 */
package com.finance.common.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "init_sex_info")
public class SexInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * sexCode is the primary key and has no generator, so the caller must set a unique code before
	 * persisting.
	 */
	@Id
	private Integer sexCode;
	private String sexName;
	private Integer showIndex;

	public Integer getSexCode() {
		return sexCode;
	}

	public void setSexCode(Integer sexCode) {
		this.sexCode = sexCode;
	}

	public String getSexName() {
		return sexName;
	}

	public void setSexName(String sexName) {
		this.sexName = sexName;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
}
