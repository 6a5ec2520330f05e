/*
 * Maps one row of the cms_ticket_info entity to a mutable bean that application code fills through
 * setters and reads through getters. The @Id sits on a field, so JPA uses field access and reads
 * and writes the private fields directly; the getters and setters are not called on load or flush,
 * and any logic added to them would not run there. No method computes or checks anything: each
 * setter stores its argument as given, nulls included, and each getter returns the stored value.
 * Serializable with a fixed UID lets Java serialization write and read whole instances.
 */
package com.finance.ticket.entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "cms_ticket_info")
public class TicketInfo implements Serializable {

	/**
	 * The UID is fixed at 1 rather than computed from the class shape. Adding or removing a field
	 * therefore does not make deserialization reject a stream written with a different field set,
	 * and a field missing from the stream comes back null.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private String ticketUUID;
	/**
	 * Flags and codes are Integer wrappers, so null is a distinct state that can be stored.
	 * Unboxing a null one, for example awaitAction == 1 or passing it to an int parameter, throws
	 * NullPointerException.
	 */
	private Integer awaitAction;
	private Integer applyAction;
	private String ticketCode;
	/**
	 * ticketStatus and lockedFlag take any Integer through their setters. No method here restricts
	 * their values or the order in which they change.
	 */
	private Integer ticketStatus;
	private Integer lockedFlag;
	private String corpCode;
	private Integer auditFlag;
	private Integer actualFlag;
	private Integer ticketSign;
	private Integer displayFlag;
	/**
	 * The Date getters return the stored instance itself, not a copy. Calling setTime on a
	 * returned ticketDate or expireDate therefore changes this entity's value, and this class does
	 * not check that expireDate falls after ticketDate.
	 */
	private Date ticketDate;
	private Date expireDate;
	/**
	 * Money and rate fields are Double and are kept exactly as set. No method here rounds, scales
	 * or checks their sign, so 0, negatives and null all pass through unchanged.
	 */
	private Double ticketMoney;
	private String unitCode;
	private Integer discountFlag;
	private Integer settleFlag;
	private Integer stockFlag;
	private String backHand;
	private String subjectCode;
	private Integer ticketType;
	private String payerAccount;
	private String payerBankCode;
	private String payerBankName;
	private String payerName;
	private String payeeAccount;
	private String payeeBankCode;
	private String payeeBankName;
	private String payeeName;
	/**
	 * chineseMoney is a separate string and nothing here keeps it in step with ticketMoney. Code
	 * that changes one must also set the other.
	 */
	private String chineseMoney;
	private String attachName;
	/**
	 * attachUUID is an Integer, unlike the String ticketUUID key, so a value assigned to it must
	 * fit the int range. Nothing links it to attachName.
	 */
	private Integer attachUUID;
	private String ticketMemo;
	private Integer assignFlag;
	private String protocolCode;
	private String contractCode;
	private Date receiveDate;
	/**
	 * endorsementNum changes only through setEndorsementNum. No method here increments it or
	 * relates it to frontHand or backHand.
	 */
	private Integer endorsementNum;
	private String frontHand;
	private String acceptorName;
	private Date bondDate;
	/**
	 * bondMoney, counterFee, bondRate and bondScale are stored independently. No method computes
	 * one from another, so updating bondRate leaves bondMoney unchanged.
	 */
	private Double bondMoney;
	private Double counterFee;
	private Double bondRate;
	private Double bondScale;
	private String assureGoods;
	private String assureWorth;
	private String assureUser;
	/**
	 * This class enforces no pairing between guaranteeFlag or guaranteeWay and the assure code
	 * fields. Any combination, including all null, is accepted.
	 */
	private Integer guaranteeFlag;
	private Integer guaranteeWay;
	private String assureBondCode;
	private String assureCollateralCode;
	private String assurePledgeCode;
	private String assureCreditCode;
	private String assureOtherCode;
	private String depositBank;
	private String depositBankName;
	private Date expenseDate;
	private Integer pledgeFlag;
	/**
	 * debtsDate, storgeDate and expenseDate follow the same rule as the other Date fields: the
	 * getters hand back the stored instance.
	 */
	private Date debtsDate;
	private Integer depositFlag;
	/**
	 * The field name as spelled fixes the default column name and the bean property name, so
	 * getStorgeDate and setStorgeDate are the accessors that bean-based tools see.
	 */
	private Date storgeDate;
	private Integer pledgeBalanceFlag;
	/**
	 * poolFlag, like pledgeFlag and depositFlag, is a nullable Integer with no default. A new
	 * instance leaves it null until setPoolFlag is called.
	 */
	private Integer poolFlag;

	/**
	 * Returns null on a new instance until setTicketUUID has been called.
	 */
	public String getTicketUUID() {
		return ticketUUID;
	}

