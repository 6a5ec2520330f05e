/*
 * Manages internal accounts for the caller's corporation: listing, viewing, creating, editing,
 * disabling, enabling and deleting them, and setting which users may query or trade on each.
 * Create and update share checkEntityInfoParamMap, which validates the form map and copies it onto
 * the entity, and both rebuild the associated bank accounts through createAssociatedBankAccount.
 * Lookups by UUID are scoped by corp code and throw EntityLostException when nothing is found.
 * Most changes end with an insertTraceInfo audit row.
 */
package com.finance.internal.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.AccountRevenue;
import com.finance.common.entity.OverdrawFlag;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.exception.LimitHoldException;
import com.finance.internal.dao.InternalInfoDao;
import com.finance.internal.entity.AccountAssociated;
import com.finance.internal.entity.InternalBalance;
import com.finance.internal.entity.InternalInfo;
import com.finance.internal.entity.InternalRate;
import com.finance.system.dao.UnitDao;
import com.finance.system.entity.CurrencyInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.TraceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("internalInfoService")
@Transactional
public class InternalInfoService {

	@Autowired
	private InternalInfoDao internalInfoDao;
	@Autowired
	private UnitDao unitDao;

	public List<Map> queryAccountUserInfo(String corpCode, Integer accountUUID) {
		return internalInfoDao.queryAccountUserInfo(corpCode, accountUUID);
	}
	
	public List<Map> queryAccountUserInfo(String corpCode, String accountCode) {
		return internalInfoDao.queryAccountUserInfo(corpCode, accountCode);
	}

	/**
	 * Returns every user of the corporation, marking those already linked to the account with
	 * checked=true and their authMark. Users are matched on userCode, and the inner loop stops at
	 * the first match.
	 */
	public List<Map> setupAccountUserInfo(String corpCode, Integer accountUUID) {
		List<Map> allUserInfo = this.internalInfoDao.queryCorpUserInfo(corpCode);
		List<Map> allRoleUser = internalInfoDao.queryAccountUserInfo(corpCode, accountUUID);
		if(CheckUtil.isNotEmpty(allRoleUser)) {
			for (Map<String, Object> roleUser : allRoleUser) {
				String userCode = (String) roleUser.get("userCode");
				for (Map<String, Object> checkMap : allUserInfo) {
					String checkUserCode = (String) checkMap.get("userCode");
					if(checkUserCode.equals(userCode)) {
						checkMap.put("checked", true);
						checkMap.put("authMark", roleUser.get("authMark"));
						break;
					}
				}
			}
		}
		return allUserInfo;
	}

	/**
	 * Replaces the account's user permissions: existing links are deleted first, then each UUID in
	 * the comma-separated queryFlag is stored with 0 and each in tradeFlag with 1.
	 */
	public void updateAccountUser(Map<String, String> paramMap, UserBean userBean) {
		Integer accountUUID = CheckUtil.getInteger(paramMap.get("accountUUID"));
		InternalInfo internalInfo = this.internalInfoDao.getEntityByUUID(userBean.getCorpCode(), accountUUID);
		if (internalInfo == null)
			throw new EntityLostException();
		
		// 更新用户权限
		this.internalInfoDao.deleteAccountUser(userBean.getCorpCode(), internalInfo.getAccountCode());
		// Keyed by the UUID text, so a user in both lists keeps one entry and tradeFlag, read
		// second, wins: queryFlag "3,5" with tradeFlag "5" gives 3→0 and 5→1.
		Map<String, Integer> userAuthMap = new HashMap<>();
		// 查询对该账户的权限
		String queryFlag = paramMap.get("queryFlag");
		if (CheckUtil.isNotEmpty(queryFlag)) {
			String[] queryUserUUID = queryFlag.split(",");
			for (String userUUID : queryUserUUID) {
				userAuthMap.put(userUUID, 0);
			}
		}
		// 操作该账户的权限
		String tradeFlag = paramMap.get("tradeFlag");
		if (CheckUtil.isNotEmpty(tradeFlag)) {
			String[] tradeUserUUID = tradeFlag.split(",");
			for (String userUUID : tradeUserUUID) {
				userAuthMap.put(userUUID, 1);
			}
		}
		for (Map.Entry<String, Integer> entry : userAuthMap.entrySet()) {
			// A blank or non-numeric piece, as in "3,,5", makes parseInt throw
			// NumberFormatException, which rolls back the whole transaction including the delete
			// above.
			Integer userUUID = Integer.parseInt(entry.getKey());
			if (CheckUtil.isNotEmpty(entry.getValue()) && CheckUtil.isNotEmpty(userUUID))
				this.internalInfoDao.setupAccountUser(userBean.getCorpCode(), internalInfo.getAccountCode(), userUUID, entry.getValue());
		}
	}

