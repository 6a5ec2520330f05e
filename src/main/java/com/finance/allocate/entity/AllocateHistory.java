/*
 * Stores one last-run time for a corporation, policy code and allocation number, mapped as
 * bus_allocate_history with linkUUID as its key. It carries data only and decides nothing about
 * schedules itself.
 */
package com.finance.allocate.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 记录资金归集最后一次执行时间，主要是为了策略是否满足执行条件（分为立即(没有时间限制)，每天，每周，每月）
 */
@Entity(name = "bus_allocate_history")
public class AllocateHistory implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = -3751728324641161178L;
	/**
	 * The key has no generator declared, so the caller assigns linkUUID before persisting.
	 */
	@Id
	private String linkUUID;
	/**
	 * 业务机构号
	 */
	private String corpCode;
	/**
	 * 账户策略号
	 */
	private String policyCode;
	/**
	 * 最近一次执行时间
	 */
	private Date allocateTime;
	/**
	 * 归集号码
	 */
	private String allocateCode;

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

	public String getPolicyCode() {
		return policyCode;
	}

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}

	/**
	 * May be null if it was never set, since the class applies no default; callers comparing times
	 * must handle that case.
	 */
	public Date getAllocateTime() {
		return allocateTime;
	}

	public void setAllocateTime(Date allocateTime) {
		this.allocateTime = allocateTime;
	}

	public String getAllocateCode() {
		return allocateCode;
	}

	public void setAllocateCode(String allocateCode) {
		this.allocateCode = allocateCode;
	}

}
