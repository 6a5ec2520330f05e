/*
 * JPA entity named init_bank_type, which is also its default table name, holding a String code
 * with an Integer bankType, a name and a showIndex for each row.
 */
package com.finance.common.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "init_bank_type")
public class BankTypeInit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is a String here, unlike the Integer codes of the similar init entities; it has no
	 * generator, so the caller sets a unique value before persisting.
	 */
	@Id
	private String typeCode;
	private Integer bankType;
	private String typeName;
	private Integer showIndex;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public Integer getBankType() {
		return bankType;
	}

	public void setBankType(Integer bankType) {
		this.bankType = bankType;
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