  public List<AccountRevenue> getAccountRevenueList() {
    return internalInfoDao.queryEntity(AccountRevenue.class, false, true);
  }

  public List<OverdrawFlag> getOverdrawFlagList() {
    return internalInfoDao.queryEntity(OverdrawFlag.class, false, true);
  }

	public List<Map> queryEntityInfo(QueryBean queryBean) {
		return internalInfoDao.queryEntityInfo(queryBean);
	}

  /**
   * Applies the action named by type: "delete" removes the account, "limit" sets statusCode 0 with
   * the current time, "usage" sets statusCode 1 and clears the limit time. Any other type does
   * nothing after the lookup.
   */
  public void manageEntityInfo(String id, String type,UserBean userBean) {
	  InternalInfo internalInfo = internalInfoDao.getEntityByUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
	  if(internalInfo == null) {
	    throw new EntityLostException();
	  }else if("delete".equals(type)) {
	    // holdFlag 1 blocks both delete and limit, but not usage; new accounts are created with 0.
	    if(internalInfo.getHoldFlag()==1) {
	      throw new DeleteHoldException();
	    }else if(internalInfoDao.countInternalDetail(userBean.getCorpCode(),internalInfo.getAccountCode())>0) {
	      throw new BusinessException("此帐号已有交易记录，不可删除");
	    }else {
	      // Rows keyed by the account code go first, then the entity; the trace row is typed
	      // TraceUtil.CREATE.
	      internalInfoDao.deleteInternal(userBean.getCorpCode(),internalInfo.getAccountCode());
	      internalInfoDao.delete(internalInfo);
	      internalInfoDao.insertTraceInfo(userBean, "system_internal_index", TraceUtil.CREATE, 
	          "删除内部账号："+internalInfo.getAccountCode());
	    }
	  }else if("limit".equals(type)) {
	    if(internalInfo.getHoldFlag()==1) {
	      throw new LimitHoldException();
	    }else {
	      internalInfo.setStatusCode(0);
	      internalInfo.setLimitTime(new Date());
	      internalInfoDao.update(internalInfo);
	      internalInfoDao.insertTraceInfo(userBean, "system_internal_index", TraceUtil.LIMIT, 
	          "禁用内部账号："+internalInfo.getAccountCode());
	    }
	  }else if("usage".equals(type)) {
	    internalInfo.setStatusCode(1);
	    internalInfo.setLimitTime(null);
	    internalInfoDao.update(internalInfo);
	    internalInfoDao.insertTraceInfo(userBean, "system_internal_index", TraceUtil.USAGE, 
          "启用内部账号："+internalInfo.getAccountCode());
	  }
  }

	/**
	 * Adds bankAccount as the associated bank accounts joined by commas, e.g. A1 and A2 give
	 * "A1,A2" and none gives an empty value; the value stored is the StringBuffer itself. A null
	 * row is returned as is.
	 */
	public Map<String, Object> getEntityInfo(QueryBean queryBean) {
		Map<String,Object> dataMap = internalInfoDao.getEntityInfo(queryBean);
		//加入外部账号
		if(dataMap!=null) {
			String accountCode = (String)dataMap.get("accountCode");
			String corpCode    = (String)dataMap.get("corpCode");
			StringBuffer bankAccount = new StringBuffer();
			List<AccountAssociated> accounts = internalInfoDao.searchAssociatedBankAccount(corpCode,accountCode);
			for(int i=0;i<accounts.size();i++) {
				if(i>0) {
					bankAccount.append(",");
				}
				bankAccount.append(accounts.get(i).getBankAccount());
			}
			dataMap.put("bankAccount", bankAccount);
		}
		
		return dataMap;
	}

