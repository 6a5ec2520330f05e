/*
 * Defines the JPA entity cms_ticket_daybook, one journal row per action recorded against a ticket.
 * A row links an invite, a ticket, a unit and a user, and stores the ticket's code, dates and
 * amount. It also stores who acted, when and how, plus optional bank, account, discount, transfer,
 * interest and redeem details. Every column is an independent nullable property: no field is
 * computed from others, and no amount or date ordering is enforced in this class. The String key
 * has no generator and is set by the caller.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_ticket_daybook")
public class TicketDaybook implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String detailUUID;
	/**
	 * inviteUUID and inviteCode are separate strings, and nothing here checks that they refer to
	 * the same invite.
	 */
	private String inviteUUID;
	private String inviteCode;
	/**
	 * ticketUUID and ticketCode are likewise stored independently of each other.
	 */
	private String ticketUUID;
	private String corpCode;
	private String unitCode;
	/**
	 * actionType is a nullable Integer; its values are not defined in this class.
	 */
	private Integer actionType;
	private String userCode;
	private String userName;
	private String ticketCode;
	private Date ticketDate;
	private Date expireDate;
	/**
	 * ticketMoney, like every other money field here, is a nullable Double with binary rounding.
	 */
	private Double ticketMoney;
	/**
	 * actionUser is stored separately from userCode, so the acting user and the row's user can
	 * differ.
	 */
	private String actionUser;
	/**
	 * The action date is not stamped automatically; it is null unless a caller sets it.
	 */
	private Date actionDate;
	private String actionInfo;
	/**
	 * actionFlag is another nullable integer code with no default.
	 */
	private Integer actionFlag;
	/**
	 * The bank and account names are stored beside their codes, so renaming at the source does not
	 * update rows already written.
	 */
	private String bankCode;
	private String bankName;
	private Date deputeDate;
	private String accountCode;
	private String accountName;
	private String backHand;
	/**
	 * The discount flag and date are independent, so a set date does not imply a set flag.
	 */
	private Integer discountFlag;
	private Date discountDate;
	private Date redeemDate;
	/**
	 * limitDate, like the other Dates, is returned as the stored mutable instance.
	 */
	private Date limitDate;
	/**
	 * transferType, transferDay and holidayDelay are nullable Integers with no range check here.
	 */
	private Integer transferType;
	private Integer transferDay;
	private Integer holidayDelay;
	/**
	 * The discount rate and money are both stored; this class does not derive the money from the
	 * rate.
	 */
	private Double discountRate;
	private Double discountMoney;
	/**
	 * totalMoney and realMoney are independent, so nothing here keeps realMoney equal to a total
	 * minus a discount.
	 */
	private Double totalMoney;
	private Double realMoney;
	/**
	 * interestType is a nullable integer code, and interestUser is a free string.
	 */
	private Integer interestType;
	private String interestUser;
	/**
	 * assignFlag is nullable like the other flags.
	 */
	private Integer assignFlag;
	private Date arrivalDate;
	/**
	 * The redeem rate, redeem money and actual money are stored as given, with none calculated
	 * from the others.
	 */
	private Double redeemRate;
	private Double redeemMoney;
	private Double actualMoney;
	/**
	 * redeemFlag is a nullable Integer with no default value.
	 */
	private Integer redeemFlag;
	/**
	 * debtsDate is an independent nullable Date.
	 */
	private Date debtsDate;
	private String transactCode;
	/**
	 * createDate is not filled on insert by this class; callers set it.
	 */
	private Date createDate;

	public String getDetailUUID() {
		return detailUUID;
	}

	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}

	public String getInviteUUID() {
		return inviteUUID;
	}

	public void setInviteUUID(String inviteUUID) {
		this.inviteUUID = inviteUUID;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getTicketUUID() {
		return ticketUUID;
	}

	public void setTicketUUID(String ticketUUID) {
		this.ticketUUID = ticketUUID;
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

	public Integer getActionType() {
		return actionType;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public Date getTicketDate() {
		return ticketDate;
	}

	public void setTicketDate(Date ticketDate) {
		this.ticketDate = ticketDate;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public Double getTicketMoney() {
		return ticketMoney;
	}

	public void setTicketMoney(Double ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	public String getActionUser() {
		return actionUser;
	}

	public void setActionUser(String actionUser) {
		this.actionUser = actionUser;
	}

	public Date getActionDate() {
		return actionDate;
	}

	public void setActionDate(Date actionDate) {
		this.actionDate = actionDate;
	}

	public String getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(String actionInfo) {
		this.actionInfo = actionInfo;
	}

	public Integer getActionFlag() {
		return actionFlag;
	}

	public void setActionFlag(Integer actionFlag) {
		this.actionFlag = actionFlag;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public Date getDeputeDate() {
		return deputeDate;
	}

	public void setDeputeDate(Date deputeDate) {
		this.deputeDate = deputeDate;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBackHand() {
		return backHand;
	}

	public void setBackHand(String backHand) {
		this.backHand = backHand;
	}

	public Integer getDiscountFlag() {
		return discountFlag;
	}

	public void setDiscountFlag(Integer discountFlag) {
		this.discountFlag = discountFlag;
	}

	public Date getDiscountDate() {
		return discountDate;
	}

	public void setDiscountDate(Date discountDate) {
		this.discountDate = discountDate;
	}

	public Date getRedeemDate() {
		return redeemDate;
	}

	public void setRedeemDate(Date redeemDate) {
		this.redeemDate = redeemDate;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public void setLimitDate(Date limitDate) {
		this.limitDate = limitDate;
	}

	public Integer getTransferType() {
		return transferType;
	}

	public void setTransferType(Integer transferType) {
		this.transferType = transferType;
	}

	public Integer getTransferDay() {
		return transferDay;
	}

	public void setTransferDay(Integer transferDay) {
		this.transferDay = transferDay;
	}

	public Integer getHolidayDelay() {
		return holidayDelay;
	}

	public void setHolidayDelay(Integer holidayDelay) {
		this.holidayDelay = holidayDelay;
	}

	public Double getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(Double discountRate) {
		this.discountRate = discountRate;
	}

	public Double getDiscountMoney() {
		return discountMoney;
	}

	public void setDiscountMoney(Double discountMoney) {
		this.discountMoney = discountMoney;
	}

	public Double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public Double getRealMoney() {
		return realMoney;
	}

	public void setRealMoney(Double realMoney) {
		this.realMoney = realMoney;
	}

	public Integer getInterestType() {
		return interestType;
	}

	public void setInterestType(Integer interestType) {
		this.interestType = interestType;
	}

	public String getInterestUser() {
		return interestUser;
	}

	public void setInterestUser(String interestUser) {
		this.interestUser = interestUser;
	}

	public Integer getAssignFlag() {
		return assignFlag;
	}

	public void setAssignFlag(Integer assignFlag) {
		this.assignFlag = assignFlag;
	}

	public Date getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(Date arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public Double getRedeemRate() {
		return redeemRate;
	}

	public void setRedeemRate(Double redeemRate) {
		this.redeemRate = redeemRate;
	}

	public Double getRedeemMoney() {
		return redeemMoney;
	}

	public void setRedeemMoney(Double redeemMoney) {
		this.redeemMoney = redeemMoney;
	}

	public Double getActualMoney() {
		return actualMoney;
	}

	public void setActualMoney(Double actualMoney) {
		this.actualMoney = actualMoney;
	}

	public Integer getRedeemFlag() {
		return redeemFlag;
	}

	public void setRedeemFlag(Integer redeemFlag) {
		this.redeemFlag = redeemFlag;
	}

	public Date getDebtsDate() {
		return debtsDate;
	}

	public void setDebtsDate(Date debtsDate) {
		this.debtsDate = debtsDate;
	}

	public String getTransactCode() {
		return transactCode;
	}

	public void setTransactCode(String transactCode) {
		this.transactCode = transactCode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
