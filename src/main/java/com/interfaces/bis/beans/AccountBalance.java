/*
 * Holds the result of an account balance inquiry: the account, several balance figures, account
 * attributes such as state, type, rate, frozen and control amounts, and a TradeResult. The same
 * type is nested for batch history queries, where the date range and the balances list sit on the
 * outer object, and for contract quota details kept as AccountQuota items. Fields are
 * package-private, so classes in the same package can read and write them without going through
 * the accessors.
 */
package com.interfaces.bis.beans;

import com.interfaces.bis.base.BusinessBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Serializable means every non-transient field is written too, including the Account,
 * the TradeResult and the objects in both lists; each of those must itself be serializable, or
 * writing fails with NotSerializableException.
 */
public class AccountBalance extends BusinessBase implements Serializable{
	/**
	 * 用于留存交易结果
	 */
	TradeResult tradeResult;
	/**
	 * 账号
	 */
	Account account;
	/**
	 * 当前余额
	 */
	Double balance;
	/**
	 * 可用余额
	 */
	Double usableBalance;
	/**
	 * 昨日余额
	 */
	Double lastBalance;
	/**
	 * 最小日末余额
	 */
	Double poolBal;
	/**
	 * 透支额度
	 */
	Double ovrAmt;
	/**
	 * 可用透支余额
	 */
	Double avaoverBal;
	/**
	 * 可用支付余额
	 */
	Double avpayBal;
	/**
	 * 簿记余额
	 */
	Double bokBal;
	/**
	 * 查询历史余额的开始时间
	 */
	java.util.Date startDate;
	/**
	 * 查询历史余额的结束时间	
	 */
	java.util.Date endDate;	
	/**
	 * 批量查询历史余额时，将历史余额信息保存在如下：arraylist里面
	 * 内容是 AccountBalance的list  
	 */
	private ArrayList balances=new ArrayList();
	
	String status;//核心查余信息中获取的账户状态
	
	String acctType;//账户类型
	
	String intrst;//利率
	
	/**
	 * The fields from here on are primitive double (count is an int), so an unset value reads as 0
	 * rather than null, unlike the Double balance fields above; a zero cannot be told apart from a
	 * value that was never filled in.
	 */
	double ctrlmt;//控制金额
	
	/**
	 * Separate from frzamt below even though both carry the same description; each has its own
	 * accessor pair, and neither updates the other.
	 */
	double freezlmt;//冻结金额
	
	java.util.Date openDate;//开户日期
	
	double frzamt;//冻结金额
	
	double deposit;//押金
	
	double lowerdepamt;///最低押金
	
	String serial_no;
	
	int count;//账户个数
	
	double openAmt;//开户金额
	
	String term;//期限
	
	String contflag;//周转标志
	
	String termType;
	
	String timeAcc;//挂钩账号


	String timeAccName;//挂钩账户名

	/**
	 * Defaults to false; nothing in this class links it to the quota list, which stays empty
	 * unless it is filled or replaced.
	 */
	boolean ifquo;//判断是否查签约户明细
	
	String acctbr;//开户行
	
	/**
	 * Starts as an empty list, and getQuota hands out this same list, so adding to the returned
	 * list changes this object; setQuota replaces the reference and accepts null.
	 */
	List<AccountQuota> quota = new ArrayList<AccountQuota>();//签约额度明细
	
	public AccountBalance(){
	}

	/**
	 * Stores the given Account reference as it is; every other field keeps its default, and the
	 * no-arg constructor leaves account null as well.
	 */
	public AccountBalance(Account account){
		this.account = account;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Double getUsableBalance() {
		return usableBalance;
	}

	public void setUsableBalance(Double usableBalance) {
		this.usableBalance = usableBalance;
	}

	

	public Double getLastBalance() {
		return lastBalance;
	}

	public void setLastBalance(Double lastBalance) {
		this.lastBalance = lastBalance;
	}

	public java.util.Date getStartDate() {
		return startDate;
	}

	public void setStartDate(java.util.Date startDate) {
		this.startDate = startDate;
	}
	
	public java.util.Date getEndDate() {
		return endDate;
	}

	public void setEndDate(java.util.Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Returns the raw, untyped list itself rather than a copy; elements come out as Object and
	 * must be cast by the caller, and setBalances can replace the list with null.
	 */
	public ArrayList getBalances() {
		return balances;
	}

	public void setBalances(ArrayList balances) {
		this.balances = balances;
	}

	public Double getPoolBal() {
		return poolBal;
	}

	public void setPoolBal(Double poolBal) {
		this.poolBal = poolBal;
	}

	public Double getOvrAmt() {
		return ovrAmt;
	}

	public void setOvrAmt(Double ovrAmt) {
		this.ovrAmt = ovrAmt;
	}

	public Double getAvaoverBal() {
		return avaoverBal;
	}

	public void setAvaoverBal(Double avaoverBal) {
		this.avaoverBal = avaoverBal;
	}

	public Double getAvpayBal() {
		return avpayBal;
	}

	public void setAvpayBal(Double avpayBal) {
		this.avpayBal = avpayBal;
	}

	public Double getBokBal() {
		return bokBal;
	}

	public void setBokBal(Double bokBal) {
		this.bokBal = bokBal;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAcctType() {
		return acctType;
	}

	public void setAcctType(String acctType) {
		this.acctType = acctType;
	}

	public String getIntrst() {
		return intrst;
	}

	public void setIntrst(String intrst) {
		this.intrst = intrst;
	}

	public double getCtrlmt() {
		return ctrlmt;
	}

	public void setCtrlmt(double ctrlmt) {
		this.ctrlmt = ctrlmt;
	}

	public double getFreezlmt() {
		return freezlmt;
	}
	
	

	public void setFreezlmt(double freezlmt) {
		this.freezlmt = freezlmt;
	}

	public java.util.Date getOpenDate() {
		return openDate;
	}

	public void setOpenDate(java.util.Date openDate) {
		this.openDate = openDate;
	}

	public double getFrzamt() {
		return frzamt;
	}

	public void setFrzamt(double frzamt) {
		this.frzamt = frzamt;
	}

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public double getLowerdepamt() {
		return lowerdepamt;
	}

	public void setLowerdepamt(double lowerdepamt) {
		this.lowerdepamt = lowerdepamt;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getOpenAmt() {
		return openAmt;
	}

	public void setOpenAmt(double openAmt) {
		this.openAmt = openAmt;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getContflag() {
		return contflag;
	}

	public void setContflag(String contflag) {
		this.contflag = contflag;
	}

	public String getTermType() {
		return termType;
	}

	public void setTermType(String termType) {
		this.termType = termType;
	}

	public String getTimeAcc() {
		return timeAcc;
	}

	public void setTimeAcc(String timeAcc) {
		this.timeAcc = timeAcc;
	}

	public String getTimeAccName() {
		return timeAccName;
	}

	public void setTimeAccName(String timeAccName) {
		this.timeAccName = timeAccName;
	}

	public TradeResult getTradeResult() {
		return tradeResult;
	}

	public void setTradeResult(TradeResult tradeResult) {
		this.tradeResult = tradeResult;
	}

	public boolean isIfquo() {
		return ifquo;
	}

	public void setIfquo(boolean ifquo) {
		this.ifquo = ifquo;
	}

	public List<AccountQuota> getQuota() {
		return quota;
	}

	public void setQuota(List<AccountQuota> quota) {
		this.quota = quota;
	}

	public String getAcctbr() {
		return acctbr;
	}

	public void setAcctbr(String acctbr) {
		this.acctbr = acctbr;
	}
	
	
}
