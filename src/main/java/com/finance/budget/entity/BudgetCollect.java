/*
 * Maps one JPA entity keyed by collectUUID, holding status, codes, two money amounts, a memo and
 * three dates as plain fields with getters and setters and no logic.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_collect")
public class BudgetCollect implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so the caller assigns collectUUID before the entity is persisted.
	 */
	@Id
	private String collectUUID;
	/**
	 * budgetStatus and cycleType are boxed Integers, so each may be null; their allowed values are
	 * not defined here.
	 */
	private Integer budgetStatus;
	private String billCode;
	private String unitCode;
	private String corpCode;
	private String busiCode;
	private String userCode;
	/**
	 * collectUnit is its own column beside unitCode; setting one leaves the other unchanged.
	 */
	private String collectUnit;
	/**
	 * cycleCode is a plain String column, and no join to BudgetCycle or any other entity is
	 * declared for it.
	 */
	private String cycleCode;
	/**
	 * budgetMoney and confirmMoney are independent Doubles; no method compares them or stops
	 * confirmMoney from exceeding budgetMoney.
	 */
	private Double budgetMoney;
	private Integer cycleType;
	private Double confirmMoney;
	private String collectMemo;
	private Date createDate;
	/**
	 * startDate and endDate are stored as given, with no check that startDate comes first, and the
	 * Date objects are shared by reference with callers.
	 */
	private Date startDate;
	private Date endDate;

	public String getCollectUUID() {
		return collectUUID;
	}

	public void setCollectUUID(String collectUUID) {
		this.collectUUID = collectUUID;
	}

	public Integer getBudgetStatus() {
		return budgetStatus;
	}

	public void setBudgetStatus(Integer budgetStatus) {
		this.budgetStatus = budgetStatus;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getCollectUnit() {
		return collectUnit;
	}

	public void setCollectUnit(String collectUnit) {
		this.collectUnit = collectUnit;
	}

	public String getCycleCode() {
		return cycleCode;
	}

	public void setCycleCode(String cycleCode) {
		this.cycleCode = cycleCode;
	}

	public Double getBudgetMoney() {
		return budgetMoney;
	}

	public void setBudgetMoney(Double budgetMoney) {
		this.budgetMoney = budgetMoney;
	}

	public Integer getCycleType() {
		return cycleType;
	}

	public void setCycleType(Integer cycleType) {
		this.cycleType = cycleType;
	}

	public Double getConfirmMoney() {
		return confirmMoney;
	}

	public void setConfirmMoney(Double confirmMoney) {
		this.confirmMoney = confirmMoney;
	}

	public String getCollectMemo() {
		return collectMemo;
	}

	public void setCollectMemo(String collectMemo) {
		this.collectMemo = collectMemo;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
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
