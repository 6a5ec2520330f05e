/*
 * Persistent row of bgt_subject_detail that records a budget amount and a confirmed amount for a
 * subject. It carries the budget, subject, corp, unit and cycle keys, along with a cycle type,
 * report type and customer name. Fields are mapped by direct field access because @Id is on a
 * field, and none is transient.
 */
package com.finance.budget.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_subject_detail")
public class SubjectDetail implements Serializable {
	
	/**
	 * 科目的调整明细
	 */
	private static final long serialVersionUID = -196382490577751375L;
	
	/**
	 * Not generated, so it must be set before persisting and must stay unique across rows.
	 */
	@Id
	private String detailUUID;
	/**
	 * budgetUUID and subjectUUID are plain string columns with no mapped association, so removing
	 * the referenced rows leaves these values unchanged.
	 */
	private String budgetUUID;
	private String subjectUUID;
	private String corpCode;
	private String unitCode;
	private String cycleCode;
	private Integer cycleType;
	private Integer reportType;
	private String subjectCode;
	private String customerName;
	/**
	 * Both amounts are boxed and may be null, and unboxing a null amount in a sum throws
	 * NullPointerException.
	 */
	private Double budgetMoney;
	private Double confirmMoney;
	public String getDetailUUID() {
		return detailUUID;
	}
	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}
	public String getBudgetUUID() {
		return budgetUUID;
	}
	public void setBudgetUUID(String budgetUUID) {
		this.budgetUUID = budgetUUID;
	}
	public String getSubjectUUID() {
		return subjectUUID;
	}
	public void setSubjectUUID(String subjectUUID) {
		this.subjectUUID = subjectUUID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	public String getCycleCode() {
		return cycleCode;
	}
	public void setCycleCode(String cycleCode) {
		this.cycleCode = cycleCode;
	}
	public Integer getCycleType() {
		return cycleType;
	}
	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
	}
	public Integer getReportType() {
		return reportType;
	}
	public void setReportType(Integer reportType) {
		this.reportType = reportType;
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
	public Double getConfirmMoney() {
		return confirmMoney;
	}
	public void setConfirmMoney(Double confirmMoney) {
		this.confirmMoney = confirmMoney;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
}
