/*
 * Manages single transfer payment bills as a Spring transactional service. It validates request
 * maps into PaymentInfo entities, stores them, moves them through numeric status codes and writes
 * an audit trace entry and a bill-track entry for most changes. Creation and editing run
 * checkEntityInfoParamMap first, which fills the entity and returns the summary text used in
 * traces. They then run parsePayment for attachments and, where needed, budget reservation and
 * bank limit checks before the DAO write. Approval workflows are started, resumed, cancelled or
 * voided through TaskDao. Budget in-transit money is added by checkPaymentFlag or paymentBudget
 * and removed by releaseBudget. BusinessException is thrown from methods that declare no throws
 * clause, so it is unchecked, and a throw midway rolls back the earlier writes of the same
 * transactional call.
 */
package com.finance.business.service;

import com.finance.account.entity.AccountInfo;
import com.finance.account.entity.BankAccount;
import com.finance.budget.dao.BudgetCountDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.BudgetTransit;
import com.finance.business.dao.CustomerDao;
import com.finance.business.dao.DictateDao;
import com.finance.business.dao.PaymentDao;
import com.finance.business.entity.CustomerAccount;
import com.finance.business.entity.CustomerInfo;
import com.finance.business.entity.PaymentInfo;
import com.finance.business.entity.SummaryInfo;
import com.finance.business.entity.WorkerAccount;
import com.finance.business.toolkit.PaymentFlowUtil;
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
import com.finance.toolkit.XmlUtil;
import com.interfaces.bis.BusinessManager;
import com.interfaces.bis.handler.UnifyHandler;
import com.interfaces.bis.parser.QueryCurBalParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 单笔转账
 */
@Service("paymentService")
@Transactional
public class PaymentService {

	/**
	 * Spring-injected DAOs. None is reassigned in this class, so the service keeps no per-request
	 * state between calls.
	 */
	@Autowired
	private PaymentDao paymentDao;
	@Autowired
	private TaskDao taskDao;
	@Autowired
	private DictateDao dictateDao;
	@Autowired
	private FlowDao flowDao;
	@Autowired
	private AttachDao attachDao;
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
	@Autowired
	private CustomerDao customerDao;

	// 查询附件
	public Map<String, Object> getAttachFile(QueryBean queryBean) {
		// Looks up the attachment for the caller's corporation and the billCode query parameter.
		// The cast requires billCode to have been put into the QueryBean as a String.
		return paymentDao.getAttachFile(queryBean.getCorpCode(),
				(String) queryBean.getParam("billCode"));
	}
	
	/**
	 * 读取代理接口处理失败单据
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> queryUnusualInfo(QueryBean queryBean) {
		return paymentDao.queryUnusualInfo(queryBean);
	}
	
	// 查询用途
	public List<Map> queryUsageInfo(QueryBean queryBean) {
		return paymentDao.queryUsageInfo(queryBean);
	}

	// 查询开户行
	public List<Map> queryDepositInfo(QueryBean queryBean) {
		return paymentDao.queryDepositInfo(queryBean);
	}

	// 查询省市
	public List<Map> queryProvinceCityInfo(QueryBean queryBean) {
		return paymentDao.queryProvinceCityInfo(queryBean);
	}

	// 账号查询
	public List<Map> queryAccountInfo(QueryBean queryBean) {
		return paymentDao.queryAccountInfo(queryBean);
	}

	// 收款方客户查询
	public List<Map> queryCustomerInfo(QueryBean queryBean) {
		return paymentDao.queryCustomerInfo(queryBean);
	}
	
	/**
	 * 读取ERP业务数据
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryEntityERPInfo(QueryBean queryBean) {
		return paymentDao.queryEntityERPInfo(queryBean);
	}

	public List<Map> queryEntityInfo(QueryBean queryBean) {
		return paymentDao.queryEntityInfo(queryBean);
	}

	/**
	 * The five flag lists below use the same generic queryEntity call with fixed false/true
	 * arguments and differ only in the entity class read.
	 */
	public List<CityFlag> getCityFlagList() {
		return paymentDao.queryEntity(CityFlag.class, false, true);
	}

	public List<UrgentFlag> getUrgentFlagList() {
		return paymentDao.queryEntity(UrgentFlag.class, false, true);
	}

	public List<BankFlag> getBankFlagList() {
		return paymentDao.queryEntity(BankFlag.class, false, true);
	}

	public List<PrivateFlag> getPrivateFlagList() {
		return paymentDao.queryEntity(PrivateFlag.class, false, true);
	}

	public List<BalanceFlag> getBalanceFlagList() {
		return paymentDao.queryEntity(BalanceFlag.class, false, true);
	}

