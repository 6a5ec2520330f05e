/*
 * Defines the JPA entity sys_user_cycle, which ties a user code and a unit code to a menu code
 * with a numeric cycle type inside a corp. Its String key has no generator, so callers set it
 * before persisting.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "sys_user_cycle")
public class UserCycle implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String detailUUID;
	private String corpCode;
	private String userCode;
	private String unitCode;
	/**
	 * cycleType is a nullable Integer whose values are not defined in this class.
	 */
	private Integer cycleType;
	private String menuCode;

	public String getDetailUUID() {
		return detailUUID;
	}

	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public Integer getCycleType() {
		return cycleType;
	}

	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}
}
