/*
 * Manages corporate bank account records: it validates account form data, creates, edits,
 * disables, re-enables and soft-deletes accounts, and replaces each account's user grants and
 * usage-unit links. Most operations go through accountInfoDao; systemDao is used only to merge the
 * accounts a user is authorised for into query results. Every insert, edit and status change adds
 * a SynchronInfo row with syncType 2 and sendFlag 0, and writes a trace entry. Insert and update
 * both call checkEntityInfoParamMap, which copies each form field onto the entity and throws on
 * the first missing or invalid one. The class-level @Transactional runs each public method in one
 * Spring transaction.
 */
package com.finance.account.service;

import com.finance.account.dao.AccountInfoDao;
import com.finance.account.entity.AccountInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.AccountNature;
import com.finance.common.entity.AccountRevenue;
import com.finance.common.entity.AccountType;
import com.finance.common.entity.SynchronInfo;
import com.finance.exception.BusinessException;
import com.finance.exception.DeleteHoldException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldErrorException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.exception.LimitHoldException;
import com.finance.system.dao.SystemDao;
import com.finance.system.entity.BankType;
import com.finance.system.entity.CurrencyInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.toolkit.BankNumberUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("accountInfoService")
@Transactional
public class AccountInfoService {
	
	/**
	 * DAO behind nearly every read and write in this class.
	 */
	@Autowired
	private AccountInfoDao accountInfoDao;
	/**
	 * Used only by queryEntityInfo, to fetch the accounts a user is authorised for.
	 */
	@Autowired
	SystemDao systemDao;
	