	/**
	 * Creates the account, its associated bank accounts, an opening balance row and an opening
	 * rate row, then audits. The account code must be non-empty, at most 100 long and unused in
	 * the corporation.
	 */
	public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean) {
		InternalInfo internalInfo = new InternalInfo();

		internalInfo.setCorpCode(userBean.getCorpCode());
		// 检查账号
		String accountCode = paramMap.get("accountCode");
		if (CheckUtil.isEmpty(accountCode))
			throw new FieldNullException("账号");
		if (CheckUtil.isOverLength(accountCode, 100))
			throw new FieldLengthException("账号");
		InternalInfo checkInternalInfo = this.internalInfoDao.getEntityByCode(userBean.getCorpCode(), accountCode);
		if (checkInternalInfo != null)
			throw new FieldUsedException("账号");
		internalInfo.setAccountCode(accountCode);
		// 其他基本属性赋值
		checkEntityInfoParamMap(internalInfo, paramMap);
		// 附属帐号集合
		String bankAccount = paramMap.get("bankAccount");
		if (CheckUtil.isEmpty(bankAccount))
			throw new FieldNullException("附属银行账号");
		// If any listed bank account is already associated within the corporation, the whole
		// request is rejected before anything is inserted.
		String[] accountArray = bankAccount.split(",");
		List<AccountAssociated> bankAccounts = internalInfoDao.queryAssociatedBankAccount(userBean.getCorpCode(),CheckUtil.getInHql(accountArray));
		if(bankAccounts!=null&&bankAccounts.size()>0) {
			throw new FieldUsedException("附属银行账号");
		}
		for (String account : accountArray) {
			createAssociatedBankAccount(internalInfo, account);
		}
		internalInfo.setCreateTime(new Date());
		internalInfo.setHoldFlag(0);
		// When showIndex is null or 0, the corporation's current account count is used, e.g. 7
		// existing accounts give index 7.
		Integer showIndex = internalInfo.getShowIndex();
		if (showIndex == null || showIndex == 0)
			showIndex = internalInfoDao.count(InternalInfo.class, userBean.getCorpCode());
		internalInfo.setShowIndex(showIndex);
		internalInfo.setStatusCode(1);
		internalInfoDao.insert(internalInfo);
		
		// The opening balance has zero money and interest, is dated now, carries the account's
		// interest rate, and takes its balance code from DateUtil.getTranDate() parsed as an
		// integer.
		InternalBalance internalBalance = new InternalBalance();
		internalBalance.setLinkUUID(CheckUtil.getUUID());
		internalBalance.setCorpCode(internalInfo.getCorpCode());
		internalBalance.setAccountCode(internalInfo.getAccountCode());
		internalBalance.setTradeMoney(0d);
		internalBalance.setTradeTime(new Date());
		internalBalance.setBalanceCode(Integer.parseInt(DateUtil.getTranDate()));
		internalBalance.setInterestRate(internalInfo.getInterestRate());
		internalBalance.setInterestMoney(0d);
		internalInfoDao.insert(internalBalance);
		
		InternalRate internalRate = new InternalRate();
		internalRate.setLinkUUID(CheckUtil.getUUID());
		internalRate.setNewInterestRate(internalInfo.getInterestRate());
		// The overdraft rate reaches the rate row only when overdraft is allowed (flag 1).
		if(internalInfo.getOverdrawFlag()==1){
			internalRate.setNewOverdrawRate(internalInfo.getOverdrawRate());
		}
		internalRate.setCorpCode(internalInfo.getCorpCode());
		internalRate.setAccountCode(internalInfo.getAccountCode());
		internalRate.setExecuteTime(DateUtil.getDateBegin(new Date()));
		internalInfoDao.insert(internalRate);
		
		this.internalInfoDao.insertTraceInfo(userBean, "system_internal_create", TraceUtil.CREATE,
				"用户：" + userBean.getUserName() + ",新增内部账号：" + internalInfo.getAccountCode());
	}

	/**
	 * 创建附属银行账号
	 * @param internalInfo
	 * @param account
	 */
	private void createAssociatedBankAccount(InternalInfo internalInfo, String account) {
		// Corp and account code come from internalInfo, so they must be set before this is called;
		// each row gets a fresh link UUID.
		AccountAssociated associatedBankAccount = new AccountAssociated();
		associatedBankAccount.setLinkUUID(CheckUtil.getUUID());
		associatedBankAccount.setCorpCode(internalInfo.getCorpCode());
		associatedBankAccount.setAccountCode(internalInfo.getAccountCode());
		associatedBankAccount.setBankAccount(account);
		this.internalInfoDao.insert(associatedBankAccount);
	}

	/**
	 * Edits the account found by accountUUID: revalidates the fields, replaces all associated bank
	 * accounts, saves, then calls updateAccountBalance and audits. The account code is not
	 * changed.
	 */
	public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean) {
		Integer accountUUID = CheckUtil.getInteger(paramMap.get("accountUUID"));
		InternalInfo internalInfo = this.internalInfoDao.getEntityByUUID(userBean.getCorpCode(), accountUUID);
		if (internalInfo == null)
			throw new EntityLostException();
		
		// 基本属性赋值
		checkEntityInfoParamMap(internalInfo, paramMap);
		
		// These exceptions are unchecked, so if the checks below fail, this delete is rolled back
		// with the rest of the transaction.
		this.internalInfoDao.deleteAssociatedBankAccount(userBean.getCorpCode(), internalInfo.getAccountCode());
		// 附属帐号集合
		String bankAccount = paramMap.get("bankAccount");
		if (CheckUtil.isEmpty(bankAccount))
			throw new FieldNullException("附属银行账号");
		String[] accountArray = bankAccount.split(",");
		List<AccountAssociated> bankAccounts = internalInfoDao.queryAssociatedBankAccount(userBean.getCorpCode(),CheckUtil.getInHql(accountArray));
		if(bankAccounts!=null&&bankAccounts.size()>0) {
			throw new FieldUsedException("附属银行账号");
		}
		for (String account : accountArray) {
			createAssociatedBankAccount(internalInfo, account);
		}
		
		this.internalInfoDao.update(internalInfo);

		// Gets the current time with the corp and account code; the audit row after it is typed
		// TraceUtil.CREATE.
		this.internalInfoDao.updateAccountBalance(new Date(), internalInfo.getCorpCode(), internalInfo.getAccountCode());

		this.internalInfoDao.insertTraceInfo(userBean, "system_internal_index", TraceUtil.CREATE, "修改内部账号：" + internalInfo.getAccountCode());
	}

	/**
	 * 基本信息属性赋值
	 * @param entityInfo
	 * @param paramMap
	 */
	private void checkEntityInfoParamMap(InternalInfo entityInfo, Map<String, String> paramMap) {
		// 账户名称
		String accountName = paramMap.get("accountName");
		// Fields are checked in order and the first problem throws. Unit and currency UUIDs must
		// resolve, or EntityLostException is thrown. Only codes are stored on the entity, and
		// nothing is saved here.
		if (CheckUtil.isEmpty(accountName))
			throw new FieldNullException("账户名称");
		if (CheckUtil.isOverLength(accountName, 200))
			throw new FieldLengthException("账户名称");
		entityInfo.setAccountName(accountName);
		// 开户单位
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		if (CheckUtil.isEmpty(unitUUID))
			throw new FieldNullException("开户单位");
		UnitInfo unitInfo = this.unitDao.getEntity(UnitInfo.class, unitUUID);
		if (unitInfo == null)
			throw new EntityLostException();
		entityInfo.setUnitCode(unitInfo.getUnitCode());
		// 币别
		Integer currencyUUID = CheckUtil.getInteger(paramMap.get("currencyUUID"));
		if (CheckUtil.isEmpty(currencyUUID))
			throw new FieldNullException("币别");
		CurrencyInfo currencyInfo = this.internalInfoDao.getEntity(CurrencyInfo.class, currencyUUID);
		if (currencyInfo == null)
			throw new EntityLostException();
		entityInfo.setCurrencyCode(currencyInfo.getCurrencyCode());
		// 记入收益
		entityInfo.setAccountRevenue(2);
		// 利率
		Double interestRate = CheckUtil.getDouble(paramMap.get("interestRate"));
		if (CheckUtil.isEmpty(interestRate))
			throw new FieldNullException("利率");
		entityInfo.setInterestRate(interestRate);
		// 是否允许透支
		Integer overdrawFlag = CheckUtil.getInteger(paramMap.get("overdrawFlag"));
		if (CheckUtil.isEmpty(overdrawFlag))
			throw new FieldNullException("是否允许透支");
		entityInfo.setOverdrawFlag(overdrawFlag);
		
		// Any flag other than 1 sets overdraft rate and limit to 0.
		if(overdrawFlag==1) {
			Double overdrawRate = CheckUtil.getDouble(paramMap.get("overdrawRate"));
			if(CheckUtil.isEmpty(overdrawRate))
				throw new FieldNullException("透支利率");
			entityInfo.setOverdrawRate(overdrawRate);
			// 最大透支限额
			Double overdrawMoney = CheckUtil.getDouble(paramMap.get("overdrawMoney"));
			if (CheckUtil.isEmpty(overdrawMoney))
				throw new FieldNullException("最大透支额度");
			// The limit of 20 applies to the raw text, not the parsed number.
			String money = paramMap.get("overdrawMoney");
      if (CheckUtil.isOverLength(money, 20))
          throw new FieldLengthException("最大透支额度");
			entityInfo.setOverdrawMoney(overdrawMoney);
		}else {
			entityInfo.setOverdrawRate(0d);
			entityInfo.setOverdrawMoney(0d);
		}
		
		// 备注信息
		String accountMemo = paramMap.get("accountMemo");
		// The memo is not required, only length-checked.
		if (CheckUtil.isOverLength(accountMemo, 500))
			throw new FieldLengthException("备注信息");
		entityInfo.setAccountMemo(accountMemo);
	}
	
	  
  public List<Map> queryInternalBankAccList(QueryBean queryBean) {
		List<Map> dayaList = this.internalInfoDao.queryInternalBankAccList(queryBean);
	    
	    return dayaList;
	}
  
  public List<Map> loadAccAssociated(QueryBean queryBean) {
    return this.internalInfoDao.loadAccAssociated(queryBean);
  }


}
