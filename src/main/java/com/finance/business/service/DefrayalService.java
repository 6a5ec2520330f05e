/*
 * Manages transfer-payment bills (PaymentInfo) from drafting through approval, abnormal-result
 * handling and batch submission, and keeps budget balances in step with each bill.
 * insertEntityInfo and updateEntityInfo first run checkEntityInfoParamMap, which validates the
 * request map and copies resolved values onto the entity. They then attach any file, reserve
 * budget through checkPaymentFlag, rewrite the bill's budget rows and start or resume the approval
 * flow. A reservation raises transitMoney on the matching BudgetCount and on the same subject's
 * rows for other active cycle types, and it writes BudgetTransit rows keyed by the bill UUID;
 * cancelling a bill removes those rows and reverses the counts. Every state change records an
 * operation trace (insertTraceInfo) and, for bills with a real code, a per-bill track entry
 * (insertBillTrack). The class holds no state beyond its injected DAOs.
 */
package com.finance.business.service;

import com.finance.account.entity.AccountInfo;
import com.finance.budget.dao.BudgetCountDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.BudgetTransit;
import com.finance.business.dao.CustomerDao;
import com.finance.business.dao.DefrayalDao;
import com.finance.business.dao.DictateDao;
import com.finance.business.entity.CustomerAccount;
import com.finance.business.entity.CustomerInfo;
import com.finance.business.entity.PaymentInfo;
import com.finance.business.entity.WorkerAccount;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.BalanceFlag;
import com.finance.common.entity.BankFlag;
import com.finance.common.entity.CityFlag;
import com.finance.common.entity.PrivateFlag;
import com.finance.common.entity.SynchronInfo;
import com.finance.common.entity.UrgentFlag;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.system.dao.AttachDao;
import com.finance.system.dao.BusiDao;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.SystemDao;
import com.finance.system.dao.TaskDao;
import com.finance.system.dao.UnitDao;
import com.finance.system.dao.UsageDao;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.CurrencyInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.entity.UsageInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.toolkit.BankNumberUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.CryptoUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.TraceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 转账付款Service
 */
@Service("defrayelService")
@Transactional
public class DefrayalService{
	
	/**
	 * Main DAO: loads and saves bills, runs the raw SQL below, and writes trace, bill-track and
	 * budget-row records.
	 */
	@Autowired
	private DefrayalDao defrayalDao;
	
	/**
	 * Drives the approval flow (start, resume, cancel, void, abnormal handling), supplies flow
	 * details, and looks up a user for the password re-check.
	 */
	@Autowired
	private TaskDao taskDao;
	@Autowired
	private DictateDao dictateDao;
	@Autowired
	private FlowDao flowDao;
	@Autowired
	private AttachDao attachDao;
	/**
	 * Lists the active budget cycle types that are walked when reserving or releasing budget.
	 */
	@Autowired
	private BudgetCycleDao budgetCycleDao;
	@Autowired
	private BudgetUnitDao budgetUnitDao;
	@Autowired
	private BudgetSubjectDao budgetSubjectDao;
	@Autowired
	private SystemDao systemDao;
	@Autowired
	private UsageDao usageDao;
	@Autowired
	private TicketDao ticketDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private BusiDao busiDao;
	@Autowired
	private BudgetCountDao budgetCountDao;
	/**
	 * Finds or creates payee customers and their accounts when the request asks to save the payee.
	 */
	@Autowired
	private CustomerDao customerDao;
	/**
	 * The bill code is read from the query's "billCode" parameter and scoped to the caller's
	 * corporation.
	 */
	public Map<String,Object> getAttachFile(QueryBean queryBean){
		return defrayalDao.getAttachFile(queryBean.getCorpCode(), (String)queryBean.getParam("billCode"));
	}
	public Map<String, Object> queryUnusualInfo(QueryBean queryBean){
		return defrayalDao.queryUnusualInfo(queryBean);
	}
	public List<Map> queryUsageInfo(QueryBean queryBean){
		return defrayalDao.queryUsageInfo(queryBean);
	}
	public List<Map> queryDepositInfo(QueryBean queryBean){
		return defrayalDao.queryDepositInfo(queryBean);
	}
	public List<Map> queryProvinceCityInfo(QueryBean queryBean){
		return defrayalDao.queryProvinceCityInfo(queryBean);
	}
	public List<Map> queryAccountInfo(QueryBean queryBean){
		return defrayalDao.queryAccountInfo(queryBean);
	}
	public List<Map> queryCustomerInfo(QueryBean queryBean){
		return defrayalDao.queryCustomerInfo(queryBean);
	}
	public List<Map> queryEntityInfo(QueryBean queryBean){
		return defrayalDao.queryEntityInfo(queryBean);
	}
	/**
	 * The five flag getters differ only in the lookup class they pass; each makes the same generic
	 * queryEntity call with the same two options.
	 */
	public List<CityFlag> getCityFlagList(){
		return defrayalDao.queryEntity(CityFlag.class, false, true);
	}
	public List<UrgentFlag> getUrgentFlagList(){
		return defrayalDao.queryEntity(UrgentFlag.class, false, true);
	}
	public List<BankFlag> getBankFlagList(){
		return defrayalDao.queryEntity(BankFlag.class, false, true);
	}
	public List<PrivateFlag> getPrivateFlagList(){
		return defrayalDao.queryEntity(PrivateFlag.class, false, true);
	}
	public List<BalanceFlag> getBalanceFlagList(){
		return defrayalDao.queryEntity(BalanceFlag.class, false, true);
	}
	
