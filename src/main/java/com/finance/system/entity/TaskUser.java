/*
 * Defines the JPA entity sys_task_user, one row per link between a user code, a role code and a
 * task code inside a flow code for a corp. The link also carries a minimum and maximum money
 * amount. Its integer key comes from the same sys_generator counter table as other entities, but
 * from its own row, sys_task_user. The class only holds state.
 */
package com.finance.system.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_task_user")
public class TaskUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator reads and advances the sys_generator row named sys_task_user one value per new
	 * key, because allocationSize is 1.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_task_user", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer linkUUID;
	private String corpCode;
	private String flowCode;
	private String taskCode;
	private String userCode;
	private String roleCode;
	/**
	 * The bounds are nullable Doubles, so a missing bound arrives as null rather than 0. Nothing
	 * in this class keeps minMoney at or below maxMoney. Binary floating point cannot hold most
	 * decimal amounts exactly; 0.1 is stored as a near value.
	 */
	private Double minMoney;
	private Double maxMoney;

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

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public Double getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(Double minMoney) {
		this.minMoney = minMoney;
	}

	public Double getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(Double maxMoney) {
		this.maxMoney = maxMoney;
	}
}
