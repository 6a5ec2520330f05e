/*
 * Links an account and a counter-party account to a FinancingPolicy, together with the first
 * effective, next gather and next approval times, an urgency flag, a minimum amount, a gather code
 * and a float ratio. Plain accessors read and overwrite these fields. clone is the only method
 * with logic: it builds the copy field by field and calls clone only on the FinancingPolicy.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

/**
 * 账户资金策略关系 
 */
public class AccountPolicy extends BusinessBase{
	/**
	 * 账户
	 */
	private Account account;
	/**
	 * 对方户头
	 */
	private Account oppAccount;
	/**
	 * 融资策略
	 */
	private FinancingPolicy policy;
	/**
	 * 该策略首次生效时间
	 */
	private java.util.Date firstTime;
	/**
	 * 该策略下次集资时间
	 */
	private java.util.Date nextGatherTime;
	
	/**
	 * 该策略下次审批时间
	 */
	private java.util.Date nextApprTime;
	
	/**
	 * 紧急标志
	 */
	private String urgency_flag;
	
	/**
	 * 最小余额
	 */
	private double min_amt;
	
	/**
	 * 归数代码
	 */
	private String gather_code;
	
	/**
	 * 浮动比例
	 */
	private double differ_scale;
	
	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public java.util.Date getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(java.util.Date firstTime) {
		this.firstTime = firstTime;
	}

	public java.util.Date getNextGatherTime() {
		return nextGatherTime;
	}

	public void setNextGatherTime(java.util.Date nextTime) {
		this.nextGatherTime = nextTime;
	}

	public Account getOppAccount() {
		return oppAccount;
	}

	public void setOppAccount(Account oppAccount) {
		this.oppAccount = oppAccount;
	}

	public FinancingPolicy getPolicy() {
		return policy;
	}

	public void setPolicy(FinancingPolicy policy) {
		this.policy = policy;
	}

	public java.util.Date getNextApprTime() {
		return nextApprTime;
	}

	public void setNextApprTime(java.util.Date nextApprTime) {
		this.nextApprTime = nextApprTime;
	}
	
	/**
	 * Builds a new AccountPolicy by hand instead of calling super.clone. The base info, the
	 * two accounts, the three dates, the policy, urgency_flag, min_amt, gather_code
	 * and differ_scale are copied.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The accounts and dates are passed to setters that assign them directly, so the copy
		// shares those Account and Date objects with the original, and changing a Date through one
		// changes it in both; strings and doubles behave as values.
		AccountPolicy _ap = new AccountPolicy();
		_ap.setAccessionalInfo(this.AccessionalInfo);
		_ap.setAccount(this.account);
		_ap.setFirstTime(this.firstTime);
		_ap.setNextApprTime(this.nextApprTime);
		_ap.setNextGatherTime(this.nextGatherTime);
		_ap.setOppAccount(this.oppAccount);
		// A null policy makes this line throw NullPointerException, and a
		// CloneNotSupportedException from the policy's clone propagates to the caller.
		_ap.setPolicy((FinancingPolicy)this.policy.clone());
		_ap.setUrgency_flag(this.urgency_flag);
		_ap.setMin_amt(this.min_amt);
		_ap.setGather_code(this.gather_code);
		_ap.setDiffer_scale(this.differ_scale);
		return _ap;
	}

	public String getUrgency_flag() {
		return urgency_flag;
	}

	public void setUrgency_flag(String urgency_flag) {
		this.urgency_flag = urgency_flag;
	}

	/**
	 * min_amt and differ_scale are primitive doubles, so an unset policy reports 0.0 for both.
	 */
	public double getMin_amt() {
		return min_amt;
	}

	public void setMin_amt(double min_amt) {
		this.min_amt = min_amt;
	}

	public String getGather_code() {
		return gather_code;
	}

	public void setGather_code(String gather_code) {
		this.gather_code = gather_code;
	}

	public double getDiffer_scale() {
		return differ_scale;
	}

	public void setDiffer_scale(double differ_scale) {
		this.differ_scale = differ_scale;
	}
	
}
