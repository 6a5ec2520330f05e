/*
 * Maps rows of bgt_budget_subject to a JPA entity describing a subject: its code and name,
 * parentCode and subjectRelation strings, a display order and memo, and several Integer status,
 * type and flag codes. BudgetDetail declares fields with the same names and types for most of
 * these, but nothing maps one class to the other, so a later change to a subject row does not
 * reach detail rows through JPA.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_subject")
public class BudgetSubject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * subjectUUID has no generator and must be assigned by the caller; subjectCode is a separate
	 * column with no uniqueness declared here.
	 */
	@Id
	private String subjectUUID;
	/**
	 * statusCode, controlFlag, subjectType, inputFlag, detailFlag and parentFlag are nullable
	 * Integer codes whose values this class does not define.
	 */
	private Integer statusCode;
	private String subjectName;
	private Integer controlFlag;
	private String corpCode;
	private String subjectCode;
	/**
	 * Stored as text rather than as a self-reference, so JPA loads no parent or child subjects;
	 * walking the tree needs explicit queries on parentCode.
	 */
	private String parentCode;
	private String subjectRelation;
	/**
	 * An Integer, so ordering by it in a query leaves the placement of null rows to the database.
	 */
	private Integer showIndex;
	private String showMemo;
	private Integer subjectType;
	private Integer inputFlag;
	private Integer detailFlag;
	private Integer parentFlag;

	public String getSubjectUUID() {
		return subjectUUID;
	}

	public void setSubjectUUID(String subjectUUID) {
		this.subjectUUID = subjectUUID;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public Integer getControlFlag() {
		return controlFlag;
	}

	public void setControlFlag(Integer controlFlag) {
		this.controlFlag = controlFlag;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getSubjectRelation() {
		return subjectRelation;
	}

	public void setSubjectRelation(String subjectRelation) {
		this.subjectRelation = subjectRelation;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getShowMemo() {
		return showMemo;
	}

	public void setShowMemo(String showMemo) {
		this.showMemo = showMemo;
	}

	public Integer getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(Integer subjectType) {
		this.subjectType = subjectType;
	}

	public Integer getInputFlag() {
		return inputFlag;
	}

	public void setInputFlag(Integer inputFlag) {
		this.inputFlag = inputFlag;
	}

	public Integer getDetailFlag() {
		return detailFlag;
	}

	public void setDetailFlag(Integer detailFlag) {
		this.detailFlag = detailFlag;
	}

	public Integer getParentFlag() {
		return parentFlag;
	}

	public void setParentFlag(Integer parentFlag) {
		this.parentFlag = parentFlag;
	}
}