	/**
	 * Returns the user rows that hold a grant on the given account; setupAccountUserInfo overlays
	 * these same rows onto the full user list.
	 */
	public List<Map> queryAccountUserInfo(String corpCode,Integer accountUUID){
		return accountInfoDao.queryAccountUserInfo(corpCode, accountUUID);
	}
	/**
	 * Returns every corporate user row and adds an authMark key to the rows of users who hold a
	 * grant on the account. For example, corp users A, B, C with a grant row for B carrying
	 * authMark 1 give B's row authMark "1", while A and C get no authMark key. Every corp user row
	 * must carry a non-null userCode, because equals is called on it.
	 */
	public  List<Map> setupAccountUserInfo(String corpCode,Integer accountUUID,String accountCode){
		List<Map> allUserInfo = accountInfoDao.queryCorpUserInfo(corpCode,accountCode);
		List<Map> allRoleUser = accountInfoDao.queryAccountUserInfo(corpCode,accountUUID);
		if(CheckUtil.isNotEmpty(allRoleUser)){
			String userCode = null;
			String authMark = null;
			for(Map<String,Object> roleUser:allRoleUser){
				userCode = (String)roleUser.get("userCode");
				// Concatenating with "" makes the value a String; a null authMark becomes the text
				// "null".
				authMark = roleUser.get("authMark")+"";
				for(Map<String,Object> checkMap:allUserInfo){
					String checkUserCode = (String)checkMap.get("userCode");
					if(checkUserCode.equals(userCode)){
						checkMap.put("authMark", authMark);
						// Each grant matches at most one corp user, so the inner search stops at
						// the first hit.
						break;
					}
				}
			}
		}
		return allUserInfo;
	}
	/**
	 * Replaces all user grants on an account. Existing grants are deleted first, so a user missing
	 * from both queryFlag and tradeFlag loses access. queryFlag and tradeFlag are comma-separated
	 * user UUIDs mapped to levels 0 and 1.
	 */
	public void updateAccountUser(Map<String,String> paramMap,UserBean userBean){
		Integer accountUUID =CheckUtil.getInteger(paramMap.get("accountUUID"));
		AccountInfo accountInfo = accountInfoDao.getEntityByUUID(userBean.getCorpCode(), accountUUID);
		if(accountInfo==null){
			throw new EntityLostException();
		}
		// Deleting before reinserting makes the call a full replacement rather than a merge.
		accountInfoDao.deleteAccountUser(userBean.getCorpCode(),accountInfo.getAccountCode());
		Map<String,Integer> userAuthMap = new HashMap<String,Integer>();
		//查询权限
		String queryFlag = paramMap.get("queryFlag");
		if(CheckUtil.isNotEmpty(queryFlag)){
			String[] queryUserUUID = queryFlag.split(",");
			for(String userUUID:queryUserUUID){
				userAuthMap.put(userUUID, 0);
			}
		}
		//交易权限
		String tradeFlag = paramMap.get("tradeFlag");
		// tradeFlag is applied after queryFlag, so a UUID listed in both ends with level 1. For
		// example, queryFlag "3,5" and tradeFlag "5" give {3:0, 5:1}.
		if(CheckUtil.isNotEmpty(tradeFlag)){
			String[] tradeUserUUID = tradeFlag.split(",");
			for(String userUUID:tradeUserUUID){
				userAuthMap.put(userUUID, 1);
			}
		}
		for(Map.Entry<String,Integer> entry:userAuthMap.entrySet()){
			// Each key must be an integer; Integer.parseInt throws NumberFormatException on any
			// other segment, including an empty one.
			Integer userAuth = Integer.parseInt(entry.getKey());
			if(CheckUtil.isNotEmpty(entry.getValue())&&CheckUtil.isNotEmpty(userAuth))
				accountInfoDao.setupAccountUser(userBean.getCorpCode(), accountInfo.getAccountCode(), userAuth, entry.getValue());
		}
		String info = "操作员:"+userBean.getUserCode() + ",更改银行账号授权:" + accountInfo.getAccountCode();
		accountInfoDao.insertTraceInfo(userBean, "system_account_index", TraceUtil.MODIFY, info);
	}
	/**
	 * The three lookup lists below feed the accountNature, accountRevenue and accountType ids that
	 * checkEntityInfoParamMap resolves.
	 */
	public List<AccountNature> getAccountNatureList(){
		return accountInfoDao.queryEntity(AccountNature.class, false,true);
	}
	public List<AccountRevenue> getAccountRevenueList(){
		return accountInfoDao.queryEntity(AccountRevenue.class, false,true);
	}
	public List<AccountType> getAccountTypeList(){
		return accountInfoDao.queryEntity(AccountType.class, false,true);
	}
	/**
	 * Runs the normal account query and, when an "authorized" parameter is present, appends the
	 * accounts the user is authorised for, keyed by accountUUID. For example, base rows with UUIDs
	 * 1,2 and authorised rows 2,3 give 1,2,3. The DAO's list is changed in place; if it is null or
	 * empty, the authorised list replaces it.
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		
		List<Map> dayaList = accountInfoDao.queryEntityInfo(queryBean);
		String authorized = (String) queryBean.getParam("authorized");
		if(authorized!=null){
			List<Map> tayaList = systemDao.queryAccountInfoListByAuthorized(queryBean);
			if(tayaList!=null&&!tayaList.isEmpty()){
				if(dayaList==null){
					dayaList = tayaList;
				}else{
					if(dayaList.size()>0){
						List<Integer> acountUUIDList = new ArrayList<Integer>();
						for(Iterator<Map> iterator=dayaList.iterator();iterator.hasNext();){
							Map map = iterator.next();
							// Every row in both lists must carry a non-null accountUUID, or
							// toString throws.
							int accountUUID = CheckUtil.getInteger(map.get("accountUUID").toString());
							acountUUIDList.add(accountUUID);
						}
						for(Iterator<Map> iterator=tayaList.iterator();iterator.hasNext();){
							Map<String,Object> map = iterator.next();
							int accountUUID = CheckUtil.getInteger(map.get("accountUUID").toString());
							// Skips authorised rows already in the base result, so each account
							// appears once.
							if(acountUUIDList.contains(accountUUID)){
								continue;
							}
							dayaList.add(map);
						}
						
						acountUUIDList.clear();
						acountUUIDList = null;
						tayaList.clear();
						tayaList = null;
					}else{
						dayaList = tayaList;
					}
					
				}
			}
		}
		return dayaList;
	}
	
	/**
	 * Turns the account query result into id/text pairs, both set to accountCode. For example, a
	 * row with accountCode "A1" becomes {id:"A1", text:"A1"}. It returns an empty list, never
	 * null, when nothing matches.
	 */
	public List<Map> queryAccountInfo(QueryBean queryBean){
		
		List<Map> result = new ArrayList<Map>();
		List<Map> dataList = accountInfoDao.queryEntityInfo(queryBean);

		if(dataList!=null&&dataList.size()>0){
			Map<String,Object> maps = null;
			for(Map map:dataList){
				maps = new HashMap<String,Object>();
				maps.put("id", map.get("accountCode"));
				maps.put("text",map.get("accountCode"));
				result.add(maps);
			}
		}
		return result;
	}
	/**
	 * Applies one status action, chosen by type, to the account whose UUID is id: "delete" sets
	 * status -1, "limit" sets 0 and stamps limitTime, and "usage" sets 1 and clears limitTime.
	 * Each action queues a sync row with its own syncFlag.
	 */
	public void manageEntityInfo(String id,String type,UserBean userBean){
		AccountInfo accountInfo = accountInfoDao.getEntityByUUID(userBean.getCorpCode(), CheckUtil.getInteger(id));
		if(accountInfo==null)
			throw new EntityLostException();
		// The sync record is built before the branch so that each action only sets its syncFlag;
		// syncFlag values are 1 create, 2 update, 3 delete, 4 limit and 5 usage.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(userBean.getCorpCode());
		synchronInfo.setLinkUUID(accountInfo.getAccountCode());
		synchronInfo.setSyncType(2);
		synchronInfo.setSendFlag(0);
		String info = "操作员:"+userBean.getUserCode();
		if("delete".equals(type)){
			//删除
			if(accountInfo.getHoldFlag().intValue()==1)
				throw new DeleteHoldException();
			// isLimit either returns true or throws, so flag is true whenever execution gets past
			// this line.
			boolean flag = isLimit(type,accountInfo.getAccountCode(),userBean.getCorpCode());
			Map signBankAccInfo = accountInfoDao.getEntitySignBankAcc(accountInfo.getAccountCode(), userBean.getCorpCode());
			// A branch signing entry with STATUS "1" blocks deletion; a missing entry or any other
			// status lets it go on.
			if(signBankAccInfo!=null&&"1".equals(signBankAccInfo.get("STATUS")))
				throw new BusinessException("账号已在网点授权,不能删除！");	
			if(flag){
				// Throws if the account still belongs to a collection relation; its return value
				// is not used.
				isCollectRelation(accountInfo.getAccountCode(),userBean.getCorpCode());
				accountInfoDao.deleteAccountUser(userBean.getCorpCode(),accountInfo.getAccountCode());
				// Status -1 keeps the row instead of removing it; insertEntityInfo later reuses
				// such a row when the same account code is registered again.
				accountInfo.setStatusCode(-1);
				accountInfoDao.update(accountInfo);
			}
			// The delete trace and syncFlag 3 are written after the flag block, so they are
			// recorded even outside it.
			accountInfoDao.insertTraceInfo(userBean, "system_account_index", TraceUtil.MODIFY,info+",删除银行账号:"+accountInfo.getAccountCode());
			synchronInfo.setSyncFlag(3);
		}else if("limit".equals(type)){
			//禁用
			if(accountInfo.getHoldFlag().intValue()==1)
				throw new LimitHoldException();
			// The same open-document checks as deletion apply, with the "disable" wording in
			// messages.
			boolean flag = isLimit(type,accountInfo.getAccountCode(),userBean.getCorpCode());
			if(flag){
				accountInfo.setStatusCode(0);
				accountInfo.setLimitTime(new Date());
				accountInfoDao.update(accountInfo);
				synchronInfo.setSyncFlag(4);
				accountInfoDao.insertTraceInfo(userBean, "system_account_index", TraceUtil.LIMIT,info+",禁用银行账号:"+accountInfo.getAccountCode());
			}
		}else if("usage".equals(type)){
			//启用
			if(accountInfo.getPaymentFlag().intValue()==1){
				QueryBean queryBean = new QueryBean();
				queryBean.setCorpCode(userBean.getCorpCode());
				queryBean.setUserCode(userBean.getUserCode());
				queryBean.setCount(1);
				queryBean.addParam("paymentFlag", "1");
				queryBean.addParam("statusCode", "1");
				queryBean.addParam("unitCode", accountInfo.getUnitCode());
				List<Map> hasUseList = this.accountInfoDao.queryEntityInfo(queryBean);
				if (hasUseList != null && hasUseList.size() > 0) {
					throw new FieldUsedException("默认支付账号", true);
				}
			}
			accountInfo.setStatusCode(1);
			// Clears the timestamp that the limit action set.
			accountInfo.setLimitTime(null);
			accountInfoDao.update(accountInfo);
			synchronInfo.setSyncFlag(5);
			accountInfoDao.insertTraceInfo(userBean, "system_account_index", TraceUtil.USAGE,info+",启用银行账号:"+accountInfo.getAccountCode());
			
		}
		// Any other type value skips all three branches yet still reaches this insert, with no
		// syncFlag assigned.
		accountInfoDao.insert(synchronInfo);
	}
	//校验该账号是否存在于归集关系中
	private boolean isCollectRelation(String accountCode,String corpCode){
		// The DAO returns false when the account is in a collection relation, and that case
		// throws.
		boolean flag = accountInfoDao.accountCollectRelation(accountCode, corpCode);
		if(!flag){
			throw new BusinessException("该银行账号存在于归集关系中，请先将其从归集关系中删除！");
		}
		return false;
	}
	/**
	 * Checks in a fixed order for unfinished documents that use the account and throws a
	 * BusinessException on the first one found; it returns true only when none exist. type chooses
	 * the last word of the message: "删除!" for delete, otherwise "禁用!".
	 */
	private boolean isLimit(String type,String accountCode,String corpCode){
		String message = "禁用!";
		if("delete".equals(type)){
			message = "删除!";
		}
		
		//校验该账号是否存在于转账支付单据中
		boolean isUsedInPayment = accountInfoDao.accountUsedInPayment(accountCode, corpCode);
		// Each accountUsedIn* call returns false when open documents exist. Because the first
		// failing check throws, the order of these checks decides which message the user sees.
		if(!isUsedInPayment) {
			throw new BusinessException("当前账号" + accountCode + "在转账支付中尚有单据未完成，不能" + message);
		}
		
		//校验该账号是否存在于员工工资单据中
		boolean isUsedInSalary = accountInfoDao.accountUsedInSalary(accountCode, corpCode);
		if(!isUsedInSalary) {
			throw new BusinessException("当前账号" + accountCode + "在员工工资中尚有单据未完成，不能" + message);
		}
		
		//校验该账号是否存在于费用报销单据中
		boolean isUsedInSummary = accountInfoDao.accountUsedInSummary(accountCode, corpCode);
		if(!isUsedInSummary) {
			throw new BusinessException("当前账号" + accountCode + "在员工工资中尚有单据未完成，不能" + message);
		}
		
		//存在调拨单有未完成作业
		Map<String,Object> dataMap = accountInfoDao.queryAllocateOrder(accountCode, corpCode);
		// Only the single order map the DAO returns is examined. billType goes through
		// String.valueOf, so a null becomes "null" and falls into the automatic branch. busiCode
		// must be present and is compared with the strings "5", "6" and "7"; any other code
		// passes. In the automatic branch only 5 and 6 block.
		if(dataMap != null){
			String billType = String.valueOf(dataMap.get("billType"));
			if(billType.equals("1")){//自定义拨款
				if(dataMap.get("busiCode").equals("5")){//校验该账号未完成的资金归集(5)
					throw new BusinessException("当前账号" + accountCode + "在资金归集中尚有单据未完成，不能" + message);
				}else if(dataMap.get("busiCode").equals("6")){//校验该账号未完成的资金下拨(6)
					throw new BusinessException("当前账号" + accountCode + "在资金下拨中尚有单据未完成，不能" + message);
				}else if(dataMap.get("busiCode").equals("7")){//校验该账号未完成的头寸调拨(7)
					throw new BusinessException("当前账号" + accountCode + "在头寸调拨中尚有单据未完成，不能" + message);
				}
			}else{//自动拨款
				if(dataMap.get("busiCode").equals("5")){//校验该账号未完成的自动资金归集(5)
					throw new BusinessException("当前账号" + accountCode + "在自动资金归集中尚有单据未完成，不能" + message);
				}else if(dataMap.get("busiCode").equals("6")){//校验该账号未完成的自动资金下拨(6)
					throw new BusinessException("当前账号" + accountCode + "在自动资金下拨中尚有单据未完成，不能" + message);
				}
			}
		}
		
		// The messages mark ticket type 1 as payable and type 2 as receivable; false means a
		// document awaits review.
		boolean isUsedInDeliverTicket = accountInfoDao.queryTicketInfo(accountCode, corpCode, 1);
		if(!isUsedInDeliverTicket){
			throw new BusinessException("当前账号" + accountCode + "在应付票据中有等待审核单据，不能" + message);
		}
		
		boolean isUsedInReceiveTicket = accountInfoDao.queryTicketInfo(accountCode, corpCode, 2);
		if(!isUsedInReceiveTicket){
			throw new BusinessException("当前账号" + accountCode + "在应收票据中有等待审核单据，不能" + message);
		}
		
		return true;
	}
	/**
	 * Loads one account map and, when it has an accountCode, adds its usage units as one
	 * comma-joined string. For example, units U1 and U2 give usageUnits "U1,U2", the same format
	 * insertEntityInfo and updateEntityInfo split. The DAO must return a non-null map.
	 */
	public Map<String, Object> getEntityInfo(QueryBean queryBean) {
		Map<String, Object> returnMap = accountInfoDao.getEntityInfo(queryBean);
		String accountCode = (String) returnMap.get("accountCode");
		if(accountCode!=null){
			//添加账号使用机构
			List<Map> usageUnits = accountInfoDao.getUsageUnitsByAccountCode(queryBean.getCorpCode(), accountCode);
			if(usageUnits!=null&&usageUnits.size()>0){
				String[] unitCodes = new String[usageUnits.size()];
				for(int i=0;i<usageUnits.size();i++){
					unitCodes[i]=(String) usageUnits.get(i).get("unitCode");
				}
				returnMap.put("usageUnits", StringUtils.join(unitCodes, ','));
			}
		}
		
		return returnMap;
	}
	
