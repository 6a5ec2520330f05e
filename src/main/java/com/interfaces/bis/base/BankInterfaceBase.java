/*
 * Gives the bank operations declared by IBankInterface default bodies, so a bank-specific subclass
 * overrides only the trades its bank supports. Defaults come in two kinds: some return
 * getUnsupportResult, a TradeResult with code "-1", while most return null or do nothing, so
 * callers must handle both. getTransTypeObject is the working helper. It maps a trade type to a
 * class named in a script file, instantiates it as a TradeResult, and caches the map on the
 * instance.
 */
package com.interfaces.bis.base;

import com.finance.account.entity.CorporateAcc;
import com.finance.account.entity.NoticeDepositInfo;
import com.finance.cgnb.entity.CustDetailBean;
import com.interfaces.bis.BISException;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.Logging;
import com.interfaces.bis.Util;
import com.interfaces.bis.beans.AccountBalance;
import com.interfaces.bis.beans.AccountBill;
import com.interfaces.bis.beans.Bill;
import com.interfaces.bis.beans.DepType;
import com.interfaces.bis.beans.EBill;
import com.interfaces.bis.beans.FinancingExc;
import com.interfaces.bis.beans.ForeignRate;
import com.interfaces.bis.beans.Group;
import com.interfaces.bis.beans.LogOnInfo;
import com.interfaces.bis.beans.MerChantInfo;
import com.interfaces.bis.beans.ProxyProtocolList;
import com.interfaces.bis.beans.SpecialSignInfo;
import com.interfaces.bis.beans.TradeResult;
import com.interfaces.bis.beans.Voucher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 银行功能接口
 */
public class BankInterfaceBase implements IBankInterface {

	/**
	 * Only stored and returned here; getTransTypeObject logs under the bank ID instead.
	 */
	protected String logName;

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	/**
	 * Declares Exception, so every subclass constructor, which calls it implicitly or explicitly,
	 * must declare or catch it too.
	 */
	public BankInterfaceBase() throws Exception {
	}

	/**
	 * Maps a trade type to a class-name suffix; it stays null until the first getTransTypeObject
	 * call fills it, and being public it can also be replaced from outside.
	 */
	public HashMap<String,String> transTypeMap;
	
	/**
	 * 根据不同银行获取交易对象
	 * @param transType
	 * @return
	 * @throws Exception
	 */
	protected TradeResult getTransTypeObject(String transType) throws Exception{
		TradeResult transTypeObject = null;
		try {
			if(this.transTypeMap == null){
				// The map is assigned before the file is read, so if reading fails the empty or
				// partly filled map stays and later calls do not retry loading.
				this.transTypeMap = new HashMap<String,String>();
			    // The mapping file sits at the configured BI config path with each "properties"
			    // replaced by "script", e.g. "conf/bank.properties" becomes "conf/bank.script".
			    String filePath = Configuration.getBiConfigPath().replaceAll("properties","script");
			    File transTypeFile = new File(filePath);
			    if(!transTypeFile.exists()){
			    	 throw new BISException("匹配每个功能调用银行对应的交易文件不存在，请查看！");
			    }
			    String fileContent = Util.readFile(filePath,"GBK"); 
			    // Splits on LF or CRLF. Each line must hold "key=value", because a line without
			    // "=" (an interior blank line included) makes type[1] throw and stops loading.
			    // Text after a second "=" is dropped.
			    String[] fileContents = fileContent.split("\r?\n");
			    for(int j=0;j<fileContents.length;j++){
			    	String[] type = fileContents[j].split("=");
			    	transTypeMap.put(type[0], type[1]);
			    }
			}
			
			// Keeps the package of the configured bank class without its final dot, e.g.
			// "com.x.bank.Main" gives "com.x.bank". The map value is appended directly, so the
			// value itself supplies the separating dot and class name.
			String className =Configuration.getBiClassName().substring(0, Configuration.getBiClassName().lastIndexOf("."));
            // The class needs an accessible no-argument constructor; an unmapped type appends
            // "null" to the name, so Class.forName fails.
            transTypeObject =(TradeResult)Class.forName(className + transTypeMap.get(transType)).newInstance();
    
		}catch(Exception ex){
			// Any failure, including the missing-file BISException, is only logged here; the null
			// check below then turns it into a BISException carrying the mapped value.
			new Logging(Configuration.getBankID()).writeLog("匹配每个功能调用银行对应的交易出错", ex);
		}
		if(transTypeObject == null){
			throw new BISException("匹配银行交易为空！"+this.transTypeMap.get(transType));
		}
        return transTypeObject;
	}
	
