/*
 * Defines the JPA entity sys_usage_info: a usage code and name per corp, with nullable hold,
 * status and display-order integers. Its key comes from the sys_generator counter table, row
 * sys_usage_info, one value per new entity. The class holds state only, and all rules on these
 * values live elsewhere.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_usage_info")
public class UsageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * allocationSize 1 means the sys_usage_info counter row is read and advanced for every new key
	 * instead of a reserved block of keys being handed out.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_usage_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer usageUUID;
	private String usageCode;
	private String corpCode;
	/**
	 * The three Integer columns are boxed, so a null column stays null and auto-unboxing it throws
	 * NullPointerException.
	 */
	private Integer holdFlag;
	private Integer statusCode;
	private Integer showIndex;
	private String usageName;

	public String getUsageCode() {
		return usageCode;
	}

	public void setUsageCode(String usageCode) {
		this.usageCode = usageCode;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Integer getHoldFlag() {
		return holdFlag;
	}

	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getUsageName() {
		return usageName;
	}

	public void setUsageName(String usageName) {
		this.usageName = usageName;
	}

	/**
	 * Returns null for a new instance until the provider generates the key during persist.
	 */
	public Integer getUsageUUID() {
		return usageUUID;
	}

	public void setUsageUUID(Integer usageUUID) {
		this.usageUUID = usageUUID;
	}
}
