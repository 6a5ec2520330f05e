/*
 * Maps one JPA entity keyed by budgetUUID. It holds five separate money amounts together with
 * unit, subject and cycle data and a date range, all as plain fields with getters and setters.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_count")
public class BudgetCount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * budgetUUID is assigned by the caller, as no generator is declared. BudgetAllocate holds a
	 * field of the same name, but no relation between them is mapped.
	 */
	@Id
	private String budgetUUID;
	/**
	 * endDate is declared before startDate, but field order does not affect the mapping, and
	 * neither date is checked against the other.
	 */
	private Date endDate;
	private Date startDate;
	private String unitCode;
	/**
	 * subjectCode and subjectName are stored side by side and never checked against each other.
	 */
	private String subjectCode;
	/**
	 * budgetMoney, additionMoney, confirmMoney, transitMoney and assignMoney are stored
	 * independently. Nothing here sums them or derives a remaining amount, so any such figure has
	 * to be computed and written by the caller.
	 */
	private Double budgetMoney;
	private Double additionMoney;
	private Double confirmMoney;
	private Double transitMoney;
	private String corpCode;
	private Integer cycleType;
	private Double assignMoney;
	private String cycleCode;
	private String subjectName;

	public String getBudgetUUID() {
		return budgetUUID;
	}

	public void setBudgetUUID(String budgetUUID) {
		this.budgetUUID = budgetUUID;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public Double getBudgetMoney() {
		return budgetMoney;
	}

	public void setBudgetMoney(Double budgetMoney) {
		this.budgetMoney = budgetMoney;
	}

	public Double getAdditionMoney() {
		return additionMoney;
	}

	public void setAdditionMoney(Double additionMoney) {
		this.additionMoney = additionMoney;
	}

	public Double getConfirmMoney() {
		return confirmMoney;
	}

	public void setConfirmMoney(Double confirmMoney) {
		this.confirmMoney = confirmMoney;
	}

	public Double getTransitMoney() {
		return transitMoney;
	}

	public void setTransitMoney(Double transitMoney) {
		this.transitMoney = transitMoney;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Integer getCycleType() {
		return cycleType;
	}

	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
	}

	public Double getAssignMoney() {
		return assignMoney;
	}

	public void setAssignMoney(Double assignMoney) {
		this.assignMoney = assignMoney;
	}

	public String getCycleCode() {
		return cycleCode;
	}

	public void setCycleCode(String cycleCode) {
		this.cycleCode = cycleCode;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