	//根据操作要求判断所要执行的操作
	public void manageEntityInfo(String id, String type, UserBean userBean) {
        //根据单据uuid获取单据
		PaymentInfo paymentInfo = paymentDao.getEntityByID(
				PaymentInfo.class, userBean.getCorpCode(), "billUUID", id);
		// The lookup is scoped to the caller's corporation, so a UUID from another corporation
		// also ends here. After it, type "delete" voids the bill, "cancel" withdraws it and
		// "deleteSave" removes a draft. Any other type value finds the bill and changes nothing.
		if (paymentInfo == null) { //单据不存在
			throw new EntityLostException();
		}
		//如果需要作废
		if ("delete".equals(type)) {
            //获取单据的状态
			Integer billStatus = paymentInfo.getBillStatus();
			// The Integer status is unboxed for these comparisons. Only 20 (returned) and 30
			// (withdrawn) pass. For example, a bill at 10 is rejected before anything is written.
			if (billStatus != 20 && billStatus != 30) {//审核打回和撤销的单据才能作废
				throw new BusinessException("单据状态错误,只有审核打回和撤销的单据才能作废");
			}
			// Status 40 marks the bill voided. The status update and the workflow void below run
			// in the same transaction, so either both persist or neither does.
			paymentInfo.setBillStatus(40);//设定状态为已作废
            //更新数据库
			paymentDao.update(paymentInfo);
			List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(),  paymentInfo.getBillCode(), paymentInfo.getUnitCode()); //查询当前单据流程的明细
			 
			// Only the flowCode of the first flow detail row is used to void the workflow
			// instance. A bill with no flow rows skips this step.
			if(detailList != null && detailList.size() != 0){
				taskDao.VoidFlowEntity(userBean.getCorpCode(),(String) detailList.get(0).get("flowCode"), paymentInfo.getBillCode());
			}
			// Two audit records follow: a trace entry tied to the payment index page, and a
			// bill-track entry whose text names the operator as name[code].
			paymentDao.insertTraceInfo(userBean,"business_payment_index", TraceUtil.DISCARD,"作废转账支付单据：单据编号" + paymentInfo.getBillCode(),paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(),"作废", userBean
					.getUserName()
					+ "[" + userBean.getUserCode() + "]" + "作废转账支付单据：单据编号"
					+ paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}
		//如果是撤销
		else if ("cancel".equals(type)) {
            //获取单据状态
			Integer billStatus = paymentInfo.getBillStatus();
			// Only status 10 (awaiting approval) can be withdrawn. The code checks the status
			// alone, not whether approval records exist.
			if (billStatus != 10) {//等待审核的单据没有审核记录时才能撤销
				throw new BusinessException(
						"单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
			}
			
			//取消预算，并且解绑
			releaseBudget(userBean, paymentInfo);
			//更新数据库
			paymentDao.update(paymentInfo);
			taskDao.cancelFlow(userBean.getCorpCode(),paymentInfo.getBillCode(), userBean.getUserCode());
			paymentInfo.setBillStatus(30);
			
			paymentDao.insertTraceInfo(userBean,"business_payment_index", TraceUtil.CANCEL, "撤销转账支付单据：单据编号"+ paymentInfo.getBillCode(),paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "撤销", userBean.getUserName()+ "[" + userBean.getUserCode() + "]"
					+ "撤销转账支付单据：单据编号"	+ paymentInfo.getBillCode(),paymentInfo.getBillCode());
		
		}
		//如果是删除
		else if("deleteSave".equals(type)){
			// The unit record is read only for its code and name, which appear in the deletion
			// trace text.
			Integer billStatus = paymentInfo.getBillStatus();
			//根据所属单位的编号获取某单位的信息
			UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(userBean.getCorpCode(), paymentInfo.getUnitCode());
			// Only drafts (status 0) are physically deleted. The trace call uses the overload
			// without a bill code, and drafts made by insertEntityInfo carry the placeholder code
			// "--".
			if (billStatus != 0) {
				throw new BusinessException("单据状态错误，只有暂存单据才能删除");
			}
			//删除该单位的付款信息
			paymentDao.delete(paymentInfo);
			paymentDao.insertTraceInfo(userBean,"business_payment_index", TraceUtil.DELETE,
					"删除转账支付暂存单据：付款单位：(" + unitInfo.getUnitCode() + ")"
							+ unitInfo.getUnitName() + "，付款账号："
							+ paymentInfo.getPayerAccount() + "，收款账号："
							+ paymentInfo.getReceiveAccount() + "，金额："
							+ paymentInfo.getTradeMoney() + "，计划支付日期："
							+ DateUtil.formatDate(paymentInfo.getWishTime()));
		}
	}

	public void confirmEntityInfo(Map<String, String> paramMap,
			UserBean userBean) {

		// 1.这笔单据是否还存在
		String billUUID = paramMap.get("billUUID");
		// Applies manual overrides to bills that reached the bank: billFlag 1 re-pays, 2 forces
		// success, 3 forces failure, 0 moves an unknown result to waiting and 4 voids a failed
		// bill. A missing UUID, an unknown bill or a non-numeric billFlag all end as
		// EntityLostException. A numeric billFlag outside 0-4 passes these checks and changes
		// nothing.
		if (billUUID == null) {
			throw new EntityLostException();
		}
		PaymentInfo paymentInfo = paymentDao.getEntityByID(
				PaymentInfo.class, userBean.getCorpCode(), "billUUID",
				billUUID);

		if (paymentInfo == null) {
			throw new EntityLostException();
		}

		Integer billFlag = CheckUtil.getInteger(paramMap.get("billFlag"));
		if (billFlag == null) {
			throw new EntityLostException();
		}

		String ukeyFlag = paramMap.get("ukeyFlag");

		// Unless ukeyFlag is "1", the operator must re-enter the login password. TaskDao matches
		// its MD5 against the user record, and no match aborts before any state changes.
		if (!"1".equals(ukeyFlag)) {
			String confirmPassword = paramMap.get("confirmPassword");

			Map<String, Object> userMap = taskDao.getUserInfo(userBean
					.getCorpCode(), userBean.getUserCode(), CheckUtil
					.md5(confirmPassword));
			if (userMap == null) {
				throw new BusinessException("校验密码错误，请填写正确的登录密码！");
			}
		}

		// Memo appended to each trace text below: operator name and code, current time and the
		// free-text opinion. A missing confirmMemo appears as the word null through string
		// concatenation.
		String confirmMemo = " 处理人："
				+ userBean.getUserName()
				+ "("
				+ userBean.getUserCode()
				+ ") 处理时间："
				+ DateUtil.getNow()
				+ " 校验密码输入正确，处理意见:"
				+ paramMap.get("confirmMemo");

		// Parameterised update of the bank-exchange row, matched on bill code, corporation and
		// serial ID. The first argument is the voucher status each override writes.
		String update_bis_exc = "UPDATE bis_exc set VOUCHER_STAT=?,RETURN_MSG=?,RETURN_TIME=? where BILL_CODE=? and CORP_CODE=? and SERIAL_ID=?";
		String returnMsg = "";

		// 重新支付
		if (1 == billFlag) {
			// 2.单据状态是否为支付失败
			Integer billStatus = paymentInfo.getBillStatus();
			// Only status 90 (payment failed) can be re-paid.
			if (billStatus != 90) { //单据状态不为支付失败
				throw new BusinessException("单据状态错误,只有支付失败的单据才能重新支付");
			}

			// 更新单据状态为等待支付的状态
			paymentInfo.setBillStatus(95);
			paymentInfo.setSerialID(null);
			paymentDao.update(paymentInfo);
			// The workflow step is recorded with business code "8" and the amount, followed by 95,
			// 50 and the status captured before the change (90).
			taskDao.unusualFlow(paymentInfo.getCorpCode(), "8", paymentInfo
					.getUnitCode(), userBean.getUserCode(), 1, paymentInfo
					.getBillCode(), paymentInfo.getTradeMoney(), 95, 50,
					billStatus);

			paymentDao.insertTraceInfo(userBean,
					"business_payment_index", TraceUtil.REPAY, "重新支付单据：单据编号"
							+ paymentInfo.getBillCode() + confirmMemo,paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "人工操作",
					userBean.getUserName() + "[" + userBean.getUserCode() + "]"
							+ "重新支付单据：单据编号" + paymentInfo.getBillCode(),paymentInfo.getBillCode());

		} else if (2 == billFlag) {
			Integer billStatus = paymentInfo.getBillStatus();
			// Only failed (90) or waiting-result (70) bills can be forced to success (100).
			if (billStatus != 90 && billStatus != 70) { //状态不为支付失败或等待结果时
				throw new BusinessException(
						"单据状态错误,只有支付失败和等待结果的单据才能设置成支付成功");
			}
			paymentInfo.setBillStatus(100);
			paymentDao.update(paymentInfo);

			returnMsg = "（手工强制设置为支付成功）";
			// The exchange row gets voucher status 0 and a fixed note under the bill's current
			// serial ID. A sync row with flag 3 is then inserted for that serial ID.
			paymentDao.execute(update_bis_exc, 0, returnMsg, new Date(),
					paymentInfo.getBillCode(), paymentInfo.getCorpCode(),
					paymentInfo.getSerialID());
			createSynchronInfo(paymentInfo.getCorpCode(), paymentInfo
					.getSerialID(), 3);

			paymentDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.STATE,"单据状态设为支付成功：单据编号" + paymentInfo.getBillCode()+ confirmMemo,paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "人工操作",  
					userBean.getUserName() + "[" + userBean.getUserCode() + "]"
							+ "单据状态手工强制设置为支付成功：单据编号"
							+ paymentInfo.getBillCode(),paymentInfo.getBillCode());

		} else if (3 == billFlag) {

			Integer billStatus = paymentInfo.getBillStatus();
			// Same guard as the success path. Forcing to failure (90) writes voucher status 2 and
			// inserts a sync row with flag 4.
			if (billStatus != 90 && billStatus != 70) {
				throw new BusinessException(
						"单据状态错误,只有支付失败和等待结果的单据才能设置成支付失败");
			}
			paymentInfo.setBillStatus(90);
			paymentDao.update(paymentInfo);

			returnMsg = "（手工强制设置为支付失败）";
			paymentDao.execute(update_bis_exc, 2, returnMsg, new Date(),
					paymentInfo.getBillCode(), paymentInfo.getCorpCode(),
					paymentInfo.getSerialID());
			createSynchronInfo(paymentInfo.getCorpCode(), paymentInfo
					.getSerialID(), 4);

			paymentDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.STATE,"单据状态设为支付失败：单据编号" + paymentInfo.getBillCode()+ confirmMemo,paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "人工操作",
					userBean.getUserName() + "[" + userBean.getUserCode() + "]"
							+ "单据状态手工强制设置为支付失败：单据编号"
							+ paymentInfo.getBillCode(),paymentInfo.getBillCode());

		} else if (0 == billFlag) {

			Integer billStatus = paymentInfo.getBillStatus();
			// Only unknown-result bills (80) move to waiting (70). This path writes voucher status
			// 1 and, unlike flags 2 and 3, creates no sync row.
			if (billStatus != 80) {
				throw new BusinessException(
						"单据状态错误,只有交易结果未知的单据才能设置成等待结果");
			}

			paymentInfo.setBillStatus(70);
			paymentDao.update(paymentInfo);

			returnMsg = "（手工强制设置为等待结果）";
			paymentDao.execute(update_bis_exc, 1, returnMsg, new Date(),
					paymentInfo.getBillCode(), paymentInfo.getCorpCode(),
					paymentInfo.getSerialID());

			paymentDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.STATE,"交易结果未知单据设为等待结果：单据编号" + paymentInfo.getBillCode()+ confirmMemo,paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "人工操作",
					userBean.getUserName() + "[" + userBean.getUserCode() + "]"
							+ "交易结果未知单据手工强制设置为等待结果：单据编号"
							+ paymentInfo.getBillCode(),paymentInfo.getBillCode());

		} else if (4 == billFlag) {
			Integer billStatus = paymentInfo.getBillStatus();
			// Failed bills (90) are voided to 40, and their first workflow instance is voided as
			// in manageEntityInfo. This path touches no budget records.
			if (billStatus != 90) {
				throw new BusinessException("单据状态错误,只有交易失败的单据才能作废处理");
			}
			paymentInfo.setBillStatus(40);
			paymentDao.update(paymentInfo);

			List<Map> detailList = flowDao.queryFlowDetail(userBean
					.getCorpCode(), paymentInfo.getBillCode(), paymentInfo
					.getUnitCode());
			if (detailList != null && detailList.size() > 0) {
				taskDao.VoidFlowEntity(userBean.getCorpCode(), (String) detailList.get(0).get("flowCode"),paymentInfo.getBillCode());
			}
			paymentDao.insertTraceInfo(userBean, "business_payment_index", TraceUtil.STATE,"支付失败单据设为作废单据：单据编号" + paymentInfo.getBillCode()+ confirmMemo,paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "人工操作",
					userBean.getUserName() + "[" + userBean.getUserCode() + "]"
							+ "支付失败单据设为作废单据：单据编号"
							+ paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}
	}

	public Map<String, Object> getEntityInfo(QueryBean queryBean) {
		//获取单据信息
		Map<String, Object> dataMap = paymentDao.getEntityInfo(queryBean);
		// Enriches the bill map with the subject balance, the bill-track history and the expected
		// approval steps. A null map from the DAO is returned unchanged.
		if (dataMap != null) {
			String corpCode = (String) dataMap.get("corpCode");
			String billCode = (String) dataMap.get("billCode");
			String subjectCode = (String) dataMap.get("subjectCode");
			//如果科目代码不为空，查询科目信息
			if (subjectCode != null) {
				String unitCode = (String) dataMap.get("unitCode");
				//设置状态
				queryBean.addParam("statusCode", 1);
				List<Map> cycleList = budgetCycleDao
						.queryBudgetCycleTypeDesc(queryBean);//查询所有预算周期类型
				// Only the first cycle row returned supplies the cycle type. The planned payment
				// date (wishTime), not today, is passed as the reference date for the balance
				// query.
				if (cycleList != null && cycleList.size() > 0) {
					Map cycle = cycleList.get(0);//取第一个预算周期
					//获取预算周期类型
					Integer cycleType = CheckUtil.getIntegerObj(cycle
							.get("cycleType"));
					//日期
					Date cycleDate = (Date) dataMap.get("wishTime");
					//查询科目结余情况
					dataMap.put("subjectBalanceList", taskDao.querySubjectBalance(
							corpCode, unitCode, subjectCode, cycleType,cycleDate));
				}
			}
			dataMap.put("dictateDetailList", paymentDao.queryBillTrack(corpCode,
					billCode));

			dataMap.put("flowDetailList", taskDao.queryExpectDetail(corpCode,
			 		billCode));//查询某单据的审核流程
		}
		return dataMap;
	}

	public void insertEntityInfo(Map<String, String> paramMap,
			UserBean userBean) {

		// Builds a new payment from the request. sign "create" submits it for approval (status
		// 10), and "storage" saves a draft (status 0, storageFlag 0). Any other sign leaves the
		// status as the new entity holds it.
		PaymentInfo entity = new PaymentInfo();
		entity.setBillUUID(EntityUtil.getUUID());
		entity.setCorpCode(userBean.getCorpCode());

		String sign = paramMap.get("sign");
		//校验并设置单据参数
		String info = checkEntityInfoParamMap(entity, paramMap, userBean);

		parsePayment(paramMap, userBean, entity);

		// A real bill number is drawn and then replaced by "--" for drafts. A draft receives a
		// real number only when it is submitted through updateEntityInfo or insertPayment.
		entity.setBillCode(paymentDao.getBillCode(userBean.getCorpCode()));//获取单据号
		if ("storage".equals(sign)) {//如果暂存
			entity.setBillCode("--");
		}
		entity.setUserCode(userBean.getUserCode());//设置用户编号
		entity.setCreateTime(new Date());//设置创建时间

		if ("create".equals(sign)) {
			entity.setBillStatus(10);//设置为等待审核状态
		}
		if ("storage".equals(sign)) {
			entity.setBillStatus(0);//设置为暂存状态
			entity.setStorageFlag(0);//设置暂存标志
		}

		if ("create".equals(sign)) { //如果需要提交审核
			// Budget is reserved before the insert and only on submit, so an amount above the
			// remaining budget stops the bill from being stored.
			checkPaymentFlag(entity, paramMap);//校验并占用预算
		}
		String envelope = paramMap.get("envelope");//获取报文
		
		// A non-empty envelope is saved against the bill UUID. An empty or missing one stores
		// nothing.
		if (CheckUtil.isNotEmpty(envelope)) { 
			paymentDao.insertCertEncryp(entity.getCorpCode(), entity.getBillUUID(), envelope);//保存报文
		}

		// isNew 0 and isReceive "1" are fixed for every bill created here.
		entity.setIsNew(0);//是否重新提单
		entity.setIsReceive("1");

		// The limit check runs only for canal code "9102". It calls the bank interface, so it can
		// fail on the request itself as well as on the limits.
		if ("9102".equals(entity.getCanalCode())) {//校验账户限额
			checkMoney(entity.getPayerAccount(), entity.getCorpCode(), entity
					.getTradeMoney());
		}

		paymentDao.insert(entity);

		// The subject link row is written after the bill insert and only on submit. It carries a
		// new link UUID and uses the bill UUID as its invite UUID.
		if (CheckUtil.isNotEmpty(entity.getSubjectCode()) && "create".equals(sign)) {
			BudgetTransit budgetTransit = new BudgetTransit();
			createBudgetTransit(budgetTransit, entity);
			paymentDao.insert(budgetTransit);
		}

		if ("create".equals(sign)) {
			// startFlow opens the approval instance from business code, unit, user, bill code and
			// amount. Drafts get no instance until they are submitted.
			taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(),
					entity.getUnitCode(), userBean.getUserCode(), 1, entity
							.getBillCode(), entity.getTradeMoney());
			paymentDao.insertTraceInfo(userBean, "business_payment_create",
					TraceUtil.CREATE, "转账支付制单：" + info,entity.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "制单", userBean
					.getUserName()
					+ "[" + userBean.getUserCode() + "]" + "转账支付制单成功，提交审核",entity.getBillCode());

		}
		if ("storage".equals(sign)) {
			paymentDao.insertTraceInfo(userBean, "business_payment_storage",
					TraceUtil.STORAGE, "转账支付制单暂存：" + info,entity.getBillCode());
		}
	}
	
	/**
	 * 企业内部转账，直接生成单据，不走审核流程
	 * @param paramMap
	 * @param enty
	 */
	public void insertEntityInfoNoAprrove(Map<String, String> paramMap, 
			SummaryInfo enty) {
		// Creates an already-approved (status 50) internal transfer from a summary record, with no
		// field validation and no approval workflow. Only the payee account number and name come
		// from paramMap. Everything else comes from the payer account or fixed values.
		PaymentInfo entity = new PaymentInfo();
		entity.setBillUUID(EntityUtil.getUUID());
		entity.setUnitCode(enty.getUnitCode());
		entity.setCorpCode(enty.getCorpCode());
		
		// Payer details come from the stored account record named by the summary's account code.
		AccountInfo accountInfo = paymentDao.getEntityByCode(enty.getCorpCode(), enty.getAccountCode());
		entity.setPayerAccount(accountInfo.getAccountCode());//设置付款账号
		entity.setPayerName(accountInfo.getAccountName());
		entity.setPayerBankType(accountInfo.getDepositCode());
		//由联行号，构建出开户行信息
		DepositInfo payerDepositInfo = BankNumberUtil.getDepositInfo(accountInfo.getDepositCode());
		entity.setPayerBank(accountInfo.getDepositName());//设置开户行
		entity.setPayerProvince(payerDepositInfo.getCityInfo().getProvCode());
		entity.setPayerProvinceName(payerDepositInfo.getCityInfo().getProvName());
		entity.setPayerCity(payerDepositInfo.getCityInfo().getCityCode());
		entity.setPayerCityName(payerDepositInfo.getCityInfo().getCityName());
		//收款为内部户，取付款户的省市
		entity.setReceiveProvince(payerDepositInfo.getCityInfo().getProvCode());
		entity.setReceiveProvinceName(payerDepositInfo.getCityInfo().getProvName());
		entity.setReceiveCity(payerDepositInfo.getCityInfo().getCityCode());
		entity.setReceiveCityName(payerDepositInfo.getCityInfo().getCityName());
		entity.setReceiveAccount(paramMap.get("receiveAccount"));
		entity.setReceiveName(paramMap.get("receiveAccountName"));
		entity.setReceiveBank(accountInfo.getDepositName());
		entity.setReceiveBankType(accountInfo.getDepositCode());
		entity.setDepositCode(accountInfo.getDepositCode());
		entity.setCurrencyCode(accountInfo.getCurrencyCode());
		//币别
		entity.setCurrencyName("人民币");
		entity.setCurrencyFlag("01");//01人民币
		entity.setTradeMoney(enty.getTradeMoney());//设置交易金额
		entity.setShowMoney(enty.getShowMoney());
		entity.setCityFlag(0);
		entity.setUrgentFlag(0);
		entity.setBankFlag(0);
		entity.setBalanceFlag(0);
		entity.setPrivateFlag(0);
		// Business code "1" and the four identical memo texts mark the bill as a batch transfer
		// into an internal account.
		entity.setBusiCode("1");
		entity.setTradeMemo("批量代发转账至内部户");
		entity.setAbsInfo("批量代发转账至内部户");
		entity.setPostScript("批量代发转账至内部户");
		entity.setTradeUsage("批量代发转账至内部户");
		entity.setCanalCode(enty.getCanalCode());
		entity.setBillCode(paymentDao.getBillCode(enty.getCorpCode()));
		entity.setUserCode(enty.getUserCode());
		entity.setWishTime(new Date());
		entity.setCreateTime(new Date());
		entity.setBillStatus(50);//已审核
		entity.setIsNew(0);
		entity.setIsReceive("1");
		
		// Unlike insertEntityInfo, this path runs the limit check for every canal code.
		checkMoney(entity.getPayerAccount(), entity.getCorpCode(), entity
				.getTradeMoney());
		
		paymentDao.insert(entity);
		paymentDao.insertBillTrack(enty.getCorpCode(), "内转制单", "系统自动内转程序["
				+ enty.getUserCode() + "],付款账户：" + entity.getPayerAccount()+
				" 转账至内部户制单成功，等待付款", entity.getBillCode());
	}

	/**
	 * 校验付款账户的限额
	 * @param payerAccount
	 * @param corpCode
	 * @param tradeMoney
	 */
	private void checkMoney(String payerAccount, String corpCode, Double tradeMoney) {
		// Asks the bank for the payer account's quota usage with a QueryCurBal request for each
		// bank account row. QueryCurBalParser writes the reply into accountInfo, and the trade
		// amount is then compared with the year, day and count quotas.
		AccountInfo accountInfo = paymentDao
				.getEntityByCode(corpCode, payerAccount);
		Integer accountUUID = CheckUtil.getIntegerObj(accountInfo
				.getAccountUUID());
		List<BankAccount> bankAccountList = new ArrayList<BankAccount>();
		QueryBean queryBean = new QueryBean();
		// The account's UUID is re-read through SystemDao. Its account code drives
		// systemDao.accountInfo, whose rows are copied field by field into BankAccount objects for
		// the request builder.
		if (CheckUtil.isNotEmpty(accountUUID)) {
			AccountInfo bankAccount = systemDao.getEntity(
					AccountInfo.class, accountUUID);
			if (bankAccount != null) {
				queryBean.addParam("accountCode", bankAccount.getAccountCode());
				List<Map> dataList = systemDao.accountInfo(queryBean);
				if (dataList != null) {
					for (Map dataMap : dataList) {
						BankAccount entity = new BankAccount();
						entity.setCorpCode(EntityUtil.getStringValue(dataMap,
								"corpCode"));
						entity.setUnitCode(EntityUtil.getStringValue(dataMap,
								"unitCode"));
						entity.setBankType(EntityUtil.getStringValue(dataMap,
								"bankType"));
						entity.setAccountCode(EntityUtil.getStringValue(dataMap,
								"accountCode"));
						entity.setAccountName(EntityUtil.getStringValue(dataMap,
								"accountName"));
						entity.setBankCode(EntityUtil.getStringValue(dataMap,
								"bankCode"));
						entity.setBankName(EntityUtil.getStringValue(dataMap,
								"bankName"));
						entity.setCanalCode(EntityUtil.getStringValue(dataMap,
								"canalCode"));
						entity.setProvCode(EntityUtil.getStringValue(dataMap,
								"provCode"));
						entity
								.setProvName(EntityUtil.getStringValue(dataMap,
										"provName"));
						entity.setCityCode(EntityUtil.getStringValue(dataMap,
								"cityCode"));
						entity
								.setCityName(EntityUtil.getStringValue(dataMap,
										"cityName"));
						entity.setCurrencyCode(EntityUtil.getStringValue(
								dataMap, "currencyCode"));
						entity.setCurrencyName(EntityUtil.getStringValue(
								dataMap, "currencyName"));
						entity.setCurrencyFlag(EntityUtil.getStringValue(
								dataMap, "currencyFlag"));
						bankAccountList.add(entity);
					}
				}
			}
		}

		String result = null;
		if (bankAccountList != null) {
			for (BankAccount bankAccount : bankAccountList) {
				// Any failure while building, sending or parsing a request becomes the same
				// generic BusinessException. result holds only the reply of the last account
				// processed.
				try {
					String tradeInfo = UnifyHandler.execute(bankAccount,
							"QueryCurBal");
					result = BusinessManager.execute(tradeInfo);
					QueryCurBalParser parser = new QueryCurBalParser();
					parser.execute(result, accountInfo);
				} catch (Exception e) {
					throw new BusinessException("获取限额出错！");
				}
			}
		}

		String retCode = XmlUtil.splitValue(result, "<retCode>", "</retCode>");
		// Only retCode "0" in that last reply counts as success. Any other value is reported as a
		// limit lookup error.
		if ("0".equals(retCode)) {
			// Quotas apply only when ifQuota is "1", and a negative configured total disables its
			// own test. For example, year_sum 100000 with 95000 used leaves 5000, so a 6000
			// payment fails, while year_sum -1 skips the year test.
			if ("1".equals(accountInfo.getIfQuota())) {
				double yearSumSur = accountInfo.getYear_sum()
						- accountInfo.getYear_sum_occ();
				double daySumSur = accountInfo.getDay_sum()
						- accountInfo.getDay_sum_occ();
				// The count test includes this payment. With day_trade 10 and 9 used, 10 - (9 + 1)
				// = 0 and it passes; with 10 used the result is -1 and it fails.
				int dayTradeSur = accountInfo.getDay_trade()
						- (accountInfo.getDay_trade_occ() + 1);
				if (tradeMoney > yearSumSur && accountInfo.getYear_sum() >= 0) {
					throw new BusinessException("该账号本次付款金额超出年累计限额范围！");
				} else if (tradeMoney > daySumSur
						&& accountInfo.getDay_sum() >= 0) {
					throw new BusinessException("该账号本次付款金额超出日累计限额范围！");
				} else if (dayTradeSur < 0 && accountInfo.getDay_trade() >= 0) {
					throw new BusinessException("该账号本次付款金额超出日交易笔数限额范围！");
				}
			}
		} else {
			throw new BusinessException("获取限额出错！");
		}
	}

	/**
	 * 生成科目挂接信息
	 * @param budgetTransit
	 * @param entity
	 */
	private void createBudgetTransit(BudgetTransit budgetTransit,
			PaymentInfo entity) {
		// Copies the bill's identity, amount, planned date and both parties into the link row. The
		// caller must have set the bill code, subject and UUID first, because they are copied as
		// they stand at this moment.
		budgetTransit.setLinkUUID(CheckUtil.getUUID());
		budgetTransit.setInviteUUID(entity.getBillUUID());
		budgetTransit.setUserCode(entity.getUserCode());
		budgetTransit.setCorpCode(entity.getCorpCode());
		budgetTransit.setUnitCode(entity.getUnitCode());//设置单位编号
		budgetTransit.setSubjectCode(entity.getSubjectCode());//设置科目编号
		budgetTransit.setCreateDate(new Date());//设置创建日期
		budgetTransit.setExecuteDate(entity.getWishTime());//设置执行日期
		budgetTransit.setExecuteMoney(entity.getTradeMoney());//设置执行金额
		budgetTransit.setBillType(3);//设置单据类型
		budgetTransit.setBillCode(entity.getBillCode());//设置单据编号
		//设置单据付款的信息
		budgetTransit.setPayerAccount(entity.getPayerAccount());
		budgetTransit.setPayerBank(entity.getPayerBank());
		budgetTransit.setPayerName(entity.getPayerName());
		budgetTransit.setReceiveAccount(entity.getReceiveAccount());
		budgetTransit.setReceiveBank(entity.getReceiveBank());
		budgetTransit.setReceiveName(entity.getReceiveName());
		budgetTransit.setDeliverMemo(entity.getTradeMemo());
	}

	// 处理附件
	private void parsePayment(Map<String, String> paramMap, UserBean userBean,
			PaymentInfo entity) {

		// Attaches a file only when both name and content are present, storing the attachment's
		// link UUID on the bill. When both are empty the link is cleared. When only one is given,
		// the existing link is kept.
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");

		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
			AttachInfo attach = attachDao.insertAttach(userBean, attachName,
					attachFile, "payment");
			entity.setLinkUUID(attach.getLinkUUID());
		}

		if (CheckUtil.isEmpty(attachName) && CheckUtil.isEmpty(attachFile)) {
			entity.setLinkUUID(null);
		}

	}

	// 更新编辑转账单据
	public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean) {
		// Edits an existing bill. sign "modify" resubmits it (status 10), and "storage" keeps it
		// as a draft with storageFlag 1, which insertPayment later reads to resume rather than
		// start a workflow.
		String billUUID = paramMap.get("billUUID");
		if (billUUID == null) {
			throw new EntityLostException();
		}
		PaymentInfo entity = paymentDao.getEntity(
				PaymentInfo.class, billUUID);
		// The bill is fetched by primary key, so its corporation is compared explicitly to reject
		// another corporation's bill.
		if (entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}
		Integer currentStatus = entity.getBillStatus();
		// Resubmission is refused for bills awaiting approval (10) or at 50 and above. The storage
		// path skips this guard.
		if ("modify".equals(paramMap.get("sign")) && (currentStatus == 10 || currentStatus >= 50)) {
			throw new BusinessException("单据状态错误,等待审核、已审核或已支付的单据不能修改");
		}

		String info = checkEntityInfoParamMap(entity, paramMap, userBean);
		parsePayment(paramMap, userBean, entity);

		String sign = paramMap.get("sign");

		// A draft being resubmitted gets a fresh creation time and a real bill number in place of
		// "--". The check reads the status before it is set to 10 below.
		if (entity.getBillStatus() == 0 && "modify".equals(sign)) {
			entity.setCreateTime(new Date());
			entity.setBillCode(paymentDao.getBillCode(userBean.getCorpCode()));
		}

		if ("modify".equals(sign)) {
			entity.setBillStatus(10); //等待审核
		}

		if ("storage".equals(sign)) {
			entity.setStorageFlag(1);
		}

		String defineValue = paramMap.get("defineValue");
		
		// defineValue here is taken from the request, not from the payment_control parameter read
		// during validation. When it is not "Y", the subject code is blanked. On resubmit with a
		// subject, the link row is inserted before checkPaymentFlag reserves the amount.
		if ("Y".equals(defineValue)) {
			if (CheckUtil.isNotEmpty(entity.getSubjectCode()) && "modify".equals(sign)) {
				BudgetTransit budgetTransit = new BudgetTransit();
				createBudgetTransit(budgetTransit, entity);
				paymentDao.insert(budgetTransit);
				checkPaymentFlag(entity, paramMap);
			}
		} else {
			entity.setSubjectCode("");
		}

		String envelope = paramMap.get("envelope"); //修改证书的报文   可以不修改
		if (CheckUtil.isNotEmpty(envelope)) {
			paymentDao.updateCertEncryp(entity.getCorpCode(), entity
					.getBillUUID(), envelope);
		}

		// Same canal-code-gated limit check as on creation, run before the update so that a limit
		// breach leaves the stored bill unchanged.
		if ("9102".equals(entity.getCanalCode())) {//校验账户限额
			checkMoney(entity.getPayerAccount(), entity.getCorpCode(), entity
					.getTradeMoney());
		}
		// 更新数据
		paymentDao.update(entity);
        // 重新加入流程实例列表
		if ("modify".equals(sign)) {
			taskDao.resumeFlow(entity.getCorpCode(), entity.getBusiCode(),
					entity.getUnitCode(), userBean.getUserCode(), 1, entity
							.getBillCode(), entity.getTradeMoney());
			paymentDao.insertTraceInfo(userBean, "business_payment_index",
					TraceUtil.MODIFY, "修改转账支付单据：" + info,entity.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "修改", userBean
					.getUserName()
					+ "[" + userBean.getUserCode() + "]" + "修改转账支付单据，重新提交审核",entity.getBillCode());

		}
		if ("storage".equals(sign)) {
			paymentDao.insertTraceInfo(userBean, "business_payment_storage",
					TraceUtil.STORAGE, "修改转账支付单据暂存：" + info,entity.getBillCode());
		}
	}

	// 检查接口传过来的内容
	private String checkEntityInfoParamMap(PaymentInfo entity,
			Map<String, String> paramMap, UserBean userBean) { 

		// Validates the request field by field in a fixed order and fills the entity as it goes.
		// It throws FieldNullException, FieldLengthException, EntityLostException or
		// BusinessException at the first problem. Each looked-up record must belong to the
		// entity's corporation, so entity.getCorpCode() must be set before the call.
		StringBuffer info = new StringBuffer();
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		if (CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("付款单位");
		}
		//根据编号获取单位信息
		UnitInfo unitInfo = paymentDao.getEntity(UnitInfo.class,unitUUID);
		if (unitInfo == null || !entity.getCorpCode().equals(unitInfo.getCorpCode())) {
			throw new EntityLostException();
		}
		entity.setUnitCode(unitInfo.getUnitCode());
		info.append("付款单位：" + unitInfo.getUnitName());

		Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
		if (CheckUtil.isEmpty(busiUUID)) {
			throw new FieldNullException("业务类型");
		}
		BusiInfo busiInfo = paymentDao.getEntity(BusiInfo.class, busiUUID);
		if (busiInfo == null || !entity.getCorpCode().equals(busiInfo.getCorpCode())) {
			throw new EntityLostException();
		}
		entity.setBusiCode(busiInfo.getBusiCode());
		info.append("，业务类型：" + busiInfo.getBusiName());

		Integer payerAccount = CheckUtil.getInteger(paramMap.get("payerAccount"));
		if (CheckUtil.isEmpty(payerAccount)) {
			throw new FieldNullException("付款账号");
		}
		AccountInfo accountInfo = paymentDao.getEntity(
				AccountInfo.class, payerAccount);
		if (accountInfo == null || !accountInfo.getCorpCode().equals(entity.getCorpCode())) {
			throw new EntityLostException();
		}

		// The payer account must be enabled (status not 0) and bank-direct (directBank not 0).
		if (accountInfo.getStatusCode() == 0) {
			throw new BusinessException("该付款账号已禁用");
		}

		if (accountInfo.getDirectBank() == 0) {
			throw new BusinessException("该付款账号非银企直连帐号");
		}

		entity.setPayerAccount(accountInfo.getAccountCode());//设置付款帐号
		entity.setPayerName(accountInfo.getAccountName());//设置付款帐户名

		entity.setPayerBankType(accountInfo.getDepositCode());
		entity.setPayerBank(accountInfo.getDepositName());//设置付款开户行

		String bankType = paramMap.get("bankTypeUUID");
		if (CheckUtil.isEmpty(bankType)) {
			throw new FieldNullException("银行类别");
		}
		//根据联行号构建开户行
		DepositInfo payerDepositInfo = BankNumberUtil.getDepositInfo(accountInfo.getDepositCode());
			
		if (payerDepositInfo == null) {
			throw new BusinessException("联行号" + accountInfo.getDepositCode() + "未维护！");
		}

		// bankTypeUUID must equal the bank type derived from the payer's bank number. A request
		// that names a bank type other than the account's is rejected.
		if (!bankType.equals(payerDepositInfo.getBankType())) {
			throw new BusinessException("银行类别与开户行不一致！");
		}

		entity.setPayerProvince(payerDepositInfo.getCityInfo().getProvCode());
		entity.setPayerProvinceName(payerDepositInfo.getCityInfo().getProvName());
		entity.setPayerCity(payerDepositInfo.getCityInfo().getCityCode());
		entity.setPayerCityName(payerDepositInfo.getCityInfo().getCityName());

		Integer currencyUUID = CheckUtil.getInteger(paramMap.get("currencyUUID"));
		if (CheckUtil.isEmpty(currencyUUID)) {
			throw new FieldNullException("币别");
		}

		//币别信息
		CurrencyInfo currencyInfo = paymentDao.getEntity(
				CurrencyInfo.class, currencyUUID);
		//判断编号的一致性
		if (currencyInfo != null && currencyInfo.getCorpCode().equals(entity.getCorpCode())) {
			entity.setCurrencyCode(currencyInfo.getCurrencyCode());
			entity.setCurrencyName(currencyInfo.getChineseName());
			entity.setCurrencyFlag(currencyInfo.getDepositCode());

			String receiveAccount = paramMap.get("receiveAccount");
			if (CheckUtil.isEmpty(receiveAccount)) {
				throw new FieldNullException("收款账号");
			}
			// A payee account needs 7 to 100 characters. The minimum also guarantees the
			// five-character tail used for customer numbers below.
			if (receiveAccount.length() < 7) {
				throw new BusinessException("收款账号必须超过6位");
			}
			if (CheckUtil.isOverLength(receiveAccount, 100)) {
				throw new FieldLengthException("收款账号");
			}
			entity.setReceiveAccount(receiveAccount);//设置收款账户

			if (entity.getPayerAccount().equals(receiveAccount)) {
				throw new BusinessException("付款帐号与收款帐号不能一致！");
			}

			String receiveName = paramMap.get("receiveName");
			if (CheckUtil.isEmpty(receiveName)) {
				throw new FieldNullException("收款账户名");
			}
			if (CheckUtil.isOverLength(receiveName, 200)) {
				throw new FieldLengthException("收款账户名");
			}
			entity.setReceiveName(receiveName);//设置收款账户名称

			info.append("，付款方" + "：" + accountInfo.getAccountCode()
					+ " (" + accountInfo.getAccountName() + ")");
			info.append("，收款方：" + receiveAccount + " (" + receiveName + ")");

			String depositCode = paramMap.get("depositCode");
			if (CheckUtil.isEmpty(depositCode)) {
				throw new FieldNullException("收款联行号");
			}
			if (CheckUtil.isOverLength(depositCode, 100)) {
				throw new FieldLengthException("收款联行号");
			}
			entity.setReceiveBankType(depositCode);

			String receiveBank = paramMap.get("receiveBank");
			if (CheckUtil.isEmpty(receiveBank)) {
				throw new FieldNullException("收款开户行");
			}
			if (CheckUtil.isOverLength(receiveBank, 200)) {
				throw new FieldLengthException("收款开户行");
			}
			entity.setReceiveBank(receiveBank);//收款开户行
			
			entity.setDepositCode(depositCode);
			DepositInfo payeeDepositInfo = BankNumberUtil
					.getDepositInfo(depositCode);
			if (payeeDepositInfo == null) {
				throw new BusinessException("联行号" + depositCode + "未维护！");
			}	
			
			//保存收款客户账户信息
			String saveCustomer = paramMap.get("saveCustomer");
			String saveCustomerAccount = paramMap.get("saveCustomerAccount");
			//是否保存新的客户
			if(CheckUtil.isNotEmpty(saveCustomer) && saveCustomer.equalsIgnoreCase("1")){
				CustomerInfo customerBean = null;
				if(!customerDao.checkCustomerNameExit(unitInfo.getCorpCode(), unitInfo.getUnitCode(), receiveName)){
					customerBean = new CustomerInfo();
					StringBuffer  custNo = new StringBuffer();
					
					//客户编号：前缀 + 收款账号后5位 + 序号
					custNo.append("KS");
					custNo.append(receiveAccount.substring(receiveAccount.length() - 5));
					String custNoMax = customerDao.checkCustNoExit(unitInfo.getCorpCode(), unitInfo.getUnitCode(), custNo.toString());
					if(custNoMax==null){
						custNo.append("00");
						customerBean.setCustNo(custNo.toString());
					}else{
						custNo.append(CheckUtil.getInteger(custNoMax.substring(custNoMax.length()-2))+1);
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
				} else {
					customerBean = customerDao.queryCustomerInfoByCustName(unitInfo.getCorpCode(), unitInfo.getUnitCode(), receiveName);
				}
				
				if(!customerDao.checkAccountCodeExist(unitInfo.getCorpCode(), unitInfo.getUnitCode(),customerBean.getCustCode(), receiveAccount)){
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
				   detail.setShowIndex(paymentDao.count(WorkerAccount.class,detail.getCorpCode()));
				   detail.setHoldFlag(0);
				   detail.setStatusCode(1);
				   detail.setCreateTime(new Date());
				   customerDao.insert(detail);
				} else if( CheckUtil.isNotEmpty(saveCustomerAccount) && saveCustomerAccount.equalsIgnoreCase("1")) { //更新客户收款账号信息
					CustomerAccount accountEntity = customerDao.getCustomerAccountByCode(unitInfo.getCorpCode(), unitInfo.getUnitCode(), customerBean.getCustCode(), receiveAccount);
					// The stored customer account is rewritten only when its bank number differs
					// from the one just submitted.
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
			
			entity.setReceiveProvince(payeeDepositInfo.getCityInfo().getProvCode());
			entity.setReceiveProvinceName(payeeDepositInfo.getCityInfo().getProvName());
			entity.setReceiveCity(payeeDepositInfo.getCityInfo().getCityCode());
			entity.setReceiveCityName(payeeDepositInfo.getCityInfo().getCityName());

			//设置计划支付日期
			String wishTime = paramMap.get("wishTime");
			
			if (CheckUtil.isEmpty(wishTime)) {
				throw new FieldNullException("计划支付日期");
			}
			if (CheckUtil.isOverLength(wishTime, 10)) {
				throw new FieldLengthException("计划支付日期");
			}
			
			entity.setWishTime(DateUtil.getBeginDate(wishTime));
			info.append("，计划支付日期：" + wishTime);


			String canalCode = paramMap.get("canalCode");
			if (CheckUtil.isEmpty(canalCode)) {
				throw new FieldNullException("交易接口");
			}
			if (CheckUtil.isOverLength(canalCode, 100)) {
				throw new FieldLengthException("交易接口");
			}
			entity.setCanalCode(canalCode);

			String tradeMoney = paramMap.get("tradeMoney");
			if (CheckUtil.isEmpty(tradeMoney)) {
				throw new FieldNullException("金额");
			}
			// The amount string is capped at 18 characters and must parse as a number. The raw
			// string, not the parsed value, goes into the summary text.
			if (CheckUtil.isOverLength(tradeMoney, 18)) {
				throw new FieldLengthException("金额");
			}
			Double checkMoney = CheckUtil.getDouble(tradeMoney);
			if (CheckUtil.isEmpty(checkMoney)) {
				throw new BusinessException("金额格式错误");
			}

			entity.setTradeMoney(checkMoney);
			info.append("，金额(小写)：" + tradeMoney);

			String showMoney = paramMap.get("showMoney");
			if (CheckUtil.isEmpty(showMoney)) {
				throw new FieldNullException("金额(大写)");
			}
			if (CheckUtil.isOverLength(showMoney, 200)) {
				throw new FieldLengthException("金额(大写)");
			}
			entity.setShowMoney(showMoney);
			info.append("，金额(大写)：" + showMoney);

			//获取城市标志
			entity.setCityFlag(BankNumberUtil.getCityFlag(entity.getPayerBankType(), entity.getDepositCode()));

			String urgentFlag = paramMap.get("urgentFlag");
			if (CheckUtil.isEmpty(urgentFlag)) {
				throw new FieldNullException("是否加急");
			}
			Integer checkUrgentFlag = CheckUtil.getInteger(urgentFlag);
			if (CheckUtil.isEmpty(checkUrgentFlag)) {
				throw new BusinessException("是否加急参数错误");
			}
			entity.setUrgentFlag(checkUrgentFlag);
			
			//获取银行标志
			entity.setBankFlag(BankNumberUtil.getBankFlag(entity.getPayerBankType(), entity.getReceiveBankType()));

			String privateFlag = paramMap.get("privateFlag");
			if (CheckUtil.isEmpty(privateFlag)) {
				throw new FieldNullException("对公对私");
			}
			Integer checkPrivateFlag = CheckUtil.getInteger(privateFlag);
			if (CheckUtil.isEmpty(checkPrivateFlag)) {
				throw new BusinessException("对公对私参数错误");
			}
			entity.setPrivateFlag(checkPrivateFlag);

			String balanceFlag = paramMap.get("balanceFlag");
			if (CheckUtil.isEmpty(balanceFlag)) {
				throw new FieldNullException("扣减余额");
			}
			Integer checkBalanceFlag = CheckUtil.getInteger(balanceFlag);
			if (CheckUtil.isEmpty(checkBalanceFlag)) {
				throw new BusinessException("扣减余额参数错误");
			}
			entity.setBalanceFlag(checkBalanceFlag);
			//获取扣减余额信息
			BalanceFlag objBalanceFlag = paymentDao.getEntity(
					BalanceFlag.class, checkBalanceFlag);
			// The balance flag record is read only for its type name in the summary.
			info.append("，扣减余额：" + objBalanceFlag.getTypeName());

			// 用途
			String tradeUsage = paramMap.get("tradeUsage");
			if (CheckUtil.isOverLength(tradeUsage, 140)) {
				throw new FieldLengthException("用途");
			}
			entity.setTradeUsage(tradeUsage);
			info.append("，用途：" + tradeUsage);

			//如果已存在用途
			Map usageMap = CheckUtil.isEmpty(tradeUsage) ? null : usageDao.queryUsageInfo(entity.getCorpCode(),
					tradeUsage.trim());
			if (usageMap != null) {
				String usageCode = EntityUtil.getStringValue(usageMap,
						"usageCode");
				int unitCount = usageDao.countUnitInfo(entity.getCorpCode(),
						entity.getUnitCode(), usageCode);
				if (unitCount <= 0) {
					usageDao.saveUsageUnit(entity.getCorpCode(), usageCode,
							entity.getUnitCode());
				}
				int busiCount = usageDao.countUsageBusi(entity.getCorpCode(),
						entity.getBusiCode(), usageCode);
				if (busiCount <= 0) {
					usageDao.saveUsageBusi(entity.getCorpCode(), usageCode,
							entity.getBusiCode());
				}

			}
			else if (CheckUtil.isNotEmpty(tradeUsage)) {  //新增用途
				UsageInfo usageInfo = new UsageInfo();
				usageInfo.setCorpCode(userBean.getCorpCode());
				Integer usageCode = usageDao.getUsageCodeMaxValue(userBean
						.getCorpCode());
				usageInfo.setUsageCode(String.valueOf(usageCode));
				usageInfo.setHoldFlag(0);
				usageInfo.setStatusCode(1);
				usageInfo.setShowIndex(usageCode);
				usageInfo.setUsageName(tradeUsage.trim());
				usageDao.insert(usageInfo);
				usageDao.saveUsageBusi(entity.getCorpCode(), usageInfo
						.getUsageCode(), entity.getBusiCode());
				usageDao.saveUsageUnit(entity.getCorpCode(), usageInfo
						.getUsageCode(), entity.getUnitCode());
				usageDao.insertTraceInfo(userBean, "system_usage_index",
						TraceUtil.CREATE, "新增用途：(" + usageInfo.getUsageCode()
								+ ")" + usageInfo.getUsageName());
			}

			String absInfo = paramMap.get("absInfo");
			if (CheckUtil.isOverLength(absInfo, 140)) {
				throw new FieldLengthException("摘要");
			}
			entity.setAbsInfo(absInfo);

			String postScript = paramMap.get("postScript");
			if (CheckUtil.isOverLength(postScript, 140)) {
				throw new FieldLengthException("附言");
			}
			entity.setPostScript(postScript);
			info.append("，附言：" + postScript);

			String tradeMemo = paramMap.get("tradeMemo");
			if (CheckUtil.isOverLength(tradeMemo, 500)) {
				throw new FieldLengthException("备注信息");
			}
			entity.setTradeMemo(tradeMemo);
			info.append("，备注：" + tradeMemo);

			// The corporation-wide "payment_control" parameter governs budgets. When it is "Y" and
			// the unit has a budget status row, status "1" requires a subject and any other status
			// forbids one. When it is not "Y", a subject is rejected. With "Y" and no unit row,
			// the entity's subject stays unchanged.
			String defineCode = "payment_control";
			Map<String, Object> dataMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(),defineCode);
			String defineValue = (String) dataMap.get("defineValue");
			//挂接预算的科目编号
			String subjectCode = paramMap.get("subjectCode");

			if ("Y".equals(defineValue)) {
				Map<String, Object> dataList = budgetUnitDao
						.queryStatusCode(entity.getUnitCode(), entity.getCorpCode());
				if (dataList != null && dataList.size() > 0) {
					String statusCode = dataList.get("statusCode").toString();
					String controlFlag1 = paramMap.get("controlFlag1");

					if (statusCode.equals("1")) {
						if (CheckUtil.isEmpty(subjectCode)) {
							throw new FieldNullException("当前单据需要挂接预算，请刷新页面，重新制单或关闭当前单位预算");
						}
						entity.setSubjectCode(subjectCode);
					} else {
						if (CheckUtil.isNotEmpty(subjectCode)) {
							throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或开启当前单位预算");
						}
						entity.setSubjectCode(null);
					}
				}

			} else {
				if (CheckUtil.isNotEmpty(subjectCode)) {
					throw new BusinessException(
							"当前单据不能挂接预算，请刷新页面，重新制单或修改系统参数");
				}
			}
		} else {
			throw new EntityLostException();
		}

		return info.toString();
	}

	public void checkPaymentFlag(PaymentInfo entity,
			Map<String, String> paramMap) {

		// Reserves budget for a submitted bill. The BudgetCount named by budgetUUID must cover the
		// planned date, unit and subject, and when the subject's controlFlag is 1 the amount must
		// fit the remainder. It returns early without reserving when the unit has no status row,
		// its status is not 1, or the subject has no control record.
		String budgetUUID = paramMap.get("budgetUUID");			
		BudgetCount budgetCount = paymentDao.getEntityByID(
				BudgetCount.class, entity.getCorpCode(), "budgetUUID",
				budgetUUID);
		
		Map<String, Object> statusCode = budgetUnitDao
				.queryStatusCode(entity.getUnitCode(), entity.getCorpCode());
		
		if (statusCode == null || statusCode.size() < 1) {
			return;
		}
		Integer result0 = CheckUtil.getIntegerObj(statusCode.get("statusCode"));
		
		if (result0 == 1) {
			Map<String, Object> controlFlag1 = budgetSubjectDao
					.checkControlFlag(entity.getSubjectCode(), entity
							.getCorpCode());
			if (controlFlag1 == null) {
				return;
			}
			
			Integer result = CheckUtil.getIntegerObj(controlFlag1.get("controlFlag"));
			
			if (null != result0 && result0.intValue() == 1) {
				if (budgetCount == null) {
					throw new BusinessException("请上报预算，或取消控制");
				}
				Date createDate = entity.getWishTime();
				if (createDate.after(budgetCount.getEndDate())
						|| createDate.before(budgetCount.getStartDate())) {
					throw new BusinessException("超出当前科目预算周期");
				}

				String unitCode = entity.getUnitCode();
				if (!budgetCount.getUnitCode().equals(unitCode)) {
					throw new BusinessException("申请单位");
				}
				budgetCount.setUnitCode(unitCode);
				String subjectCode = entity.getSubjectCode();
				if (!budgetCount.getSubjectCode().equals(subjectCode)) {
					throw new BusinessException("预算科目");
				}
				budgetCount.setSubjectCode(subjectCode);
				Double paymentMoney = entity.getTradeMoney();
				if (null != result && result.intValue() == 1) {
					// Remainder = budget + addition - (confirmed + in transit). For example, 10000
					// + 2000 - (7000 + 3000) = 2000, so a 2500 payment is refused while 2000
					// passes.
					Double money = budgetCount.getBudgetMoney()
							+ budgetCount.getAdditionMoney()
							- (budgetCount.getConfirmMoney() + budgetCount
									.getTransitMoney());
					if (paymentMoney > money) {
						throw new BusinessException("转账金额大于科目余额");
					}
				}
				
				// The amount is added to transit money even when controlFlag is not 1, so
				// uncontrolled subjects still track their in-transit total.
				budgetCount.setTransitMoney(budgetCount.getTransitMoney()
						+ paymentMoney);
				paymentDao.update(budgetCount);
				updateFatherMoney(budgetCount, paymentMoney,entity.getWishTime());
			}
		}
	}

	private void updateFatherMoney(BudgetCount budgetCount,Double paymentMoney, Date createDate) {
		// Applies the same transit increase by direct SQL to every other active cycle type's count
		// row for this unit and subject whose period contains createDate. The caller's own cycle
		// type is skipped because the caller already updated that row.
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(budgetCount.getCorpCode());
		queryBean.addParam("statusCode", "1");
		queryBean.setCount(0);
		List<Map> cycleList = budgetCycleDao
				.queryBudgetCycleTypeDesc(queryBean);
		for (Map cycle : cycleList) {
			Integer cType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
			if (cType.intValue() == budgetCount.getCycleType()) {
				continue;
			}
			
			String sql = "update bgt_budget_count set transitMoney=transitMoney+? where corpCode=? and unitCode=? "
					+ "and cycleType=? and startDate<=? and endDate>=? and subjectCode=?";
			paymentDao.execute(sql, paymentMoney, budgetCount.getCorpCode(),
					budgetCount.getUnitCode(), cType, createDate, createDate, budgetCount.getSubjectCode());
		}
	}

	public int checkExist(QueryBean queryBean) {
		return paymentDao.checkExist(queryBean);
	}

	public List securityAlert(QueryBean queryBean) {
		return paymentDao.securityAlert(queryBean);
	}

	public List checkTransit(QueryBean queryBean) {
		return paymentDao.checkTransit(queryBean);
	}

	public boolean checkSaveCustomer(QueryBean queryBean) {
		// Returns true only when a customer with the payee name exists in the unit and already
		// holds the payee account. Otherwise it returns false.
		CustomerInfo customerBean = null;
		String receiveName = (String)queryBean.getParam("receiveName");
		String receiveAccount = (String)queryBean.getParam("receiveAccount");
		if(customerDao.checkCustomerNameExit(queryBean.getCorpCode(), queryBean.getUnitCode(), receiveName)){
			customerBean = customerDao.queryCustomerInfoByCustName(queryBean.getCorpCode(), queryBean.getUnitCode(), receiveName);
			return customerDao.checkAccountCodeExist(queryBean.getCorpCode(), queryBean.getUnitCode(),customerBean.getCustCode(), receiveAccount);
		}
		return false;
	}

	/**
	 * 根据单号查询支付单信息
	 * @param billCode
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getPaymentInfoByBillCode(String billCode,String corpCode) {
		return paymentDao.getPaymentInfoByBillCode(billCode, corpCode);
	}
	/**
	 * 查询证书转换设置
	 * @param queryBean
	 * @return
	 */
	public Map isCertConvert(QueryBean queryBean){
		return paymentDao.isCertConvert(queryBean);
	}
	/**
	 * 判断是否启用证书
	 * @param corpCode
	 * @param defineCode
	 * @return
	 */
	public Map enableCert(String corpCode, String defineCode){
		return paymentDao.enableCert(corpCode, defineCode);
	}

	//手工修改单据状态并且设定为70（等待结果）
	public void queryResult(String billCode, String billStatus, UserBean userBean) {
		// Looks up the bill's exchange serial ID and has the DAO set the bill to waiting result
		// (70). A sync row with flag 1 is inserted only when a serial ID was found. billStatus is
		// the caller-supplied previous status and appears only in the log text.
		Map map = paymentDao.getBisExc_SerialID(userBean.getCorpCode(), billCode);
		String serialID = EntityUtil.getStringValue(map, "serialID");
		
		// 将单据设定为等待结果（70）
		paymentDao.updateBillStatus(userBean.getCorpCode(), billCode, serialID);
		
		// 生成同步报文
		if (CheckUtil.isNotEmpty(serialID)) {
			createSynchronInfo(userBean.getCorpCode(), serialID, 1);
		}
		
		StringBuffer info = new StringBuffer();
		info.append(userBean.getUserName() + "[" + userBean.getUserCode() + "]");
		info.append("将业务单据" + billCode + "原有状态" + billStatus);
		info.append("修改成了70等待结果状态" );
		
		LogUtil.writeTrade(userBean.getCorpCode(), billCode, info.toString());
		
		paymentDao.insertBillTrack(userBean.getCorpCode(), "人工操作", info.toString(),billCode);
		paymentDao.insertTraceInfo(userBean, "business_payment_unusual",  TraceUtil.STATE, info.toString());
	}
	
	/**
	 * 创建同步信息
	 * @param corpCode
	 * @param serialID
	 * @param syncFlag
	 */
	private void createSynchronInfo(String corpCode, String serialID, int syncFlag) {
		// Each call inserts a new sync row with its own fresh UUID as serial ID and the exchange
		// serial ID as link, sync type 6 and send flag 0. The callers in this class pass flag 1, 3
		// or 4.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(corpCode);
		synchronInfo.setLinkUUID(serialID);
		synchronInfo.setSyncType(6);//设置同步类型
		synchronInfo.setSyncFlag(syncFlag);
		synchronInfo.setSendFlag(0);//设置发送的状态
		paymentDao.insert(synchronInfo);
	}
	
	// 批量提交审核
	public void insertPayment(Map<String, String> paramMap, UserBean userBean) {
		// Submits several bills given as comma-separated UUIDs. Each must belong to the caller's
		// corporation and be returned (20), withdrawn (30) or a draft (0). The first failing bill
		// throws, and the whole call rolls back, including bills already processed.
		String billUUIDs = paramMap.get("billUUIDs");
		if (CheckUtil.isEmpty(billUUIDs)) {
			throw new FieldNullException();
		}

		String ids[] = billUUIDs.split(",");

		for (String id : ids) {

			// 查询数据是否存在
			PaymentInfo paymentInfo = paymentDao.getEntity(
					PaymentInfo.class, id);
			if (paymentInfo == null || !userBean.getCorpCode().equals(paymentInfo.getCorpCode())) {
				throw new EntityLostException();
			}
			// The summary is built before the status changes. It throws when the unit, business
			// type or balance flag record is missing.
			String info = getPaymentInfo(paymentInfo);
			if (paymentInfo.getBillStatus() != 20
					&& paymentInfo.getBillStatus() != 30
					&& paymentInfo.getBillStatus() != 0) {
				throw new BusinessException("只有撤销，打回和暂存单据才能批量提交！");
			}
			
			//如果需要提交审核
			if (paymentInfo.getBillStatus() == 20 || paymentInfo.getBillStatus() == 30) { 			
				paymentInfo.setBillStatus(10); //等待审核
				paymentDao.update(paymentInfo);
				
				this.paymentBudget(paymentInfo);
				// 根据业务类型，获取流程编码，并生成流程实体类
				taskDao.resumeFlow(paymentInfo.getCorpCode(), paymentInfo
						.getBusiCode(), paymentInfo.getUnitCode(), userBean
						.getUserCode(), 1, paymentInfo.getBillCode(),
						paymentInfo.getTradeMoney());
				paymentDao.insertTraceInfo(userBean,
						"business_payment_index", TraceUtil.MODIFY,
						"批量提交转账支付修改单据：" + info,paymentInfo.getBillCode());
				paymentDao.insertBillTrack(userBean.getCorpCode(), "修改",
						userBean.getUserName() + "[" + userBean.getUserCode()
								+ "]" + "修改转账支付单据，重新提交审核",paymentInfo.getBillCode());
			}
			// Drafts get a fresh creation time and a real bill number before budget is reserved.
			// storageFlag 0, set at creation, starts a new workflow, and 1, set by a later draft
			// save, resumes one. Any other value submits the bill without a workflow call.
			if (paymentInfo.getBillStatus() == 0) { //如果是暂存状态
				paymentInfo.setCreateTime(new Date());
				paymentInfo.setBillStatus(10); //等待审核
				paymentInfo.setBillCode(paymentDao.getBillCode(userBean
						.getCorpCode()));
				paymentDao.update(paymentInfo);

				this.paymentBudget(paymentInfo);

				Integer storageFlag = paymentInfo.getStorageFlag();
				if (CheckUtil.isNotEmpty(storageFlag)) {
					if (storageFlag == 0) {
						taskDao.startFlow(paymentInfo.getCorpCode(), paymentInfo
								.getBusiCode(), paymentInfo.getUnitCode(),
								userBean.getUserCode(), 1, paymentInfo.getBillCode(),
								paymentInfo.getTradeMoney());
						paymentDao.insertTraceInfo(userBean,
								"business_payment_create", TraceUtil.CREATE,
								"批量提交转账支付暂存制单：" + info,paymentInfo.getBillCode());
						paymentDao.insertBillTrack(userBean.getCorpCode(), "制单",
								userBean.getUserName() + "["
										+ userBean.getUserCode() + "]"
										+ "转账支付制单成功，提交审核",paymentInfo.getBillCode());
					}
					if (storageFlag == 1) {
						taskDao.resumeFlow(paymentInfo.getCorpCode(), paymentInfo
								.getBusiCode(), paymentInfo.getUnitCode(),
								userBean.getUserCode(), 1, paymentInfo.getBillCode(),
								paymentInfo.getTradeMoney());
						paymentDao.insertTraceInfo(userBean,
								"business_payment_index", TraceUtil.MODIFY,
								"批量提交转账支付修改暂存单据：" + info,paymentInfo.getBillCode());
						paymentDao.insertBillTrack(userBean.getCorpCode(), "修改",
								userBean.getUserName() + "["
										+ userBean.getUserCode() + "]"
										+ "修改转账支付单据，重新提交审核",paymentInfo.getBillCode());
					}
				}
			}
		}
	}

	/**
	 * 查询审核记录明细
	 * @param queryBean
	 * @return
	 */
	public Map queryBillTrackDtl(QueryBean queryBean) {
		// Returns null when no track row exists. Otherwise it returns a map holding logInfo,
		// turned into bytes by CryptoUtil.stringToByte and read as UTF-8. An empty logInfo, or an
		// encoding failure, yields an empty map.
		String trackUUID  = (String)queryBean.getParam("trackUUID");
		Map map =  paymentDao.queryBillTrackDtl(queryBean.getCorpCode(),trackUUID);
		
		Map trackMap = null;
		if(map != null){
			trackMap = new HashMap();		
			String logInfo = EntityUtil.getStringValue(map, "logInfo");
			if(CheckUtil.isNotEmpty(logInfo)){
				byte[] b = CryptoUtil.stringToByte(logInfo);
				try {
					logInfo = new String(b, "UTF-8");
					trackMap.put("logInfo", logInfo);
				}catch (UnsupportedEncodingException e) {
					LogUtil.printStackTrace(e);
				}
			}
		}
		return trackMap;
	}
	
	/**
	 * 获取支付单信息
	 * @param entity
	 * @return
	 */
	private String getPaymentInfo(PaymentInfo entity) {
		// Rebuilds a summary like the one checkEntityInfoParamMap produces, but from stored
		// fields, for bills submitted without new request data. A missing trade memo prints as an
		// empty string.
		StringBuffer info = new StringBuffer();
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(entity
				.getCorpCode(), entity.getUnitCode());
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		info.append("付款单位：" + unitInfo.getUnitName());

		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(entity.getCorpCode(), entity.getBusiCode());
		
		if (busiInfo == null) {
			throw new EntityLostException();
		}
		info.append(",业务类型：" + busiInfo.getBusiName());
		info.append(",付款方：" + entity.getPayerAccount() + " ("
				+ entity.getPayerName() + ")");
		info.append(",收款方：" + entity.getReceiveAccount() + " ("
				+ entity.getReceiveName() + ")");
		info.append(",金额(小写)：" + entity.getTradeMoney());
		info.append(",金额(大写)：" + entity.getShowMoney());

		BalanceFlag objBalanceFlag = paymentDao.getEntity(
				BalanceFlag.class, entity.getBalanceFlag());
		if (objBalanceFlag == null) {
			throw new EntityLostException();
		}

		info.append(",扣减余额：" + objBalanceFlag.getTypeName());
		info.append(",用途：" + entity.getTradeUsage());
		info.append(",附言：" + entity.getPostScript());

		String tradeMemo = entity.getTradeMemo();
		if (CheckUtil.isEmpty(entity.getTradeMemo())) {
			tradeMemo = "";
		}
		info.append(",备注：" + tradeMemo);

		return info.toString();
	}

	// 支付预算并且写对应科目的挂接信息
	private void paymentBudget(PaymentInfo entity) {

		// Batch counterpart of checkPaymentFlag, run only for bills with a subject. It requires an
		// enabled unit budget and an enabled subject and finds the count row for the first active
		// cycle type and the planned date. It checks the balance when controlFlag is 1, adds the
		// amount at every cycle type and writes the link row. Any missing record throws here,
		// where checkPaymentFlag returns quietly in several of those cases.
		String corpCode = entity.getCorpCode();
		String unitCode = entity.getUnitCode();
		String subjectCode = entity.getSubjectCode();
		Date budgetTime = entity.getWishTime();

		if (CheckUtil.isNotEmpty(subjectCode)) {
			// 检验单位预算是否启用,若启用，继续
			Map<String, Object> unitBudget = budgetUnitDao.queryStatusCode(
					unitCode, corpCode);
			if (unitBudget == null || unitBudget.size() < 1) {
				throw new EntityLostException();
			}

			int statusCode = EntityUtil.getIntegerValue(unitBudget, "statusCode");
			if (statusCode == 0) {
				throw new BusinessException("单据：" + entity.getBillCode()
						+ ",单位已被禁用预算！");
			}

			// 校验科目是否存在且是否启用，若启用，继续
			BudgetSubject budgetSubject = budgetSubjectDao
					.getSubjectBySubjectCode(corpCode, subjectCode);
			if (budgetSubject == null) {
				throw new EntityLostException();
			}

			if (budgetSubject.getStatusCode() == 0) {
				throw new BusinessException("单据：" + entity.getBillCode()
						+ ",挂接预算科目" + budgetSubject.getSubjectName()
						+ "已被禁用！");
			}

			// 扣减挂接预算
			int controlFlag = budgetSubject.getControlFlag();

			QueryBean queryBean = new QueryBean();
			queryBean.setCount(0);
			queryBean.setCorpCode(corpCode);
			queryBean.addParam("statusCode", "1");
			List<Map> cycleList = budgetCycleDao
					.queryBudgetCycleTypeDesc(queryBean);
			if (cycleList == null || cycleList.size() <= 0) {
				throw new EntityLostException();
			}
			// Only the first active cycle row picks the count that is checked. The other cycle
			// types receive the amount through updateFatherMoney.
			Map<String, Object> cycle = cycleList.get(0);
			Integer cycleType = EntityUtil.getIntegerValue(cycle, "cycleType");

			BudgetCount budgetCount = budgetCountDao.querySubjectBgtCount(
					corpCode, unitCode, cycleType, budgetTime, subjectCode);

			if (budgetCount == null) {
				throw new EntityLostException();
			}

			Double paymentMoney = entity.getTradeMoney();

			if (controlFlag == 1) {
				Double money = budgetCount.getBudgetMoney()
						+ budgetCount.getAdditionMoney()
						- (budgetCount.getConfirmMoney() + budgetCount
								.getTransitMoney());
				// The message shows the remainder as a Double. For example, a 3000 bill against a
				// 2000 remainder fails with 2000.0 in the text.
				if (paymentMoney > money) {
					throw new BusinessException("单据" + entity.getBillCode()
							+ "转账金额不能大于科目余额：" + money + "元");
				}
			}

			budgetCount.setTransitMoney(budgetCount.getTransitMoney()
					+ paymentMoney);
			paymentDao.update(budgetCount);
			updateFatherMoney(budgetCount, paymentMoney,entity.getWishTime());

			// 存入挂接预算表
			BudgetTransit budgetTransit = new BudgetTransit();
			createBudgetTransit(budgetTransit, entity);
			paymentDao.insert(budgetTransit);
		}
	}
	
	public void erpManageInfo(Map<String, String> paramMap, UserBean userBean) {
		
		// Handles bills imported from ERP according to type: "submit", "untread" (send back) or
		// "cancel". Any other type does nothing after the lookup.
		String id = paramMap.get("id");
		String type = paramMap.get("type");
		PaymentInfo paymentInfo = paymentDao.getEntityByID(
				PaymentInfo.class, userBean.getCorpCode(), "billUUID", id);
		if (paymentInfo == null) {
			throw new EntityLostException();
		}

		Integer billStatus = paymentInfo.getBillStatus();
		Integer approvalFlag = paymentInfo.getApprovalFlag();
		if ("submit".equals(type)) {
			// Submission is refused for bills already awaiting approval or at 50 and above.
			if (billStatus == 10 || billStatus >= 50) {
				throw new BusinessException("单据状态错误,已提交或已审核的单据不能再次提交");
			}
			
			// approvalFlag 0 skips approval: status 50 is set, any subject link row is deleted and
			// PaymentFlowUtil.updatePayBudgetCount is applied. approvalFlag 1 sets status 10 and
			// starts a workflow. Other values change nothing.
			if(approvalFlag == 0){   //如果免审
				paymentInfo.setBillStatus(50);//单据状态提交接口
				PaymentFlowUtil paymentFlowUtil = new PaymentFlowUtil(taskDao);
				// 如果转账挂接了预算
				if (CheckUtil.isNotEmpty(paymentInfo.getSubjectCode())) {
					String inviteUUID = paymentInfo.getBillUUID();
					ticketDao.deleteBudgetTransit(inviteUUID, paymentInfo.getCorpCode());

					// 更新预算科目
					paymentFlowUtil.updatePayBudgetCount(paymentInfo);
				}	
				paymentDao.update(paymentInfo);
				paymentDao.insertTraceInfo(userBean,
						"business_payment_index", TraceUtil.AUDIT, "ERP支付单据自动通过：单据编号" + paymentInfo.getBillCode(),paymentInfo.getBillCode());
				paymentDao.insertBillTrack(userBean.getCorpCode(), "自动通过", userBean.getUserName()
						+ "[" + userBean.getUserCode() + "]" + "ERP支付单据：单据编号"
						+ paymentInfo.getBillCode(),paymentInfo.getBillCode());
				
			}else if(approvalFlag == 1){  //如果需要审核
				
				paymentInfo.setBillStatus(10);//等待审核
				paymentDao.update(paymentInfo);
				
				taskDao.startFlow(paymentInfo.getCorpCode(), paymentInfo.getBusiCode(),
						      paymentInfo.getUnitCode(), userBean.getUserCode(), 1,
						      paymentInfo.getBillCode(), paymentInfo.getTradeMoney());
				paymentDao.insertTraceInfo(userBean, "business_payment_create",
						TraceUtil.CREATE, "ERP支付制单：",paymentInfo.getBillCode());
				paymentDao.insertBillTrack(userBean.getCorpCode(), "ERP支付制单",
						userBean.getUserName() + "[" + userBean.getUserCode()
						+ "]" + "ERP支付制单成功，提交审核",paymentInfo.getBillCode());
				
			}
		} else if ("untread".equals(type)) {
			String retReason = paramMap.get("retReason");
			// Only bills awaiting confirmation (11) or returned (20) can be sent back. They move
			// to 22 with the reason stored, and their budget is released.
			if (billStatus != 11 && billStatus != 20) {
				throw new BusinessException("单据状态错误,只有等待确认、审核打回的单据才能退回");
			}

			paymentInfo.setBillStatus(22);
			paymentInfo.setRetReason(retReason);

			// 取消预算，并且解绑
			releaseBudget(userBean, paymentInfo);
			// 更新数据库
			paymentDao.update(paymentInfo);

			paymentDao.insertTraceInfo(userBean,
					"business_payment_index", TraceUtil.DISCARD,
					"退回ERP支付单据：单据编号" + paymentInfo.getBillCode() + "，退回原因："
							+ retReason,paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "退回",
					userBean.getUserName() + "[" + userBean.getUserCode() + "]"
							+ "退回ERP支付单据：单据编号" + paymentInfo.getBillCode()+ "，退回原因："
							+ retReason,paymentInfo.getBillCode());
		
			
		} else if ("cancel".equals(type)) {
			// Bills awaiting approval (10) or approved (50) move to 11. Their budget is released,
			// and the first workflow instance found is voided.
			if (billStatus != 10 && billStatus != 50) {
				throw new BusinessException("单据状态错误,只有等待审核和审核通过的单据才能撤销");
			}

			paymentInfo.setBillStatus(11);

			// 取消预算，并且解绑
			releaseBudget(userBean, paymentInfo);

			// 更新数据库
			paymentDao.update(paymentInfo);

			List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(), 
					 paymentInfo.getBillCode(), paymentInfo.getUnitCode()); //查询当前单据流程的明细
			 
			if(detailList != null && detailList.size() != 0){
				taskDao.VoidFlowEntity(userBean.getCorpCode(),(String) detailList.get(0).get("flowCode"), paymentInfo.getBillCode());
			}
			paymentDao.insertTraceInfo(userBean,
					"business_payment_index", TraceUtil.CANCEL, "撤销ERP支付单据：单据编号"
							+ paymentInfo.getBillCode(),paymentInfo.getBillCode());
			paymentDao.insertBillTrack(userBean.getCorpCode(), "撤销",
					userBean.getUserName() + "[" + userBean.getUserCode() + "]"
							+ "撤销ERP支付单据：单据编号" + paymentInfo.getBillCode(),paymentInfo.getBillCode());
			}
	}
	
	//取消预算，并且解绑
	private void releaseBudget(UserBean userBean, PaymentInfo paymentInfo){
		
		// The link row is deleted only when the bill has a subject. The in-transit reversal below
		// runs once for each active cycle type whether or not a subject is set, passing the
		// subject code as it stands.
		if (CheckUtil.isNotEmpty(paymentInfo.getSubjectCode())) {
			// 根据单据uuid删除挂接预算
			String inviteUUID = paymentInfo.getBillUUID();
			String corpCode = paymentInfo.getCorpCode();
			ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
		}

		// 清理预算在途金额
		Double tradeMoney = paymentInfo.getTradeMoney();
		Date createDate = paymentInfo.getWishTime();

		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(userBean.getCorpCode());
		queryBean.setCount(0);
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		for (Map cycle : cycleList) {
			Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
			paymentDao.cancelBudgetCount(tradeMoney, createDate, cycleType,
					paymentInfo.getCorpCode(), paymentInfo.getUnitCode(),
					paymentInfo.getSubjectCode());
		}
	}
	
	public String getUkeyInfo(){
		return paymentDao.getUkeyInfo();
	}
}