	public Map<String, Object> queryAccountBalDetail(QueryBean queryBean) {
		return accountInfoDao.queryAccountBalDetail(queryBean);
	}
	
	/**
	 * Registers an account code for the user's corporation. A code that is already active is
	 * rejected. A code whose row exists with any other status, for example -1 after deletion, has
	 * that row overwritten with the new data and reactivated rather than inserted again. It then
	 * adds the usage units, a sync row with syncFlag 1 and a create trace.
	 */
	public void insertEntityInfo(Map<String,String> paramMap, UserBean userBean){
		String corpCode = userBean.getCorpCode();
		AccountInfo accountInfo = new AccountInfo();
		// corpCode must be set before checkEntityInfoParamMap, which looks up the bank type by the
		// entity's corpCode.
		accountInfo.setCorpCode(corpCode);
		String accountCode = paramMap.get("accountCode");
		if(CheckUtil.isEmpty(accountCode)){
			throw new FieldNullException("账号");
		}
		// The limit is 100 characters, as judged by CheckUtil.isOverLength.
		if(CheckUtil.isOverLength(accountCode, 100)){
			throw new FieldLengthException("账号");
		}
		AccountInfo checkAccountInfo = accountInfoDao.getEntityByCode(corpCode, accountCode);
		// Only status 1 counts as taken; a stored row with status 0 or -1 goes on to the reuse
		// path below.
		if (checkAccountInfo != null && 1 == checkAccountInfo.getStatusCode().intValue()) {
			throw new FieldUsedException("账号");
		}
		accountInfo.setAccountCode(accountCode);
		Integer directBank = CheckUtil.getInteger(paramMap.get("directBank"));
		// A missing directBank is treated as not direct-linked here; checkEntityInfoParamMap
		// defaults it to 0.
		if(directBank!=null&&directBank.intValue()==1){
			String canalCode = paramMap.get("canalCode");
			if(CheckUtil.isNotEmpty(canalCode)&&canalCode.equals("9102")){
				//交易接口9102新增账号时，检查是否在网点授权
				Map signBankAccInfo = accountInfoDao.getEntitySignBankAcc(accountCode, corpCode);
				if(signBankAccInfo==null)
					throw new BusinessException("登记账号未在网点授权！");
		}
		}
		// The new entity is validated even when an existing row will be reused, so invalid input
		// fails before anything is written.
		checkEntityInfoParamMap(accountInfo, paramMap);
		// checkEntityInfoParamMap defaults paymentFlag to 0, so unboxing here cannot meet null.
		if (accountInfo.getPaymentFlag()==1) {
			//如果是默认付款账号需要校验机构下是否已存在默认付款账号
			QueryBean queryBean = new  QueryBean();
			queryBean.setCorpCode(corpCode);
			queryBean.setUserCode(userBean.getUserCode());
			queryBean.setCount(1);
			queryBean.addParam("paymentFlag", "1");
			queryBean.addParam("statusCode", "1");
			queryBean.addParam("unitCode", accountInfo.getUnitCode());
			List<Map> hasUseList = this.accountInfoDao.queryEntityInfo(queryBean);
			if(hasUseList!=null&&hasUseList.size()>0){
				throw new FieldUsedException("默认支付账号",true);
			}
		}
		accountInfo.setCreateTime(new Date());
		accountInfo.setHoldFlag(0);
		// showIndex is the corp's current account count; for example, with 5 stored accounts the
		// new one gets 5.
		accountInfo.setShowIndex(accountInfoDao.count(AccountInfo.class, corpCode));
		accountInfo.setStatusCode(1);
		// In the reuse path the validated new object is discarded and the stored row is
		// revalidated and updated. Its accountCode is the same value, so the calls below still
		// match.
		if(checkAccountInfo!=null){
			checkEntityInfoParamMap(checkAccountInfo, paramMap);
			checkAccountInfo.setCreateTime(new Date());
			checkAccountInfo.setHoldFlag(0);
			checkAccountInfo.setShowIndex(accountInfoDao.count(AccountInfo.class, corpCode));
			checkAccountInfo.setStatusCode(1);
			accountInfoDao.update(checkAccountInfo);
		}else{
			accountInfoDao.insert(accountInfo);
		}
		//添加账号使用机构
		if(paramMap.get("usageUnits")!=null&&CheckUtil.isNotEmpty(paramMap.get("usageUnits"))){
			String[] unitCodes = paramMap.get("usageUnits").split(",");
			if(unitCodes!=null&&unitCodes.length>0){
				for(String unitCodeStr:unitCodes){
					accountInfoDao.insertUsageUnit(userBean.getCorpCode(), accountInfo.getAccountCode(), unitCodeStr);
				}
			}
		}
		// The create action queues syncFlag 1 for the new code.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(userBean.getCorpCode());
		synchronInfo.setLinkUUID(accountInfo.getAccountCode());
		synchronInfo.setSyncType(2);
		synchronInfo.setSyncFlag(1);
		synchronInfo.setSendFlag(0);
		accountInfoDao.insert(synchronInfo);
		String info = "操作员:"+userBean.getUserCode() + ",新增银行账号:" + accountInfo.getAccountCode();
		accountInfoDao.insertTraceInfo(userBean, "system_account_create",TraceUtil.CREATE, info);
	}
	 