	/**
	 * 银行签到
	 */
	public TradeResult logOn(LogOnInfo logOn) {
		// Returns null rather than the unsupported result; a subclass whose bank needs a sign-on
		// overrides it.
		return null;
	}

	/**
	 * 银行注销
	 */
	public TradeResult logOff(LogOnInfo logOn) {
		return null;
	}

	/**
	 * 查询帐号余额
	 */
	public TradeResult queryCurrentBalance(AccountBalance accountBalance) {
		// Balance queries and other core trades report unsupported rather than null, so a caller
		// can show the "-1" message.
		return getUnsupportResult();
	}
	/**
	 * The standard answer for trades a bank does not offer: result code "-1" with an empty bank
	 * return code and message. It is built fresh on each call, so callers may change it.
	 */
	public TradeResult getUnsupportResult(){
		TradeResult tradeResult = new TradeResult();
		tradeResult.setResultCode("-1");
		tradeResult.setResultMessage("不支持的交易类型");
		tradeResult.setBankReturnCode("");
		tradeResult.setBankReturnMessage("");
		return tradeResult;
	}

	/**
	 * 签约子账户余额明细
	 */
	public TradeResult ChageDepType(DepType depType) {
		// Like most defaults below, returns null; callers must treat null as not implemented,
		// separately from the "-1" result.
		return null;

	}
	/**
	 * 查询当前签约子账号电票明细 depType
	 * 
	 * @param accountBill
	 * @return TradeResult
	 */
	public TradeResult queryCurrentDetail(AccountBill accountBill) {
		return getUnsupportResult();
	}

	/**
	 * 查询历史签约子账号电票明细 depType
	 * 
	 * @param accountBill
	 * @return TradeResult
	 */
	public TradeResult queryHistoryDetail(AccountBill accountBill) {
	    return getUnsupportResult();
	}
	
	/**
	 * 查询历史余额
	 * 
	 * @param accountBalance
	 * @return TradeResult
	 */
	public TradeResult queryHistoryBalance(AccountBalance accountBalance) {
	    return getUnsupportResult();
	}

	/**
	 * 查询删除非签约账号历史明细
	 * 
	 * @param accountBill
	 * @return TradeResult
	 */
	public TradeResult boc_queryHisDtlForDeBit(AccountBill accountBill){
		return null;		
	}
	
	/**
	 * 查询删除非签约账号当前明细
	 * 
	 * @param accountBill
	 * @return TradeResult
	 */
	public TradeResult boc_queryCurDtlForDeBit(AccountBill accountBill){
		return null;		
	}
	
	/**
	 * 转账
	 */
	public TradeResult transfer(Voucher voucher) {
		// Single transfers report unsupported instead of null, while the list overload further
		// down returns null.
		return getUnsupportResult();
	}
	/**
	 * 债券费用专户委托收款接口/债券综合签约专户的委托收款
	 */
	public TradeResult gather(ArrayList<Voucher> vouchers) {
		// The list form of gather returns null, while the single-voucher form returns the
		// unsupported result.
		return null;
	}

	public TradeResult gather(Voucher voucher) {
		return getUnsupportResult();
	}

	/**
	 * 改变签约子账号额度接口
	 */
	public TradeResult appropriate(ArrayList<Voucher> vouchers) {
		return null;
	}
	
	public TradeResult appropriate(Voucher voucher) {
		return getUnsupportResult();
	}
	
	/**
	 * 单笔 个人付款
	 */
	public TradeResult gatherPrivate(Voucher voucher) {
		return null;
	}
	
	/**
	 * 单笔 对公付款
	 */
	public TradeResult gatherCorp(Voucher voucher) {
		return null;
	}

	public TradeResult queryPayPrivate(Voucher voucher) {
		return null;
	}

	/**
	 * 查询转账结果
	 */
	public TradeResult queryTransfer(Voucher voucher) {
		return getUnsupportResult();
	}

