/*
 * Carries the data of one bill transaction on top of BusinessBase: parties, bill attributes,
 * transaction result, range bounds for queries and pledge-pool amounts. Every accessor stores or
 * returns its field exactly as given, with no check, conversion or defaulting. A field left unset
 * therefore reads back as null, or as false for the three primitive booleans. Paired max/min
 * fields hold range bounds side by side, and nothing here checks that min stays below max. clone
 * builds a fresh Bill carrying only six values, and the bills list lets one Bill carry further
 * items, typed only as a raw ArrayList.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.util.ArrayList;
import java.util.Date;

/**
 * 票据基本信息
 */

public class Bill extends BusinessBase {
	
	/**
	 * One of the six values clone carries into the copy.
	 */
	private String voucherNo;//传票号
	private String drawerName;//出票人名称
	private String drawerNo;//出票人账号
	private String drawerBankName;//出票人开户行名
	private String drawerBankNo;//出票人开户行号
	/**
	 * The setters for payAccount and payeeAccount keep the BillAccount object they are given, not
	 * a copy of it, so later changes the caller makes to that object show through this bill.
	 */
	private BillAccount payAccount;//付款人信息
	private BillAccount payeeAccount;//收款人信息
	
	private String cur;//货币类型
	private String billType;//票据类型（银、商）
	/**
	 * The only boolean with an explicit initializer; difBank and gsFlag start false by the
	 * language default, so all three read false on a new Bill.
	 */
	private boolean endorseFlag = false;//背书标志
	/**
	 * Kept as a String, so a caller that needs a count must parse it itself and handle null or
	 * non-numeric text.
	 */
	private String endorseCount;//背书次数
	private String holdName;//持票人名称
	private String holdNo;//持票人账号
	private String holdBankName;//持票人开户行名
	private String lastHoldName;//上一持票人名称
	private String lastHoldNo;//上一持票人账号
	private String lastHoldBankName;//上一持票人开户行名
	
	/**
	 * java.util.Date is mutable and the date accessors keep and hand back the same object, so
	 * changing a date after setting it, or after getting it, changes this bill's value too.
	 */
	private java.util.Date startDate;//起始日
	private String billCode;//票据代码
	private String billNo;//票据号码
	/**
	 * A boxed Double: when unset it is null, and unboxing it into a double then throws
	 * NullPointerException. clone carries this value into the copy.
	 */
	private Double amount;//票据金额
	private java.util.Date endDate;//商、单票面到期日
	private java.util.Date recDate;//录入日期
	private String protocolNo;//协议号
	private java.util.Date payDate;//付款日期
	private String contractNo;//合同号
		
	private String payFlag;//票款收付标志
	private String instrFlag;//指令收付款标志
	
	/**
	 * transResult and transMsg are both copied by clone, so a cloned Bill keeps the outcome text
	 * of the source.
	 */
	private String transResult;//交易结果
	private String transMsg;//交易结果描述
	
	private String transMode;//账户属性
	private String billSysNo;//票据编号
	private String unitName;//单位名称（前置机申请密钥时使用）
	private String bankAcc;//银行账号（前置机申请密钥时使用）
	private Double interestRate;//利率
	private String endorser;//背书人
	
	/**
	 * Primitive boolean copied by clone; an unset value cannot be told apart from false.
	 */
	private boolean difBank;//是否跨行
	private String billKind;//票据种类
	private String recAccBankName;//收款账户开户银行
	private String payBankAllName;//付款银行全称
	private String memo;// 备注
	
	private String manageType;//管理类型
	private String transType;//交易类型
	private String operationType;//操作类型
	