	/**
	 * Edits an account found by accountUUID. It checks default-payment uniqueness and branch
	 * signing, copies the form fields with checkEntityInfoParamMap, then rebuilds the usage-unit
	 * links and queues a sync row with syncFlag 2.
	 */
	public void updateEntityInfo(Map<String,String> paramMap, UserBean userBean){
		Integer accountUUID =CheckUtil.getInteger(paramMap.get("accountUUID"));
		AccountInfo accountInfo = accountInfoDao.getEntityByUUID(userBean.getCorpCode(), accountUUID);
		if(accountInfo==null){
			throw new EntityLostException();
		}
		Integer payMentFlag = CheckUtil.getInteger(paramMap.get("paymentFlag"));
		Integer newUnitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		UnitInfo newUnitInfo = newUnitUUID==null?null:accountInfoDao.getEntity(UnitInfo.class, newUnitUUID);
		// When unitUUID is absent or unresolved, the account's current unit is used. For example,
		// if flag 1 stays at 1 and the unit is unchanged, no query runs, so the account never
		// collides with itself.
		String newUnitCode = newUnitInfo==null?accountInfo.getUnitCode():newUnitInfo.getUnitCode();
		// The uniqueness check runs when paymentFlag is 1 and either the flag or the unit
		// changes. The unit used is the one requested in paramMap.
		if(payMentFlag!=null&&payMentFlag.intValue()==1&&(!accountInfo.getPaymentFlag().equals(payMentFlag)||!StringUtils.equals(newUnitCode, accountInfo.getUnitCode()))){
			QueryBean queryBean = new  QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setUserCode(userBean.getUserCode());
			queryBean.setCount(1);
			queryBean.addParam("paymentFlag", "1");
			queryBean.addParam("statusCode", "1");
			queryBean.addParam("unitCode", newUnitCode);
			List<Map> hasUseList = this.accountInfoDao.queryEntityInfo(queryBean);
			if(hasUseList!=null&&hasUseList.size()>0){
				throw new FieldUsedException("默认支付账号",true);
			}
		}
		String corpCode =  userBean.getCorpCode();
		// The signing check uses the accountCode sent in paramMap, not the stored one.
		String accountCode =  paramMap.get("accountCode");
		Integer directBank = CheckUtil.getInteger(paramMap.get("directBank"));
		if(directBank != null && directBank.intValue() == 1) {
			String canalCode = paramMap.get("canalCode");
			if(CheckUtil.isNotEmpty(canalCode)&&canalCode.equals("9102")){
				//交易接口9102的账号需检查是否在网点授权
				Map signBankAccInfo = accountInfoDao.getEntitySignBankAcc(accountCode, corpCode);
				if(signBankAccInfo==null) {
					throw new BusinessException("登记账号未在网点授权！");
				}
			}
		}
		// checkEntityInfoParamMap never sets accountCode, so an update leaves the stored code as
		// it was.
		checkEntityInfoParamMap(accountInfo, paramMap);
		accountInfoDao.update(accountInfo);
		//先将非本机构授权的用户权限删除
		accountInfoDao.deleteAccountUserNoUsageUnits(userBean.getCorpCode(),accountInfo.getAccountCode());
		//删除归属的使用机构
		accountInfoDao.deleteUsageUnits(userBean.getCorpCode(),accountInfo.getAccountCode());
		// The grant cleanup above runs before the usage units are deleted, so it still sees the
		// old units. "".split(",") gives [""], so an empty usageUnits value is caught by the
		// first-element check and inserts nothing.
		if(paramMap.get("usageUnits")!=null){
			String[] unitCodes = paramMap.get("usageUnits").split(",");
			String tempUnitCode=unitCodes[0];
			if(unitCodes!=null&&unitCodes.length>0&&CheckUtil.isNotEmpty(tempUnitCode)){
				for(String unitCodeStr:unitCodes){
					accountInfoDao.insertUsageUnit(userBean.getCorpCode(), accountInfo.getAccountCode(), unitCodeStr);
				}
			}
		}
		// The update action queues syncFlag 2.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(userBean.getCorpCode());
		synchronInfo.setLinkUUID(accountInfo.getAccountCode());
		synchronInfo.setSyncType(2);
		synchronInfo.setSyncFlag(2);
		synchronInfo.setSendFlag(0);
		accountInfoDao.insert(synchronInfo);
		String info = "操作员:"+userBean.getUserCode() + ",修改银行账号:" + accountInfo.getAccountCode();
		accountInfoDao.insertTraceInfo(userBean, "system_account_index", TraceUtil.MODIFY, info);
	}
	 