	/**
	 * 批量查询转账结果
	 */
	public TradeResult queryTransfer(ArrayList<Voucher> vouchers) {
		return null;
	}

	/**
	 * 债券费用专户委托收款接口/债券综合签约专户的委托收款结果查询
	 */
	public TradeResult queryGather(ArrayList<Voucher> vouchers) {
		return null;
	}

	/**
	 * 查询委托收款结果
	 */
	public TradeResult queryGather(Voucher voucher) {
		return getUnsupportResult();
	}
	
	/**
	 * 查询改变签约子账号额度结果
	 */
	public TradeResult queryAppropriate(Voucher voucher) {
		return getUnsupportResult();
	}
	/**
	 * 查询改变签约子账号额度结果
	 */
	public TradeResult queryAppropriate(ArrayList<Voucher> vouchers) {
		return null;
	}
	
	/**
	 *  查询个人建行行内汇兑支付结果
	 */
	public TradeResult queryGatherPrivate(Voucher voucher) {
		return null;
	}
	
	/**
	 *  查询对公建行行内汇兑支付结果
	 */
	public TradeResult queryGatherCorp(Voucher voucher) {
		return null;
	}
	
	/**
	 * 查询开户帐户
	 */
	public TradeResult queryOpenCorpAcc(CorporateAcc corpAcc){
		return getUnsupportResult();
	}
	/**
	 * 银行监听方法
	 */

	public void listen() {}
	
	/**
	 * 批量查询多个账户当日余额
	 */
	public TradeResult batchQueryCurrentBalance(ArrayList accountBalances) {
		return null;
	}

	public TradeResult groupTransfer(Voucher voucher) {
		return null;
	}

	public TradeResult importBill(AccountBill accountBill) {
		return null;
	}

	public TradeResult batchGatherPrivate(ArrayList vouchers) {
		return null;
	}

	public TradeResult batchQueryGatherPrivate(ArrayList vouchers) {
		return null;
	}	

	/**
	 * Returns at once; the table passed in is ignored.
	 */
	public void processException(Hashtable ht) {
		return;
	}

	public TradeResult payPrivate(Voucher voucher) {
		return null;
	}

	public TradeResult completeDtlInfo(AccountBill accountBill) {
		return null;
	}
	/**
	 * 批量付款个人接口
	 */
	public TradeResult batchPayPrivate(ArrayList vouchers) {
		return null;
	}
	public TradeResult batchQueryPrivate(ArrayList vouchers) {
		return null;
	}

	/**
	 * The underscore-prefixed batch methods are entry points separate from batchPayPrivate and
	 * batchQueryPrivate above, and each returns null until overridden.
	 */
	public TradeResult _batchPayPrivate(ArrayList vouchers) {
		return null;
	}

	public TradeResult _batchQueryPrivate(ArrayList vouchers) {
		return null;
	}
	
	/**
	 * 银行签到（工行合一版，需单独用线程签到）
	 */
	public TradeResult threadLogOn(LogOnInfo logOn) {		
		return null;
	}
	
	/**
	 * 处理银行处理完成后返回文件
	 */
	public void processBankRetFile(File[] fileList) {
	}
	
	/**
	 * Like processBankRetFile, does nothing, so return files handed to the base class go
	 * unprocessed.
	 */
	public void processBankRetFileList(List fileList) {
	}
	/**
	 * 处理银行代发工资文件信息
	 */
	public void processBankRetPayFile(File[] files) {
	}

	/**
	 * 处理银行支付文件错误记录返回(支持序号中断后处理)
	 */
	public void processBankRetErrPayFile(ArrayList oList) {
	}
	/**
	 * 修改密码
	 */
    public TradeResult modifyPassword(){
    	return null;
    }
    
    /**
     * 查询保证金专户代划拨扣款结果
     */
	public TradeResult queryProxyDeductTransfer(Voucher voucher) {
		return null;
	}
	
	/**
	 * 保证金专户代划拨扣款
	 */
	public TradeResult ProxyDeductTransfer(Voucher voucher) {
		return null;
	}

