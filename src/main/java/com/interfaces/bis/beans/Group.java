/*
 * Holds transfer and query data as a mutable bean extending BusinessBase. This covers query
 * criteria such as date and amount ranges and search flags, account references, per-entry
 * transaction details, and transfer limits and running totals. It also keeps a list of further
 * Group objects, which lets one instance nest others of the same type. Every field has a plain
 * getter and setter with no validation. Numeric values use wrapper types (Double, Integer), so
 * unset ones read as null rather than zero, and unboxing them into primitives throws
 * NullPointerException.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class Group extends BusinessBase {

	/**
	 * 证券公司交易流水号
	 */
	private String voucherNo; 
	/**
	 * 账户
	 */
    private Account fundAcct;
    /**
     * 证券主账号
     */
    private Account mbrAcct;
    /**
     * 对方帐号
     */
    private Account correlateAcct;
    /**
     * 查询起始日期
     */
    private Date startDate;
    /**
     * 查询终止日期
     */
    private Date endDate;
    /**
     * 查询交易金额起始区间
     */
    private Double minAmount;
    /**
     * 查询交易金额结束区间
     */
    private Double maxAmount;
    /**
     * 发生日期
     */
    private Date dateAcct;
    
    /**
     * 发生时间
     */
    private Time timeAcct;
   
    /**
     * 票据种类
     */
    private String  chequeType;
    
    /**
     * 票据号码
     */
    private String chequeNum;
    
    /**
     * 流水号
     */
    private String seq;
    
    /**
     * 摘要
     */
    private String summ;
    
    /**
     * 币种
     */
    private String currency;
    
    /**
     * 钞汇标志
     */
    private String ntFlag;
    
    /**
     * 交易代码
     */
    private String trnType;
    
    /**
     * 发生额
     */
    private Double trnAmt;
    
    /**
     * 余额
     */
    private Double balAmt;
    
    /**
     * 业务类型
     */
    private String  businessType;
    
    /**
     * 对方信息
     */
    private String correlateInfo;
    
    /**
     * 备注
     */
    private String memo;
    
    /**
     * 快捷转出入标志
     */
    private String type;
    
    /**
     * 循环周期 
     */
    private Integer cycle;
    
    /**
     * 循环频次
     */ 
    private Integer frqncy;
    
    /**
     * 单笔交易执行时间
     */
    private String time;  
    
    /**
     * 单笔交易最小金额
     */
    private Double minamt;
    
    /**
     * 投资者级别	
     */
    private String level;
    
    /**
     * 投资者模式	
     */
    private String pattern;
    
    /**
     * 交易日期
     */
    private Date dtDate;
    
    /**
     * 日转入限额	
     */
    private Double dayUpAmt;
    
    /**
     * 日转出限额	
     */
    private Double dayDnAmt;
    
    /**
     * 年转入限额	
     */
    private Double yearUpAmt;
    
    /**
     * 年转出限额
     */
    private Double yearDnAmt;
    
    /**
     * 对方证券与银行之间签约时约定的比例
     */
    private Double contrBtRate;
    
    /**
     * 实时转出入限额	
     */
   private Double realBal;
    
    /**
     * 签约开户订单日期
     */
    private Date dtReg;
   
    /**
     * 年累计转入	
     */
    private Double yearSumUp;
    
    /**
     * 年累计转出	
     */
    private Double yearSumDown;
    
    /**
     * 日累计转出/入金额	
     */
    private Double sum;
    
    /**
     * 方向	
     */
    private String scope;
    
    /**
     * 优先从此渠道转账	0，1
     */
    private String direct;
    
    /**
     *  证券账户可用余额
     */
    private Double availbal;
    
    /**
     *  交易结果
     */
    private String transResult;
    
    /**
     *  交易备注
     */
    private String transMsg;
    
    /**
     *  查询标识	1.划款明细查询
     */
    private String searchCode;
    
    /**
     *  证券流水序号
     */
    private String serialId;
    
    /**
     *  银行流水号
     */
    private String bankSerialId;
    
    /**
     *  查询条数
     */
    private String purpose;
    
    
    /**
     *  循环查询标志
     */
    private String dtlType;
    
    /**
     *  操作类型
     */
    private String operatingType;
    
    /**
     * 修正标识
     */
    private String xzSign;
    
    /**
     * 冻结明细标识
     */
    private String jdSign;
   
    /**
     * groups starts as an empty ArrayList, so getGroups returns a non-null list on a fresh object,
     * and only setGroups(null) can make it null. Each nested Group gets its own empty list. A
     * Group added to its own list would make any recursive walk of the nesting loop forever.
     */
    private ArrayList<Group> groups=new ArrayList<Group>();

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	/**
	 * Account references are stored and returned as the same objects, so changes made to an
	 * Account through one holder show through every holder sharing it.
	 */
	public Account getFundAcct() {
		return fundAcct;
	}

	public void setFundAcct(Account fundAcct) {
		this.fundAcct = fundAcct;
	}

	public Account getMbrAcct() {
		return mbrAcct;
	}

	public void setMbrAcct(Account mbrAcct) {
		this.mbrAcct = mbrAcct;
	}

	/**
	 * startDate and endDate bound a query only by convention; nothing here checks that the start
	 * precedes the end, and null is stored as given.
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

	/**
	 * minAmount and maxAmount are Double wrappers, so either may be null when not set; their order
	 * is not checked, and calling doubleValue on a null one throws NullPointerException.
	 */
	public Double getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(Double minAmount) {
		this.minAmount = minAmount;
	}

	public Double getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(Double maxAmount) {
		this.maxAmount = maxAmount;
	}

	public Date getDateAcct() {
		return dateAcct;
	}

	public void setDateAcct(Date dateAcct) {
		this.dateAcct = dateAcct;
	}

	/**
	 * timeAcct is a java.sql.Time kept apart from dateAcct, so the moment of an entry is split
	 * over two fields that are set independently; the String field time is a third, unrelated
	 * slot.
	 */
	public Time getTimeAcct() {
		return timeAcct;
	}

	public void setTimeAcct(Time timeAcct) {
		this.timeAcct = timeAcct;
	}

	public String getChequeType() {
		return chequeType;
	}

	public void setChequeType(String chequeType) {
		this.chequeType = chequeType;
	}

	public String getChequeNum() {
		return chequeNum;
	}

	public void setChequeNum(String chequeNum) {
		this.chequeNum = chequeNum;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getNtFlag() {
		return ntFlag;
	}

	public void setNtFlag(String ntFlag) {
		this.ntFlag = ntFlag;
	}

	public String getTrnType() {
		return trnType;
	}

	public void setTrnType(String trnType) {
		this.trnType = trnType;
	}

	public String getSumm() {
		return summ;
	}

	public void setSumm(String summ) {
		this.summ = summ;
	}

	/**
	 * trnAmt and balAmt are not linked: setting the amount does not recompute the balance.
	 */
	public Double getTrnAmt() {
		return trnAmt;
	}

	public void setTrnAmt(Double trnAmt) {
		this.trnAmt = trnAmt;
	}

	public Double getBalAmt() {
		return balAmt;
	}

	public void setBalAmt(Double balAmt) {
		this.balAmt = balAmt;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getCorrelateInfo() {
		return correlateInfo;
	}

	public void setCorrelateInfo(String correlateInfo) {
		this.correlateInfo = correlateInfo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Account getCorrelateAcct() {
		return correlateAcct;
	}

	public void setCorrelateAcct(Account correlateAcct) {
		this.correlateAcct = correlateAcct;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * cycle and frqncy are Integer wrappers, null until set; auto-unboxing a null one into an int
	 * throws NullPointerException, and zero or negative values are accepted.
	 */
	public Integer getCycle() {
		return cycle;
	}

	public void setCycle(Integer cycle) {
		this.cycle = cycle;
	}

	public Integer getFrqncy() {
		return frqncy;
	}

	public void setFrqncy(Integer frqncy) {
		this.frqncy = frqncy;
	}

	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Double getMinamt() {
		return minamt;
	}

	public void setMinamt(Double minamt) {
		this.minamt = minamt;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public Date getDtDate() {
		return dtDate;
	}

	public void setDtDate(Date dtDate) {
		this.dtDate = dtDate;
	}

	/**
	 * The daily and yearly limits and the yearly running totals are independent Doubles. Nothing
	 * compares, for example, yearSumUp against yearUpAmt, so a total of 600 against a limit of 500
	 * is stored without error.
	 */
	public Double getDayUpAmt() {
		return dayUpAmt;
	}

	public void setDayUpAmt(Double dayUpAmt) {
		this.dayUpAmt = dayUpAmt;
	}

	public Double getDayDnAmt() {
		return dayDnAmt;
	}

	public void setDayDnAmt(Double dayDnAmt) {
		this.dayDnAmt = dayDnAmt;
	}

	public Double getYearUpAmt() {
		return yearUpAmt;
	}

	public void setYearUpAmt(Double yearUpAmt) {
		this.yearUpAmt = yearUpAmt;
	}

	public Double getYearDnAmt() {
		return yearDnAmt;
	}

	public void setYearDnAmt(Double yearDnAmt) {
		this.yearDnAmt = yearDnAmt;
	}

	public Double getContrBtRate() {
		return contrBtRate;
	}

	public void setContrBtRate(Double contrBtRate) {
		this.contrBtRate = contrBtRate;
	}

	public Double getRealBal() {
		return realBal;
	}

	public void setRealBal(Double realBal) {
		this.realBal = realBal;
	}

	public Date getDtReg() {
		return dtReg;
	}

	public void setDtReg(Date dtReg) {
		this.dtReg = dtReg;
	}

	public Double getYearSumUp() {
		return yearSumUp;
	}

	public void setYearSumUp(Double yearSumUp) {
		this.yearSumUp = yearSumUp;
	}

	public Double getYearSumDown() {
		return yearSumDown;
	}

	public void setYearSumDown(Double yearSumDown) {
		this.yearSumDown = yearSumDown;
	}

	public Double getSum() {
		return sum;
	}

	/**
	 * sum holds one daily total regardless of direction; scope, a separate field, is not linked to
	 * it by this class.
	 */
	public void setSum(Double sum) {
		this.sum = sum;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * direct is a String with no check against the 0 and 1 values in its note.
	 */
	public String getDirect() {
		return direct;
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	public Double getAvailbal() {
		return availbal;
	}

	public void setAvailbal(Double availbal) {
		this.availbal = availbal;
	}

	public String getSearchCode() {
		return searchCode;
	}

	public void setSearchCode(String searchCode) {
		this.searchCode = searchCode;
	}

	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public String getBankSerialId() {
		return bankSerialId;
	}

	public void setBankSerialId(String bankSerialId) {
		this.bankSerialId = bankSerialId;
	}

	/**
	 * purpose is held as a String even though its note describes a count, so nothing here parses
	 * it or rejects non-numeric text.
	 */
	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getDtlType() {
		return dtlType;
	}

	public void setDtlType(String dtlType) {
		this.dtlType = dtlType;
	}	

	public String getOperatingType() {
		return operatingType;
	}

	public void setOperatingType(String operatingType) {
		this.operatingType = operatingType;
	}

	/**
	 * transResult and transMsg are free text; no result codes are enforced.
	 */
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

	/**
	 * Returns the live list, not a copy, so callers that add or remove entries change this Group
	 * directly.
	 */
	public ArrayList<Group> getGroups() {
		return groups;
	}

	/**
	 * Replaces the list reference outright, discarding the old list. Passing null leaves getGroups
	 * returning null, and the passed list is shared rather than copied.
	 */
	public void setGroups(ArrayList<Group> groups) {
		this.groups = groups;
	}

	/**
	 * xzSign and jdSign are unconstrained Strings, null until set.
	 */
	public String getXzSign() {
		return xzSign;
	}

	public void setXzSign(String xzSign) {
		this.xzSign = xzSign;
	}

	public String getJdSign() {
		return jdSign;
	}

	public void setJdSign(String jdSign) {
		this.jdSign = jdSign;
	}
    
	
}
