/*
 * JPA entity for one unit of a business flow, keyed by a database-generated integer. It holds
 * corp, business, unit and flow codes, a creation time, a limit time and a status code.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name="sys_flow_unit")
public class FlowUnit implements Serializable{

	private static final long serialVersionUID = -513954095501752683L;

	/**
	 * Ids come from a table generator: the sys_generator row whose gen_name is sys_flow_unit holds
	 * the counter in gen_value. With allocationSize 1, each insert reads that row and advances it
	 * by one instead of reserving a block of ids in memory. linkUUID stays null until the entity
	 * is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_flow_unit", allocationSize = 1)
	private Integer linkUUID;
	private String corpCode;
	private String busiCode;
	private String unitCode;
	private String flowCode;
	private Date createTime;
	private Date limitTime;
	/**
	 * Boxed Integer, so the status is null on an entity that was never given one.
	 */
	private Integer statusCode;
	public Integer getLinkUUID() {
		return linkUUID;
	}
	public void setLinkUUID(Integer linkUUID) {
		this.linkUUID = linkUUID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getBusiCode() {
		return busiCode;
	}
	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}
	public String getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	public String getFlowCode() {
		return flowCode;
	}
	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getLimitTime() {
		return limitTime;
	}
	public void setLimitTime(Date limitTime) {
		this.limitTime = limitTime;
	}
	public Integer getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}
	
	
	
}
