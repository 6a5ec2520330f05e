/*
 * Maps one row of cms_ticket_invite to a mutable bean. Because @Id sits on a field, JPA reads and
 * writes the private fields directly. Many fields share names with TicketInfo, such as the payer
 * and payee details, amounts, dates and assure codes, but they are separate copies. ticketUUID and
 * balanceUUID are plain strings with no mapped association, so JPA neither loads a linked row nor
 * keeps those copies in step. Each setter stores its argument unchecked, nulls included, and no
 * method derives one amount, rate or date from another.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_ticket_invite")
public class TicketInvite implements Serializable {

	/**
	 * Because the UID is fixed, adding or removing fields does not make deserialization reject a
	 * stream with a different field set. Fields the stream lacks come back null.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private String inviteUUID;
	/**
	 * actionType, actionFlag and the other Integer fields may be null. Unboxing a null one to int
	 * throws NullPointerException.
	 */
	private Integer actionType;
	private String corpCode;
	private String bankName;
	/**
	 * inviteStatus takes any Integer. This class enforces no set of allowed values and no order of
	 * transitions.
	 */
	private Integer inviteStatus;
	private String userCode;
	private String inviteCode;
	private String unitCode;
	/**
	 * ticketMoney, ticketDate and the other ticket fields are stored on this row itself. A later
	 * change through TicketInfo setters does not reach them, and a change here does not reach
	 * TicketInfo.
	 */
	private Double ticketMoney;
	private Date ticketDate;
	private String ticketUnitCode;
	private String subjectCode;
	/**
	 * ticketUUID is a plain column holding a string, not a relation. Setting it loads or checks no
	 * cms_ticket_info row.
	 */
	private String ticketUUID;
	private Integer ticketSign;
	private String busiCode;
	/**
	 * ticketCorpCode and corpCode are separate columns. Nothing here copies one into the other.
	 */
	private String ticketCorpCode;
	private Integer actionFlag;
	/**
	 * startDate and endDate are set independently. Nothing checks that startDate comes first, and
	 * both getters return the stored mutable instance.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * pledgeScale is taken as given, with no range check. Any value, including negative numbers or
	 * values above 1, is stored unchanged.
	 */
	private Double pledgeScale;
	private Integer discountFlag;
	private Date discountDate;
	private Date redeemDate;
	private Date limitDate;
	/**
	 * discountRate, discountMoney, totalMoney and realMoney are each set on their own. Changing
	 * discountRate does not recompute discountMoney or realMoney, so code that changes one amount
	 * must update the related ones itself.
	 */
	private Double discountRate;
	private Double discountMoney;
	private Double totalMoney;
	private Double realMoney;
	private String ticketCode;
	/**
	 * debtsDate, discountDate, redeemDate and limitDate are independent. No ordering among them is
	 * enforced here.
	 */
	private Date debtsDate;
	private Double pledgeMoney;
	private Double bondMoney;
	private Integer pledgeBalanceFlag;
	private String attachName;
	/**
	 * attachUUID is an Integer while the key fields are strings. Values set here must fit the int
	 * range.
	 */
	private Integer attachUUID;
	private Integer ticketType;
	private String ticketMemo;
	private Integer assignFlag;
	private String payerName;
	private String payerAccount;
	private String payerBankCode;
	private String payerBankName;
	private String payeeName;
	private String payeeAccount;
	private String payeeBankCode;
	private String payeeBankName;
	private String chineseMoney;
	private Date expireDate;
	private String protocolCode;
	private String contractCode;
	private Date receiveDate;
	/**
	 * endorsementNum is null rather than 0 until set, and no method here changes it except its
	 * setter.
	 */
	private Integer endorsementNum;
	private String frontHand;
	private String acceptorName;
	private Date bondDate;
	/**
	 * counterFee, bondRate, bondScale and bondMoney are stored as given. None is derived from the
	 * others.
	 */
	private Double counterFee;
	private Double bondRate;
	private Double bondScale;
	private String assureGoods;
	private String assureWorth;
	private String assureUser;
	/**
	 * guaranteeFlag, guaranteeWay and the assure code fields accept any combination, including all
	 * null.
	 */
	private Integer guaranteeFlag;
	private Integer guaranteeWay;
	private String assureBondCode;
	private String assureCollateralCode;
	private String assurePledgeCode;
	private String assureCreditCode;
	private String assureOtherCode;
	private String bankCode;
	private String userName;
	private String actionUser;
	/**
	 * actionUser, actionDate and actionInfo are filled only by their setters. Nothing here stamps
	 * the current user or time.
	 */
	private Date actionDate;
	private String actionInfo;
	private String accountCode;
	private String accountName;
	/**
	 * transferType, transferDay and holidayDelay are nullable Integers. This class applies no
	 * range, such as limits on transferDay, and no default.
	 */
	private Integer transferType;
	private Integer transferDay;
	private Integer holidayDelay;
	private Integer interestType;
	private String interestUser;
	/**
	 * redeemRate, redeemMoney, actualMoney and redeemFlag are independent. Setting redeemFlag does
	 * not fill redeemDate or any amount.
	 */
	private Double redeemRate;
	private Double redeemMoney;
	private Double actualMoney;
	private Integer redeemFlag;
	private String transactCode;
	/**
	 * inviteDate is set only through setInviteDate. No method here assigns a creation time.
	 */
	private Date inviteDate;
	private Integer pledgeFlag;
	private String backHand;
	/**
	 * balanceUUID is a plain string like ticketUUID. JPA resolves no row from it.
	 */
	private String balanceUUID;

	/**
	 * Returns null on a new instance until setInviteUUID has been called.
	 */
	public String getInviteUUID() {
		return inviteUUID;
	}

	/**
	 * JPA forbids changing the primary key of a managed entity, so set it only before the first
	 * persist or on a detached instance.
	 */
	public void setInviteUUID(String inviteUUID) {
		this.inviteUUID = inviteUUID;
	}

	public Integer getActionType() {
		return actionType;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public Integer getInviteStatus() {
		return inviteStatus;
	}

	public void setInviteStatus(Integer inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public Double getTicketMoney() {
		return ticketMoney;
	}

	public void setTicketMoney(Double ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	public Date getTicketDate() {
		return ticketDate;
	}

	public void setTicketDate(Date ticketDate) {
		this.ticketDate = ticketDate;
	}

	public String getTicketUnitCode() {
		return ticketUnitCode;
	}

	public void setTicketUnitCode(String ticketUnitCode) {
		this.ticketUnitCode = ticketUnitCode;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getTicketUUID() {
		return ticketUUID;
	}

	/**
	 * Stores the string only. Whether a matching ticket exists is not checked here.
	 */
	public void setTicketUUID(String ticketUUID) {
		this.ticketUUID = ticketUUID;
	}

	public Integer getTicketSign() {
		return ticketSign;
	}

	public void setTicketSign(Integer ticketSign) {
		this.ticketSign = ticketSign;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getTicketCorpCode() {
		return ticketCorpCode;
	}

	public void setTicketCorpCode(String ticketCorpCode) {
		this.ticketCorpCode = ticketCorpCode;
	}

	public Integer getActionFlag() {
		return actionFlag;
	}

	public void setActionFlag(Integer actionFlag) {
		this.actionFlag = actionFlag;
	}

	/**
	 * Returns the stored Date instance itself, so mutating the result changes this invite's
	 * startDate.
	 */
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

	public Double getPledgeScale() {
		return pledgeScale;
	}

	public void setPledgeScale(Double pledgeScale) {
		this.pledgeScale = pledgeScale;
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

	/**
	 * Stores the amount without touching discountMoney or realMoney.
	 */
	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public Double getRealMoney() {
		return realMoney;
	}

	public void setRealMoney(Double realMoney) {
		this.realMoney = realMoney;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public Date getDebtsDate() {
		return debtsDate;
	}

	public void setDebtsDate(Date debtsDate) {
		this.debtsDate = debtsDate;
	}

	public Double getPledgeMoney() {
		return pledgeMoney;
	}

	public void setPledgeMoney(Double pledgeMoney) {
		this.pledgeMoney = pledgeMoney;
	}

	public Double getBondMoney() {
		return bondMoney;
	}

	public void setBondMoney(Double bondMoney) {
		this.bondMoney = bondMoney;
	}

	public Integer getPledgeBalanceFlag() {
		return pledgeBalanceFlag;
	}

	public void setPledgeBalanceFlag(Integer pledgeBalanceFlag) {
		this.pledgeBalanceFlag = pledgeBalanceFlag;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	public Integer getAttachUUID() {
		return attachUUID;
	}

	public void setAttachUUID(Integer attachUUID) {
		this.attachUUID = attachUUID;
	}

	/**
	 * Returns null when no type was stored. Unbox it only after a null check.
	 */
	public Integer getTicketType() {
		return ticketType;
	}

	public void setTicketType(Integer ticketType) {
		this.ticketType = ticketType;
	}

	public String getTicketMemo() {
		return ticketMemo;
	}

	public void setTicketMemo(String ticketMemo) {
		this.ticketMemo = ticketMemo;
	}

	public Integer getAssignFlag() {
		return assignFlag;
	}

	public void setAssignFlag(Integer assignFlag) {
		this.assignFlag = assignFlag;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getPayerAccount() {
		return payerAccount;
	}

	public void setPayerAccount(String payerAccount) {
		this.payerAccount = payerAccount;
	}

	public String getPayerBankCode() {
		return payerBankCode;
	}

	public void setPayerBankCode(String payerBankCode) {
		this.payerBankCode = payerBankCode;
	}

	public String getPayerBankName() {
		return payerBankName;
	}

	public void setPayerBankName(String payerBankName) {
		this.payerBankName = payerBankName;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPayeeAccount() {
		return payeeAccount;
	}

	public void setPayeeAccount(String payeeAccount) {
		this.payeeAccount = payeeAccount;
	}

	public String getPayeeBankCode() {
		return payeeBankCode;
	}

	public void setPayeeBankCode(String payeeBankCode) {
		this.payeeBankCode = payeeBankCode;
	}

	public String getPayeeBankName() {
		return payeeBankName;
	}

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	public String getChineseMoney() {
		return chineseMoney;
	}

	public void setChineseMoney(String chineseMoney) {
		this.chineseMoney = chineseMoney;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public String getProtocolCode() {
		return protocolCode;
	}

	public void setProtocolCode(String protocolCode) {
		this.protocolCode = protocolCode;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public Date getReceiveDate() {
		return receiveDate;
	}

	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}

	/**
	 * The result may be null. Treat that separately from a count of 0.
	 */
	public Integer getEndorsementNum() {
		return endorsementNum;
	}

	public void setEndorsementNum(Integer endorsementNum) {
		this.endorsementNum = endorsementNum;
	}

	public String getFrontHand() {
		return frontHand;
	}

	public void setFrontHand(String frontHand) {
		this.frontHand = frontHand;
	}

	public String getAcceptorName() {
		return acceptorName;
	}

	public void setAcceptorName(String acceptorName) {
		this.acceptorName = acceptorName;
	}

	public Date getBondDate() {
		return bondDate;
	}

	public void setBondDate(Date bondDate) {
		this.bondDate = bondDate;
	}

	public Double getCounterFee() {
		return counterFee;
	}

	public void setCounterFee(Double counterFee) {
		this.counterFee = counterFee;
	}

	public Double getBondRate() {
		return bondRate;
	}

	public void setBondRate(Double bondRate) {
		this.bondRate = bondRate;
	}

	public Double getBondScale() {
		return bondScale;
	}

	public void setBondScale(Double bondScale) {
		this.bondScale = bondScale;
	}

	public String getAssureGoods() {
		return assureGoods;
	}

	public void setAssureGoods(String assureGoods) {
		this.assureGoods = assureGoods;
	}

	public String getAssureWorth() {
		return assureWorth;
	}

	public void setAssureWorth(String assureWorth) {
		this.assureWorth = assureWorth;
	}

	public String getAssureUser() {
		return assureUser;
	}

	public void setAssureUser(String assureUser) {
		this.assureUser = assureUser;
	}

	public Integer getGuaranteeFlag() {
		return guaranteeFlag;
	}

	public void setGuaranteeFlag(Integer guaranteeFlag) {
		this.guaranteeFlag = guaranteeFlag;
	}

	public Integer getGuaranteeWay() {
		return guaranteeWay;
	}

	public void setGuaranteeWay(Integer guaranteeWay) {
		this.guaranteeWay = guaranteeWay;
	}

	public String getAssureBondCode() {
		return assureBondCode;
	}

	public void setAssureBondCode(String assureBondCode) {
		this.assureBondCode = assureBondCode;
	}

	public String getAssureCollateralCode() {
		return assureCollateralCode;
	}

	public void setAssureCollateralCode(String assureCollateralCode) {
		this.assureCollateralCode = assureCollateralCode;
	}

	public String getAssurePledgeCode() {
		return assurePledgeCode;
	}

	public void setAssurePledgeCode(String assurePledgeCode) {
		this.assurePledgeCode = assurePledgeCode;
	}

	public String getAssureCreditCode() {
		return assureCreditCode;
	}

	public void setAssureCreditCode(String assureCreditCode) {
		this.assureCreditCode = assureCreditCode;
	}

	public String getAssureOtherCode() {
		return assureOtherCode;
	}

	public void setAssureOtherCode(String assureOtherCode) {
		this.assureOtherCode = assureOtherCode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getActionUser() {
		return actionUser;
	}

	public void setActionUser(String actionUser) {
		this.actionUser = actionUser;
	}

	/**
	 * Returns the same mutable Date held in the field, not a copy.
	 */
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

	public String getTransactCode() {
		return transactCode;
	}

	public void setTransactCode(String transactCode) {
		this.transactCode = transactCode;
	}

	public Date getInviteDate() {
		return inviteDate;
	}

	/**
	 * Keeps the caller's Date reference. Later changes the caller makes to that object also show
	 * up here.
	 */
	public void setInviteDate(Date inviteDate) {
		this.inviteDate = inviteDate;
	}

	public Integer getPledgeFlag() {
		return pledgeFlag;
	}

	public void setPledgeFlag(Integer pledgeFlag) {
		this.pledgeFlag = pledgeFlag;
	}

	public String getBackHand() {
		return backHand;
	}

	public void setBackHand(String backHand) {
		this.backHand = backHand;
	}

	public String getBalanceUUID() {
		return balanceUUID;
	}

	/**
	 * Stores the string unchecked. Null clears the link value, and no related row is loaded or
	 * verified.
	 */
	public void setBalanceUUID(String balanceUUID) {
		this.balanceUUID = balanceUUID;
	}
}
