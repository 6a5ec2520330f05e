/*
 * JPA entity named init_city_flag, which is also its default table name, holding a code, its name
 * and a showIndex for each row.
 */
package com.finance.common.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "init_city_flag")
public class CityFlag implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * typeCode is the primary key and has no generator, so the caller must set a unique code
	 * before persisting.
	 */
	@Id
	private Integer typeCode;
	private String typeName;
	private Integer showIndex;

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

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
}
