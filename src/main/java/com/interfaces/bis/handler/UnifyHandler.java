/*
 * Static entry point that picks a request builder. Java chooses the execute overload from the
 * argument's declared type, and the BankAccount and NoticeDepositInfo overloads then switch on
 * tradeName. Each call creates a new handler, so requests share no state.
 */
package com.interfaces.bis.handler;

import com.finance.account.entity.AccountInfo;
import com.finance.account.entity.BankAccount;
import com.finance.account.entity.CorporateAcc;
import com.finance.account.entity.NoticeDepositInfo;
import com.finance.cgnb.entity.CustDetailBean;
import com.interfaces.bis.beans.SpecialSignInfo;

/**
 * 功能:     通用处理类
 *
 */
public class UnifyHandler {
	
	public static String execute(BankAccount bankAccount,String tradeName) throws Exception {
		
		// Trade names match exactly and case-sensitively; any other name, or null, makes this
		// overload return null instead of throwing.
		if("QueryCurBal".equals(tradeName)) {
			//查询当前余额
			return new QueryCurBalHandler().business(bankAccount);
		} else if("QueryHisBal".equals(tradeName)) {
			//查询历史余额
			return new QueryHisBalHandler().business(bankAccount);
		} else if("QueryCurDtl".equals(tradeName)) {
			//查询当前交易
			return new QueryCurDtlHandler().business(bankAccount);
		} else if("QueryHisDtl".equals(tradeName)) {
			//查询历史交易
			return new QueryHisDtlHandler().business(bankAccount);
		}
		return null;
	}
	
	/**
	 * Here tradeName does not choose a handler and is only forwarded into the message header; the
	 * CustDetailBean, SpecialSignInfo and AccountInfo overloads work the same way.
	 */
	public static String execute(CorporateAcc depositAcc,String tradeName) throws Exception {
		
		//开对公户
		return new OpenCorpAccHandler().business(depositAcc, tradeName);
	}
	
	public static String execute(CustDetailBean detailBean,String tradeName) throws Exception {
		
		//查询客户明细
		return new QueryCustDetailHandler().business(detailBean, tradeName);
	}
	
	public static String execute(NoticeDepositInfo depositBean,String tradeName) throws Exception {
		// Only the two names checked below produce a message; any other value falls through to
		// return null.
		if("NoticeDeposit".equals(tradeName)){
			//通知存入
			return new NoticeDepositHandler().business(depositBean, tradeName);
		} else if("NoticeDepositOut".equals(tradeName)){
			//通知支出
			return new NoticeDepositOutHandler().business(depositBean, tradeName);
		}
		
		return null;
	}
	
	public static String execute(SpecialSignInfo ss, String tradeName) {
		
		return new QuerySpecialSignHandler().business(ss, tradeName);
		
	}

	public static String execute(AccountInfo accountInfo,String tradeName) {
		return new QueryProxyProtocolListHandler().business(accountInfo, tradeName);
	}

}
