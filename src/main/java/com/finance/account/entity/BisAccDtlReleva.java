/*
 * Maps one JPA entity row field by field, with relevaUUID as its String key and four plain
 * columns; it has no behaviour beyond getters and setters.
 */
package com.finance.account.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bis_acc_dtl_releva")
public class BisAccDtlReleva implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String relevaUUID;
	private String inviteUUID;
	private String corpCode;
	private String unitCode;
	private Integer budgetFlag;

	public String getInviteUUID() {
		return inviteUUID;
	}

	public void setInviteUUID(String inviteUUID) {
		this.inviteUUID = inviteUUID;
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

	public Integer getBudgetFlag() {
		return budgetFlag;
	}

	public void setBudgetFlag(Integer budgetFlag) {
		this.budgetFlag = budgetFlag;
	}

	public String getRelevaUUID() {
		return relevaUUID;
	}

	public void setRelevaUUID(String relevaUUID) {
		this.relevaUUID = relevaUUID;
	}
}
