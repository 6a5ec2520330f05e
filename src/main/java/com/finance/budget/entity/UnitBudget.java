/*
 * Persistent row of bgt_unit_budget that links a unit under a corp to an account code, with
 * collect, control and status flags held as nullable Integers. JPA maps the fields directly
 * because @Id is on a field.
 */
package com.finance.budget.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_unit_budget")
public class UnitBudget implements Serializable {

	/**
	 * 单位的预算关联
	 */
	private static final long serialVersionUID = 5638981097926211214L;
	
	/**
	 * No generator is declared, so linkUUID must be set by the caller before persist.
	 */
	@Id
	private String linkUUID;
	private String corpCode;
	private String unitCode;
	/**
	 * The flags are not range-checked here, so any Integer, including null, is stored as given.
	 */
	private Integer collectFlag;
	private Integer controlFlag;
	private String accountCode;
	private Integer statusCode;
	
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
	public Integer getCollectFlag() {
		return collectFlag;
	}
	public void setCollectFlag(Integer collectFlag) {
		this.collectFlag = collectFlag;
	}
	public Integer getControlFlag() {
		return controlFlag;
	}
	public void setControlFlag(Integer controlFlag) {
		this.controlFlag = controlFlag;
	}
	public String getAccountCode() {
		return accountCode;
	}
	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}
	public Integer getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}
	
}
