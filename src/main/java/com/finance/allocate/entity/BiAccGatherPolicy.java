/*
 * Links a bank account and its parent account to a collection policy code for a corporation,
 * persisted as bis_acc_gather_policy with linkUUID as its key. Rows hold only codes and no JPA
 * relationships, so a join to BisGatherPolicy has to match the policyCode strings.
 */
package com.finance.allocate.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 账户与归集策略的关联关系
 */
@Entity(name = "bis_acc_gather_policy")
public class BiAccGatherPolicy implements Serializable {
	// Fields

	private static final long serialVersionUID = 1L;
	/**
	 * The key must be assigned before persisting, because no generator is declared.
	 */
	@Id
	private String linkUUID; // 关联ID
	private String bankAcc;   // 归集账户
	private String policyCode;  // 策略编号
	private String bifCode;     // 凭证种类
	/**
	 * The same bankAcc and parentAcc pair also appears on AllocateDetail.
	 */
	private String parentAcc;   // 父账户
	private String corpCode;    // 机构号
	
	// Property accessors
	public String getLinkUUID() {
		return this.linkUUID;
	}

	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}

	public String getBankAcc() {
		return this.bankAcc;
	}

	public void setBankAcc(String bankAcc) {
		this.bankAcc = bankAcc;
	}

	public String getPolicyCode() {
		return this.policyCode;
	}

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}

	public String getBifCode() {
		return this.bifCode;
	}

	public void setBifCode(String bifCode) {
		this.bifCode = bifCode;
	}

	public String getParentAcc() {
		return this.parentAcc;
	}

	public void setParentAcc(String parentAcc) {
		this.parentAcc = parentAcc;
	}

	public String getCorpCode() {
		return this.corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

}
