/*
 * Maps rows of bgt_budget_execute to a JPA entity recording an executeMoney amount for a unit and
 * subject code, with bill fields, a customerName, a status code and two dates. It shares most of
 * its column names with BudgetDeliver and BudgetTransit and, like them, keys on linkUUID, but it
 * stores no payer or receiver details, and none of these classes copies values between the others.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_execute")
public class BudgetExecute implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so callers assign linkUUID; the same value always identifies the
	 * same row.
	 */
	@Id
	private String linkUUID;
	private String corpCode;
	private String unitCode;
	private String subjectCode;
	private String subjectName;
	/**
	 * executeDate and createDate are kept as mutable Date references, and their getters hand out
	 * the same object rather than a copy.
	 */
	private Date executeDate;
	/**
	 * A nullable Double; code that unboxes it without a null check throws NullPointerException on
	 * rows where the column is NULL.
	 */
	private Double executeMoney;
	/**
	 * billSign, billType and statusCode are Integer codes with no values defined in this class.
	 */
	private Integer billSign;
	private Integer billType;
	private String billCode;
	private String customerName;
	private Integer statusCode;
	private Date createDate;

	public String getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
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

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public Date getExecuteDate() {
		return executeDate;
	}

	public void setExecuteDate(Date executeDate) {
		this.executeDate = executeDate;
	}

	public Double getExecuteMoney() {
		return executeMoney;
	}

	public void setExecuteMoney(Double executeMoney) {
		this.executeMoney = executeMoney;
	}

	public Integer getBillSign() {
		return billSign;
	}

	public void setBillSign(Integer billSign) {
		this.billSign = billSign;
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

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
