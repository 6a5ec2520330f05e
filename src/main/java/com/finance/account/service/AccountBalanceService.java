/*
 * Manages bank account balances: it lists balances and writes an audit trace marking each call as
 * a view or an export, records a manually entered balance for one account, and queries one
 * account's balance records. Both single-account methods load the account by its number and treat
 * it as missing unless it belongs to the caller's corporation. The class-level @Transactional runs
 * each trace write in the same transaction as its data work.
 */
package com.finance.account.service;

import com.finance.account.dao.AccountBalanceDao;
import com.finance.account.entity.AccountInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.EntityLostException;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 银行账户当前余额实现类
 * 
 *
 */
@Service("accountBalanceService")
@Transactional
public class AccountBalanceService {

	/**
	 * One DAO serves both the balance data and the trace log entries.
	 */
	@Autowired
	private AccountBalanceDao accountBalanceDao;
	
	/**
	 * 查询
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean,UserBean userBean) {
		//如果 report参数不为空，记录为"导出银行账户余额"
		String report = (String)queryBean.getParam("report");
		// An empty report parameter logs a view and any other value logs an export; the trace is
		// written before the query runs.
		if(CheckUtil.isEmpty(report)){
			accountBalanceDao.insertTraceInfo(userBean, "account_balance_index", TraceUtil.VIEW, "操作员："+userBean.getUserName()+",查询了银行账户余额");
		}else{
			accountBalanceDao.insertTraceInfo(userBean, "account_balance_index", TraceUtil.EXPORT, "操作员："+userBean.getUserName()+",导出了银行账户余额");
		
		}
		List<Map> balList = accountBalanceDao.queryEntityInfo(queryBean);
		return balList;
		
	}
	/**
	 * 插入余额补录信息
	 * @param paramMap
	 * @param userBean
	 */
	public void insertEntityInfo(Map<String, String> paramMap,UserBean userBean) {
		String corpCode = userBean.getCorpCode();
		Integer accountUUID = CheckUtil.getInteger(paramMap.get("accountUUID"));//查询账号编号
		if(accountUUID==null){//无效单据号
			throw new EntityLostException();
		}
		AccountInfo accountInfo = accountBalanceDao.getEntity(AccountInfo.class, accountUUID);
		// An account of another corporation raises the same exception as an absent one, so callers
		// cannot tell the two apart.
		if(accountInfo==null || !corpCode.equals(accountInfo.getCorpCode())){//无效的银行账号
			throw new EntityLostException();
		}
		// Only null is rejected here; the date string reaches the DAO unparsed.
		String queryTime = paramMap.get("queryTime");
		if(queryTime==null){//未能获取登记日期
			throw new EntityLostException();
		}
		Double remainMoney = CheckUtil.getDouble(paramMap.get("remainMoney"));
		if(remainMoney==null){//未能获取余额
			throw new EntityLostException();
		}
		Double usageMoney = CheckUtil.getDouble(paramMap.get("usageMoney"));
		if(usageMoney==null){//未能获取可用金额
			throw new EntityLostException();
		}
		// The balance is written only after every check above passes.
		accountBalanceDao.insertCurrentBalance(corpCode,accountInfo.getAccountCode(), queryTime, remainMoney, usageMoney);
		//记录操作日志
		accountBalanceDao.insertTraceInfo(userBean, "system_account_create", TraceUtil.CREATE, "银行账号："+accountInfo.getAccountCode()+" 余额补录");

	}
	/**
	 *  查询
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAccBal(QueryBean queryBean) {
		Integer accountUUID = CheckUtil.getInteger((String)queryBean.getParam("accountUUID"));
		if(accountUUID==null){//无效单据号
			throw new EntityLostException();
		}
		AccountInfo accountInfo = accountBalanceDao.getEntity(AccountInfo.class, accountUUID);
		// The corporation comes from the query bean here, not from a user bean.
		if(accountInfo==null || !queryBean.getCorpCode().equals(accountInfo.getCorpCode())){//无效的银行账号
			throw new EntityLostException();
		}
		// These values are added to the caller's query bean so the DAO query can filter on the
		// account code and channel code.
		queryBean.addParam("accountCode", accountInfo.getAccountCode());
		queryBean.addParam("canalCode", accountInfo.getCanalCode());
		
		return accountBalanceDao.queryAccBalInfo(queryBean);
	}

}
