/*
 * Maps rows of sys_task_info to corpCode, flowCode, taskCode, taskName and taskMemo strings,
 * Integer taskSign and showIndex values, and an Integer key drawn from a shared counter table. The
 * field-level @Id gives field access, so the getters and setters serve callers only.
 */
package com.finance.system.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name="sys_task_info")
public class TaskInfo implements Serializable{
	private static final long serialVersionUID = -3244213364509841175L;
	/**
	 * The TABLE strategy takes ids from the gen_value column of the sys_generator row whose
	 * gen_name is sys_task_info. With allocationSize=1 only one value is reserved per insert, so
	 * every new task reads and updates that row and nothing is cached in memory.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE,generator="sys_gen")
	@TableGenerator(name="sys_gen",table="sys_generator",
			pkColumnName="gen_name",valueColumnName="gen_value",
			pkColumnValue="sys_task_info",allocationSize=1)
	private Integer taskUUID;
	private String corpCode;
	private String flowCode;
	private String taskCode;
	private String taskName;
	private Integer taskSign;
	private String taskMemo;
	private Integer showIndex;
	public Integer getTaskUUID() {
		return taskUUID;
	}
	public void setTaskUUID(Integer taskUUID) {
		this.taskUUID = taskUUID;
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
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public Integer getTaskSign() {
		return taskSign;
	}
	public void setTaskSign(Integer taskSign) {
		this.taskSign = taskSign;
	}
	public String getTaskMemo() {
		return taskMemo;
	}
	public void setTaskMemo(String taskMemo) {
		this.taskMemo = taskMemo;
	}
	public Integer getShowIndex() {
		return showIndex;
	}
	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}
}
