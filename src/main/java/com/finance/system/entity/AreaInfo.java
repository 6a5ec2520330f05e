/*
 * JPA entity sys_area_info for one area of a corp: a generated numeric key, the area's code, name
 * and parentCode, and status, hold, display and memo fields.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_area_info")
public class AreaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the sys_generator row whose gen_name is sys_area_info, one value per insert
	 * since allocationSize is 1; other entities here draw from other rows of the same table.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_area_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer areaUUID;
	private String areaCode;
	private String areaName;
	private String corpCode;
	private Integer statusCode;
	/**
	 * parentCode is a code string like areaCode, not the numeric areaUUID, and no relation is
	 * declared for it.
	 */
	private String parentCode;
	/**
	 * holdFlag, statusCode and showIndex are nullable Integer wrappers, so a NULL column reads as
	 * null.
	 */
	private Integer holdFlag;
	private Integer showIndex;
	private String areaMemo;

	public Integer getAreaUUID() {
		return areaUUID;
	}

	public void setAreaUUID(Integer areaUUID) {
		this.areaUUID = areaUUID;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getAreaMemo() {
		return areaMemo;
	}

	public void setAreaMemo(String areaMemo) {
		this.areaMemo = areaMemo;
	}
}
