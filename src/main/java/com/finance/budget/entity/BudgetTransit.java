/*
 * Maps rows of bgt_budget_transit to a JPA entity with the same payer, receiver, bill, amount,
 * date and memo fields as BudgetDeliver, keyed the same way on linkUUID. It lacks only
 * BudgetDeliver's subjectName, billSign and statusCode fields. @Id on a field means the provider
 * accesses fields directly, so logic placed in a getter or setter would not run while rows are
 * loaded or saved.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_transit")
public class BudgetTransit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain column; the key is linkUUID, and no uniqueness is placed on inviteUUID by this
	 * mapping.
	 */
	private String inviteUUID;
	private String userCode;
	private String corpCode;
	private String unitCode;
	private String subjectCode;
	/**
	 * createDate and executeDate stay null unless a caller sets them, since the class assigns
	 * neither.
	 */
	private Date createDate;
	private Date executeDate;
	/**
	 * A nullable Double kept exactly as given; unboxing it without a null check throws
	 * NullPointerException.
	 */
	private Double executeMoney;
	private Integer billType;
	private String billCode;
	/**
	 * The payer and receiver strings are independent columns; this class checks neither that they
	 * differ nor that they are non-empty.
	 */
	private String payerAccount;
	private String payerBank;
	private String payerName;
	private String receiveAccount;
	private String receiveBank;
	private String receiveName;
	private String deliverMemo;
	/**
	 * linkUUID is the key with no generator, so it must be assigned before persisting.
	 */
	@Id
	private String linkUUID;

	public String getInviteUUID() {
		return inviteUUID;
	}

	public void setInviteUUID(String inviteUUID) {
		this.inviteUUID = inviteUUID;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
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

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getExecuteDate() {
		return executeDate;
	}

	public void setExecuteDate(Date executeDate) {
		this.executeDate = executeDate;
	}

	/**
	 * Returns the boxed Double, which is null for rows whose column is NULL.
	 */
	public Double getExecuteMoney() {
		return executeMoney;
	}

	public void setExecuteMoney(Double executeMoney) {
		this.executeMoney = executeMoney;
	}

	public Integer getBillType() {
		return billType;
	}

	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getPayerAccount() {
		return payerAccount;
	}

	public void setPayerAccount(String payerAccount) {
		this.payerAccount = payerAccount;
	}

	public String getPayerBank() {
		return payerBank;
	}

	public void setPayerBank(String payerBank) {
		this.payerBank = payerBank;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getReceiveAccount() {
		return receiveAccount;
	}

	public void setReceiveAccount(String receiveAccount) {
		this.receiveAccount = receiveAccount;
	}

	public String getReceiveBank() {
		return receiveBank;
	}

	public void setReceiveBank(String receiveBank) {
		this.receiveBank = receiveBank;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getDeliverMemo() {
		return deliverMemo;
	}

	public void setDeliverMemo(String deliverMemo) {
		this.deliverMemo = deliverMemo;
	}

	public String getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}
}
