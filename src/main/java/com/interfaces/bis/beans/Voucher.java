/*
 * Holds the state of one voucher record as a mutable bean: payer and payee accounts, amount and
 * balance, currency, submit, transfer and process dates, result text, and further groups of
 * signing, deposit and interest, e-bill party, fee and reserved values. Every setter stores its
 * argument unchanged and every getter returns it, with no checks, so null and any string value
 * pass through as given. A voucher can also hold a raw list of further vouchers. clone builds a
 * new object from a chosen subset of fields, and toString reports only the voucher number.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.util.ArrayList;
import java.util.Date;

/**
 * Fields keep Java defaults until set: object fields such as amount, balance, the Integer flags
 * and all Dates read null, the primitive deposit and interest figures read 0.0, collectionPeriod
 * reads 0, and the three booleans read false.
 */
public class Voucher extends BusinessBase {
    private String voucherNo;
    private Account payAccount;
    private Account payeeAccount;
    /**
     * amount and balance are boxed Doubles, so they are null until set, and unboxing them before
     * that throws NullPointerException.
     */
    private Double amount;
    private Double balance;
    private String userFor;
    private String currencyType;
    private String serialNo;
    private String postScript;
    /**
     * urgent, difBank and difArea are explicitly false on a new instance, and clone carries all
     * three across.
     */
    private boolean urgent = false;
    private String submiter;
    private String remark;
    private boolean difBank = false;
    private Date transDate;
    private Date submitDate;
    private Date processDate;
    private boolean difArea = false;
    private String transResult;
    private String transMsg;
    private String bankSerialId;
    private String type;
    private String bankID;
    private String CDSign;
    /**
     * payDate is kept as a String, unlike transDate, submitDate and processDate, which are Date
     * objects, so no date parsing or ordering is applied to it.
     */
    private String payDate;
    private String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * count is a String, so a non-numeric value is stored as readily as a number.
     */
    private String count;

    public Integer getBalanceFlag() {
        return balanceFlag;
    }

    public void setBalanceFlag(Integer balanceFlag) {
        this.balanceFlag = balanceFlag;
    }



    public Integer getPrivateFlag() {
        return privateFlag;
    }

    public void setPrivateFlag(Integer privateFlag) {
        this.privateFlag = privateFlag;
    }

    /**
     * The flags are Integer rather than int, so null marks an unset flag and stays distinct from
     * 0; clone does not copy either flag.
     */
    private Integer privateFlag;
    private Integer balanceFlag;

    /**
     * Starting with an empty list means getVouchers returns a usable list on a new instance, and
     * it returns null only after setVouchers(null).
     */
    private ArrayList vouchers = new ArrayList();

    /**
     * Returns the live list, not a copy, so elements a caller adds become part of this voucher.
     */
    public ArrayList getVouchers() {
        return vouchers;
    }

