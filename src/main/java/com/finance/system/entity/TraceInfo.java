/*
 * Defines the JPA entity sys_trace_info, a record that a user code did an operation on a menu code
 * within a corp. The operation is stored as a numeric type, a text description and a time. The key
 * is a String with no generator, so it has to be filled in before the entity is persisted.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "sys_trace_info")
public class TraceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String traceUUID;
	private String corpCode;
	private String userCode;
	private String menuCode;
	private Integer operateType;
	private String operateInfo;
	private Date operateTime;

	public String getTraceUUID() {
		return traceUUID;
	}

	public void setTraceUUID(String traceUUID) {
		this.traceUUID = traceUUID;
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

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public Integer getOperateType() {
		return operateType;
	}

	public void setOperateType(Integer operateType) {
		this.operateType = operateType;
	}

	public String getOperateInfo() {
		return operateInfo;
	}

	public void setOperateInfo(String operateInfo) {
		this.operateInfo = operateInfo;
	}

	/**
	 * The stored Date instance itself is returned rather than a copy, so a caller that mutates it
	 * changes this entity's value too.
	 */
	public Date getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
}