	/**
	 * JPA requires that the primary key of a managed entity not be changed, so call this only
	 * before the first persist or on a detached copy.
	 */
	public void setTicketUUID(String ticketUUID) {
		this.ticketUUID = ticketUUID;
	}

	public Integer getAwaitAction() {
		return awaitAction;
	}

	public void setAwaitAction(Integer awaitAction) {
		this.awaitAction = awaitAction;
	}

	public Integer getApplyAction() {
		return applyAction;
	}

	public void setApplyAction(Integer applyAction) {
		this.applyAction = applyAction;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public Integer getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(Integer ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public Integer getLockedFlag() {
		return lockedFlag;
	}

	public void setLockedFlag(Integer lockedFlag) {
		this.lockedFlag = lockedFlag;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Integer getAuditFlag() {
		return auditFlag;
	}

	public void setAuditFlag(Integer auditFlag) {
		this.auditFlag = auditFlag;
	}

	public Integer getActualFlag() {
		return actualFlag;
	}

	public void setActualFlag(Integer actualFlag) {
		this.actualFlag = actualFlag;
	}

	public Integer getTicketSign() {
		return ticketSign;
	}

	public void setTicketSign(Integer ticketSign) {
		this.ticketSign = ticketSign;
	}

	public Integer getDisplayFlag() {
		return displayFlag;
	}

	public void setDisplayFlag(Integer displayFlag) {
		this.displayFlag = displayFlag;
	}

	/**
	 * Returns the same mutable Date held in the field.
	 */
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

	/**
	 * Returns null for a row with no stored amount. Unboxing it to double without checking first
	 * throws NullPointerException.
	 */
	public Double getTicketMoney() {
		return ticketMoney;
	}

	public void setTicketMoney(Double ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public Integer getDiscountFlag() {
		return discountFlag;
	}

	public void setDiscountFlag(Integer discountFlag) {
		this.discountFlag = discountFlag;
	}

	public Integer getSettleFlag() {
		return settleFlag;
	}

	public void setSettleFlag(Integer settleFlag) {
		this.settleFlag = settleFlag;
	}

	public Integer getStockFlag() {
		return stockFlag;
	}

	public void setStockFlag(Integer stockFlag) {
		this.stockFlag = stockFlag;
	}

	public String getBackHand() {
		return backHand;
	}

	public void setBackHand(String backHand) {
		this.backHand = backHand;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public Integer getTicketType() {
		return ticketType;
	}

	public void setTicketType(Integer ticketType) {
		this.ticketType = ticketType;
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

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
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

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getChineseMoney() {
		return chineseMoney;
	}

	public void setChineseMoney(String chineseMoney) {
		this.chineseMoney = chineseMoney;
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

	/**
	 * Accepts null, which clears the stored attachUUID.
	 */
	public void setAttachUUID(Integer attachUUID) {
		this.attachUUID = attachUUID;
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
	 * The result is null, not 0, when no count was stored.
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

	public Double getBondMoney() {
		return bondMoney;
	}

	public void setBondMoney(Double bondMoney) {
		this.bondMoney = bondMoney;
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

	public String getDepositBank() {
		return depositBank;
	}

	public void setDepositBank(String depositBank) {
		this.depositBank = depositBank;
	}

	public String getDepositBankName() {
		return depositBankName;
	}

	public void setDepositBankName(String depositBankName) {
		this.depositBankName = depositBankName;
	}

	public Date getExpenseDate() {
		return expenseDate;
	}

	public void setExpenseDate(Date expenseDate) {
		this.expenseDate = expenseDate;
	}

	public Integer getPledgeFlag() {
		return pledgeFlag;
	}

	public void setPledgeFlag(Integer pledgeFlag) {
		this.pledgeFlag = pledgeFlag;
	}

	public Date getDebtsDate() {
		return debtsDate;
	}

	public void setDebtsDate(Date debtsDate) {
		this.debtsDate = debtsDate;
	}

	public Integer getDepositFlag() {
		return depositFlag;
	}

	public void setDepositFlag(Integer depositFlag) {
		this.depositFlag = depositFlag;
	}

	public Date getStorgeDate() {
		return storgeDate;
	}

	/**
	 * Stores the caller's Date reference. Later changes to that Date object by the caller also
	 * change this entity.
	 */
	public void setStorgeDate(Date storgeDate) {
		this.storgeDate = storgeDate;
	}

	public Integer getPledgeBalanceFlag() {
		return pledgeBalanceFlag;
	}

	public void setPledgeBalanceFlag(Integer pledgeBalanceFlag) {
		this.pledgeBalanceFlag = pledgeBalanceFlag;
	}

	public Integer getPoolFlag() {
		return poolFlag;
	}

	/**
	 * No check is made. Null or any int is stored as given and reaches the database on the next
	 * flush if the instance is managed.
	 */
	public void setPoolFlag(Integer poolFlag) {
		this.poolFlag = poolFlag;
	}
}