	/**
	 * Upper bound of an amount range whose lower bound is minAmount; both are nullable Doubles and
	 * neither is compared with the other here.
	 */
	private Double maxAmount;//票据金额范围
	private Double minAmount;//票据金额范围
	//---参数为商票
	private Date maxDeadLine;//票据到期日范围
	/**
	 * Pairs with maxDeadLine as a due-date range; either end may be null and no ordering is
	 * enforced.
	 */
	private Date minDeadLine;//票据到期日范围
	//---参数为银票
	private Date applyMinDate;//申请日期范围
	/**
	 * Upper end of the application-date range that starts at applyMinDate; both ends are set
	 * independently.
	 */
	private Date applyMaxDate;//申请日期范围
	private String billState;//票据状态
	private Date transDate;//交易日期
	private String custodianBank;//托管银行
	private Date applyDate;//申请日期
	//----打印批量交易参数
	private String bbsPerson;
	private String description;//描述
	/**
	 * A primitive boolean, so a reply that never set it reads as false, the same as a reply saying
	 * there is no loss-report record.
	 */
	private boolean gsFlag;//返回是否有挂失纪录
	private Double creditAmount;//信用额度
	private String lostReason;//挂失类型
	
	private String txBankName;//托管行名称
	private String zqBankName;//买方银行名称
	private String flowIn;//票据来源
	private Date acceptDate;//承兑日期
	private String electricFlag;//是否电票
	
	//----附加
	private String maxBillSysNo;//票据范围
	/**
	 * The range bounds on billSysNo are Strings; if compared as Strings the order is
	 * lexicographic, so "9" sorts after "10" even though 9 is smaller.
	 */
	private String minBillSysNo;//票据范围
	private Date maxStartDate;//出票日范围
	private Date minStartDate;//出票日范围
	private Double disAmount;//可贴现金额
	private String flag;//查询、操作标识

	/**
	 * Starts as an empty list, so getBills returns null only after setBills(null). Being a raw
	 * ArrayList, it accepts elements of any type without a compile-time check.
	 */
	private ArrayList bills = new ArrayList();
	
	
	/**
	 * 接口交易的流水号<br>
	 * 对人行系统而言是：对方行内流水号<br>
	 */
	private String serialId;
	/** 质押池编号**/
	private String billPoolNo;
	/**质押比例**/
	private Double arImpawnRate;
	/**质押金额**/
	private Double arImpawnMoney;
	//质押池请求
	/**质押池金额**/
	private Double abpImpawnMoney;
	/**手续费保证金金额**/
	private Double abpBailMoney;
	/**保证金金额**/
	private Double abpRatMoney;
	/**池总金额**/
	private Double abpPoolTotalMoney;
	//入池注销票据信息查询
	/**行社类别**/
	private String abhBankType;
	/**行社机构代码**/
	private String abhCorpCode;
	/**质押金额**/
	private Double abhMoney;
	/**注销日期**/
	private Date abhDate;
	/**批次号：线下登记经办录入号**/
	private String custNo;
	/**
	 * Not copied by clone, so a cloned Bill starts with a null returnCode.
	 */
	private String returnCode;

