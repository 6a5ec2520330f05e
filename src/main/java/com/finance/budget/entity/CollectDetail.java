/*
 * Persistent row of bgt_collect_detail holding string keys, a stored collect status, a budget
 * amount and a confirmed amount, plus one status kept only in memory. JPA reads and writes the
 * fields directly because @Id sits on a field, so the getters and setters serve only application
 * code.
 */
package com.finance.budget.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity(name = "bgt_collect_detail")
public class CollectDetail implements Serializable {
	
	/**
	 * 预算归集明细
	 */
	private static final long serialVersionUID = -8971188856229928959L;
	
	/**
	 * No generator is declared, so the caller must set detailUUID before persisting, and two rows
	 * with the same value clash on the primary key.
	 */
	@Id
	private String detailUUID;
	/**
	 * These keys are plain string columns with no JPA relationship, so nothing is loaded or
	 * cascaded and any join is made by value in queries.
	 */
	private String collectUUID;
	private String budgetUUID;
	private String corpCode;
	private String collectDetailUnit;
	private String billCode;
	private Integer collectStatus;
	private Double budgetMoney;
	private Double confirmMoney;
	/**
	 * Marked transient, so this status is never written on save and is null on every freshly
	 * loaded row.
	 */
	@Transient
	private Integer collectDetailStatus;
	
	public String getDetailUUID() {
		return detailUUID;
	}
	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}
	public String getCollectUUID() {
		return collectUUID;
	}
	public void setCollectUUID(String collectUUID) {
		this.collectUUID = collectUUID;
	}
	public String getBudgetUUID() {
		return budgetUUID;
	}
	public void setBudgetUUID(String budgetUUID) {
		this.budgetUUID = budgetUUID;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getCollectDetailUnit() {
		return collectDetailUnit;
	}
	public void setCollectDetailUnit(String collectDetailUnit) {
		this.collectDetailUnit = collectDetailUnit;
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
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	public Integer getCollectStatus() {
		return collectStatus;
	}
	public void setCollectStatus(Integer collectStatus) {
		this.collectStatus = collectStatus;
	}
	public Integer getCollectDetailStatus() {
		return collectDetailStatus;
	}
	public void setCollectDetailStatus(Integer collectDetailStatus) {
		this.collectDetailStatus = collectDetailStatus;
	}
	
}
