/*
 * Declares the uniform set of bank operations that a bank adapter implements. listen starts the
 * service, and processException receives a Hashtable describing a failure. Every other method
 * covers one bank operation and reports its outcome as a TradeResult. Single operations take a
 * bean for that operation: LogOnInfo for sessions, AccountBalance and AccountBill for balance and
 * statement queries, and Voucher for transfers, collections, payments and their status queries.
 * The batch methods take an untyped ArrayList of such items instead.
 */
package com.interfaces.bis.base;

import com.finance.account.entity.CorporateAcc;
import com.finance.account.entity.NoticeDepositInfo;
import com.finance.cgnb.entity.CustDetailBean;
import com.interfaces.bis.beans.AccountBalance;
import com.interfaces.bis.beans.AccountBill;
import com.interfaces.bis.beans.LogOnInfo;
import com.interfaces.bis.beans.ProxyProtocolList;
import com.interfaces.bis.beans.SpecialSignInfo;
import com.interfaces.bis.beans.TradeResult;
import com.interfaces.bis.beans.Voucher;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 描述: BIS转换成统一接口<br>
 */

public interface IBankInterface
{
	/** 开始提供服务 */
	void listen();

	/** 异常处理 */
	void processException(Hashtable table);

	// ---------------------- 通用接口 --------------------------

	/** 登录 */
	TradeResult logOn(LogOnInfo logOnInfo);

	/**
	 * Takes the same LogOnInfo as logOn and also returns a TradeResult; how its session differs
	 * from logOn's is decided by the implementing class.
	 */
	TradeResult threadLogOn(LogOnInfo logOnInfo);
	
	/** 注销 */
	TradeResult logOff(LogOnInfo logOnInfo);

	/** 查询当前余额 */
	TradeResult queryCurrentBalance(AccountBalance accountBalance);

	/** 查询当前余额(批量) */
	TradeResult batchQueryCurrentBalance(ArrayList accountBalanceList);

	/** 查询当前明细 */
	TradeResult queryCurrentDetail(AccountBill accountBill);

	/** 查询历史明细 */
	TradeResult queryHistoryDetail(AccountBill accountBill);

	/** 查询历史余额 */
	TradeResult queryHistoryBalance(AccountBalance accountBalance);

	/** 转账 */
	TradeResult transfer(Voucher voucher);

	/** 转账交易查询 */
	TradeResult queryTransfer(Voucher voucher);

	/** 查询开户行信息 */
	TradeResult queryOpenCorpAcc(CorporateAcc corpAcc);

	/** 查询客户信息 */
	TradeResult queryCustDetail(CustDetailBean custBean);

	/** 查询特殊标志信息 */
	TradeResult querySpecialSign(SpecialSignInfo specialSignInfo);

	/** 查询存入通知 */
	TradeResult queryNoticeDeposit(NoticeDepositInfo noticeDepositInfo);

	/** 查询支取通知 */
	TradeResult queryNoticeDepositOut(NoticeDepositInfo noticeDepositInfo);

	/** 查询代扣协议清单 */
	TradeResult queryProxyProtocolList(ProxyProtocolList list);

	/** 分包发工资 */
	TradeResult groupTransfer(Voucher voucher);

	/** 汇总转账 */
	TradeResult gather(Voucher voucher);

	/** 拆分转账 */
	TradeResult appropriate(Voucher voucher);

	/** 代收个人 */
	TradeResult gatherPrivate(Voucher voucher);

	/** 代付个人 */
	TradeResult payPrivate(Voucher voucher);

	/** 代收企业 */
	TradeResult gatherCorp(Voucher voucher);

	/** 代付个人查询 */
	TradeResult queryPayPrivate(Voucher voucher);

	/** 汇总交易查询 */
	TradeResult queryGather(Voucher voucher);

	/** 拆分交易查询 */
	TradeResult queryAppropriate(Voucher voucher);

	/** 代收个人查询 */
	TradeResult queryGatherPrivate(Voucher voucher);

	/** 代收企业查询 */
	TradeResult queryGatherCorp(Voucher voucher);

	/** 导入对账明细 */
	TradeResult importBill(AccountBill accountBill);

	/** 补充对账明细 */
	TradeResult completeDtlInfo(AccountBill accountBill);

	/** 批量代收个人 */
	TradeResult batchGatherPrivate(ArrayList privateList);

	/** 批量代付个人 */
	TradeResult batchPayPrivate(ArrayList privateList);

	/** 批量代付个人查询 */
	TradeResult batchQueryPrivate(ArrayList privateList);

	/** 单笔代付个人 */
	TradeResult _batchPayPrivate(ArrayList privateList);

	/** 单笔代付个人查询 */
	TradeResult _batchQueryPrivate(ArrayList privateList);

	/** 批量代收个人查询 */
	TradeResult batchQueryGatherPrivate(ArrayList privateList);
	
}
