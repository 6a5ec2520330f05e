/*
 * Maps one JPA entity keyed by cycleUUID that holds a date range together with integer type,
 * status, child and ordering values, with no behaviour beyond getters and setters.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_cycle")
public class BudgetCycle implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * cycleUUID has no generator, so it must be set before the entity is persisted.
	 */
	@Id
	private String cycleUUID;
	private String corpCode;
	private String cycleMemo;
	/**
	 * showIndex is a boxed Integer, and no ordering by it is applied here; any sorting happens
	 * wherever the rows are queried.
	 */
	private Integer showIndex;
	private Integer cycleType;
	private Integer statusCode;
	/**
	 * childFlag, childType, natureFlag and maxWeek are Integers with no allowed values or ranges
	 * defined here, and none is checked against cycleType.
	 */
	private Integer childFlag;
	private Integer childType;
	private Integer natureFlag;
	private Integer maxWeek;
	/**
	 * startDate and endDate are shared by reference and never compared, so an endDate before
	 * startDate is stored as is.
	 */
	private Date startDate;
	private Date endDate;

	public String getCycleUUID() {
		return cycleUUID;
	}

	public void setCycleUUID(String cycleUUID) {
		this.cycleUUID = cycleUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getCycleMemo() {
		return cycleMemo;
	}

	public void setCycleMemo(String cycleMemo) {
		this.cycleMemo = cycleMemo;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public Integer getCycleType() {
		return cycleType;
	}

	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getChildFlag() {
		return childFlag;
	}

	public void setChildFlag(Integer childFlag) {
		this.childFlag = childFlag;
	}

	public Integer getChildType() {
		return childType;
	}

	public void setChildType(Integer childType) {
		this.childType = childType;
	}

	public Integer getNatureFlag() {
		return natureFlag;
	}

	public void setNatureFlag(Integer natureFlag) {
		this.natureFlag = natureFlag;
	}

	public Integer getMaxWeek() {
		return maxWeek;
	}

	public void setMaxWeek(Integer maxWeek) {
		this.maxWeek = maxWeek;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
