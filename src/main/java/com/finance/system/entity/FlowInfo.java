/*
 * Maps one sys_flow_info row to a JPA bean with unchecked accessors. The row holds a flow code and
 * name under a corpCode, a userCode, a creation time, an ordering index, flags and a memo.
 */
package com.finance.system.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_flow_info")
public class FlowInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is drawn from the sys_flow_info counter row in sys_generator, one value per new
	 * entity. It is null until persist, and a new object should leave it null so that the
	 * generator assigns it.
	 */
	@Id
	@TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_flow_info", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
	private Integer flowUUID;
	private String corpCode;
	private Integer statusCode;
	/**
	 * flowCode is an ordinary column, not the key. This mapping declares no uniqueness for it
	 * within a corpCode.
	 */
	private String flowCode;
	private String flowName;
	private String userCode;
	private Date createTime;
	private Integer holdFlag;
	/**
	 * showIndex may be null, so code that sorts by it must decide where null entries go.
	 */
	private Integer showIndex;
	private String flowMemo;

	public Integer getFlowUUID() {
		return flowUUID;
	}

	public void setFlowUUID(Integer flowUUID) {
		this.flowUUID = flowUUID;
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

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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

	public String getFlowMemo() {
		return flowMemo;
	}

	public void setFlowMemo(String flowMemo) {
		this.flowMemo = flowMemo;
	}
}