	/**
	 * Validates paramMap field by field and copies each value onto entityInfo, throwing on the
	 * first failure. Fields checked earlier are already set when a later one fails. Lookup ids for
	 * unit, currency, nature, revenue and type are resolved to entities, and their codes are
	 * stored. entityInfo must already carry corpCode for the bank type lookup.
	 */
	private void checkEntityInfoParamMap(AccountInfo entityInfo, Map<String, String> paramMap){
		String accountName = paramMap.get("accountName");
		if (CheckUtil.isEmpty(accountName)) {
			throw new FieldNullException("账户名称");
		}
		if(CheckUtil.isOverLength(accountName, 200)){
			throw new FieldLengthException("账户名称");
		}
		entityInfo.setAccountName(accountName);
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		if (CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("开户单位");
		}
		UnitInfo unitInfo = accountInfoDao.getEntity(UnitInfo.class, unitUUID);
		if(unitInfo==null){
			throw new EntityLostException();
		}
		entityInfo.setUnitCode(unitInfo.getUnitCode());
		Integer currencyUUID = CheckUtil.getInteger(paramMap.get("currencyUUID"));
		if (CheckUtil.isEmpty(currencyUUID)) {
			throw new FieldNullException("币别");
		}
		CurrencyInfo currencyInfo = accountInfoDao.getEntity(CurrencyInfo.class, currencyUUID);
		if(currencyInfo==null){
			throw new EntityLostException();
		}
		entityInfo.setCurrencyCode(currencyInfo.getCurrencyCode());
		// Despite the key name, the value is matched against typeCode within the entity's
		// corporation.
		String bankTypeCode = paramMap.get("bankTypeUUID");
		if (CheckUtil.isEmpty(bankTypeCode)) {
			throw new FieldNullException("银行类别");
		}
		BankType bankType = accountInfoDao.getEntityByID(BankType.class,entityInfo.getCorpCode(),"typeCode",bankTypeCode);
		if(bankType==null){
			throw new FieldErrorException("银行类别");
		}
		// A bank type with status 0 is rejected even when it exists.
		if(bankType.getStatusCode().intValue()==0){
			throw new FieldErrorException("银行类别["+bankType.getTypeName()+"]已禁用!");
		}
		entityInfo.setBankType(bankType.getTypeCode());
		Integer directBank = CheckUtil.getInteger(paramMap.get("directBank"));
		/**
		 * 网银直联：1 支持，0 不支持；直联时交易接口必输。
		 */
		if(directBank==null){
			directBank =0; //不支持
		}
		entityInfo.setDirectBank(directBank);
		System.out.println(entityInfo.getAccountName()+"是否启用银企直联"+directBank);
		// A direct-linked account requires a canalCode; any other account is stored with canalCode
		// "9999".
		if(directBank.intValue()==1){
			String canalCode = paramMap.get("canalCode");
			if(CheckUtil.isEmpty(canalCode))
				throw new FieldNullException("交易接口");
			entityInfo.setCanalCode(canalCode);
		}
		else{
			entityInfo.setCanalCode("9999");
		}
		String depositCode = paramMap.get("depositCode");
		if(CheckUtil.isEmpty(depositCode)){
			throw new FieldNullException("开户行");
		}
		entityInfo.setDepositCode(depositCode);
		// The bank code and the province and city codes come from BankNumberUtil's record for the
		// deposit code, not from paramMap; an unknown deposit code throws.
		DepositInfo payeeDepositInfo = BankNumberUtil.getDepositInfo(depositCode);
		if(payeeDepositInfo==null){
			throw new BusinessException("联行号"+depositCode+"未维护！");
		}
		entityInfo.setBankCode(payeeDepositInfo.getBankType());
		entityInfo.setProvinceCode(payeeDepositInfo.getCityInfo().getProvCode());
		entityInfo.setCityCode(payeeDepositInfo.getCityInfo().getCityCode());
		// depositName is optional and stored as sent, null included.
		entityInfo.setDepositName(paramMap.get("depositName"));
		Integer accountNature = CheckUtil.getInteger(paramMap.get("accountNature"));
		if (CheckUtil.isEmpty(accountNature)) {
			throw new FieldNullException("账户性质");
		}
		AccountNature accountNatureInfo = accountInfoDao.getEntity(AccountNature.class, accountNature);
		if(accountNatureInfo==null){
			throw new EntityLostException();
		}
		entityInfo.setAccountNature(accountNatureInfo.getTypeCode());
		Integer accountRevenue = CheckUtil.getInteger(paramMap.get("accountRevenue"));
		if (CheckUtil.isEmpty(accountRevenue)) {
			throw new FieldNullException("收支属性");
		}
		AccountRevenue accountRevenueInfo = accountInfoDao.getEntity(AccountRevenue.class, accountRevenue);
		if(accountRevenueInfo==null){
			throw new EntityLostException();
		}
		entityInfo.setAccountRevenue(accountRevenueInfo.getTypeCode());
		Integer accountType = CheckUtil.getInteger(paramMap.get("accountType"));
		if (CheckUtil.isEmpty(accountType)) {
			throw new FieldNullException("账户种类");
		}
		AccountType accountTypeInfo = accountInfoDao.getEntity(AccountType.class, accountType);
		if(accountTypeInfo==null){
			throw new EntityLostException();
		}
		entityInfo.setAccountType(accountTypeInfo.getTypeCode());
		// Empty rate fields default to 0.0. Non-empty text that CheckUtil.getDouble cannot parse
		// throws FieldErrorException.
		if(CheckUtil.isNotEmpty(paramMap.get("interestRate"))){
			Double interestRate = CheckUtil.getDouble(paramMap.get("interestRate"));
			if(interestRate==null){
				throw new FieldErrorException("利率");
			}
			entityInfo.setInterestRate(interestRate);
		}else{
			entityInfo.setInterestRate(0.0);
		}
		if(CheckUtil.isNotEmpty(paramMap.get("floatRatio"))){
			Double floatRatio = CheckUtil.getDouble(paramMap.get("floatRatio"));
			if(floatRatio==null){
				throw new FieldErrorException("浮动比例");
			}
			entityInfo.setFloatRatio(floatRatio);
		}else{
			entityInfo.setFloatRatio(0.0);
		}
		// An absent paymentFlag defaults to 0, meaning not the default payment account.
		Integer paymentFlag = CheckUtil.getInteger(paramMap.get("paymentFlag"));
		if(paymentFlag==null){
			paymentFlag=0;
		}
		entityInfo.setPaymentFlag(paymentFlag);
		String accountMemo = paramMap.get("accountMemo");
		// Memo is optional, with a limit of 500 characters.
		if(CheckUtil.isOverLength(accountMemo, 500)){
			throw new FieldLengthException("备注信息");
		}
		entityInfo.setAccountMemo(accountMemo);
		//中行收款人联行号
		String specialCode1 = paramMap.get("specialCode1");
		// Both bank-specific codes write the same specialCode field, and bankType matches at most
		// one of "boc" and "commb". The code is required only for direct-linked accounts and is
		// capped at 200 characters. For any other bank type, specialCode is left untouched.
		if("boc".equals(entityInfo.getBankType())){
			if(CheckUtil.isEmpty(specialCode1) && entityInfo.getDirectBank() == 1){
				throw new FieldNullException("中行联行号");
			}
			if(CheckUtil.isOverLength(specialCode1, 200)){
				throw new FieldLengthException("中行联行号");
			}
				entityInfo.setSpecialCode(specialCode1);
		}
		
		String specialCode2 = paramMap.get("specialCode2");
		if("commb".equals(entityInfo.getBankType())){
			if(CheckUtil.isEmpty(specialCode2) && entityInfo.getDirectBank() == 1){
				throw new FieldNullException("交行对私编号");
			}
			if(CheckUtil.isOverLength(specialCode2, 200)){
				throw new FieldLengthException("交行对私编号");
			}
				entityInfo.setSpecialCode(specialCode2);
		}
			
	}
	/**
	 * Passes the SQL text straight to the DAO, inside this method's transaction.
	 */
	public void execute(String sql){
		accountInfoDao.execute(sql);
	}
	