	/**
	 * Applies one of three lifecycle actions, chosen by type, to a bill found by UUID within the
	 * caller's corporation. Any other type value finds the bill and then changes nothing.
	 */
	public void manageEntityInfo(String id, String type, UserBean userBean){
		PaymentInfo paymentInfo = defrayalDao.getEntityByID(PaymentInfo.class, userBean.getCorpCode(), "billUUID", id);
		if(paymentInfo == null){
			throw new EntityLostException();
		}
		// Void: allowed only for bills returned by review (20) or cancelled (30). It moves them to
		// 40 and also voids their flow instance.
		if("delete".equals(type)){
			Integer billStatus = paymentInfo.getBillStatus();
			// billStatus is unboxed for these comparisons, so the stored bill must carry a status.
			if(billStatus != 20 && billStatus != 30){
				throw new BusinessException("单据状态错误,只有审核打回和撤销的单据才能作废");
			}
			paymentInfo.setBillStatus(40);
			defrayalDao.update(paymentInfo);
			// Only the first flow-detail row's flowCode is used. With no rows there is no flow
			// instance to void, so only the status and logs change.
			List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(), paymentInfo.getBillCode(), paymentInfo.getUnitCode());
			if(detailList != null && detailList.size() != 0){
				taskDao.VoidFlowEntity(userBean.getCorpCode(),(String)detailList.get(0).get("flowCode"), paymentInfo.getBillCode());
			}
			// insertTraceInfo records the operator action under the page key; insertBillTrack
			// appends to the bill's own history, which getEntityInfo returns as dictateDetailList.
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.DISCARD, "作废转账支付单据：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"作废",userBean.getUserName()+"["+userBean.getUserCode()+"]作废转账支付单据：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}else if("cancel".equals(type)){
			Integer billStatus = paymentInfo.getBillStatus();
			if(billStatus != 10){
				throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
			}
			
			// deleteBudgetTransit is keyed by the bill UUID because createBudgetTransit stores
			// that UUID as inviteUUID.
			List<Map> paymentBudget=defrayalDao.queryPaymentBudget(paymentInfo.getCorpCode(), paymentInfo.getBillUUID());
			if(paymentBudget!=null){
				String inviteUUID=paymentInfo.getBillUUID();
				String corpCode=paymentInfo.getCorpCode();
				ticketDao.deleteBudgetTransit(inviteUUID,corpCode);
			}
			
			// Budget is released against the planned pay date, the same date used to choose the
			// counts when it was reserved.
			Date createDate = paymentInfo.getWishTime();
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			// cancelBudgetCount runs once per active cycle type and stored budget row. For
			// example, 2 active cycle types and 3 subject rows give 6 calls, matching the
			// per-cycle increases made by checkPaymentFlag and updateFatherMoney.
			for (Map cycle : cycleList) {
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				for (Map map : paymentBudget) {
					String subjectCode = EntityUtil.getStringValue(map, "subjectCode");
					Double budgetTradeMoney = EntityUtil.getDoubleValue(map, "tradeMoney");
					defrayalDao.cancelBudgetCount(budgetTradeMoney, createDate, cycleType, paymentInfo.getCorpCode(),paymentInfo.getUnitCode(), subjectCode);
				}
			}
			
			taskDao.cancelFlow(userBean.getCorpCode(), paymentInfo.getBillCode(), userBean.getUserCode());
			paymentInfo.setBillStatus(30);
			defrayalDao.update(paymentInfo);
			
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.CANCEL, "撤销转账支付单据：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"撤销",userBean.getUserName()+"["+userBean.getUserCode()+"]撤销转账支付单据：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
			
		}else if("deleteSave".equals(type)){
			
			Integer billStatus = paymentInfo.getBillStatus();
			UnitInfo  unitInfo =unitDao.getUnitInfoByUnitCode(userBean.getCorpCode(), paymentInfo.getUnitCode());
			if(billStatus != 0){
				throw new BusinessException("单据状态错误，只有暂存单据才能删除");
			}
			defrayalDao.delete(paymentInfo);
			// The bill's bus_payment_budget rows are removed with it; drafts never reserved
			// budget, so there are no counts to restore.
			defrayalDao.deletePaymentBudget(paymentInfo.getBillUUID(),paymentInfo.getCorpCode());
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.DELETE,  "删除转账支付暂存单据："
					+"付款单位：("+unitInfo.getUnitCode()+")"+unitInfo.getUnitName()
					+"，付款账号："+paymentInfo.getPayerAccount()
					+"，收款账号："+paymentInfo.getReceiveAccount()
					+"，金额："+paymentInfo.getTradeMoney()
					+"，计划支付日期："+DateUtil.formatDate(paymentInfo.getWishTime()));
		}
	}
	
	/**
	 * Manual handling of abnormal bills. billUUID and a numeric billFlag are both required, and
	 * the operator must re-enter their login password. Then billFlag picks one transition: 1 repay
	 * (90→95), 2 force success (90/70→100), 3 force failure (90/70→90), 0 set waiting (80→70), 4
	 * void (90→40). Any other flag value passes the checks and changes nothing.
	 */
	public void confirmEntityInfo(Map<String,String> paramMap, UserBean userBean){
		String billUUID = paramMap.get("billUUID");
		if(billUUID == null){
			throw new EntityLostException();
		}
		PaymentInfo paymentInfo = defrayalDao.getEntityByID(PaymentInfo.class, userBean.getCorpCode(), "billUUID", billUUID);
		if(paymentInfo == null){
			throw new EntityLostException();
		}
		Integer billFlag = CheckUtil.getInteger(paramMap.get("billFlag"));
		if(billFlag == null){
			throw new EntityLostException();
		}
		String confirmPassword = paramMap.get("confirmPassword");
		// The password is MD5-hashed with CheckUtil.md5 and matched against the stored user. A
		// null result means it did not match.
		Map<String, Object> userMap = taskDao.getUserInfo(userBean.getCorpCode(), userBean.getUserCode(), CheckUtil.md5(confirmPassword));
		if(userMap == null){
			throw new BusinessException("校验密码错误，请填写正确的登录密码！");
		}
		// This memo, with the operator and their remarks, is appended only to the trace text; the
		// bill-track entries omit it.
		String confirmMemo = " 处理人："+userBean.getUserName()+"("+userBean.getUserCode()+") 处理时间："+DateUtil.getNow()+" 校验密码输入正确，处理意见:"+paramMap.get("confirmMemo");
		// Placeholders bind in this order: status, message, time, bill code, corporation, serial
		// id. The serial id limits the update to the bis_exc row of the bill's current attempt.
		// Flags 2, 3 and 0 reuse it with status 0, 2 and 1.
		String update_bis_exc = "UPDATE bis_exc set VOUCHER_STAT=?,RETURN_MSG=?,RETURN_TIME=? where BILL_CODE=? and CORP_CODE=? and SERIAL_ID=?";
		String returnMsg= "";
		if(1 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			if(billStatus != 90){
				throw new BusinessException("单据状态错误,只有支付失败的单据才能重新支付");
			}
			paymentInfo.setBillStatus(95);
			// The serial id is cleared so the re-payment is no longer tied to the previous bis_exc
			// row.
			paymentInfo.setSerialID(null);
			defrayalDao.update(paymentInfo);
			// The original status (90), captured before the change, is passed along with the new
			// status 95.
			taskDao.unusualFlow(paymentInfo.getCorpCode(), "8", paymentInfo.getUnitCode(), userBean.getUserCode(),
					1, paymentInfo.getBillCode(), paymentInfo.getTradeMoney(), 95, 50, billStatus);
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.REPAY, "重新支付单据：单据编号"+paymentInfo.getBillCode()+confirmMemo,paymentInfo.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]重新支付单据：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}else if(2 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			if(billStatus != 90 && billStatus != 70){
				throw new BusinessException("单据状态错误,只有支付失败和等待结果的单据才能设置成支付成功");
			}
			paymentInfo.setBillStatus(100);
			defrayalDao.update(paymentInfo);
			
			returnMsg="（手工强制设置为支付成功）";
			// Here serialID is still set, so the bis_exc row of the last attempt is updated and
			// the same id is queued for synchronisation with flag 3.
			defrayalDao.execute(update_bis_exc, 0,returnMsg, new Date(),paymentInfo.getBillCode(),paymentInfo.getCorpCode(),paymentInfo.getSerialID());
			createSynchronInfo(paymentInfo.getCorpCode(), paymentInfo.getSerialID(), 3);
			
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.STATE, "单据状态设为支付成功：单据编号"+paymentInfo.getBillCode()+confirmMemo,paymentInfo.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]单据状态手工强制设置为支付成功：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}else if(3 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			if(billStatus != 90 && billStatus != 70){
				throw new BusinessException("单据状态错误,只有支付失败和等待结果的单据才能设置成支付失败");
			}
			paymentInfo.setBillStatus(90);
			defrayalDao.update(paymentInfo);
			
			returnMsg="（手工强制设置为支付失败）";
			// The forced-failure path updates bis_exc but queues no synchronisation record, unlike
			// the forced-success path.
			defrayalDao.execute(update_bis_exc, 2, returnMsg, new Date(),paymentInfo.getBillCode(),paymentInfo.getCorpCode(),paymentInfo.getSerialID());
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.STATE, "单据状态设为支付失败：单据编号"+paymentInfo.getBillCode()+confirmMemo,paymentInfo.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]单据状态手工强制设置为支付失败：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}else if(0 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			if(billStatus != 80){
				throw new BusinessException("单据状态错误,只有交易结果未知的单据才能设置成等待结果");
			}
			paymentInfo.setBillStatus(70);
			defrayalDao.update(paymentInfo);
			
			returnMsg="（手工强制设置为等待结果）";
			defrayalDao.execute(update_bis_exc, 1,returnMsg, new Date(), paymentInfo.getBillCode(),paymentInfo.getCorpCode(),paymentInfo.getSerialID());
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.STATE, "交易结果未知单据设为等待结果：单据编号"+paymentInfo.getBillCode()+confirmMemo,paymentInfo.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"交易结果未知单据手工强制设置为等待结果：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}else if(4 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			if(billStatus != 90){
				throw new BusinessException("单据状态错误,只有交易失败的单据才能作废处理");
			}
			paymentInfo.setBillStatus(40);
			defrayalDao.update(paymentInfo);
			// Same void handling as manageEntityInfo's "delete" branch, but allowed only for
			// failed bills and logged as a manual state change.
			List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(), paymentInfo.getBillCode(), paymentInfo.getUnitCode());
			if(detailList != null && detailList.size() > 0){
				taskDao.VoidFlowEntity(userBean.getCorpCode(),(String)detailList.get(0).get("flowCode"), paymentInfo.getBillCode());
			}
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.STATE, "支付失败单据设为作废单据：单据编号"+paymentInfo.getBillCode()+confirmMemo,paymentInfo.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"支付失败单据设为作废单据：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}
	}
	
	/**
	 * Returns the bill map with its budget subjects, bill track and expected flow details added,
	 * or null when no bill matches.
	 */
	public Map<String, Object> getEntityInfo(QueryBean queryBean){
		Map<String, Object> dataMap=defrayalDao.getEntityInfo(queryBean);
		List<Map> mapList=null;
		if (dataMap != null) {
			String corpCode = (String) dataMap.get("corpCode");
			String billCode = (String) dataMap.get("billCode");
			String billUUID = (String) queryBean.getParam("id");
			// An id of "0" means the caller queried by bill code, so the budget rows are joined
			// through bus_payment_info on billCode; otherwise the id is the bill UUID.
			if("0".equals(billUUID)){ // 按单据编号查询
				mapList = defrayalDao.queryMap("select a.subjectCode,a.tradeMoney,b.subjectName from bus_payment_budget a left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode left join bus_payment_info c on  a.corpCode=c.corpCode and a.billUUID=c.billUUID where  a.corpCode=? and c.billCode=? ",
						queryBean.getCorpCode(), billCode);
			}else{ // 按单据ID查询
				mapList = defrayalDao.queryMap("select a.subjectCode,a.tradeMoney,b.subjectName from bus_payment_budget a left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode  where  a.corpCode=? and a.billUUID=? ",
						queryBean.getCorpCode(),billUUID);
			}
			// subjectList is added only when the bill has budget rows, so callers must handle the
			// key being absent.
			if(mapList.size()>0){
				dataMap.put("subjectList", mapList);
			}
			dataMap.put("dictateDetailList", defrayalDao.queryBillTrack(corpCode, billCode));
			dataMap.put("flowDetailList", taskDao.queryExpectDetail(corpCode, billCode));
		}
		return dataMap;
	}
	
	/**
	 * Creates a bill from the request. sign "create" submits it (status 10, budget reserved, flow
	 * started); sign "storage" saves a draft (status 0, storageFlag 0, bill code "--"). All
	 * validation in checkEntityInfoParamMap runs before anything about the bill is inserted.
	 */
	public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean){
		PaymentInfo entity = new PaymentInfo();
		entity.setBillUUID(EntityUtil.getUUID());
		entity.setCorpCode(userBean.getCorpCode());

		String sign=paramMap.get("sign");
		String info=checkEntityInfoParamMap(entity, paramMap, userBean);
		
		//解析附件
		parsePayment(paramMap,userBean,entity);	
		// A code is drawn in both modes; for a draft it is overwritten with "--", and a real code
		// is assigned when the draft is later submitted.
		entity.setBillCode(defrayalDao.getBillCode(userBean.getCorpCode()));
		if("storage".equals(sign)){
			entity.setBillCode("--");
		}
		entity.setUserCode(userBean.getUserCode());
		entity.setCreateTime(new Date());
		if("create".equals(sign)){
			entity.setBillStatus(10);
		}
		
		if("storage".equals(sign)){//暂存
			entity.setBillStatus(0);
			entity.setStorageFlag(0);
		}
		//预算
		if("create".equals(sign)){
			// The budget check runs before the bill row is inserted, so an over-budget request
			// fails without leaving a bill behind.
			checkPaymentFlag(entity, paramMap);
		}
		
		String envelope = paramMap.get("envelope");
		if(CheckUtil.isNotEmpty(envelope)){
			// The envelope is stored against the new bill UUID; updateEntityInfo replaces it
			// through updateCertEncryp.
			defrayalDao.insertCertEncryp(entity.getCorpCode(), entity.getBillUUID(), envelope);
		}
		entity.setIsNew(1);
		defrayalDao.insert(entity);
		
		// 预算入参
		Set<String> k = paramMap.keySet();
		Iterator<String> it = k.iterator();
		List<String> subjectCodeKeyList = new ArrayList<String>();
		List<String> budgetTradeMoneyKeyList = new ArrayList<String>();
		while(it.hasNext()){
			String key = it.next();
			if(key.startsWith("subjectCode")){
				subjectCodeKeyList.add(key);
			}
			if(key.startsWith("budgetTradeMoney")){
				budgetTradeMoneyKeyList.add(key);
			}
		}
		for (String subjectKey : subjectCodeKeyList) {
			// "subjectCode" is 11 characters long, so substring(11) gives the suffix:
			// "subjectCode2" becomes "2", which selects "budgetTradeMoney2". If the matching money
			// key is absent, indexOf returns -1 and get throws, so each subject key needs its
			// money key.
			String budgetTradeMoneyKey = budgetTradeMoneyKeyList.get(budgetTradeMoneyKeyList.indexOf("budgetTradeMoney" + subjectKey.substring(11)));
			Double budgetTradeMoney = CheckUtil.getDouble(paramMap.get(budgetTradeMoneyKey));
			String subjectCode = paramMap.get(subjectKey);
			
			// Only submitted bills get BudgetTransit rows. A draft keeps just its
			// bus_payment_budget rows, and paymentBudget reserves against them when the draft is
			// batch-submitted.
			if("create".equals(sign)){
				BudgetTransit budgetTransit = new BudgetTransit();
				createBudgetTransit(budgetTransit, entity, subjectCode, budgetTradeMoney);
				defrayalDao.insert(budgetTransit);
			}
			defrayalDao.insertPaymentBudget(entity.getCorpCode(), entity.getBillUUID(), subjectCode, budgetTradeMoney);
		}
		if("create".equals(sign)){
			// The flow is started with the bill's code and total amount, after the bill and its
			// budget rows are written.
			taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(), userBean.getUserCode(), 
					1, entity.getBillCode(), entity.getTradeMoney());
			defrayalDao.insertTraceInfo(userBean, "business_payment_create",TraceUtil.CREATE,  "转账支付制单："+info, entity.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"制单",userBean.getUserName()+"["+userBean.getUserCode()+"]转账支付制单成功，提交审核",entity.getBillCode());

		}
		if("storage".equals(sign)){
			defrayalDao.insertTraceInfo(userBean, "business_payment_storage",TraceUtil.STORAGE,  "转账支付制单暂存："+info, entity.getBillCode());
		}
	}
	/*
	 *生成预算临时表数据
	 */
	private void createBudgetTransit(BudgetTransit budgetTransit, PaymentInfo entity) {
		// Copies the bill's header fields into a transit record, taking the subject and amount
		// from the bill itself. inviteUUID holds the bill UUID so the record can be found again by
		// bill.
		budgetTransit.setLinkUUID(CheckUtil.getUUID());
		budgetTransit.setInviteUUID(entity.getBillUUID());
		budgetTransit.setUserCode(entity.getUserCode());
		budgetTransit.setCorpCode(entity.getCorpCode());
		budgetTransit.setUnitCode(entity.getUnitCode());
		budgetTransit.setSubjectCode(entity.getSubjectCode());
		budgetTransit.setCreateDate(new Date());
		budgetTransit.setExecuteDate(entity.getWishTime());
		budgetTransit.setExecuteMoney(entity.getTradeMoney());
		budgetTransit.setBillType(3);
		budgetTransit.setBillCode(entity.getBillCode());
		budgetTransit.setPayerAccount(entity.getPayerAccount());
		budgetTransit.setPayerBank(entity.getPayerBank());
		budgetTransit.setPayerName(entity.getPayerName());
		budgetTransit.setReceiveAccount(entity.getReceiveAccount());
		budgetTransit.setReceiveBank(entity.getReceiveBank());
		budgetTransit.setReceiveName(entity.getReceiveName());
		budgetTransit.setDeliverMemo(entity.getTradeMemo());
	}
	/*
	 *生成预算临时表数据
	 */
	private void createBudgetTransit(BudgetTransit budgetTransit, PaymentInfo entity, String subjectCode, Double budgetTradeMoney) {
		// Per-subject variant used for each budget line: subjectCode and executeMoney come from
		// that line. A fresh linkUUID is assigned to every row, and executeDate is the planned pay
		// date.
		budgetTransit.setLinkUUID(CheckUtil.getUUID());
		budgetTransit.setInviteUUID(entity.getBillUUID());
		budgetTransit.setUserCode(entity.getUserCode());
		budgetTransit.setCorpCode(entity.getCorpCode());
		budgetTransit.setUnitCode(entity.getUnitCode());
		budgetTransit.setSubjectCode(subjectCode);
		budgetTransit.setCreateDate(new Date());
		budgetTransit.setExecuteDate(entity.getWishTime());
		budgetTransit.setExecuteMoney(budgetTradeMoney);
		budgetTransit.setBillType(3);
		budgetTransit.setBillCode(entity.getBillCode());
		budgetTransit.setPayerAccount(entity.getPayerAccount());
		budgetTransit.setPayerBank(entity.getPayerBank());
		budgetTransit.setPayerName(entity.getPayerName());
		budgetTransit.setReceiveAccount(entity.getReceiveAccount());
		budgetTransit.setReceiveBank(entity.getReceiveBank());
		budgetTransit.setReceiveName(entity.getReceiveName());
		budgetTransit.setDeliverMemo(entity.getTradeMemo());
	}
	/*
	 * 解析附加信息
	 */
	private void parsePayment(Map<String, String> paramMap, UserBean userBean,PaymentInfo entity) {
		// A new attachment is stored and linked only when both name and file are given, and the
		// link is cleared only when both are empty. If just one is supplied, any existing linkUUID
		// on an updated bill is kept.
		String attachName = paramMap.get("attachName"); // 附件名称
		String attachFile = paramMap.get("attachFile"); // 附件文件
		if(CheckUtil.isNotEmpty(attachName)&&CheckUtil.isNotEmpty(attachFile)){
			 AttachInfo attach=attachDao.insertAttach(userBean, attachName, attachFile,"payment");
			 entity.setLinkUUID(attach.getLinkUUID());
		}
		if(CheckUtil.isEmpty(attachName)&&CheckUtil.isEmpty(attachFile)){
			 entity.setLinkUUID(null);
		}
		
	}
	/**
	 * Edits an existing bill. sign "modify" resubmits it (status 10, budget reserved, flow
	 * resumed); sign "storage" saves changes as a draft and sets storageFlag 1. The corporation
	 * check keeps a bill UUID from another corporation from being edited.
	 */
	public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean){
		String billUUID = paramMap.get("billUUID");
		if(billUUID == null){
			throw new EntityLostException();
		}
		PaymentInfo entity = defrayalDao.getEntity(PaymentInfo.class, billUUID);
		if(entity==null || !entity.getCorpCode().equals(userBean.getCorpCode())){
			throw new EntityLostException();
		}
		// Modify is refused while the bill awaits review (10) or has reached 50 or above; lower
		// statuses such as draft, returned and cancelled may be resubmitted.
		if("modify".equals(paramMap.get("sign")) && (entity.getBillStatus()==10 || entity.getBillStatus()>=50)){
			throw new BusinessException("单据状态错误,等待审核、已审核或已支付的单据不能修改");
		}
		
		// Validation overwrites the entity's fields in place, so the entity must not be saved
		// before this returns without error.
		String info = checkEntityInfoParamMap(entity, paramMap, userBean);
		//解析附加信息
		parsePayment(paramMap, userBean, entity);
		
		String sign=paramMap.get("sign");
		if(entity.getBillStatus()==0 && "modify".equals(sign)){
			entity.setCreateTime(new Date());
			entity.setBillCode(defrayalDao.getBillCode(userBean.getCorpCode()));
		}
		if("modify".equals(sign)){ // 修改
			entity.setBillStatus(10);
		}
		if("storage".equals(sign)){ // 暂存
			// storageFlag 1 tells insertPayment that this draft came from an existing bill, so
			// batch submission resumes its flow instead of starting one.
			entity.setStorageFlag(1);
		}
		
		// 预算
		if("modify".equals(sign)){
			checkPaymentFlag(entity, paramMap);
		}
		// 预算入参
		Set<String> k = paramMap.keySet();
		Iterator<String> it = k.iterator();
		List<String> subjectCodeKeyList = new ArrayList<String>();
		List<String> budgetTradeMoneyKeyList = new ArrayList<String>();
		while(it.hasNext()){
			String key = it.next();
			if(key.startsWith("subjectCode")){
				subjectCodeKeyList.add(key);
			}
			if(key.startsWith("budgetTradeMoney")){
				budgetTradeMoneyKeyList.add(key);
			}
		}
		//重新添加预算接口
		defrayalDao.deletePaymentBudget(entity.getBillUUID(),entity.getCorpCode());
		for (String subjectKey : subjectCodeKeyList) {
			String budgetTradeMoneyKey = budgetTradeMoneyKeyList.get(budgetTradeMoneyKeyList.indexOf("budgetTradeMoney" + subjectKey.substring(11)));
			Double budgetTradeMoney = CheckUtil.getDouble(paramMap.get(budgetTradeMoneyKey));
			String subjectCode = paramMap.get(subjectKey);
			if("modify".equals(sign)){
				BudgetTransit budgetTransit = new BudgetTransit();
				createBudgetTransit(budgetTransit, entity, subjectCode, budgetTradeMoney);
				defrayalDao.insert(budgetTransit);
			}
			defrayalDao.insertPaymentBudget(entity.getCorpCode(), entity.getBillUUID(), subjectCode, budgetTradeMoney);
		}
		
		String envelope = paramMap.get("envelope");
		if(CheckUtil.isNotEmpty(envelope)){
			defrayalDao.updateCertEncryp(entity.getCorpCode(), entity.getBillUUID(), envelope);
		}
		// The bill is saved only after its budget rows and envelope, and before the flow is
		// resumed with its new code and amount.
		defrayalDao.update(entity);
		if("modify".equals(sign)){
			taskDao.resumeFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(), userBean.getUserCode(), 
					1, entity.getBillCode(), entity.getTradeMoney());
			defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.MODIFY,  "修改转账支付单据："+info, entity.getBillCode());
			defrayalDao.insertBillTrack(userBean.getCorpCode(),"修改",userBean.getUserName()+"["+userBean.getUserCode()+"]修改转账支付单据，重新提交审核",entity.getBillCode());
		}
		if("storage".equals(sign)){
			defrayalDao.insertTraceInfo(userBean, "business_payment_storage",TraceUtil.STORAGE,  "修改转账支付单据暂存："+info, entity.getBillCode());
		}
	}
	/*
	 * 校验参数
	 */
	private String checkEntityInfoParamMap(PaymentInfo entity, Map<String, String> paramMap, UserBean userBean) {
		StringBuffer info = new StringBuffer();
		//校验 -- 付款单位
		Integer unitUUID=CheckUtil.getInteger(paramMap.get("unitUUID"));
		if(CheckUtil.isEmpty(unitUUID)){
			throw new FieldNullException("付款单位");
		}
		UnitInfo unitInfo = defrayalDao.getEntity(UnitInfo.class, unitUUID);
		if(unitInfo == null || !entity.getCorpCode().equals(unitInfo.getCorpCode())){
			throw new EntityLostException();
		}
		entity.setUnitCode(unitInfo.getUnitCode());
		info.append("付款单位："+unitInfo.getUnitName());
		//校验 -- 业务类型
		Integer busiUUID=CheckUtil.getInteger(paramMap.get("busiUUID"));
		if(CheckUtil.isEmpty(busiUUID)){
			throw new FieldNullException("业务类型");
		}
		BusiInfo busiInfo = defrayalDao.getEntity(BusiInfo.class, busiUUID);
		if(busiInfo == null || !entity.getCorpCode().equals(busiInfo.getCorpCode())){
			throw new EntityLostException();
		}
		entity.setBusiCode(busiInfo.getBusiCode());
		info.append("，业务类型："+busiInfo.getBusiName());
		//校验 -- 付款账号
		Integer payerAccount=CheckUtil.getInteger(paramMap.get("payerAccount"));
		if(CheckUtil.isEmpty(payerAccount)){
			throw new FieldNullException("付款账号");
		}
		// The payer account must belong to the corporation, be enabled (statusCode not 0) and have
		// directBank set to a value other than 0.
		AccountInfo accountInfo=defrayalDao.getEntity(AccountInfo.class,payerAccount);
		if(accountInfo==null || !accountInfo.getCorpCode().equals(entity.getCorpCode())){throw new EntityLostException();}
		if(accountInfo.getStatusCode()==0){
			throw new BusinessException("该付款账号已禁用");
		}
		if(accountInfo.getDirectBank()==0){
			throw new BusinessException("该付款账号非银企直连帐号");
		}
		entity.setPayerAccount(accountInfo.getAccountCode());
		entity.setPayerName(accountInfo.getAccountName());
		entity.setPayerBankType(accountInfo.getDepositCode());
		entity.setPayerBank(accountInfo.getDepositName());
		
		//校验 -- 银行类别
		String bankType=paramMap.get("bankTypeUUID");
		if(CheckUtil.isEmpty(bankType)){
			throw new FieldNullException("银行类别");
		}
		// The bank type sent by the client must equal the type registered for the payer account's
		// deposit code. The payer's province and city also come from that registry entry.
		DepositInfo payerDepositInfo =BankNumberUtil.getDepositInfo(accountInfo.getDepositCode());
		if(payerDepositInfo == null){
			throw new BusinessException("联行号"+accountInfo.getDepositCode()+"未维护！");
		}
		if(!bankType.equals(payerDepositInfo.getBankType())){
			throw new BusinessException("银行类别与开户行不一致！");
		}
		
		entity.setPayerProvince(payerDepositInfo.getCityInfo().getProvCode());
		entity.setPayerProvinceName(payerDepositInfo.getCityInfo().getProvName());
		entity.setPayerCity(payerDepositInfo.getCityInfo().getCityCode());
		entity.setPayerCityName(payerDepositInfo.getCityInfo().getCityName());
		
		//校验 -- 币别
		Integer currencyUUID=CheckUtil.getInteger(paramMap.get("currencyUUID"));
		if(CheckUtil.isEmpty(currencyUUID)){
			throw new FieldNullException("币别");
		}
		CurrencyInfo currencyInfo= defrayalDao.getEntity(CurrencyInfo.class, currencyUUID);
		if(currencyInfo==null || !currencyInfo.getCorpCode().equals(entity.getCorpCode())){
			throw new EntityLostException();
		}
		entity.setCurrencyCode(currencyInfo.getCurrencyCode());
		entity.setCurrencyName(currencyInfo.getChineseName());
		entity.setCurrencyFlag(currencyInfo.getDepositCode());
		//校验 -- 收款账号
		String receiveAccount=paramMap.get("receiveAccount");
		if(CheckUtil.isEmpty(receiveAccount)){
			throw new FieldNullException("收款账号");
		}
		// The payee account must be 7 to 100 characters long; for example "123456" is rejected.
		// The 7-character minimum also keeps the substring of the last five characters used for
		// the customer number within range.
		if(receiveAccount.length()<7){
			throw new BusinessException("收款账号必须超过6位");
		}
		if(CheckUtil.isOverLength(receiveAccount, 100)){
			throw new FieldLengthException("收款账号");
		}
		entity.setReceiveAccount(receiveAccount);
		// Compares against the payer's account code string set a few lines above, so the same
		// account cannot be both payer and payee.
		if(entity.getPayerAccount().equals(receiveAccount)){
			throw new BusinessException("付款帐号与收款帐号不能一致！");
		}
		//校验 -- 收款账户名
		String receiveName=paramMap.get("receiveName");
		if(CheckUtil.isEmpty(receiveName)){
			throw new FieldNullException("收款账户名");
		}
		if(CheckUtil.isOverLength(receiveName, 200)){
			throw new FieldLengthException("收款账户名");
		}
		entity.setReceiveName(receiveName);
		info.append("，付款方："+accountInfo.getAccountCode()+" ("+accountInfo.getAccountName()+")");
		info.append("，收款方："+receiveAccount+" ("+receiveName+")");
		//校验 -- 收款联行号
		String  depositCode=paramMap.get("depositCode");
		if(CheckUtil.isEmpty(depositCode)){
			throw new FieldNullException("收款联行号");
		}
		if(CheckUtil.isOverLength(depositCode, 100)){
			throw new FieldLengthException("收款联行号");
		}
		//校验--收款银行类别
		entity.setReceiveBankType(depositCode);
		//校验 -- 收款开户行
		String receiveBank = paramMap.get("receiveBank");
		if(CheckUtil.isEmpty(receiveBank)){
			throw new FieldNullException("收款开户行");
		}
		if(CheckUtil.isOverLength(receiveBank, 200)){
			throw new FieldLengthException("收款开户行");
		}
		entity.setReceiveBank(receiveBank);
		entity.setDepositCode(depositCode);
		DepositInfo payeeDepositInfo=BankNumberUtil.getDepositInfo(depositCode);
		if(payeeDepositInfo == null){
			throw new BusinessException("联行号"+depositCode+"未维护！");
		}
		// When saveCustomer is "1", the payee is found by name within the unit, or created, and
		// the account is added to that customer if it is not yet there.
		String saveCustomer = paramMap.get("saveCustomer");
		String saveCustomerAccount = paramMap.get("saveCustomerAccount");
		if(CheckUtil.isNotEmpty(saveCustomer)&&saveCustomer.equalsIgnoreCase("1")){
			CustomerInfo customerBean = null;
			if(!customerDao.checkCustomerNameExit(unitInfo.getCorpCode(), unitInfo.getUnitCode(), receiveName)){
				customerBean = new CustomerInfo();
				StringBuffer custNo = new StringBuffer();
				custNo.append("KS");
				// The customer number is "KS" plus the last five characters of the payee account,
				// then a sequence. For account 6222021234567 the base is "KS34567"; with no
				// existing number it becomes "KS3456700". If the highest existing number ends in
				// "12", the code parses 12, adds 1 and appends "13", giving "KS3456713".
				custNo.append(receiveAccount.substring(receiveAccount.length() - 5));
				String custNoMax = customerDao.checkCustNoExit(unitInfo.getCorpCode(), unitInfo.getUnitCode(), custNo.toString());
				if(custNoMax == null){
					custNo.append("00");
					customerBean.setCustNo(custNo.toString());
				}else{
					custNo.append(CheckUtil.getInteger(custNoMax.substring(custNoMax.length() - 2))+1);
					customerBean.setCustNo(custNo.toString());
				}
				customerBean.setCustCode(EntityUtil.getUUID());
				customerBean.setCorpCode(unitInfo.getCorpCode());
				customerBean.setUnitCode(unitInfo.getUnitCode());
				customerBean.setHoldFlag(0);
				customerBean.setStatusCode(1);
				customerBean.setShowIndex(1);
				customerBean.setCreateTime(new Date());
				customerBean.setCustName(receiveName);
				customerDao.insert(customerBean);
			}else{
				customerBean = customerDao.queryCustomerInfoByCustName(unitInfo.getCorpCode(), unitInfo.getUnitCode(), receiveName);
			}
			if(!customerDao.checkAccountCodeExist(unitInfo.getCorpCode(), unitInfo.getUnitCode(), customerBean.getCustCode(), receiveAccount)){
				CustomerAccount detail = new CustomerAccount();
				detail.setCorpCode(customerBean.getCorpCode());
				detail.setUnitCode(customerBean.getUnitCode());
				detail.setCustCode(customerBean.getCustCode());
				detail.setAccountCode(receiveAccount);
				detail.setAccountName(receiveName);
				detail.setBankType(payeeDepositInfo.getBankType());
				detail.setAccountProvince(payeeDepositInfo.getCityInfo().getProvCode());
				detail.setAccountCity(payeeDepositInfo.getCityInfo().getCityCode());
				detail.setAccountBank(payeeDepositInfo.getDepositCode());
				detail.setCurrencyCode(currencyInfo.getCurrencyCode());
				detail.setShowIndex(defrayalDao.count(WorkerAccount.class, detail.getCorpCode()));
				detail.setHoldFlag(0);
				detail.setStatusCode(1);
				detail.setCreateTime(new Date());
				customerDao.insert(detail);
			}else{
				// An existing customer account is overwritten only when saveCustomerAccount is "1"
				// and the registered deposit code differs from the stored bank.
				if(CheckUtil.isNotEmpty(saveCustomerAccount)&&saveCustomerAccount.equalsIgnoreCase("1")){
					CustomerAccount accountEntity = customerDao.getCustomerAccountByCode(unitInfo.getCorpCode(), unitInfo.getUnitCode(), customerBean.getCustCode(), receiveAccount);
					if(!payeeDepositInfo.getDepositCode().equals(accountEntity.getAccountBank())){
						accountEntity.setAccountName(receiveName);
						accountEntity.setBankType(payeeDepositInfo.getBankType());
						accountEntity.setAccountProvince(payeeDepositInfo.getCityInfo().getProvCode());
						accountEntity.setAccountCity(payeeDepositInfo.getCityInfo().getCityCode());
						accountEntity.setAccountBank(payeeDepositInfo.getDepositCode());
						accountEntity.setCurrencyCode(currencyInfo.getCurrencyCode());
						accountEntity.setCreateTime(new Date());
						customerDao.update(accountEntity);
					}
				}
			}
		}
		entity.setReceiveProvince(payeeDepositInfo.getCityInfo().getProvCode());
		entity.setReceiveProvinceName(payeeDepositInfo.getCityInfo().getProvName());
		entity.setReceiveCity(payeeDepositInfo.getCityInfo().getCityCode());
		entity.setReceiveCityName(payeeDepositInfo.getCityInfo().getCityName());
		//校验 -- 计划支付日期
		String wishTime=paramMap.get("wishTime");
		if(CheckUtil.isEmpty(wishTime)){
			throw new FieldNullException("计划支付日期");
		}
		if(CheckUtil.isOverLength(wishTime, 10)){
			
			throw new FieldLengthException("计划支付日期");
			
		}
		// The date string may be at most 10 characters, and it is converted with
		// DateUtil.getBeginDate. checkPaymentFlag then compares this wish time against budget
		// periods.
		entity.setWishTime(DateUtil.getBeginDate(wishTime));
		info.append("，计划支付日期："+wishTime);
		//校验 -- 交易接口
		String canalCode=paramMap.get("canalCode");
		if(CheckUtil.isEmpty(canalCode)){
			throw new FieldNullException("交易接口");
		}
		if(CheckUtil.isOverLength(canalCode, 100)){
			throw new FieldLengthException("交易接口");
		}
		entity.setCanalCode(canalCode);
		//校验  -- 金额
		String tradeMoney=paramMap.get("tradeMoney");
		if(CheckUtil.isEmpty(tradeMoney)){
			throw new FieldNullException("金额");
		}
		if(CheckUtil.isOverLength(tradeMoney, 18)){
			throw new FieldLengthException("金额");
		}
		// The amount string must be at most 18 characters and must parse as a Double. The summary
		// records the raw string, not the parsed value.
		Double checkMoney=CheckUtil.getDouble(tradeMoney); 
		if(CheckUtil.isEmpty(checkMoney)){
			 throw new BusinessException("金额格式错误");
		 }
		entity.setTradeMoney(checkMoney);
		info.append("，金额(小写)："+tradeMoney);
		//校验 -- 金额(大写)
		String showMoney=paramMap.get("showMoney");
		if(CheckUtil.isEmpty(showMoney)){
			throw new FieldNullException("金额(大写)");
		}
		if(CheckUtil.isOverLength(showMoney, 200)){
			throw new FieldLengthException("金额(大写)");
		}
		entity.setShowMoney(showMoney);
		info.append("，金额(大写)："+showMoney);
		//校验 -- 同城异地
		entity.setCityFlag(BankNumberUtil.getCityFlag(entity.getPayerBankType(), entity.getDepositCode()));
		//校验 -- 是否加急
		String urgentFlag = paramMap.get("urgentFlag");
		if(CheckUtil.isEmpty(urgentFlag)){
			throw new FieldNullException("是否加急");
		}
		Integer checkUrgentFlag=CheckUtil.getInteger(urgentFlag);
		if(CheckUtil.isEmpty(checkUrgentFlag)){
			throw new BusinessException("是否加急参数错误");
		}
		entity.setUrgentFlag(checkUrgentFlag);
		
		//校验 -- 本行他行
		entity.setBankFlag(BankNumberUtil.getBankFlag(entity.getPayerBankType(), entity.getReceiveBankType()));
		
		//校验--对公对私
		String privateFlag = paramMap.get("privateFlag");
		if(CheckUtil.isEmpty(privateFlag)){
			throw new FieldNullException("对公对私");
		}
		Integer checkPrivateFlag=CheckUtil.getInteger(privateFlag);
		if(CheckUtil.isEmpty(checkPrivateFlag)){
			throw new BusinessException("对公对私参数错误");
		}
		entity.setPrivateFlag(checkPrivateFlag);
		//校验 -- 扣减余额
		String balanceFlag=paramMap.get("balanceFlag");
		if(CheckUtil.isEmpty(balanceFlag)){
			throw new FieldNullException("扣减余额");
		}
		Integer checkBalanceFlag=CheckUtil.getInteger(balanceFlag);
		if(CheckUtil.isEmpty(checkBalanceFlag)){
			throw new BusinessException("扣减余额参数错误");
		}
		entity.setBalanceFlag(checkBalanceFlag);
		// The balance flag is looked up by its id only to put its type name into the summary.
		BalanceFlag objBalanceFlag=defrayalDao.getEntity(BalanceFlag.class, checkBalanceFlag);
		info.append("，扣减余额："+objBalanceFlag.getTypeName());
		// 校验--用途
		String tradeUsage=paramMap.get("tradeUsage");
		if(CheckUtil.isOverLength(tradeUsage, 140)){
			throw new FieldLengthException("用途");
		}
		entity.setTradeUsage(tradeUsage);
		info.append("，用途："+tradeUsage);
		// The use text is optional. An existing use with the same trimmed name is linked to this
		// unit and business type if not already linked. Otherwise a new use is created whose code
		// and display index both come from getUsageCodeMaxValue, then it is linked and traced.
		Map usageMap=CheckUtil.isEmpty(tradeUsage) ? null : usageDao.queryUsageInfo(entity.getCorpCode(),tradeUsage.trim());
		if(usageMap!=null){
			String usageCode = EntityUtil.getStringValue(usageMap, "usageCode");
			int unitCount=usageDao.countUnitInfo(entity.getCorpCode(),entity.getUnitCode(),usageCode);
			if(unitCount<=0){
				usageDao.saveUsageUnit(entity.getCorpCode(),usageCode,entity.getUnitCode());
			}
			int busiCount=usageDao.countUsageBusi(entity.getCorpCode(),entity.getBusiCode(),usageCode);
			if(busiCount<=0){
				usageDao.saveUsageBusi(entity.getCorpCode(),usageCode,entity.getBusiCode());
			}
		}else if(CheckUtil.isNotEmpty(tradeUsage)){
			UsageInfo usageInfo=new UsageInfo();
			usageInfo.setCorpCode(userBean.getCorpCode());
			Integer usageCode=usageDao.getUsageCodeMaxValue(userBean.getCorpCode());
			usageInfo.setUsageCode(String.valueOf(usageCode));
			usageInfo.setHoldFlag(0);
			usageInfo.setStatusCode(1);
			usageInfo.setShowIndex(usageCode);
			usageInfo.setUsageName(tradeUsage.trim());
			usageDao.insert(usageInfo);
			
			usageDao.saveUsageBusi(entity.getCorpCode(), usageInfo.getUsageCode(), entity.getBusiCode());
			usageDao.saveUsageUnit(entity.getCorpCode(), usageInfo.getUsageCode(), entity.getUnitCode());
			usageDao.insertTraceInfo(userBean, "system_usage_index", TraceUtil.CREATE, "新增用途："+"("+usageInfo.getUsageCode()+")"+usageInfo.getUsageName());
		}
		//校验--摘要
		String absInfo=paramMap.get("absInfo");
		if(CheckUtil.isOverLength(absInfo, 140)){
			throw new FieldLengthException("摘要");
		}
		entity.setAbsInfo(absInfo);
		
		//校验 -- 附言
		String postScript = paramMap.get("postScript");
		if(CheckUtil.isOverLength(postScript, 140)){
			throw new FieldLengthException("附言");
		}
		entity.setPostScript(postScript);
		// String concatenation turns an absent optional field into the text "null" in the summary.
		info.append("，附言："+postScript);
		//校验 -- 备注
		String tradeMemo = paramMap.get("tradeMemo");
		if(CheckUtil.isOverLength(tradeMemo, 500)){
			throw new FieldLengthException("备注信息");
		}
		
		entity.setTradeMemo(tradeMemo);
		info.append("，备注："+tradeMemo);
		return info.toString();
	}
	
	/**
	 * Checks and reserves budget for each submitted subject line. Nothing is checked unless system
	 * parameter payment_control is "Y" and the unit has a budget status row. Then a unit with
	 * status 1 must send at least one subject, and a unit with any other status must send none.
	 * Each line's money is added to transitMoney on its BudgetCount and on the same subject's
	 * other-cycle rows.
	 */
	public void checkPaymentFlag(PaymentInfo entity, Map<String, String> paramMap){
		Set<String> k = paramMap.keySet();
		Iterator<String> it = k.iterator();
		List<String> subjectCodeKeyList = new ArrayList<String>();
		List<String> budgetTradeMoneyKeyList = new ArrayList<String>();
		List<String> budgetUUIDKeyList = new ArrayList<String>();
		List<String> controlFlagKeyList = new ArrayList<String>();
		while (it.hasNext()) { //获取参数
			String key = it.next();
			if (key.startsWith("subjectCode")) {
				subjectCodeKeyList.add(key);
			}
			if (key.startsWith("budgetTradeMoney")) {
				budgetTradeMoneyKeyList.add(key);
			}
			if (key.startsWith("budgetUUID")) {
				budgetUUIDKeyList.add(key);
			}
			if (key.startsWith("controlFlag")) {
				controlFlagKeyList.add(key);
			}
		}
		String defineCode = "payment_control";
		// 预算
		Map<String, Object> dataMap = budgetUnitDao.queryIsControlBudget(entity.getCorpCode(), defineCode);
		// The system-parameter map is dereferenced directly, so a payment_control row must exist
		// for the corporation.
		String defineValue = (String) dataMap.get("defineValue");
		if ("Y".equals(defineValue)) { //系统参数启用预算
			Map<String, Object> statusCode = budgetUnitDao.queryStatusCode(entity.getUnitCode(), entity.getCorpCode());
			if (statusCode == null || statusCode.size() < 1) {
				// A unit with no budget status row returns here, so its subject lines are neither
				// checked nor reserved.
				return ;
			}
			Integer result0 = CheckUtil.getIntegerObj(statusCode.get("statusCode"));
			if (result0 == 1) { // 启用预算
				if (subjectCodeKeyList.size() <= 0) {
					throw new BusinessException("当前单据需要挂接预算，请刷新页面，重新制单或关闭当前单位预算");
				}
			} else { // 未启用预算
				if (subjectCodeKeyList.size() > 0) {
					throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或启用当前单位预算");
				}
			}
			for (String subjectCodeKey : subjectCodeKeyList) { // 遍历
				// Every subject suffix must also have budgetTradeMoney, budgetUUID and controlFlag
				// keys, or indexOf yields -1 and get throws. The controlFlag value itself is never
				// read; the subject's own setting is used instead.
				String budgetTradeMoneyKey = budgetTradeMoneyKeyList.get(budgetTradeMoneyKeyList.indexOf("budgetTradeMoney" + subjectCodeKey.substring(11)));
				String budgetUUIDKey = budgetUUIDKeyList.get(budgetUUIDKeyList.indexOf("budgetUUID" + subjectCodeKey.substring(11)));
				String controlFlagKey = controlFlagKeyList.get(controlFlagKeyList.indexOf("controlFlag" + subjectCodeKey.substring(11)));
				Double budgetTradeMoney = CheckUtil.getDouble(paramMap.get(budgetTradeMoneyKey));
				String budgetUUID = paramMap.get(budgetUUIDKey);
				String subjectCode = paramMap.get(subjectCodeKey);
				if (budgetTradeMoney == null) {
					throw new FieldNullException("金额");
				}
				BudgetCount budgetCount = defrayalDao.getEntityByID(BudgetCount.class, entity.getCorpCode(), "budgetUUID", budgetUUID); //获取实体
				if (result0 == 1) { // 单位启用预算
					Map<String, Object> controlFlag1 = budgetSubjectDao.checkControlFlag(subjectCode, entity.getCorpCode()); //科目预算
					if (controlFlag1 == null) {
						// A subject without a control record ends the whole method, so later lines
						// are neither checked nor reserved.
						return ;
					}
					Integer result = CheckUtil.getIntegerObj(controlFlag1.get("controlFlag"));
					if (null != result0 && result0 == 1) { // 启用预算
						if (budgetCount == null) {
							throw new BusinessException("请上报预算，或取消控制");
						}
						Date createDate = entity.getWishTime(); //计划支付日期
						// The planned pay date must fall within the BudgetCount period, inclusive
						// of both ends.
						if (createDate.after(budgetCount.getEndDate()) || createDate.before(budgetCount.getStartDate())) {
							throw new BusinessException("超出当前科目预算周期");
						}
						String unitCode = entity.getUnitCode(); // 申请单位
						// The selected BudgetCount must belong to the bill's unit and to this
						// line's subject, so a client cannot charge another unit's or subject's
						// budget.
						if (!budgetCount.getUnitCode().equals(unitCode)) {
							throw new BusinessException("申请单位");
						} else {
							budgetCount.setUnitCode(unitCode);
						}
						if (!budgetCount.getSubjectCode().equals(subjectCode)) {
							throw new BusinessException("预算科目");
						} else {
							budgetCount.setSubjectCode(subjectCode); // 预算科目
						}
						Double paymentMoney = budgetTradeMoney;
						if (null != result && result == 1) { // 科目启用
							// Available = budget + addition − (confirmed + in transit). For
							// example, 10000 + 2000 − (5000 + 3000) = 4000, so a line of 4500
							// fails and 4000 passes. The limit applies only when the subject's
							// controlFlag is 1, but the money is reserved in either case.
							Double money = budgetCount.getBudgetMoney() + budgetCount.getAdditionMoney() - (budgetCount.getConfirmMoney() + budgetCount.getTransitMoney());
							if (paymentMoney > money) {
								throw new BusinessException("转账金额大于科目余额");
							}
						}
						budgetCount.setTransitMoney(budgetCount.getTransitMoney() + paymentMoney); //在途金额
						defrayalDao.update(budgetCount); // 更新实体
						updateFatherMoney(budgetCount, paymentMoney, entity.getWishTime()); // 更新父科目在途金额
					}
				}
			}
		} else{
			// With budget control switched off system-wide, any submitted subject line is
			// rejected.
			if (subjectCodeKeyList.size() > 0) {
				throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或修改系统参数");
			}
		}
	}
    /**
     * 更新父科目在途金额
     */
	private void updateFatherMoney(BudgetCount budgetCount, Double paymentMoney, Date createDate) {
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(budgetCount.getCorpCode());;
		queryBean.addParam("statusCode", "1");
		queryBean.setCount(0);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		for (Map cycle : cycleList) {
			Integer cType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
			// intValue() compares the numeric values; comparing the two Integer objects with ==
			// would test identity.
			if (cType.intValue() == budgetCount.getCycleType().intValue()) continue;
			String sql = "update bgt_budget_count set transitMoney=transitMoney+? where corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? and subjectCode=?";
			defrayalDao.execute(sql, paymentMoney, budgetCount.getCorpCode(), budgetCount.getUnitCode(), cType, createDate, createDate, budgetCount.getSubjectCode());
		}
	}

	public int checkExist(QueryBean queryBean){
		return defrayalDao.checkExist(queryBean);
	}
	
	public List securityAlert(QueryBean queryBean){
		return defrayalDao.securityAlert(queryBean);
	}
	public List checkTransit(QueryBean queryBean){
		return defrayalDao.checkTransit(queryBean);
	}
	/**
	 * Returns true only when a customer with the payee name exists in the unit and already holds
	 * the payee account.
	 */
	public boolean checkSaveCustomer(QueryBean queryBean){
		CustomerInfo customerBean = null;
		String receiveName = (String)queryBean.getParam("receiveName");
		String receiveAccount = (String)queryBean.getParam("receiveAccount");
		if(customerDao.checkCustomerNameExit(queryBean.getCorpCode(), queryBean.getUnitCode(), receiveName)){
			customerBean = customerDao.queryCustomerInfoByCustName(queryBean.getCorpCode(), queryBean.getUnitCode(), receiveName);
			return customerDao.checkAccountCodeExist(queryBean.getCorpCode(), queryBean.getUnitCode(), customerBean.getCustCode(), receiveAccount);
		}
		return false;
	}
	
	public Map<String,Object>  getPaymentInfoByBillCode(String billCode,String corpCode){
		return defrayalDao.getPaymentInfoByBillCode(billCode,corpCode);
	}
	/**
	 * 判断证书是否接入加密机
	 * @param queryBean 传入公司代码 billUUID 证书代码
	 */
	public Map isCertConvert(QueryBean queryBean){
		return defrayalDao.isCertConvert(queryBean);
	}
	/**
	 * 判断加密证书是否启用
	 * @param defineCode 传入参数名
	 */
	public Map enableCert(String corpCode,String defineCode){
		return defrayalDao.enableCert(corpCode, defineCode);
	}
	/*
	 * 设置异常单据为等待结果状态
	 */
	public void queryResult(String billCode,String billStatus,UserBean userBean){
		 Map map=defrayalDao.getBisExc_SerialID(userBean.getCorpCode(), billCode);
		 String serialID=EntityUtil.getStringValue(map, "serialID");
	     //接口状态流转
		 defrayalDao.updateBillStatus(userBean.getCorpCode(),billCode,serialID);
		 if(CheckUtil.isNotEmpty(serialID)){
		     createSynchronInfo(userBean.getCorpCode(), serialID, 1);
		 }
		 StringBuffer info = new StringBuffer();
	    info.append(userBean.getUserName()+"["+userBean.getUserCode()+"]");
		info.append("将业务单据"+billCode+"原有状态"+billStatus);
		info.append("修改成了70等待结果状态");
		LogUtil.writeTrade(userBean.getCorpCode(), billCode, info.toString());
		defrayalDao.insertBillTrack(userBean.getCorpCode(),"人工操作",info.toString(),billCode);
		defrayalDao.insertTraceInfo(userBean, "business_payment_unusual", TraceUtil.STATE, info.toString());
	}
	/*
	 * 生成同步数据表
	 */
	private void createSynchronInfo(String corpCode,String serialID,int syncFlag){
		// Each record gets its own new id. linkUUID carries the bis_exc serial id and sendFlag
		// starts at 0.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(corpCode);
		synchronInfo.setLinkUUID(serialID);
		synchronInfo.setSyncType(6);
		synchronInfo.setSyncFlag(syncFlag);
		synchronInfo.setSendFlag(0);
		defrayalDao.insert(synchronInfo);
	}
	
	/**
	 * Batch-submits the comma-separated bill UUIDs in billUUIDs. Each bill must belong to the
	 * caller's corporation, be a draft (0), returned (20) or cancelled (30) bill, and have a
	 * planned date no earlier than today. Bills are checked one at a time inside the loop, so a
	 * failure on a later id is raised after earlier ids have been processed in the same call.
	 */
	public void insertPayment(Map<String, String> paramMap,UserBean userBean){
		String billUUIDs = paramMap.get("billUUIDs");
		if(CheckUtil.isEmpty(billUUIDs)){
			throw new FieldNullException();
		}
		String ids[]=billUUIDs.split(",");
		for(String  id:ids){
			PaymentInfo paymentInfo= defrayalDao.getEntity(PaymentInfo.class, id);
			if(paymentInfo==null || !userBean.getCorpCode().equals(paymentInfo.getCorpCode())){
				throw new EntityLostException();
			} 
			// The summary is built before the status check, so a bill whose unit, business type or
			// balance flag cannot be found fails here.
			String info=getPaymentInfo(paymentInfo);
			if(paymentInfo.getBillStatus()!=20 && paymentInfo.getBillStatus()!=30 && paymentInfo.getBillStatus()!=0){
				throw new BusinessException("只有撤销，打回和暂存单据才能批量提交！");
			}
			int day=DateUtil.getDayDiff(paymentInfo.getWishTime(), DateUtil.getDate());
			if(day<0){
				throw new BusinessException("单据:"+paymentInfo.getBillCode()+",计划日期不可早于当前日期！");
			}
			// Returned or cancelled bills go back to 10, reserve budget from their stored rows and
			// resume their existing flow. Status is then 10, so the draft branch below does not
			// also run for them.
			if(paymentInfo.getBillStatus()==20 || paymentInfo.getBillStatus()==30){
				paymentInfo.setBillStatus(10);
				defrayalDao.update(paymentInfo);
				//添加预算接口
				paymentBudget(paymentInfo);
				taskDao.resumeFlow(paymentInfo.getCorpCode(), paymentInfo.getBusiCode(), paymentInfo.getUnitCode(), userBean.getUserCode(), 
						1, paymentInfo.getBillCode(), paymentInfo.getTradeMoney());
				defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.MODIFY,  "批量提交转账支付修改单据："+info, paymentInfo.getBillCode());
				defrayalDao.insertBillTrack(userBean.getCorpCode(),"修改",userBean.getUserName()+"["+userBean.getUserCode()+"]修改转账支付单据，重新提交审核",paymentInfo.getBillCode());
			}
			if(paymentInfo.getBillStatus()==0){
				paymentInfo.setCreateTime(new Date());
				paymentInfo.setBillStatus(10);
				// The real bill code is assigned before paymentBudget so the BudgetTransit rows it
				// writes carry that code instead of "--".
				paymentInfo.setBillCode(defrayalDao.getBillCode(userBean.getCorpCode()));
				defrayalDao.update(paymentInfo);
				//添加预算接口
				paymentBudget(paymentInfo);
				// storageFlag 0 marks a draft that never entered a flow, so startFlow is called.
				// Flag 1 marks an edited bill saved as a draft, so resumeFlow is called. A null
				// flag leaves the status at 10 without any flow call.
				Integer storageFlag = paymentInfo.getStorageFlag();
				if(CheckUtil.isNotEmpty(storageFlag)){
					if(storageFlag==0){ //	暂存
						taskDao.startFlow(paymentInfo.getCorpCode(), paymentInfo.getBusiCode(), paymentInfo.getUnitCode(), userBean.getUserCode(), 
								1, paymentInfo.getBillCode(), paymentInfo.getTradeMoney());
						defrayalDao.insertTraceInfo(userBean, "business_payment_create",TraceUtil.CREATE,  "批量提交转账支付暂存制单："+info, paymentInfo.getBillCode());
						defrayalDao.insertBillTrack(userBean.getCorpCode(),"制单",userBean.getUserName()+"["+userBean.getUserCode()+"]转账支付制单成功，提交审核",paymentInfo.getBillCode());
					}
					if(storageFlag==1){ // 修改
						taskDao.resumeFlow(paymentInfo.getCorpCode(), paymentInfo.getBusiCode(), paymentInfo.getUnitCode(), userBean.getUserCode(), 
								1, paymentInfo.getBillCode(), paymentInfo.getTradeMoney());
						defrayalDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.MODIFY, "批量提交转账支付修改暂存单据："+info, paymentInfo.getBillCode());
						defrayalDao.insertBillTrack(userBean.getCorpCode(),"修改",userBean.getUserName()+"["+userBean.getUserCode()+"]修改转账支付单据，重新提交审核",paymentInfo.getBillCode());
					}
				}
			}
		}
	}
	
	/**
	 * Returns null when no track row matches and an empty map when the row has no logInfo.
	 * Otherwise logInfo is decoded into bytes by CryptoUtil.stringToByte and then read as UTF-8.
	 */
	public Map queryBillTrackDtl(QueryBean queryBean){
		String trackUUID = (String)queryBean.getParam("trackUUID");
		Map map = defrayalDao.queryBillTrackDtl(queryBean.getCorpCode(), trackUUID);
		Map trackMap = null;
		if(map != null){
			trackMap = new HashMap();
			String logInfo = EntityUtil.getStringValue(map, "logInfo");
			if(CheckUtil.isNotEmpty(logInfo)){
				byte[] b = CryptoUtil.stringToByte(logInfo);
				try {
					// UTF-8 is a charset every Java platform must support, so the catch below only
					// logs.
					logInfo = new String(b,"UTF-8");
					trackMap.put("logInfo", logInfo);
				} catch (UnsupportedEncodingException e) {
					LogUtil.printStackTrace(e);
				}
			}
		}
		return trackMap;
	}
	
	/**
	 * Builds the same kind of summary as checkEntityInfoParamMap, but from the stored bill fields.
	 * It throws EntityLostException if the unit, business type or balance flag no longer resolves,
	 * and an empty memo prints as "".
	 */
	private String getPaymentInfo(PaymentInfo entity){
		StringBuffer info = new StringBuffer();
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(entity.getCorpCode(), entity.getUnitCode());
		if(unitInfo == null){
			throw new EntityLostException();
		}
		info.append("付款单位："+unitInfo.getUnitName());
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(entity.getCorpCode(), entity.getBusiCode());
		if(busiInfo == null){
			throw new EntityLostException();
		}
		info.append(",业务类型："+busiInfo.getBusiName());
		info.append(",付款方："+entity.getPayerAccount()+" ("+entity.getPayerName()+")");
		info.append(",收款方："+entity.getReceiveAccount()+" ("+entity.getReceiveName()+")");
		info.append(",金额(小写)："+entity.getTradeMoney());
		info.append(",金额(大写)："+entity.getShowMoney());
		BalanceFlag objBalanceFlag=defrayalDao.getEntity(BalanceFlag.class, entity.getBalanceFlag());
		if(objBalanceFlag == null){
			throw new EntityLostException();
		}
		info.append(",扣减余额："+objBalanceFlag.getTypeName());
		info.append(",用途："+entity.getTradeUsage());
		info.append(",附言："+entity.getPostScript());
		String tradeMemo = entity.getTradeMemo();
		if(CheckUtil.isEmpty(entity.getTradeMemo())){
			tradeMemo = "";
		}
		info.append(",备注："+tradeMemo);
		return info.toString();
	}
	/**
	 * Reserves budget for a bill from its stored budget rows, used when a bill is resubmitted in
	 * batch. Unlike checkPaymentFlag it does not accept a client-chosen budgetUUID. It requires an
	 * enabled unit budget and an enabled subject, and it finds the count by unit, subject, planned
	 * date and the first listed active cycle type.
	 */
	private void paymentBudget(PaymentInfo entity){
		String corpCode=entity.getCorpCode();
		String unitCode=entity.getUnitCode();
		Date budgetTime=entity.getWishTime();
		List<Map> paymentBudget=defrayalDao.queryPaymentBudget(corpCode, entity.getBillUUID());
		if(paymentBudget!=null){
			for (Map map : paymentBudget) {
				String subjectCode = EntityUtil.getStringValue(map, "subjectCode");
				Double budgetTradeMoney = EntityUtil.getDoubleValue(map, "tradeMoney");
				Map<String,Object>  unitBudget=budgetUnitDao.queryStatusCode(unitCode, corpCode);
				// The unit's budget status is fetched again for every row; a missing row or status
				// 0 aborts the batch item.
				if(unitBudget==null || unitBudget.size()<1){
					throw new BusinessException("单据："+entity.getBillCode()+",单位未开启预算！");
				}
				int statusCode=EntityUtil.getIntegerValue(unitBudget, "statusCode");
				if(statusCode==0){
					throw new BusinessException("单据："+entity.getBillCode()+",单位已被禁用预算！");
				}
				BudgetSubject budgetSubject=budgetSubjectDao.getSubjectBySubjectCode(corpCode,subjectCode);
				if(budgetSubject==null){
					throw new BusinessException("单据："+entity.getBillCode()+",未挂接预算科目！");
				}
				if(budgetSubject.getStatusCode()==0)
					throw new BusinessException("单据："+entity.getBillCode()+",挂接预算科目"+budgetSubject.getSubjectName()+"已被禁用！");
				int controlFlag=budgetSubject.getControlFlag();
				QueryBean queryBean = new  QueryBean();
				queryBean.setCount(0);
				queryBean.setCorpCode(corpCode);
				queryBean.addParam("statusCode", "1");
				List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
				if(cycleList!=null && cycleList.size()>0){
					// Only the first cycle type returned is used to find the count to charge;
					// updateFatherMoney then charges the remaining active cycle types.
					Map<String,Object> cycle=cycleList.get(0);
					Integer cycleType=EntityUtil.getIntegerValue(cycle, "cycleType");
					BudgetCount  budgetCount=budgetCountDao.querySubjectBgtCount(corpCode, unitCode, cycleType, budgetTime, subjectCode);
					if(budgetCount==null){
						throw new BusinessException("单据："+entity.getBillCode()+",当前周期无可用预算！");
					}else{
						if(controlFlag==1){//若科目控制预算，则判断转账金额与科目余额
							// Same available-balance formula as checkPaymentFlag. For example,
							// 8000 + 0 − (3000 + 1000) = 4000 rejects a line of 5000 and reports
							// the 4000 left.
							Double money=budgetCount.getBudgetMoney()+budgetCount.getAdditionMoney()-(budgetCount.getConfirmMoney()+budgetCount.getTransitMoney());
							if(budgetTradeMoney>money){
								throw new BusinessException("单据"+entity.getBillCode()+"转账金额不能大于科目余额："+money+"元");
							}
						}
						budgetCount.setTransitMoney(budgetCount.getTransitMoney()+budgetTradeMoney);
						defrayalDao.update(budgetCount);
						updateFatherMoney(budgetCount, budgetTradeMoney, entity.getWishTime());
						//生成预算临时表数据
						BudgetTransit budgetTransit = new BudgetTransit();
						createBudgetTransit(budgetTransit, entity, subjectCode, budgetTradeMoney);
						defrayalDao.insert(budgetTransit);
					}
				}else{
					throw new BusinessException("单据："+entity.getBillCode()+",当前无可用预算周期！");
				}
			}
		}
		
	}
}