	public String getDrawerName() {
		return drawerName;
	}
	public void setDrawerName(String drawerName) {
		this.drawerName = drawerName;
	}
	public String getDrawerNo() {
		return drawerNo;
	}
	public void setDrawerNo(String drawerNo) {
		this.drawerNo = drawerNo;
	}
	public String getDrawerBankName() {
		return drawerBankName;
	}
	public void setDrawerBankName(String drawerBankName) {
		this.drawerBankName = drawerBankName;
	}
	/**
	 * Returns the stored BillAccount itself; changing it changes this bill's payer data.
	 */
	public BillAccount getPayAccount() {
		return payAccount;
	}
	public void setPayAccount(BillAccount payAccount) {
		this.payAccount = payAccount;
	}
	public BillAccount getPayeeAccount() {
		return payeeAccount;
	}
	public void setPayeeAccount(BillAccount payeeAccount) {
		this.payeeAccount = payeeAccount;
	}
	public String getVoucherNo() {
		return voucherNo;
	}
	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}
	public String getCur() {
		return cur;
	}
	public void setCur(String cur) {
		this.cur = cur;
	}
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	/**
	 * Returns the raw String; null when no count was set.
	 */
	public String getEndorseCount() {
		return endorseCount;
	}
	public void setEndorseCount(String endorseCount) {
		this.endorseCount = endorseCount;
	}
	public String getHoldName() {
		return holdName;
	}
	public void setHoldName(String holdName) {
		this.holdName = holdName;
	}
	public String getHoldNo() {
		return holdNo;
	}
	public void setHoldNo(String holdNo) {
		this.holdNo = holdNo;
	}
	public String getHoldBankName() {
		return holdBankName;
	}
	public void setHoldBankName(String holdBankName) {
		this.holdBankName = holdBankName;
	}
	public String getLastHoldName() {
		return lastHoldName;
	}
	public void setLastHoldName(String lastHoldName) {
		this.lastHoldName = lastHoldName;
	}
	public String getLastHoldNo() {
		return lastHoldNo;
	}
	public void setLastHoldNo(String lastHoldNo) {
		this.lastHoldNo = lastHoldNo;
	}
	public String getLastHoldBankName() {
		return lastHoldBankName;
	}
	public void setLastHoldBankName(String lastHoldBankName) {
		this.lastHoldBankName = lastHoldBankName;
	}
	public java.util.Date getStartDate() {
		return startDate;
	}
	public void setStartDate(java.util.Date startDate) {
		this.startDate = startDate;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	/**
	 * May return null; callers doing arithmetic must test for null before unboxing.
	 */
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public java.util.Date getEndDate() {
		return endDate;
	}
	public void setEndDate(java.util.Date endDate) {
		this.endDate = endDate;
	}
	public String getProtocolNo() {
		return protocolNo;
	}
	public void setProtocolNo(String protocolNo) {
		this.protocolNo = protocolNo;
	}
	public java.util.Date getPayDate() {
		return payDate;
	}
	public void setPayDate(java.util.Date payDate) {
		this.payDate = payDate;
	}
	public String getContractNo() {
		return contractNo;
	}
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
	public String getPayFlag() {
		return payFlag;
	}
	public void setPayFlag(String payFlag) {
		this.payFlag = payFlag;
	}
	public String getInstrFlag() {
		return instrFlag;
	}
	public void setInstrFlag(String instrFlag) {
		this.instrFlag = instrFlag;
	}
	public String getTransResult() {
		return transResult;
	}
	public void setTransResult(String transResult) {
		this.transResult = transResult;
	}
	public String getTransMsg() {
		return transMsg;
	}
	public void setTransMsg(String transMsg) {
		this.transMsg = transMsg;
	}
	public String getTransMode() {
		return transMode;
	}
	public void setTransMode(String transMode) {
		this.transMode = transMode;
	}
	public String getBillSysNo() {
		return billSysNo;
	}
	public void setBillSysNo(String billSysNo) {
		this.billSysNo = billSysNo;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getBankAcc() {
		return bankAcc;
	}
	public void setBankAcc(String bankAcc) {
		this.bankAcc = bankAcc;
	}
	public Double getInterestRate() {
		return interestRate;
	}
	public void setInterestRate(Double interestRate) {
		this.interestRate = interestRate;
	}
	public String getEndorser() {
		return endorser;
	}
	public void setEndorser(String endorser) {
		this.endorser = endorser;
	}
	/**
	 * Uses the is-prefix that JavaBeans expects for a primitive boolean property, so bean tools
	 * see the property as difBank.
	 */
	public boolean isDifBank() {
		return difBank;
	}
	public void setDifBank(boolean difBank) {
		this.difBank = difBank;
	}
	/**
	 * Reads false on any Bill whose flag was never set, including a copy made by clone, because
	 * clone does not copy this flag.
	 */
	public boolean isEndorseFlag() {
		return endorseFlag;
	}
	public void setEndorseFlag(boolean endorseFlag) {
		this.endorseFlag = endorseFlag;
	}
	public String getBillKind() {
		return billKind;
	}
	public void setBillKind(String billKind) {
		this.billKind = billKind;
	}
	public String getRecAccBankName() {
		return recAccBankName;
	}
	public void setRecAccBankName(String recAccBankName) {
		this.recAccBankName = recAccBankName;
	}
	public String getPayBankAllName() {
		return payBankAllName;
	}
	public void setPayBankAllName(String payBankAllName) {
		this.payBankAllName = payBankAllName;
	}
	
	/**
	 * Builds a new Bill and copies only voucherNo, amount, difBank, transMsg and transResult, and
	 * passes this object's AccessionalInfo to setAccessionalInfo. Every other field keeps its
	 * initial value. For example, a source with billNo set and two entries in bills gives a copy
	 * whose getBillNo() is null and whose getBills() is a new empty list. The copy is created with
	 * new Bill(), so it is a plain Bill even when called on a subclass. The declared return type
	 * is Object, so callers must cast the result.
	 */
	@Override
	public Object clone(){
		Bill bill = new Bill();
		bill.setVoucherNo(this.voucherNo);
		bill.setAccessionalInfo(this.AccessionalInfo);
		bill.setAmount(this.amount);
		bill.setDifBank(this.difBank);
		bill.setTransMsg(this.transMsg);
		bill.setTransResult(this.transResult);
		return bill;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getManageType() {
		return manageType;
	}
	public void setManageType(String manageType) {
		this.manageType = manageType;
	}
	public String getTransType() {
		return transType;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	public Double getMaxAmount() {
		return maxAmount;
	}
	public void setMaxAmount(Double maxAmount) {
		this.maxAmount = maxAmount;
	}
	public Double getMinAmount() {
		return minAmount;
	}
	public void setMinAmount(Double minAmount) {
		this.minAmount = minAmount;
	}
	public Date getMaxDeadLine() {
		return maxDeadLine;
	}
	public void setMaxDeadLine(Date maxDeadLine) {
		this.maxDeadLine = maxDeadLine;
	}
	public Date getMinDeadLine() {
		return minDeadLine;
	}
	public void setMinDeadLine(Date minDeadLine) {
		this.minDeadLine = minDeadLine;
	}
	public Date getApplyMinDate() {
		return applyMinDate;
	}
	public void setApplyMinDate(Date applyMinDate) {
		this.applyMinDate = applyMinDate;
	}
	
	public Date getApplyMaxDate() {
		return applyMaxDate;
	}
	public void setApplyMaxDate(Date applyMaxDate) {
		this.applyMaxDate = applyMaxDate;
	}
	
	public String getBillState() {
		return billState;
	}
	public void setBillState(String billState) {
		this.billState = billState;
	}
	
	public Date getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isGsFlag() {
		return gsFlag;
	}
	public void setGsFlag(boolean gsFlag) {
		this.gsFlag = gsFlag;
	}
	public Double getCreditAmount() {
		return creditAmount;
	}
	public void setCreditAmount(Double creditAmount) {
		this.creditAmount = creditAmount;
	}
	public String getLostReason() {
		return lostReason;
	}
	public void setLostReason(String lostReason) {
		this.lostReason = lostReason;
	}
	public String getTxBankName() {
		return txBankName;
	}
	public void setTxBankName(String txBankName) {
		this.txBankName = txBankName;
	}
	public String getZqBankName() {
		return zqBankName;
	}
	public void setZqBankName(String zqBankName) {
		this.zqBankName = zqBankName;
	}
	public String getBbsPerson() {
		return bbsPerson;
	}
	public void setBbsPerson(String bbsPerson) {
		this.bbsPerson = bbsPerson;
	}
	/**
	 * Returns the live list, not a copy, so callers that add or remove entries change this bill's
	 * contents directly.
	 */
	public ArrayList getBills() {
		return bills;
	}
	/**
	 * Replaces the list reference outright; passing null makes later getBills calls return null.
	 */
	public void setBills(ArrayList bills) {
		this.bills = bills;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	/**
	 * Returns the stored Date object, so a caller that mutates it alters this bill's entry date.
	 */
	public java.util.Date getRecDate() {
		return recDate;
	}
	public void setRecDate(java.util.Date recDate) {
		this.recDate = recDate;
	}
	public String getFlowIn() {
		return flowIn;
	}
	public void setFlowIn(String flowIn) {
		this.flowIn = flowIn;
	}
	public Date getTransDate() {
		return transDate;
	}
	public void setTransDate(Date transDate) {
		this.transDate = transDate;
	}
	public String getCustodianBank() {
		return custodianBank;
	}
	public void setCustodianBank(String custodianBank) {
		this.custodianBank = custodianBank;
	}
	public Date getAcceptDate() {
		return acceptDate;
	}
	public void setAcceptDate(Date acceptDate) {
		this.acceptDate = acceptDate;
	}
	public String getElectricFlag() {
		return electricFlag;
	}
	public void setElectricFlag(String electricFlag) {
		this.electricFlag = electricFlag;
	}
	public String getMaxBillSysNo() {
		return maxBillSysNo;
	}
	public void setMaxBillSysNo(String maxBillSysNo) {
		this.maxBillSysNo = maxBillSysNo;
	}
	public String getMinBillSysNo() {
		return minBillSysNo;
	}
	public void setMinBillSysNo(String minBillSysNo) {
		this.minBillSysNo = minBillSysNo;
	}
	public Date getMaxStartDate() {
		return maxStartDate;
	}
	public void setMaxStartDate(Date maxStartDate) {
		this.maxStartDate = maxStartDate;
	}
	public Date getMinStartDate() {
		return minStartDate;
	}
	public void setMinStartDate(Date minStartDate) {
		this.minStartDate = minStartDate;
	}
	public Double getDisAmount() {
		return disAmount;
	}
	public void setDisAmount(Double disAmount) {
		this.disAmount = disAmount;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getDrawerBankNo() {
		return drawerBankNo;
	}
	public void setDrawerBankNo(String drawerBankNo) {
		this.drawerBankNo = drawerBankNo;
	}
	/**
	 * Returns whatever was set; nothing in this class generates or checks the serial id.
	 */
	public String getSerialId() {
		return serialId;
	}
	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}
	
	public String getBillPoolNo() {
		return billPoolNo;
	}
	public void setBillPoolNo(String billPoolNo) {
		this.billPoolNo = billPoolNo;
	}
	public Double getArImpawnRate() {
		return arImpawnRate;
	}
	public void setArImpawnRate(Double arImpawnRate) {
		this.arImpawnRate = arImpawnRate;
	}
	public Double getArImpawnMoney() {
		return arImpawnMoney;
	}
	public void setArImpawnMoney(Double arImpawnMoney) {
		this.arImpawnMoney = arImpawnMoney;
	}
	public Double getAbpImpawnMoney() {
		return abpImpawnMoney;
	}
	public void setAbpImpawnMoney(Double abpImpawnMoney) {
		this.abpImpawnMoney = abpImpawnMoney;
	}
	public Double getAbpBailMoney() {
		return abpBailMoney;
	}
	public void setAbpBailMoney(Double abpBailMoney) {
		this.abpBailMoney = abpBailMoney;
	}
	public Double getAbpRatMoney() {
		return abpRatMoney;
	}
	public void setAbpRatMoney(Double abpRatMoney) {
		this.abpRatMoney = abpRatMoney;
	}
	/**
	 * abpImpawnMoney, abpBailMoney, abpRatMoney and abpPoolTotalMoney are stored independently;
	 * nothing here derives the total from the other amounts, so each must be set on its own.
	 */
	public Double getAbpPoolTotalMoney() {
		return abpPoolTotalMoney;
	}
	public void setAbpPoolTotalMoney(Double abpPoolTotalMoney) {
		this.abpPoolTotalMoney = abpPoolTotalMoney;
	}
	public String getAbhBankType() {
		return abhBankType;
	}
	public void setAbhBankType(String abhBankType) {
		this.abhBankType = abhBankType;
	}
	public String getAbhCorpCode() {
		return abhCorpCode;
	}
	public void setAbhCorpCode(String abhCorpCode) {
		this.abhCorpCode = abhCorpCode;
	}
	public Double getAbhMoney() {
		return abhMoney;
	}
	public void setAbhMoney(Double abhMoney) {
		this.abhMoney = abhMoney;
	}
	public Date getAbhDate() {
		return abhDate;
	}
	public void setAbhDate(Date abhDate) {
		this.abhDate = abhDate;
	}
	public String getCustNo() {
		return custNo;
	}
	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}
	/**
	 * Returns null until setReturnCode is called; no code in this class sets it.
	 */
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	
}
