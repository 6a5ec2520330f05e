/*
 * Persistent row of bgt_collect_subject that pairs a subject code and name with a budget amount,
 * under a collect key, corp, unit and bill code. Every field is stored, and JPA accesses the
 * fields directly because @Id is on a field.
 */
package com.finance.budget.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_collect_subject")
public class CollectSubject implements Serializable {
	
	/**
	 * 预算归集表的科目关联
	 */
	private static final long serialVersionUID = -7058800873355100031L;
	
	/**
	 * linkUUID is not generated, so it must be assigned before persist and must be unique.
	 */
	@Id
	private String linkUUID;
	private String collectUUID;
	private String corpCode;
	private String collectUnit;
	private String billCode;
	private String subjectCode;
	private String subjectName;
	/**
	 * Boxed Double may be null, and unboxing a null amount for arithmetic throws
	 * NullPointerException.
	 */
	private Double budgetMoney;
	
	public String getLinkUUID() {
		return linkUUID;
	}
	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}
	public String getCollectUUID() {
		return collectUUID;
	}
	public void setCollectUUID(String collectUUID) {
		this.collectUUID = collectUUID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getCollectUnit() {
		return collectUnit;
	}
	public void setCollectUnit(String collectUnit) {
		this.collectUnit = collectUnit;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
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
	public Double getBudgetMoney() {
		return budgetMoney;
	}
	public void setBudgetMoney(Double budgetMoney) {
		this.budgetMoney = budgetMoney;
	}
	
}