	/**
	 * 此接口查询
	 *1- 代发企业资金池的户当日余额
	 *2- 查询退汇交易
	 */
  public TradeResult queryBalancePool(AccountBalance accountBalance){
	  return null;
  }
  /**
	 * 融资资金交易接口(银行放款接口,银行扣贷款接口)
	 */
  public TradeResult financingTrans(FinancingExc financingExc){
	  return null;
  }
  
  /**
	 * 银行提供的融通发放额度的接口
	 */
  public TradeResult finExc(FinancingExc financingExc){
	  return null;
  }
  
  /**
	 * 融资金交易接口,银行扣贷款接口)--工行
	 */
  public TradeResult QueryFinExc(FinancingExc financingExc){
	  return null;
  }
  
  /**
	 * 融资合同生成的接口，生成融资融单融款合同
	 */
  public TradeResult finContract(FinancingExc financingExc){
	  return null;
  }
  
  public TradeResult queryContract(FinancingExc financingExc){
	  return null;
  }
  
	/**
	 * 查询活期账户
	 */
	public TradeResult queryLiveAccount(AccountBalance accountBalance) {
		return null;
	}
	
	/**
     * 查询当前电票池明细(招行)
     * 
     * @param accountBill
     * @return TradeResult
     */
	public TradeResult queryCurrentBaPoolDetail(AccountBill accountBill) {
		return null;
	}
	
	/**
     * 查询历史电票池明细(招行)
     * 
     * @param accountBill
     * @return TradeResult
     */
	public TradeResult queryBalPoolHistoryDetail(AccountBill accountBill) {
		return null;
	}

	/**
	 * 企业代发工资协议签约接口
	 */
	public TradeResult collection(ArrayList vouchers) {
		return null;
	}
	public TradeResult queryCollection(ArrayList vouchers) {
		return null;
	}
	/**
	 * 云南农行-签约异地银行多账号维护接口
	 */
	public TradeResult difBankAccManagement(Voucher voucher){
		return null;	    
	}
	/**
	 * 云南农行-签约异地银行代收付接口
	 */
	public TradeResult difBankAccGather(Voucher voucher){
		return null;		
	}
	public TradeResult groupServiceManagement(Group group){
		return null;
	}

	/**
	 * 网上企业法人认证移动网银绑定的接口
	 */
	public TradeResult updateOfInsertBankInfo(ArrayList bankInfo){
		return null;
	}
	/**
	 * 查询系统上收益率
	 */
	public TradeResult querySignUpAccRateDtl(AccountBill accBill){
		return null;
	}
	
	/**
	 * 查询系统上开户账号
	 */
	public TradeResult querySignUpAccList(AccountBill accBill){
		return null;
	}
	
	/**
	 * 票据保证金账户通知银行进行登记
	 */
	public TradeResult billInfoRegister(Bill bill){
		return null;
	}
	
	/**
	 * 票据保证金账户针对票据保证金通知的登记动作是否成功
	 */
	public TradeResult queryBillInfoRegister(Bill bill){
		return null;
	}
	
	/**
	 * 票据保证金账户通知银行进行入池
	 */
	public TradeResult billInPoolDeposit(Bill bill){
		return null;
	}
	
	/**
	 * 查询票据保证金账户通知银行进行入池动作是否成功
	 */
	public TradeResult queryBillInPoolDeposit(Bill bill){
		return null;
	}
	
	/**
	 * 通知银行进行出池
	 */
	public TradeResult billCancelDeposit(Bill bill){
		return null;
	}
	
	/**
	 * 查询票据保证金账户通知银行进行出池动作是否成功
	 */
	public TradeResult queryBillCancelDeposit(Bill bill){
		return null;
	}
	
	/**
	 * 申请票据归集
	 */
	public TradeResult billApplyGather(Bill bill){
		return null;
	}
	
	/**
	 * 查询票据保证金账户申请票据归集动作是否成功
	 */
	public TradeResult queryBillApplyGather(Bill bill){
		return null;
	}
	
	/**
	 * 查询票据保证金账户是否签约自动归集
	 */
	public TradeResult queryBillAutoGather(Bill bill){
		return null;
	}
	
	/**
	 * 查询票据保证金账户当日贴现额度与已贴现额度
	 */
	public TradeResult queryBillDepositDtl(Bill bill){
		return null;
	}
	