	/**
	 * Writes a trace under "system_account_index" with the CREATE action and the caller's text.
	 */
	public void insertTraceInfo(UserBean userBean, String info) {
		accountInfoDao.insertTraceInfo(userBean, "system_account_index", TraceUtil.CREATE, info);
		
	}
	/**
	 * Persists any entity through the account DAO.
	 */
	public void inserEntity(Object entity){
		accountInfoDao.insert(entity);
	}
	/**
	 * Passes the entity to the DAO's evict.
	 */
	public void evict(Object entity){
		accountInfoDao.evict(entity);
	}
	
    /* 查询银行是否为直联银行 */
	public Map<String, Object> queryTypeCode(QueryBean queryBean) {
		// Reads canalCode from the query bean and sends only that string to the DAO; the rest of
		// queryBean is not used.
		String canalCode = (String) queryBean.getParam("canalCode");
		queryBean.addParam("canalCode", canalCode);
		Map<String, Object> dataList = accountInfoDao.queryTypeCode(canalCode);
		return dataList;
	}
	 
	/**
	 * Pass-through to the DAO's result-record query.
	 */
	public List<Map> queryResultRecord(QueryBean queryBean){
		
		return accountInfoDao.queryResultRecord(queryBean);
	}
	/**
	 * Looks up one account map by account code alone; no corporation code is passed.
	 */
	public Map<String, Object> queryAccountInfo(String accountCode) {
		return accountInfoDao.queryAccountInfo(accountCode);
	}

}
