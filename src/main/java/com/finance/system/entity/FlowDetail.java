/*
 * Maps one sys_flow_detail row to a JPA bean. The row holds business, unit, flow, bill, task and
 * user codes, each stored next to its display name, plus a creation time and the audit status,
 * opinion and time. Because the names are copied into the row as plain strings, renaming a flow,
 * task or user later does not change rows already written.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_flow_detail")
public class FlowDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_flow_detail", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer linkUUID;
	private String busiCode;
	private String corpCode;
	private String busiName;
	private String unitCode;
	private String unitName;
	private String flowCode;
	private String flowName;
	/**
	 * billType is an Integer code with no values defined in this class. It loads as null when the
	 * column is empty.
	 */
	private Integer billType;
	private String billCode;
	private String taskCode;
	private String taskName;
	private String userCode;
	private String userName;
	private Date createTime;
	/**
	 * auditStatus takes whatever Integer the caller sets. Nothing here limits its range or ties it
	 * to auditOpinion or auditTime.
	 */
	private Integer auditStatus;
	private String auditOpinion;
	private Date auditTime;

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getBusiName() {
		return busiName;
	}

	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public Integer getBillType() {
		return billType;
	}

	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditOpinion() {
		return auditOpinion;
	}

	public void setAuditOpinion(String auditOpinion) {
		this.auditOpinion = auditOpinion;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	/**
	 * Nothing sets auditTime or createTime automatically, so a caller that records an audit must
	 * fill auditTime itself. Otherwise the row keeps a null audit time.
	 */
	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}
}