	/**
	 * 查询票据出池时在票据贴现系统或票据池池内保证金平台被银行紧急取消的贴现/保证金动作
	 */
	public TradeResult queryBillCancelDiscount(Bill bill){
		return null;
	}
	
	/**
	 * This list overload of transfer returns null, unlike transfer(Voucher), which returns the
	 * unsupported result.
	 */
	public TradeResult transfer(ArrayList vouchers) {
		return null;
	}
	
	/**
	 * 定活两便查询当期明细（招行）
	 */
	public TradeResult queryAllCurrentDetail(AccountBill accountBill){
		return null;
	}
	
	public TradeResult queryTimeAccountBalance(AccountBalance accountBalance){
		return null;
	}
	
	
	/**
	 * 查询票据池内账户状态接口
	 */
	public TradeResult queryBillPoolLimitDtl(Bill bill){
		return null;
	}
	
	/**
	 * 查询保证金账户余额以及相关状态
	 */
	public TradeResult queryBillBailHistory(Bill bill) {
		return null;
	}
	
	/**
	 * 电票账户累计开票量
	 */
	public TradeResult sendBillHKZHDtl(Bill bill){
		return null;
	}
	
	/**
	 * 查询电票账户累计开票量
	 */
	public TradeResult QueryBillHKZHDtl(Bill bill){
		return null;
	}
	
	/**
	 * 根据账号查询账户信息
	 */
	public TradeResult queryCustDetail(CustDetailBean custDetailBean){
		return null;
	}
	
	/**
	 * 批量查询多个账户当日余额
	 */
	public TradeResult batchQueryCurrentBalancePool(ArrayList accountBalances){
		return null;
	}



	public TradeResult accOpenCloseInfo(ArrayList vouchers) {
		return null;
	}



	public TradeResult accPaymentInfo(ArrayList vouchers) {
		return null;
	}



	public TradeResult queryAccOpenCloseInfo(ArrayList vouchers) {
		return null;
	}



	public TradeResult queryAccPaymentInfo(ArrayList vouchers) {
		return null;
	}


	public TradeResult QueryEBill(EBill eBill) {
		return null;
	}
	/**通过虚账号查询余额*/
	public TradeResult queryVirtualBalance(AccountBalance accountBalance){
		return null;
	}
	/**通过虚账号查询当日明细*/



	public TradeResult queryVirtualCurDtl(AccountBill accountBill) {
		return null;
	}


	/**通过虚账号查询历史明细*/
	public TradeResult queryVirtualHisDtl(AccountBill accountBill) {
		return null;
	}

	/**
	 * The key-transport methods return null; a subclass whose bank exchanges keys overrides them.
	 */
	public TradeResult desKeyTransport(LogOnInfo logOn) {
		
		return null;
	}

	public TradeResult rsaKeyTransport(LogOnInfo logOn) {
		return null;
	}

	public TradeResult queryHighBusCheckAccountDtl(MerChantInfo logOn) {
		return null;
	}



	public TradeResult queryHighBusCheckAccountDtlForGroup(MerChantInfo logOn) {
		return null;
	}



	public TradeResult queryChildAccountDtl(AccountBalance acctBal) {
		return null;
	}



	public TradeResult queryGatherAccDtl(AccountBill accBill) {
		return null;
	}



	public TradeResult queryGatherAccHisDtl(AccountBill accBill) {
		return null;
	}

	public TradeResult queryForeignExchangeRate(ForeignRate foreignRate){
		return null;
	}
	/**
	 * 通知存款当日余额查询
	 */
	public TradeResult queryNoticeDeposit(NoticeDepositInfo vouchers){
		return null;
	}
	/**
	 * 通知存款支取查询
	 */
	public TradeResult queryNoticeDepositOut(NoticeDepositInfo vouchers){
		return null;
	}

	/**
	 * 签约特色业务
	 */
	public TradeResult querySpecialSign(SpecialSignInfo acctno){
		return null;
	}
	/**
	 * 查询代理划转协议表
	 */
	public TradeResult queryProxyProtocolList(ProxyProtocolList ppl){
		// Like the other null-returning defaults, callers must check for null before reading the
		// result.
		return null;
	}
	
}