    /**
     * Replaces the list reference outright, so the old list's elements are dropped and not merged;
     * null is accepted.
     */
    public void setVouchers(ArrayList vouchers) {
        this.vouchers = vouchers;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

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

    public String getOperatingType() {
        return operatingType;
    }

    public void setOperatingType(String operatingType) {
        this.operatingType = operatingType;
    }

    private String title;
    private String corp_code;
    /**
     * collectionPeriod is a primitive int, so an unset period reads 0 rather than null.
     */
    private int collectionPeriod;
    private String businessCode;
    private String payerContract;
    private String bizCode;
    private String bizCode1;
    private String operatingType;
    /**
     * startDate and endDate are independent fields, and nothing here checks that the start comes
     * before the end.
     */
    private Date startDate;
    private Date endDate;
    private String businessType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCorp_code() {
        return corp_code;
    }

    public void setCorp_code(String corp_code) {
        this.corp_code = corp_code;
    }

    public int getCollectionPeriod() {
        return collectionPeriod;
    }

    public void setCollectionPeriod(int collectionPeriod) {
        this.collectionPeriod = collectionPeriod;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getPayerContract() {
        return payerContract;
    }

    public void setPayerContract(String payerContract) {
        this.payerContract = payerContract;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode1() {
        return bizCode1;
    }

    public void setBizCode1(String bizCode1) {
        this.bizCode1 = bizCode1;
    }

    public String getCDSign() {
        return CDSign;
    }

    /**
     * The parameter is named sign but fills CDSign; clone copies this value.
     */
    public void setCDSign(String sign) {
        CDSign = sign;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public boolean isDifArea() {
        return difArea;
    }

    public void setDifArea(boolean difArea) {
        this.difArea = difArea;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    @Override
    public String toString() {
        // Returns only the voucher number, so two vouchers with the same number print alike, and a
        // voucher with no number set returns null here.
        return this.getVoucherNo();
    }

    public Account getPayAccount() {
        return payAccount;
    }

    /**
     * Stores the caller's Account reference itself, so later changes to that Account show through
     * this voucher and through any clone made from it.
     */
    public void setPayAccount(Account account) {
        payAccount = account;
    }

    public Account getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(Account account) {
        payeeAccount = account;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getUserFor() {
        return userFor;
    }

    public void setUserFor(String userFor) {
        this.userFor = userFor;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public Date getProcessDate() {
        return processDate;
    }

    public void setProcessDate(Date processDate) {
        this.processDate = processDate;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getPostScript() {
        return postScript;
    }

    public void setPostScript(String postScript) {
        this.postScript = postScript;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public String getSubmiter() {
        return submiter;
    }

    public void setSubmiter(String submiter) {
        this.submiter = submiter;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isDifBank() {
        return difBank;
    }

    public void setDifBank(boolean difBank) {
        this.difBank = difBank;
    }

    public Date getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate;
    }

    public Date getTransDate() {
        return transDate;
    }

    public void setTransDate(Date transDate) {
        this.transDate = transDate;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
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

    public String getBankSerialId() {
        return bankSerialId;
    }

    public void setBankSerialId(String bankSerialId) {
        this.bankSerialId = bankSerialId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Object clone() {
        // Builds a new Voucher through its setters instead of calling super.clone, so the result
        // is always exactly a Voucher, even for a subclass, and no CloneNotSupportedException can
        // arise.
        Voucher voucher = new Voucher();
        voucher.setVoucherNo(this.voucherNo);
        // AccessionalInfo is read from the field inherited from BusinessBase; it is the one
        // inherited value this method copies.
        voucher.setAccessionalInfo(this.AccessionalInfo);
        voucher.setAmount(this.amount);
        voucher.setBalance(this.balance);
        voucher.setBankSerialId(this.bankSerialId);
        voucher.setCurrencyType(this.currencyType);
        voucher.setDifArea(this.difArea);
        voucher.setDifBank(this.difBank);
        // Account and Date references are shared with the source, not duplicated, so mutating the
        // clone's payer Account or its submitDate also changes the original.
        voucher.setPayAccount(this.payAccount);
        voucher.setPayeeAccount(this.payeeAccount);
        voucher.setPostScript(this.postScript);
        voucher.setRemark(this.remark);
        voucher.setSerialNo(this.serialNo);
        voucher.setSubmitDate(this.submitDate);
        voucher.setSubmiter(this.submiter);
        voucher.setTransDate(this.transDate);
        voucher.setTransMsg(this.transMsg);
        voucher.setTransResult(this.transResult);
        voucher.setType(this.type);
        voucher.setUrgent(this.urgent);
        voucher.setUserFor(this.userFor);
        // Copying ends with CDSign. processDate, bankID, payDate, cardType, count, both flags, the
        // business, signing, deposit, e-bill, reserved, fee and send fields all keep their
        // defaults in the copy, and its vouchers is a fresh empty list.
        voucher.setCDSign(this.CDSign);

        // The declared return type is Object, so callers must cast the result back to Voucher.
        return voucher;
    }

    /**
     * @return 组织名称
     */
    public String getOrgName() {
        return orgName;
    }

    /**
     * @param orgName 设置 组织名称
     */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * @return 签约账号id
     */
    public String getSignAccSeq() {
        return signAccSeq;
    }

    /**
     * @param signAccSeq 设置 签约账号id
     */
    public void setSignAccSeq(String signAccSeq) {
        this.signAccSeq = signAccSeq;
    }

    /**
     * @return 签约日期
     */
    public Date getSignDate() {
        return signDate;
    }

    /**
     * @param signDate 设置 签约日期
     */
    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    /**
     * @return 签约状态
     */
    public String getSignStatus() {
        return signStatus;
    }

    /**
     * @param signStatus 设置 签约状态
     */
    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    /**
     * @return 缴费标识
     */
    public String getPayFlag() {
        return payFlag;
    }

    /**
     * @param payFlag 设置 缴费标识
     */
    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    /**
     * @return 挂存利率
     */
    public String getDepRate() {
        return depRate;
    }

    /**
     * @param depRate 设置 挂存利率
     */
    public void setDepRate(String depRate) {
        this.depRate = depRate;
    }

    /**
     * @return 挂存金额
     */
    public double getDepVolCount() {
        return depVolCount;
    }

    /**
     * @param depVolCount 设置 挂存金额
     */
    public void setDepVolCount(double depVolCount) {
        this.depVolCount = depVolCount;
    }

    /**
     * @return 挂存利息
     */
    public double getDepInterest() {
        return depInterest;
    }

    /**
     * @param depInterest 设置 挂存利息
     */
    public void setDepInterest(double depInterest) {
        this.depInterest = depInterest;
    }

    /**
     * @return 定活期利率
     */
    public double getOverDraftRate() {
        return overDraftRate;
    }

    /**
     * @param overDraftRate 设置 定活期利率
     */
    public void setOverDraftRate(double overDraftRate) {
        this.overDraftRate = overDraftRate;
    }

    /**
     * @return 定活期金额
     */
    public double getOverDraftCount() {
        return overDraftCount;
    }

    /**
     * @param overDraftCount 设置 定活期金额
     */
    public void setOverDraftCount(double overDraftCount) {
        this.overDraftCount = overDraftCount;
    }

    /**
     * @return 定活期利息
     */
    public double getOverDraftInterest() {
        return overDraftInterest;
    }

    /**
     * @param overDraftInterest 设置 定活期利息
     */
    public void setOverDraftInterest(double overDraftInterest) {
        this.overDraftInterest = overDraftInterest;
    }

    /**
     * @return 协定存款利率
     */
    public double getAggreeDepRate() {
        return aggreeDepRate;
    }

    /**
     * @param aggreeDepRate 设置 协定存款利率
     */
    public void setAggreeDepRate(double aggreeDepRate) {
        this.aggreeDepRate = aggreeDepRate;
    }

    /**
     * @return 协定存款金额
     */
    public double getAggreeDepCount() {
        return aggreeDepCount;
    }

    /**
     * @param aggreeDepCount 设置 协定存款金额
     */
    public void setAggreeDepCount(double aggreeDepCount) {
        this.aggreeDepCount = aggreeDepCount;
    }

    /**
     * @return 协定存款利息
     */
    public double getAggreeDepInterest() {
        return aggreeDepInterest;
    }

    /**
     * @param aggreeDepInterest 设置 协定存款利息
     */
    public void setAggreeDepInterest(double aggreeDepInterest) {
        this.aggreeDepInterest = aggreeDepInterest;
    }

    public String getIndx() {
        return indx;
    }

    public void setIndx(String indx) {
        this.indx = indx;
    }

    private String orgName;//组织名称
    private String signAccSeq;//签约账号id
    private Date signDate;//签约日期
    private String signStatus;//签约状态
    private String payFlag;//缴费标识
    /**
     * depRate is a String while the other rates are doubles, so it is stored exactly as given with
     * no numeric parsing.
     */
    private String depRate;//挂存利率
    /**
     * The deposit, over-draft and agreed-deposit amounts and interests are primitive doubles that
     * are stored independently, so an unset figure reads 0.0 and cannot be told apart from a real
     * zero, and no interest is derived from a rate and an amount here.
     */
    private double depVolCount;//挂存总额
    private double depInterest;//挂存利息
    private double overDraftRate;//定活期利率
    private double overDraftCount;//定活期总额
    private double overDraftInterest;//定活期利息
    private double aggreeDepRate;//协定存款利率
    private double aggreeDepCount;//协定存款总额
    private double aggreeDepInterest;//协定存款利息
    private String indx;//状态
    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    /**
     * These party fields hold the account number, name and bank name as plain strings, separate
     * from the payAccount and payeeAccount objects, so setting one side never updates the other.
     */
    private String ebillSerialNo;//电票id
    private String payAcc;//付款人账号
    private String payAccName;
    private String payAccBankName;
    private String payeeAcc;//收款人账号
    private String payeeAccName;
    private String payeeAccBankName;
    private String busType;//业务类型

    public String getEbillSerialNo() {
        return ebillSerialNo;
    }

    public void setEbillSerialNo(String ebillSerialNo) {
        this.ebillSerialNo = ebillSerialNo;
    }

    public String getPayAcc() {
        return payAcc;
    }

    public void setPayAcc(String payAcc) {
        this.payAcc = payAcc;
    }

    public String getPayAccName() {
        return payAccName;
    }

    public void setPayAccName(String payAccName) {
        this.payAccName = payAccName;
    }

    public String getPayAccBankName() {
        return payAccBankName;
    }

    public void setPayAccBankName(String payAccBankName) {
        this.payAccBankName = payAccBankName;
    }

    public String getPayeeAcc() {
        return payeeAcc;
    }

    public void setPayeeAcc(String payeeAcc) {
        this.payeeAcc = payeeAcc;
    }

    public String getPayeeAccName() {
        return payeeAccName;
    }

    public void setPayeeAccName(String payeeAccName) {
        this.payeeAccName = payeeAccName;
    }

    public String getPayeeAccBankName() {
        return payeeAccBankName;
    }

    public void setPayeeAccBankName(String payeeAccBankName) {
        this.payeeAccBankName = payeeAccBankName;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getTransNetCode() {
        return transNetCode;
    }

    public void setTransNetCode(String transNetCode) {
        this.transNetCode = transNetCode;
    }

    public String getTransTellNo() {
        return transTellNo;
    }

    public void setTransTellNo(String transTellNo) {
        this.transTellNo = transTellNo;
    }

    /**
     * transNetCode and transTellNo are plain Strings that clone does not copy.
     */
    private String transNetCode;//转出单位网点
    private String transTellNo;//柜员号

    public String getRepReserved1() {
        return RepReserved1;
    }

    public void setRepReserved1(String repReserved1) {
        RepReserved1 = repReserved1;
    }

    public String getRepReserved2() {
        return RepReserved2;
    }

    public void setRepReserved2(String repReserved2) {
        RepReserved2 = repReserved2;
    }

    public String getRepReserved3() {
        return RepReserved3;
    }

    public void setRepReserved3(String repReserved3) {
        RepReserved3 = repReserved3;
    }

    public String getRepReserved4() {
        return RepReserved4;
    }

    public void setRepReserved4(String repReserved4) {
        RepReserved4 = repReserved4;
    }

    /**
     * RepReserved1 to RepReserved4 are free String slots whose meaning is not fixed in this class;
     * their setters can assign without this because the lower-case parameter names do not shadow
     * the capitalised fields.
     */
    private String RepReserved1;
    private String RepReserved2;
    private String RepReserved3;
    private String RepReserved4;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * fee is a String rather than a number, so any amount format passes through unchecked, and
     * feeMethod beside it is likewise unvalidated.
     */
    private String fee;


    public String getFeeMethod() {
        return feeMethod;
    }

    public void setFeeMethod(String feeMethod) {
        this.feeMethod = feeMethod;
    }

    private String feeMethod;

    public String getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(String sendFlag) {
        this.sendFlag = sendFlag;
    }

    /**
     * sendFlag and trantp are Strings, so this class does not restrict them to a fixed set of
     * values.
     */
    private String sendFlag;//标识是否主动去发送

    public String getTrantp() {
        return trantp;
    }

    public void setTrantp(String trantp) {
        this.trantp = trantp;
    }

    private String trantp;//付款标识

}
