/*
 * Holds one row linking a bank account and its parent account to a corporation, a policy code and
 * an allocation number. JPA maps the row under the entity name bus_allocate_detail, with linkUUID
 * as its key. tradeMoney and tradeMoney's partner tradeTime are @Transient, so they exist only in
 * memory: they are never written to or read from the table, and whoever needs them must set them
 * after a load.
 */
package com.finance.allocate.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * 资金归集策略具体执行记录,也就是资金流水与资金归集策略的关联关系
 */
@Entity(name = "bus_allocate_detail")
public class AllocateDetail implements Serializable {
	// Fields
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = -2526675357071666211L;
	
	/**
	 * The key is a plain String with no generator declared here, so it must be assigned before the
	 * entity is persisted.
	 */
	@Id
	private String linkUUID;
	/**
	 * 账户机构号
	 */
	private String corpCode;
	/**
	 * 账户策略号
	 */
	private String policyCode;
	/**
	 * 归集号码
	 */
	private String allocateCode;
	/**
	 * 上级账户号
	 */
	private String parentAcc;
	/**
	 * 银行账号
	 */
	private String bankAcc;
	/**
	 * 归集指令关联流水
	 */
	private String orderUUID;
	
	/**
	 * 最后交易金额
	 */
	@Transient
	private Double tradeMoney;
	/**
	 * 最后交易时间
	 */
	@Transient
	private Date tradeTime;

	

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

	public String getAllocateCode() {
		return allocateCode;
	}

	public void setAllocateCode(String allocateCode) {
		this.allocateCode = allocateCode;
	}

	public String getParentAcc() {
		return parentAcc;
	}

	public void setParentAcc(String parentAcc) {
		this.parentAcc = parentAcc;
	}

	public String getBankAcc() {
		return bankAcc;
	}

	public void setBankAcc(String bankAcc) {
		this.bankAcc = bankAcc;
	}

	public String getOrderUUID() {
		return orderUUID;
	}

	public void setOrderUUID(String orderUUID) {
		this.orderUUID = orderUUID;
	}

	public Double getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public Date getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}

	

}
