/*
 * Applies the result of an approval flow to a finance bill, keeps the budget counters in step, and
 * builds the bank-exchange records (BisExcInfo headers and BisExcDetail rows) for payment, salary,
 * summary and allocation bills. auditFlow picks the new status from the flow result and loads the
 * bill by type through the injected CommonDao. It writes the status onto the bill. For payment,
 * salary and summary bills it then clears the bill's budget transit record and calls the matching
 * update*BudgetCount method. Those methods read the status back from the bill header, so the
 * status must be set before they run. The static builders need no DAO and share createSerialID for
 * their IDs.
 */
package com.finance.business.toolkit;

import com.finance.allocate.entity.BusAllocateOrder;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetExecuteDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.entity.BudgetDeliver;
import com.finance.budget.entity.BudgetSubject;
import com.finance.business.entity.BisExcDetail;
import com.finance.business.entity.BisExcInfo;
import com.finance.business.entity.PaymentInfo;
import com.finance.business.entity.SalaryDetail;
import com.finance.business.entity.SalaryInfo;
import com.finance.business.entity.SummaryDetail;
import com.finance.business.entity.SummaryInfo;
import com.finance.business.service.PaymentService;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.toolkit.ConstantUtil;
import com.finance.toolkit.BeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentFlowUtil implements Serializable {

	private static final long serialVersionUID = -4270526207969244307L;
	// 成功
	public static final int SUCCESS = 0;
	// 未知
	public static final int UNKNOWN = 1;
	// 最终失败
	public static final int FAILURE = 2;
	// 异常
	public final static int EXCEPTION = 9;
	// 待发送
	public final static int WAIT_SEND = 3;
	public final static int SEND_QUEUE = 4;
	public final static int SEND_CLIENT = 5;
	// 已发送银行
	public final static int SEND_BANK = 6;
	// 处理错误
	public final static int DEAL_ERROR = 7;
	// 银行错误
	public final static int BANK_ERROR = 8;
	/**
	 * Set once by the constructor and used for every entity load, update and raw statement in the
	 * instance methods. The ticket and budget DAOs are instead fetched from the application
	 * context on each use.
	 */
	private CommonDao commonDao;

	/**
	 * The static builders never touch the DAO, so they work without an instance.
	 */
	public PaymentFlowUtil(CommonDao dao) {
		this.commonDao = dao;
	}

	/**
	 * 
	 * @Description 审批流程结束后更新单据状态及预算
	 * @param corpCode
	 *            公司编号
	 * @param billCode
	 *            单据编号
	 */
	public void auditFlow(String corpCode, String busiCode, Integer billType, String billCode, Integer flowStatus,
			Integer initStatus, Integer passStatus, Integer backStatus) {
		// Any flow status other than the pass value leaves the bill at backStatus.
		Integer billStatus = backStatus;
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus) {
			billStatus = passStatus;
		}
		// Bill types 1 and 140 share the payment-notice path, and a type matched by no branch
		// changes nothing. billType is unboxed in these comparisons, so it must not be null.
		if (1 == billType || 140 == billType) {// 付款通知单
			PaymentInfo paymentInfo = commonDao.getEntityByID(PaymentInfo.class, corpCode, "billCode",
					billCode);
			// The status goes onto the loaded entity first because updatePayBudgetCount reads
			// billStatus from it to choose between releasing transit money and confirming it.
			paymentInfo.setBillStatus(billStatus);
			// isNew equal to 1 selects multi-budget mode, where the amounts come from
			// bus_payment_budget rows keyed by the bill UUID rather than from the header. A null
			// isNew takes the single-subject path.
			if (null != paymentInfo.getIsNew() && paymentInfo.getIsNew() == 1) {
				// 获取多预算
				List<Map> mapList = commonDao.queryMap(
						"select subjectCode,tradeMoney from bus_payment_budget where corpCode=? and billUUID=?",
						corpCode, paymentInfo.getBillUUID());
				// Each budget row clears the bill's transit record and then applies its own
				// subject and amount. With no rows, no budget changes, but the new status is still
				// saved.
				for (Map map : mapList) {
					// 科目编号
					String subjectCode = EntityUtil.getStringValue(map, "subjectCode");
					// 交易金额
					Double tradeMoney = EntityUtil.getDoubleValue(map, "tradeMoney");
					TicketDao ticketDao = (TicketDao) ContextUtil.getApplicationContext().getBean("ticketDao");
					String inviteUUID = paymentInfo.getBillUUID();
					ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
					updatePayBudgetCount(paymentInfo, subjectCode, tradeMoney);
				}
			} else {// 原有模式
				// Single-subject mode changes the budget only when the header names a subject.
				if (CheckUtil.isNotEmpty(paymentInfo.getSubjectCode())) {
					TicketDao ticketDao = (TicketDao) ContextUtil.getApplicationContext().getBean("ticketDao");
					String inviteUUID = paymentInfo.getBillUUID();
					ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
					updatePayBudgetCount(paymentInfo);
				}

			}
			// The header is saved after the budget updates, so an exception there means this
			// update call is never reached.
			commonDao.update(paymentInfo);
		} else if (2 == billType) {// 工资发放单
			SalaryInfo salaryInfo = commonDao.getEntityByID(SalaryInfo.class, corpCode, "billCode",
					billCode);
			salaryInfo.setBillStatus(billStatus);
			// Unlike the payment path, the salary header is saved before the inner-account and
			// budget steps.
			commonDao.update(salaryInfo);
			// Status 50 is marked as approved, and only then is the salary bill copied into the
			// inner-unit record. Any failure there is printed and swallowed, so the detail updates
			// still run.
			if (50 == salaryInfo.getBillStatus()) {// 审核通过
				try {
					addPayToInnerAcc(salaryInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			List<SalaryDetail> salaryDetailList = commonDao.query(
					"from bus_salary_detail vo where vo.corpCode=? and vo.billCode=?", corpCode, billCode);
			if (salaryDetailList != null) {
				// i counts every detail, including those without a subject. The transit record is
				// therefore cleared only when the first listed detail has a subject and the status
				// is 50 or 20.
				int i = 0;
				for (SalaryDetail salaryDetail : salaryDetailList) {
					i++;
					if (salaryDetail.getSubjectCode() != null) {
						if (i == 1 && (billStatus == 50 || billStatus == 20)) {
							TicketDao ticketDao = (TicketDao) ContextUtil.getApplicationContext().getBean("ticketDao");
							String inviteUUID = salaryInfo.getBillUUID();
							ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
						}
						// Each detail with a subject gets the new status and its own budget
						// update, using the detail's amount and subject. Details without a subject
						// keep their old status.
						salaryDetail.setBillStatus(billStatus);
						updateSalBudgetCount(salaryInfo, salaryDetail);
						commonDao.update(salaryDetail);
					}
				}
			}
		} else if (3 == billType) {// 转账通知单
			SummaryInfo summaryInfo = commonDao.getEntityByID(SummaryInfo.class, corpCode, "billCode",
					billCode);
			summaryInfo.setBillStatus(billStatus);
			commonDao.update(summaryInfo);
			// Same approval rule as the salary branch. The header was saved just above, so
			// addPayToInnerAcc sees the new status.
			if (50 == summaryInfo.getBillStatus()) {// 审核通过
													// 写进内部单位往来表
				try {
					addPayToInnerAcc(summaryInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			List<SummaryDetail> summaryDetailList = commonDao.query(
					"from bus_summary_detail vo where vo.corpCode=? and vo.billCode=?", corpCode, billCode);
			if (summaryDetailList != null) {
				int i = 0;
				for (SummaryDetail summaryDetail : summaryDetailList) {
					i++;
					if (summaryDetail.getSubjectCode() != null) {
						// Same first-detail rule as the salary loop: a subject-less first detail
						// means no transit clearing for this bill.
						if (i == 1 && (billStatus == 50 || billStatus == 20)) {
							TicketDao ticketDao = (TicketDao) ContextUtil.getApplicationContext().getBean("ticketDao");
							String inviteUUID = summaryInfo.getBillUUID();
							ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
						}
						summaryDetail.setBillStatus(billStatus);
						updateSumBudgetCount(summaryInfo, summaryDetail);
						commonDao.update(summaryDetail);
					}
				}
			}
		} else if (5 == billType || 6 == billType || 7 == billType) {// 调拨通知单、收款通知单、外部对象下拨
			// Types 5, 6 and 7 only take the new status; no budget or transit record is touched.
			BusAllocateOrder busAllocateOrder = commonDao.getEntityByID(BusAllocateOrder.class,
					corpCode, "billCode", billCode);
			busAllocateOrder.setBillStatus(billStatus);
			commonDao.update(busAllocateOrder);
		} else if (8 == billType) {// 报表单据
			// Report bills are updated by a direct statement that matches billCode against
			// reportCode. No entity is loaded, and a missing report just updates zero rows.
			String sql = "update sys_summary_report set billStatus=? where corpCode=? and reportCode=?";
			commonDao.execute(sql, billStatus, corpCode, billCode);
		}
	}

	/**
	 * 
	 * @param obj
	 *            转账 工资表
	 * @throws Exception
	 */
	public void addPayToInnerAcc(Object obj) throws Exception {
		// A SummaryInfo argument is used as is. Any other object, such as a SalaryInfo, has its
		// properties copied into the fresh SummaryInfo through BeanUtil.copyParams.
		SummaryInfo enty = new SummaryInfo();
		enty = (enty.getClass() == obj.getClass()) ? (SummaryInfo) obj : (SummaryInfo) BeanUtil.copyParams(obj, enty);
		// ==========直接写入内部单位帐号写入统计表data为内部单位的账号;内部单位名称==========
		Map<String, String> paramMap = new HashMap();
		// absInfo carries the inner unit's account and name separated by a semicolon. For example,
		// "A;B" gives receiveAccount A and receiveAccountName B. An empty value means nothing is
		// recorded.
		String data = enty.getAbsInfo();
		if (StringUtil.isEmpty(data)) {
			return;
		}
		paramMap.put("receiveAccount", data.split(";")[0]);
		paramMap.put("receiveAccountName", data.split(";")[1]);
		// The service bean is fetched from the application context and given the two parsed
		// account fields together with the SummaryInfo.
		PaymentService service = (PaymentService) ContextUtil.getBean("paymentService");
		service.insertEntityInfoNoAprrove(paramMap, enty);
	}

	/**
	 * @描述:通过调拨单创建银企单据对象
	 * @param busAllocateOrder
	 * @return
	 */
	public static BisExcInfo createBisExcByBusAllocateOrder(BusAllocateOrder busAllocateOrder) {
		// The new header gets a fresh 20-character serial ID; detail builders take such an ID as
		// their serailID argument.
		BisExcInfo entity = new BisExcInfo();
		entity.setSERIAL_ID(createSerialID());
		entity.setCORP_CODE(busAllocateOrder.getCorpCode());
		entity.setBILL_CODE(busAllocateOrder.getBillCode());
		entity.setBIF_CODE(busAllocateOrder.getCanalCode());
		// allocateType is unboxed into int, so a null type fails here. Type 0 pays from the
		// relation account to the collect account, and types 1 and 2 reverse those roles. Any
		// other type leaves the payer and payee fields unset, though both branches use the deposit
		// code as the payee bank number.
		int allocateType = busAllocateOrder.getAllocateType();
		if (allocateType == 0) {
			entity.setPAYER_ACC_NO(busAllocateOrder.getRelationAccount());
			entity.setPAYER_ACC_NAME(busAllocateOrder.getRelationName());
			entity.setPAYER_BANK_NAME(busAllocateOrder.getRelationBank());
			entity.setPAYER_PROV(busAllocateOrder.getRelationProvince());
			entity.setPAYER_CITY(busAllocateOrder.getRelationCity());
			entity.setPAYEE_ACC_NO(busAllocateOrder.getCollectAccount());
			entity.setPAYEE_NAME(busAllocateOrder.getCollectName());
			entity.setPAYEE_BANK(busAllocateOrder.getCollectBank());
			entity.setPAYEE_PROV(busAllocateOrder.getCollectProvince());
			entity.setPAYEE_CITY(busAllocateOrder.getCollectCity());
			entity.setPAYEE_BANKNO(busAllocateOrder.getDepositCode());
		} else if (allocateType == 1 || allocateType == 2) {
			entity.setPAYER_ACC_NO(busAllocateOrder.getCollectAccount());
			entity.setPAYER_ACC_NAME(busAllocateOrder.getCollectName());
			entity.setPAYER_BANK_NAME(busAllocateOrder.getCollectBank());
			entity.setPAYER_PROV(busAllocateOrder.getCollectProvince());
			entity.setPAYER_CITY(busAllocateOrder.getCollectCity());
			entity.setPAYEE_ACC_NO(busAllocateOrder.getRelationAccount());
			entity.setPAYEE_NAME(busAllocateOrder.getRelationName());
			entity.setPAYEE_BANK(busAllocateOrder.getRelationBank());
			entity.setPAYEE_PROV(busAllocateOrder.getRelationProvince());
			entity.setPAYEE_CITY(busAllocateOrder.getRelationCity());
			entity.setPAYEE_BANKNO(busAllocateOrder.getDepositCode());
		}
		entity.setURGENCY_FLAG(busAllocateOrder.getUrgentFlag());
		entity.setDIF_BANK(busAllocateOrder.getBankFlag());
		entity.setAREA_SIGN(busAllocateOrder.getCityFlag());
		entity.setTRADE_AMT(busAllocateOrder.getTradeMoney());
		entity.setCUR_CODE(busAllocateOrder.getCurrencyFlag());
		entity.setABS_INFO(busAllocateOrder.getAbsInfo());
		entity.setUSE_FOR(busAllocateOrder.getTradeUsage());
		entity.setPOST_SCRIPT(busAllocateOrder.getPostScript());
		// 数据校验字段
		entity.setVERIFY_STR(EntityUtil.toMD5(entity.getPAYER_ACC_NO() + entity.getPAYEE_ACC_NO() + entity.getTRADE_AMT()));
		// The voucher type follows allocateType: 0 gives 4, 1 gives 5 and 2 gives 6. Other types
		// leave it unset.
		if (allocateType == 0) {// 转付凭证
			entity.setVOUCHER_TYPE(4);
		} else if (allocateType == 1) {// 收款凭证
			entity.setVOUCHER_TYPE(5);
		} else if (allocateType == 2) {// 内转凭证
			entity.setVOUCHER_TYPE(6);
		}
		// Every builder here sets VOUCHER_STAT to 3 and TRANS_TIME to the moment of building.
		entity.setVOUCHER_STAT(3);
		entity.setREQ_DATE(busAllocateOrder.getWishTime());
		entity.setTRANS_TIME(new Date());
		return entity;
	}

	/**
	 * @描述:根据汇总单拆分子表
	 * @param summaryDetail
	 * @param serailID
	 * @return
	 */
	public static BisExcDetail createBisExcDtlBySummaryInfo(SummaryDetail summaryDetail, String serailID) {
		// Each detail row gets its own DETAIL_ID serial, and serailID is stored as SERIAL_ID to
		// tie the row to a header. Detail rows carry only payee fields; the payer sits on the
		// header.
		BisExcDetail entity = new BisExcDetail();
		entity.setDETAIL_ID(createSerialID());
		entity.setSERIAL_ID(serailID);
		entity.setCORP_CODE(summaryDetail.getCorpCode());
		entity.setBILL_CODE(summaryDetail.getBillCode());
		entity.setPAYEE_ACC_NO(summaryDetail.getAccountCode());
		entity.setPAYEE_BANK(summaryDetail.getDepositName());
		entity.setPAYEE_NAME(summaryDetail.getAccountName());
		entity.setPAYEE_PROV(summaryDetail.getProvinceName());
		entity.setPAYEE_CITY(summaryDetail.getCityName());
		entity.setPAYEE_BANKNO(summaryDetail.getDepositCode());
		entity.setDIF_BANK(summaryDetail.getBankFlag());
		entity.setAREA_SIGN(summaryDetail.getCityFlag());
		entity.setTRADE_AMT(summaryDetail.getTradeMoney());
		entity.setUSE_FOR(summaryDetail.getTradeUsage());
		// Voucher type 2 matches the one set by createBisExcBySummaryInfo.
		entity.setVOUCHER_TYPE(2);
		entity.setVOUCHER_STAT(3);
		entity.setTRANS_TIME(new Date());
		return entity;
	}

	/**
	 * @描述:通过汇总单创建银企单据对象
	 * @param summaryInfo
	 * @return
	 */
	public static BisExcInfo createBisExcBySummaryInfo(SummaryInfo summaryInfo) {
		// The summary header fills only the payer fields and the total amount, because the payees
		// live in its detail rows. No VERIFY_STR is set, unlike the payment and allocation
		// builders.
		BisExcInfo entity = new BisExcInfo();
		entity.setSERIAL_ID(createSerialID());
		entity.setCORP_CODE(summaryInfo.getCorpCode());
		entity.setBILL_CODE(summaryInfo.getBillCode());
		entity.setBIF_CODE(summaryInfo.getCanalCode());
		entity.setPAYER_ACC_NO(summaryInfo.getAccountCode());
		entity.setPAYER_ACC_NAME(summaryInfo.getAccountName());
		entity.setPAYER_BANK_NAME(summaryInfo.getBankName());
		entity.setPAYER_PROV(summaryInfo.getProvinceName());
		entity.setPAYER_CITY(summaryInfo.getCityName());
		entity.setTRADE_AMT(summaryInfo.getTradeMoney());
		entity.setCUR_CODE(summaryInfo.getCurrencyFlag());
		entity.setABS_INFO(summaryInfo.getAbsInfo());
		entity.setUSE_FOR(summaryInfo.getTradeUsage());
		entity.setPOST_SCRIPT(summaryInfo.getPostScript());
		entity.setVOUCHER_TYPE(2);
		entity.setVOUCHER_STAT(3);
		entity.setREQ_DATE(summaryInfo.getWishTime());
		entity.setTRANS_TIME(new Date());
		return entity;
	}

	/**
	 * @描述:根据工资表拆分子表
	 * @param salaryDetail
	 * @param serailID
	 * @return
	 */
	public static BisExcDetail createBisExcDtlBySalaryInfo(SalaryDetail salaryDetail, String serailID) {
		// Same mapping as the summary detail builder, but with voucher type 3 to match
		// createBisExcBySalaryInfo.
		BisExcDetail entity = new BisExcDetail();
		entity.setDETAIL_ID(createSerialID());
		entity.setSERIAL_ID(serailID);
		entity.setCORP_CODE(salaryDetail.getCorpCode());
		entity.setBILL_CODE(salaryDetail.getBillCode());
		entity.setPAYEE_ACC_NO(salaryDetail.getAccountCode());
		entity.setPAYEE_BANK(salaryDetail.getDepositName());
		entity.setPAYEE_NAME(salaryDetail.getAccountName());
		entity.setPAYEE_PROV(salaryDetail.getProvinceName());
		entity.setPAYEE_CITY(salaryDetail.getCityName());
		entity.setPAYEE_BANKNO(salaryDetail.getDepositCode());
		entity.setDIF_BANK(salaryDetail.getBankFlag());
		entity.setAREA_SIGN(salaryDetail.getCityFlag());
		entity.setTRADE_AMT(salaryDetail.getTradeMoney());
		entity.setUSE_FOR(salaryDetail.getTradeUsage());
		entity.setVOUCHER_TYPE(3);
		entity.setVOUCHER_STAT(3);
		entity.setTRANS_TIME(new Date());
		return entity;
	}

	/**
	 * @描述:通过工资表创建银企单据对象
	 * @param salaryInfo
	 * @return
	 */
	public static BisExcInfo createBisExcBySalaryInfo(SalaryInfo salaryInfo) {
		// Same layout as the summary header: payer fields and total only, voucher type 3, no check
		// string.
		BisExcInfo entity = new BisExcInfo();
		entity.setSERIAL_ID(createSerialID());
		entity.setCORP_CODE(salaryInfo.getCorpCode());
		entity.setBILL_CODE(salaryInfo.getBillCode());
		entity.setBIF_CODE(salaryInfo.getCanalCode());
		entity.setPAYER_ACC_NO(salaryInfo.getAccountCode());
		entity.setPAYER_ACC_NAME(salaryInfo.getAccountName());
		entity.setPAYER_BANK_NAME(salaryInfo.getBankName());
		entity.setPAYER_PROV(salaryInfo.getProvinceName());
		entity.setPAYER_CITY(salaryInfo.getCityName());
		entity.setTRADE_AMT(salaryInfo.getTradeMoney());
		entity.setCUR_CODE(salaryInfo.getCurrencyFlag());
		entity.setABS_INFO(salaryInfo.getAbsInfo());
		entity.setUSE_FOR(salaryInfo.getTradeUsage());
		entity.setPOST_SCRIPT(salaryInfo.getPostScript());
		entity.setVOUCHER_TYPE(3);
		entity.setVOUCHER_STAT(3);
		entity.setREQ_DATE(salaryInfo.getWishTime());
		entity.setTRANS_TIME(new Date());
		return entity;
	}

	/**
	 * @描述:封装银行业务单据数据对象
	 * @param paymentInfo
	 *            付款通知单数据对象
	 * @return
	 */
	public static BisExcInfo createBisExcByPaymentInfo(PaymentInfo paymentInfo) {
		// The payment header carries both parties on one record, so it has no detail rows. Its
		// voucher type is 1.
		BisExcInfo entity = new BisExcInfo();
		entity.setSERIAL_ID(createSerialID());
		entity.setCORP_CODE(paymentInfo.getCorpCode());
		entity.setBILL_CODE(paymentInfo.getBillCode());
		entity.setBIF_CODE(paymentInfo.getCanalCode());
		entity.setPAYER_ACC_NO(paymentInfo.getPayerAccount());
		entity.setPAYER_ACC_NAME(paymentInfo.getPayerName());
		entity.setPAYER_BANK_NAME(paymentInfo.getPayerBank());
		entity.setPAYER_PROV(paymentInfo.getPayerProvinceName());
		entity.setPAYER_CITY(paymentInfo.getPayerCityName());

		entity.setPAYEE_ACC_NO(paymentInfo.getReceiveAccount());
		entity.setPAYEE_NAME(paymentInfo.getReceiveName());
		entity.setPAYEE_BANK(paymentInfo.getReceiveBank());
		entity.setPAYEE_PROV(paymentInfo.getReceiveProvinceName());
		entity.setPAYEE_CITY(paymentInfo.getReceiveCityName());
		entity.setPAYEE_BANKNO(paymentInfo.getDepositCode());

		entity.setURGENCY_FLAG(paymentInfo.getUrgentFlag());
		entity.setDIF_BANK(paymentInfo.getBankFlag());
		entity.setAREA_SIGN(paymentInfo.getCityFlag());

		entity.setTRADE_AMT(paymentInfo.getTradeMoney());
		entity.setCUR_CODE(paymentInfo.getCurrencyFlag());
		entity.setABS_INFO(paymentInfo.getAbsInfo());
		entity.setUSE_FOR(paymentInfo.getTradeUsage());
		entity.setPOST_SCRIPT(paymentInfo.getPostScript());
		// 数据校验字段
		entity.setVERIFY_STR(EntityUtil.toMD5(entity.getPAYER_ACC_NO() + entity.getPAYEE_ACC_NO() + entity.getTRADE_AMT()));
		entity.setVOUCHER_TYPE(1);
		entity.setVOUCHER_STAT(3);
		entity.setREQ_DATE(paymentInfo.getWishTime());
		entity.setTRANS_TIME(new Date());
		return entity;
	}

	/**
	 * 
	 * @Description 生成网银序列号
	 */
	public synchronized static String createSerialID() {
		// Pads or cuts the digits of System.nanoTime() to exactly 20 characters. A 15-digit value
		// gives len 5, so a random 5-digit number is appended. A 20-digit value is returned
		// unchanged, and a longer one is truncated. Both this method and getRadomNumber lock on
		// the class, so concurrent callers build IDs one at a time.
		final int MAX_LENGTH = 20;
		String now = String.valueOf(System.nanoTime());
		int len = MAX_LENGTH - now.length();
		if (len > 0) {
			now += String.valueOf(getRadomNumber(len));
		} else if (len < 0) {
			now = now.substring(0, MAX_LENGTH);
		}
		return now;
	}

	/**
	 * 
	 * @Description 生成指定位数的随机数
	 * @param length
	 *            指定长度
	 */
	public synchronized static long getRadomNumber(int length) {
		// Returns a number with exactly length digits. base becomes 10^(length-1) and right
		// becomes 9*base - 1, so Math.random()*right + base rounds into [base, 10*base - 1]. For
		// length 6: base 100000, right 899999, result 100000 to 999999. For length 1 the loop does
		// not run and the result is 1 to 9.
		long base = 1;
		long left = 1;
		long right = 1;

		for (int i = 1; i < length; i++) {
			base *= 10;
		}
		right = base * 10;
		right = right - base - 1;

		left = base;

		return Math.round(Math.random() * right + left);
	}

	/**
	 * 
	 * @Description 生成六位随机数
	 */
	public synchronized static long getRadomNumber() {
		// Six-digit form, giving values from 100000 to 999999 by the trace above.
		return getRadomNumber(6);
	}

	/**
	 * Prints ten sample serial IDs to standard output. It uses no DAO or application context.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < 10; i++) {

			System.out.println(">>>>>>>>>>>>" + createSerialID());
		}
	}

	public void updateSumBudgetCount(SummaryInfo summaryInfo, SummaryDetail summaryDetail) {
		// The budget DAOs are looked up from the application context on every call rather than
		// held as fields.
		BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
		BudgetExecuteDao budgetExecuteDao = (BudgetExecuteDao) ContextUtil.getApplicationContext().getBean(
				"budgetExecuteDao");
		BudgetSubjectDao budgetSubjectDao = (BudgetSubjectDao) ContextUtil.getApplicationContext().getBean(
				"budgetSubjectDao");
		// The status is read from the header, which auditFlow has already set. Unboxing into int
		// means a null status fails here.
		int billStatus = summaryInfo.getBillStatus();
		Double tradeMoney;
		String subjectCode;
		// A null detail falls back to the header's amount and subject, so the whole bill is posted
		// against one subject.
		if (summaryDetail != null) {
			tradeMoney = summaryDetail.getTradeMoney();
			subjectCode = summaryDetail.getSubjectCode();
		} else {
			tradeMoney = summaryInfo.getTradeMoney();
			subjectCode = summaryInfo.getSubjectCode();
		}
		// The wish time picks which budget periods are affected: rows where startDate <= wishTime
		// <= endDate for each cycle type.
		Date createDate = summaryInfo.getWishTime();
		String corpCode = summaryInfo.getCorpCode();
		String unitCode = summaryInfo.getUnitCode();
		QueryBean queryBean = new QueryBean();
		BudgetDeliver budgetDeliver = null;
		queryBean.setCorpCode(summaryInfo.getCorpCode());
		queryBean.setCount(0);
		queryBean.addParam("statusCode", 1);
		// Only cycle types with statusCode 1 are loaded, and each one returned gets its own
		// counter update below.
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		if (cycleList != null && cycleList.size() > 0) {
			int i = 0;
			for (Map cycle : cycleList) {
				i++;
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				// Status 20 only releases the amount from transitMoney. For example, with
				// tradeMoney 500, transit falls by 500 in each covering cycle row and nothing is
				// confirmed.
				if (billStatus == 20) {
					String hql = "update bgt_budget_count set transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(hql.toString(), tradeMoney, createDate, createDate, cycleType, corpCode, unitCode,
							subjectCode);
				}
				// Status 50 moves the amount from transit to confirmed in one statement per cycle.
				// With tradeMoney 500, transitMoney drops by 500 and confirmMoney rises by 500 in
				// each matching row. Statuses other than 20 and 50 change nothing.
				if (billStatus == 50) {// 确认
					String sql = "update bgt_budget_count set confirmMoney = (confirmMoney + ? ),transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(sql.toString(), tradeMoney, tradeMoney, createDate, createDate, cycleType,
							corpCode, unitCode, subjectCode);
					// The execution record is written on the first cycle only. Two active cycle
					// types therefore give two counter updates but a single BudgetDeliver row.
					if (i == 1) {
						budgetDeliver = new BudgetDeliver();
						budgetDeliver.setLinkUUID(CheckUtil.getUUID());
						budgetDeliver.setInviteUUID(summaryInfo.getBillUUID());
						budgetDeliver.setUserCode(summaryInfo.getUserCode());
						budgetDeliver.setCorpCode(corpCode);
						budgetDeliver.setUnitCode(unitCode);
						budgetDeliver.setSubjectCode(subjectCode);
						// The subject name is copied from the budget subject found by corp and
						// subject code.
						BudgetSubject bs = budgetSubjectDao.getSubjectBySubjectCode(corpCode, subjectCode);
						String subjectName = bs.getSubjectName();
						budgetDeliver.setSubjectName(subjectName);
						budgetDeliver.setCreateDate(new Date());
						// Bill type 3 here matches the summary branch of auditFlow.
						budgetDeliver.setBillType(3);
						budgetDeliver.setBillCode(summaryInfo.getBillCode());
						budgetDeliver.setBillSign(1);
						budgetDeliver.setStatusCode(1);

						budgetDeliver.setExecuteMoney(tradeMoney);
						budgetDeliver.setExecuteDate(summaryInfo.getWishTime());
						budgetDeliver.setDeliverMemo(summaryInfo.getTradeMemo());

						budgetDeliver.setPayerAccount(summaryInfo.getAccountCode());
						budgetDeliver.setPayerBank(summaryInfo.getBankName());
						budgetDeliver.setPayerName(summaryInfo.getAccountName());
						budgetExecuteDao.insert(budgetDeliver);
					}
				}
			}
		}
	}

	/**
	 * Same steps as updateSumBudgetCount, applied to salary bills; the execution record is tagged
	 * with bill type 2.
	 */
	public void updateSalBudgetCount(SalaryInfo salaryInfo, SalaryDetail salaryDetail) {
		BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
		BudgetExecuteDao budgetExecuteDao = (BudgetExecuteDao) ContextUtil.getApplicationContext().getBean(
				"budgetExecuteDao");
		BudgetSubjectDao budgetSubjectDao = (BudgetSubjectDao) ContextUtil.getApplicationContext().getBean(
				"budgetSubjectDao");
		int billStatus = salaryInfo.getBillStatus();
		Double tradeMoney;
		String subjectCode;
		// A null detail falls back to the header's amount and subject, as in the summary version.
		if (salaryDetail != null) {
			tradeMoney = salaryDetail.getTradeMoney();
			subjectCode = salaryDetail.getSubjectCode();
		} else {
			tradeMoney = salaryInfo.getTradeMoney();
			subjectCode = salaryInfo.getSubjectCode();
		}
		Date createDate = salaryInfo.getWishTime();
		String corpCode = salaryInfo.getCorpCode();
		String unitCode = salaryInfo.getUnitCode();
		QueryBean queryBean = new QueryBean();
		BudgetDeliver budgetDeliver = null;
		queryBean.setCorpCode(salaryInfo.getCorpCode());
		queryBean.setCount(0);
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		if (cycleList != null && cycleList.size() > 0) {
			int i = 0;
			for (Map cycle : cycleList) {
				i++;
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				if (billStatus == 20) {
					String hql = "update bgt_budget_count set transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(hql.toString(), tradeMoney, createDate, createDate, cycleType, corpCode, unitCode,
							subjectCode);
				}
				if (billStatus == 50) {// 确认
					// Status 50 moves the amount from transit to confirmed in every cycle row that
					// covers the wish time.
					String sql = "update bgt_budget_count set confirmMoney = (confirmMoney + ? ),transitMoney = (transitMoney - ?) where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(sql.toString(), tradeMoney, tradeMoney, createDate, createDate, cycleType,
							corpCode, unitCode, subjectCode);
					// As in the summary version, only the first cycle writes the execution record.
					if (i == 1) {
						budgetDeliver = new BudgetDeliver();
						budgetDeliver.setLinkUUID(CheckUtil.getUUID());
						budgetDeliver.setInviteUUID(salaryInfo.getBillUUID());
						budgetDeliver.setUserCode(salaryInfo.getUserCode());
						budgetDeliver.setCorpCode(corpCode);
						budgetDeliver.setUnitCode(unitCode);
						budgetDeliver.setSubjectCode(subjectCode);
						BudgetSubject bs = budgetSubjectDao.getSubjectBySubjectCode(corpCode, subjectCode);
						String subjectName = bs.getSubjectName();
						budgetDeliver.setSubjectName(subjectName);
						budgetDeliver.setCreateDate(new Date());
						// Bill type 2 matches auditFlow's salary branch.
						budgetDeliver.setBillType(2);
						budgetDeliver.setBillCode(salaryInfo.getBillCode());
						budgetDeliver.setBillSign(1);
						budgetDeliver.setStatusCode(1);

						budgetDeliver.setExecuteMoney(tradeMoney);
						budgetDeliver.setExecuteDate(salaryInfo.getWishTime());
						budgetDeliver.setDeliverMemo(salaryInfo.getTradeMemo());

						budgetDeliver.setPayerAccount(salaryInfo.getAccountCode());
						budgetDeliver.setPayerBank(salaryInfo.getBankName());
						budgetDeliver.setPayerName(salaryInfo.getAccountName());
						budgetExecuteDao.insert(budgetDeliver);
					}
				}
			}
		}
	}

	/**
	 * Single-subject payment path: the amount and subject come from the header. Unlike the salary
	 * and summary versions, the execution record also carries the receiver's account, bank and
	 * name.
	 */
	public void updatePayBudgetCount(PaymentInfo paymentInfo) {
		BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
		BudgetExecuteDao budgetExecuteDao = (BudgetExecuteDao) ContextUtil.getApplicationContext().getBean(
				"budgetExecuteDao");
		BudgetSubjectDao budgetSubjectDao = (BudgetSubjectDao) ContextUtil.getApplicationContext().getBean(
				"budgetSubjectDao");
		int billStatus = paymentInfo.getBillStatus();
		Double tradeMoney = paymentInfo.getTradeMoney();
		Date createDate = paymentInfo.getWishTime();
		String corpCode = paymentInfo.getCorpCode();
		String unitCode = paymentInfo.getUnitCode();
		String subjectCode = paymentInfo.getSubjectCode();
		QueryBean queryBean = new QueryBean();
		BudgetDeliver budgetDeliver = null;
		queryBean.setCorpCode(paymentInfo.getCorpCode());
		queryBean.setCount(0);
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		if (cycleList != null && cycleList.size() > 0) {
			int i = 0;
			for (Map cycle : cycleList) {
				i++;
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				if (billStatus == 20) {
					String hql = "update bgt_budget_count set transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(hql.toString(), tradeMoney, createDate, createDate, cycleType, corpCode, unitCode,
							subjectCode);
				}
				// Confirmation moves the header total from transit to confirmed for each active
				// cycle type.
				if (billStatus == 50) {// 确认
					String sql = "update bgt_budget_count set confirmMoney = (confirmMoney + ? ),transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(sql.toString(), tradeMoney, tradeMoney, createDate, createDate, cycleType,
							corpCode, unitCode, subjectCode);
					if (i == 1) {
						budgetDeliver = new BudgetDeliver();
						budgetDeliver.setLinkUUID(CheckUtil.getUUID());
						budgetDeliver.setInviteUUID(paymentInfo.getBillUUID());
						budgetDeliver.setUserCode(paymentInfo.getUserCode());
						budgetDeliver.setCorpCode(corpCode);
						budgetDeliver.setUnitCode(unitCode);
						budgetDeliver.setSubjectCode(subjectCode);
						BudgetSubject bs = budgetSubjectDao.getSubjectBySubjectCode(corpCode, subjectCode);
						String subjectName = bs.getSubjectName();
						budgetDeliver.setSubjectName(subjectName);
						budgetDeliver.setCreateDate(new Date());
						// Bill type 1 is recorded for both payment-notice types that reach this
						// method.
						budgetDeliver.setBillType(1);
						budgetDeliver.setBillSign(1);
						budgetDeliver.setBillCode(paymentInfo.getBillCode());
						budgetDeliver.setStatusCode(1);

						// The execution amount is the header total, the same value used in the
						// counter updates above.
						budgetDeliver.setExecuteMoney(paymentInfo.getTradeMoney());
						budgetDeliver.setExecuteDate(paymentInfo.getWishTime());
						budgetDeliver.setDeliverMemo(paymentInfo.getTradeMemo());

						budgetDeliver.setPayerAccount(paymentInfo.getPayerAccount());
						budgetDeliver.setPayerBank(paymentInfo.getPayerBank());
						budgetDeliver.setPayerName(paymentInfo.getPayerName());

						budgetDeliver.setReceiveAccount(paymentInfo.getReceiveAccount());
						budgetDeliver.setReceiveBank(paymentInfo.getReceiveBank());
						budgetDeliver.setReceiveName(paymentInfo.getReceiveName());

						budgetExecuteDao.insert(budgetDeliver);
					}
				}
			}
		}
	}

	/**
	 * Multi-budget variant: subjectCode and tradeMoney come from one bus_payment_budget row.
	 * auditFlow calls it once per row, so each row can confirm its own counters and write its own
	 * execution record.
	 */
	public void updatePayBudgetCount(PaymentInfo paymentInfo, String subjectCode, Double tradeMoney) {
		BudgetCycleDao budgetCycleDao = (BudgetCycleDao) ContextUtil.getApplicationContext().getBean("budgetCycleDao");
		BudgetExecuteDao budgetExecuteDao = (BudgetExecuteDao) ContextUtil.getApplicationContext().getBean(
				"budgetExecuteDao");
		BudgetSubjectDao budgetSubjectDao = (BudgetSubjectDao) ContextUtil.getApplicationContext().getBean(
				"budgetSubjectDao");
		int billStatus = paymentInfo.getBillStatus();
		Date createDate = paymentInfo.getWishTime();
		String corpCode = paymentInfo.getCorpCode();
		String unitCode = paymentInfo.getUnitCode();
		QueryBean queryBean = new QueryBean();
		BudgetDeliver budgetDeliver = null;
		queryBean.setCorpCode(paymentInfo.getCorpCode());
		queryBean.setCount(0);
		queryBean.addParam("statusCode", 1);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		if (cycleList != null && cycleList.size() > 0) {
			int i = 0;
			for (Map cycle : cycleList) {
				i++;
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				// Release and confirm work as in the single-subject version, but on the row's
				// subject and amount instead of the header's.
				if (billStatus == 20) {
					String hql = "update bgt_budget_count set transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(hql.toString(), tradeMoney, createDate, createDate, cycleType, corpCode, unitCode,
							subjectCode);
				}
				if (billStatus == 50) {// 确认
					String sql = "update bgt_budget_count set confirmMoney = (confirmMoney + ? ),transitMoney = (transitMoney - ?)  where startDate<=? and endDate>=? and cycleType = ? and corpCode = ? and unitCode = ? and subjectCode = ? ";
					commonDao.execute(sql.toString(), tradeMoney, tradeMoney, createDate, createDate, cycleType,
							corpCode, unitCode, subjectCode);
					// The first-cycle rule applies per call, so a bill with three budget rows can
					// produce three execution records.
					if (i == 1) {
						budgetDeliver = new BudgetDeliver();
						budgetDeliver.setLinkUUID(CheckUtil.getUUID());
						budgetDeliver.setInviteUUID(paymentInfo.getBillUUID());
						budgetDeliver.setUserCode(paymentInfo.getUserCode());
						budgetDeliver.setCorpCode(corpCode);
						budgetDeliver.setUnitCode(unitCode);
						budgetDeliver.setSubjectCode(subjectCode);
						BudgetSubject bs = budgetSubjectDao.getSubjectBySubjectCode(corpCode, subjectCode);
						String subjectName = bs.getSubjectName();
						budgetDeliver.setSubjectName(subjectName);
						budgetDeliver.setCreateDate(new Date());
						budgetDeliver.setBillType(1);
						budgetDeliver.setBillSign(1);
						budgetDeliver.setBillCode(paymentInfo.getBillCode());
						budgetDeliver.setStatusCode(1);

						// The row's amount is recorded rather than the header total, so a bill's
						// execution records match its budget rows.
						budgetDeliver.setExecuteMoney(tradeMoney);
						budgetDeliver.setExecuteDate(paymentInfo.getWishTime());
						budgetDeliver.setDeliverMemo(paymentInfo.getTradeMemo());

						budgetDeliver.setPayerAccount(paymentInfo.getPayerAccount());
						budgetDeliver.setPayerBank(paymentInfo.getPayerBank());
						budgetDeliver.setPayerName(paymentInfo.getPayerName());

						budgetDeliver.setReceiveAccount(paymentInfo.getReceiveAccount());
						budgetDeliver.setReceiveBank(paymentInfo.getReceiveBank());
						budgetDeliver.setReceiveName(paymentInfo.getReceiveName());

						budgetExecuteDao.insert(budgetDeliver);
					}
				}
			}
		}
	}

}
