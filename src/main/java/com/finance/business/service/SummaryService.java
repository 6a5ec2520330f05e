package com.finance.business.service;

import com.finance.account.entity.AccountInfo;
import com.finance.adaptive.dao.SummaryReportDao;
import com.finance.allocate.toolkit.MoneyUtil;
import com.finance.budget.dao.BudgetCountDao;
import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetSubject;
import com.finance.budget.entity.BudgetTransit;
import com.finance.business.dao.DictateDao;
import com.finance.business.dao.PaymentDao;
import com.finance.business.dao.SalaryDao;
import com.finance.business.dao.SummaryDao;
import com.finance.business.entity.SummaryDetail;
import com.finance.business.entity.SummaryInfo;
import com.finance.business.toolkit.PaymentFlowUtil;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.BalanceFlag;
import com.finance.common.entity.SynchronInfo;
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
import com.finance.system.entity.AreaInfo;
import com.finance.system.entity.AttachInfo;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.CurrencyInfo;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.ticket.dao.TicketDao;
import com.finance.toolkit.BankNumberUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * <dl>
 * <dt>功能：索引Service</dt>
 * <dd>功能：提供员工报销模块索引Service</dd>
 * </dl>
 *
 */
@Service("summaryService")
@Transactional
public class SummaryService extends QueryProxyProtocol{
	// 索引管理Dao
	@Autowired
	private SummaryDao summaryDao;
	// 员工管理Dao
    @Autowired
    private SalaryDao salaryDao;
	// 流程管理Dao
	@Autowired
	private TaskDao taskDao;
	// 录入管理Dao
	@Autowired 
	private DictateDao dictateDao;
	// 流程明细管理Dao
	@Autowired
	private FlowDao flowDao;
	// 汇总提报单管理Dao
	@Autowired
	private SummaryReportDao reportDao;
	// 公共附件管理Dao
	@Autowired
	private AttachDao attachDao;
	/**
	 * Source of active budget cycle types; every caller here treats the first returned row as the
	 * primary cycle and the rest as cycles to mirror amounts into.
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
	private PaymentDao paymentDao;
	@Autowired
	private TicketDao ticketDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private BusiDao busiDao;
	/**
	 * Reads BudgetCount rows, the per unit, subject and cycle totals whose transitMoney this
	 * service raises on submission.
	 */
	@Autowired
	private BudgetCountDao budgetCountDao;
	
	
	/**
	 * 
	 * 功能：查询余额标志列表
	 *
	 * @return 余额标志列表
	 */
	public List getBalanceFlagList() {
		return summaryDao.queryEntity(BalanceFlag.class, false, true);
	}
	
	/**
	 * 
	 * 功能：获取附件信息
	 * @param queryBean 附件信息参数:billCode为单据代码
	 * @return 附件信息
	 */
	public Map<String, Object> getAttachFile(QueryBean queryBean){
		// The billCode parameter is cast to String, so the caller must put it into the QueryBean
		// as a String.
		return summaryDao.getAttachFile(queryBean.getCorpCode(),(String)queryBean.getParam("billCode"));
	}
	public Map<String, Object> queryUnusualInfo(QueryBean queryBean) {
		return summaryDao.queryUnusualInfo(queryBean);
	}
	
	/**
	 * 
	 * 功能：部分查询员工报销
	 *
	 * @param queryBean 查询条件
	 * @return 返回记录信息
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		return summaryDao.queryEntityInfo(queryBean);
	}
	
	/**
	 * 
	 * 功能：查询明细信息
	 *
	 * @param queryBean 查询条件
	 * @return 明细信息
	 */
	public List<Map> queryDetailInfo(QueryBean queryBean) {
		return summaryDao.queryDetailInfo(queryBean);
	}
	
	/**
	 * 
	 * 功能：查询员工最新账号
	 *
	 * @param queryBean 查询条件
	 * @return 员工最新账号列表
	 */
	public List<Map> queryWorkerAccount(QueryBean queryBean) {
		return salaryDao.queryWorkerAccount(queryBean);
	}
	
	/**
	 * 
	 * 功能：查询索引详情中相关的流程信息
	 *
	 * @param queryBean 查询条件
	 * @return 相关的流程信息
	 */
	public List<Map> queryPrevDetail(QueryBean queryBean) {
		return summaryDao.queryPrevDetail(queryBean);
	}
	
	/**
	 * 
	 * 功能：插入公共附件实体
	 *
	 * @param attachInfo 公共附件实体
	 */
	public void insertAttachInfo(AttachInfo attachInfo) {
		summaryDao.insert(attachInfo);
	}
	
	/**
	 * 
	 * 功能：将员工账户查询成MAP
	 *
	 * @param corpCode 使用单位
	 * @param accountCode 员工账户
	 * @return 员工Map
	 */
    public Map<String, Map> getWorkerMap(String corpCode, String accountCode) {
        return salaryDao.getWorkerMap(corpCode,accountCode);
    }
    
	/**
	 * 
	 * 功能：管理员工报销详细信息
	 *
	 * @param id 单据编号
	 * @param type 管理类型：作废：delete 撤销：cancel 删除暂存单据：deleteSave
	 * @param userBean 会话信息
	 */
	public void manageEntityInfo(String id,String type,UserBean userBean) {
        if(id == null) {
            throw new EntityLostException();
        }
    	// The lookup is scoped to the caller's corpCode, so a billUUID belonging to another
    	// corporation also ends in EntityLostException; a type other than delete, cancel or
    	// deleteSave changes nothing and throws nothing.
    	SummaryInfo summaryInfo = summaryDao.getEntityByID(SummaryInfo.class, userBean.getCorpCode(), "billUUID", id);
        if(summaryInfo == null) {
            throw new EntityLostException();
        }
		// 删除作废
		if("delete".equals(type)) {
			// 单据状态
			Integer billStatus = summaryInfo.getBillStatus();
			// 只有暂存、审核打回和撤销的单据才能作废
			boolean billFlag = (billStatus.intValue()==0||billStatus.intValue()==20||billStatus.intValue()==30);
			// Statuses 0, 20 and 30 pass; for example a bill at 10 must first be cancelled, which
			// moves it to 30, before it can be voided.
			if(!billFlag) {
				throw new BusinessException("单据状态错误,只有审核打回和撤销的单据才能作废");
			}
			// 作废单据处理
			summaryInfo.setBillStatus(40);
			// Voiding sets the header to 40 and, unlike the cancel branch, does not reverse any
			// budget transit amount or delete transit rows.
			summaryDao.update(summaryInfo);
			// Only the first flow detail's flowCode is used to void the flow; with no flow detail
			// the void call is skipped and the bill is still marked 40.
			List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(),summaryInfo.getBillCode(),summaryInfo.getUnitCode());
			if(detailList != null && detailList.size()!=0) {
				taskDao.VoidFlowEntity(userBean.getCorpCode(),(String)detailList.get(0).get("flowCode"),summaryInfo.getBillCode());
			}
			// Every detail row is set to 40 so detail status matches the header.
			List<SummaryDetail> summaryDaoDetailList = summaryDao.querySummaryDetailList(userBean.getCorpCode(),summaryInfo.getBillCode());
			for (SummaryDetail entity : summaryDaoDetailList) {
				entity.setBillStatus(40);
				salaryDao.update(entity);
			}
			//================记录员工报销操作日志==================
			//修改单据状态
			summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.DISCARD, "作废员工报销单据：单据编号"+summaryInfo.getBillCode(), summaryInfo.getBillCode());
			//输出流程信息
			summaryDao.insertBillTrack(userBean.getCorpCode(),"作废",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"作废员工报销单据：单据编号"+summaryInfo.getBillCode(),summaryInfo.getBillCode());
		}
		// 撤销
		else if("cancel".equals(type)) {
			// 单据状态
			Integer billStatus = summaryInfo.getBillStatus();
			// 只有待审核的单据才能撤销
			boolean billFlag = (billStatus.intValue()==10);
			// Only status 10 can be cancelled, and the flow is cancelled before the status
			// changes; if cancelFlow throws, the rollback leaves the bill at 10.
			if(!billFlag) {
				throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
			}
			// 撤销流程，单据状态改为撤销
			taskDao.cancelFlow(userBean.getCorpCode(),summaryInfo.getBillCode(),userBean.getUserCode());
			summaryInfo.setBillStatus(30);
			summaryDao.update(summaryInfo);
			//==========================更新预算反冲撤销金额===============
			Date createDate = summaryInfo.getWishTime();
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			// The cycle query is limited to cycles with statusCode 1, the same filter used when
			// amounts were booked.
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			// Every active cycle is reversed, not just the first, because submission added the
			// amount to the primary cycle and, through updateFatherMoney, to each of the others.
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			List<SummaryDetail> summaryDaoDetailList = summaryDao.querySummaryDetailList(userBean.getCorpCode(),summaryInfo.getBillCode());
			// i counts every detail row, whether or not it carries a subject.
			int i = 0;
			for (SummaryDetail entity : summaryDaoDetailList) {
				i++;
				if (CheckUtil.isNotEmpty(entity.getSubjectCode())) {
					// The transit rows for the whole bill are deleted in a single call keyed by
					// billUUID, and this happens only when row one itself has a subject code.
					if (i==1) {
						String inviteUUID = summaryInfo.getBillUUID();
						String corpCode = summaryInfo.getCorpCode();
						ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
					}
					// Each row reverses its own amount under its own subject; rows of 100.00 and
					// 50.00 reverse 100.00 and then 50.00 in every active cycle.
					Double tradeMoney = entity.getTradeMoney();
					for (Map cycle : cycleList) {
						Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
						salaryDao.cancelBudgetCount(tradeMoney, createDate, cycleType, summaryInfo.getCorpCode(),
								summaryInfo.getUnitCode(), entity.getSubjectCode());
					}
				}
				// Every row, with or without a subject, moves to 30 so the details match the
				// header.
				entity.setBillStatus(30);
				salaryDao.update(entity);
			}
			summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.CANCEL, "撤销员工报销单据：单据编号"+summaryInfo.getBillCode(), summaryInfo.getBillCode());
			//输出流程信息
			summaryDao.insertBillTrack(userBean.getCorpCode(),"撤销",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"撤销员工报销单据：单据编号"+summaryInfo.getBillCode(),summaryInfo.getBillCode());
		}else if("deleteSave".equals(type)){
			// 单据状态
			Integer billStatus = summaryInfo.getBillStatus();
			// The unit is looked up only to build the trace text for a deleted draft.
			UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(userBean.getCorpCode(), summaryInfo.getUnitCode());
			// Only drafts at status 0 can be removed; the header goes through paymentDao.delete
			// and the rest of the draft through deletezancunData, with no flow or budget calls
			// because this class books neither for drafts.
			if(billStatus.intValue() == 0) {
				paymentDao.delete(summaryInfo);
				summaryDao.deletezancunData(summaryInfo);
				summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.DELETE, 
						"删除员工报销暂存单据：付款单位：(" + unitInfo.getUnitCode() +")" + unitInfo.getUnitName() +                    "，付款账号："+ summaryInfo.getAccountCode()
						+ "(" + summaryInfo.getAccountName() + ")"
						+ "，金额："+ summaryInfo.getTradeMoney() + "，"
						+ "计划支付日期：" +summaryInfo.getWishTime());
			}else {
				throw new BusinessException("单据状态错误，只有暂存单据才能删除");
			}
		}
	}
	
	/**
	 * 
	 * 功能：人工处理员工报销单据状态
	 *
	 * @param paramMap 请求参数，billFlag为确认标志(1:重新支付2:手工强制设置为支付成功3：手工强制设置为支付失败0：手工强制设置为等待结果4：支付失败单据作废)
	 * @param userBean 会话信息
	 */
	public void confirmEntityInfo(Map<String,String> paramMap,UserBean userBean) {
		// The bill is identified by billUUID in the request map and looked up within the caller's
		// corpCode.
		String billUUID = paramMap.get("billUUID");
		if(billUUID == null) {
			throw new EntityLostException();
		}
		SummaryInfo paymentInfo = summaryDao.getEntityByID(SummaryInfo.class, 
										userBean.getCorpCode(), "billUUID", billUUID);
		if(paymentInfo == null) {
			throw new EntityLostException();
		}
		// billFlag picks the manual action: 1 repay, 2 force success, 3 force failure, 0 force
		// awaiting result, 4 void a failed bill. A non-numeric value is rejected, while an
		// unlisted number skips every branch and only rewrites detail status at the end.
		Integer billFlag = CheckUtil.getInteger(paramMap.get("billFlag"));
		if(billFlag == null) {
			throw new EntityLostException();
		}
		//验证密码
		String ukeyFlag = paramMap.get("ukeyFlag");
		// ukeyFlag "1" skips the password step; any other value, missing included, requires
		// confirmPassword, which is MD5-hashed and must match a user row for the session's corp
		// and user code.
		if (!"1".equals(ukeyFlag)) {
			String confirmPassword = paramMap.get("confirmPassword");
			Map<String, Object> userMap = taskDao.getUserInfo(userBean.getCorpCode(),userBean.getUserCode(),CheckUtil.md5(confirmPassword));
			if (userMap==null) {
				throw new BusinessException("校验密码错误，请填写正确的登录密码！");
			}
		}		
		// confirmMemo goes only into the trace text, so the trace records who acted, when, and the
		// handling note they typed.
		String confirmMemo =" 处理人："+userBean.getUserName()+"("+userBean.getUserCode()+")"+" 处理时间："+DateUtil.getNow()+" 校验密码输入正确，处理意见:"+paramMap.get("confirmMemo");
		// Parameterised update of the bis_exc row for this bill's serialID; branches 2, 3 and 0
		// pass VOUCHER_STAT values 0, 2 and 1 with a fixed return message and the current time.
		String update_bis_exc = "UPDATE bis_exc set VOUCHER_STAT=?,RETURN_MSG=?,RETURN_TIME=? where CORP_CODE=? and SERIAL_ID=?";
		String returnMsg = null;
		// Applied after whichever branch ran, so the detail rows end with the header's final
		// status.
		String sql2 = "update bus_summary_detail set billStatus=? where corpCode=? and billCode=? ";
		// 手工强制重新支付
		if(1 == billFlag) {
			// The old status is captured before the change so unusualFlow receives it as its last
			// argument.
			Integer billStatus = paymentInfo.getBillStatus();
			// Repay is accepted only from status 90; the header then goes to 95 with serialID
			// cleared before saving.
			if(billStatus != 90) {
				throw new BusinessException("单据状态错误,只有支付失败的单据才能重新支付");
			}
			//修改明细信息
			paymentInfo.setBillStatus(95);
			paymentInfo.setSerialID(null);
			summaryDao.update(paymentInfo);
			// 异常流程处理
			taskDao.unusualFlow(paymentInfo.getCorpCode(),"8",paymentInfo.getUnitCode(),userBean.getUserCode(),3,paymentInfo.getBillCode(),paymentInfo.getTradeMoney(), 95 ,50 ,billStatus);
			summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.REPAY,"重新支付单据：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
			//输出流程信息
			summaryDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"重新支付单据：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
		}
		// 支付成功
		else if(2 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			// 支付成功必须是支付失败,等待结果的单据
			boolean  status = (billStatus == 90 || billStatus == 70);
			if(!status) {
				throw new BusinessException("单据状态错误,只有支付失败和等待结果的单据才能设置成支付成功");
			}else {
				// The order is header to 100, then the bis_exc row for its serialID, then a sync
				// row with flag 3 that points at the same serial.
				paymentInfo.setBillStatus(100);
				summaryDao.update(paymentInfo);
				returnMsg = "（手工强制设置为支付成功）";
				summaryDao.execute(update_bis_exc,0, returnMsg, new Date(), paymentInfo.getCorpCode(), paymentInfo.getSerialID());
				createSynchronInfo(paymentInfo.getCorpCode(), paymentInfo.getSerialID(),3);
				summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.STATE,"单据状态设为支付成功：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
				//输出流程信息
				summaryDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"单据状态手工强制设置为支付成功：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
			}
		}
		// 支付失败
		else if(3 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			// 支付失败必须是支付失败,等待结果的单据
			boolean  status = (billStatus == 90 || billStatus == 70);
			if(!status) {
				throw new BusinessException("单据状态错误,只有支付失败和等待结果的单据才能设置成支付失败");
			}else {
				// The header goes to 90, the bis_exc row gets VOUCHER_STAT 2, and a sync row with
				// flag 4 is queued.
				paymentInfo.setBillStatus(90);
				summaryDao.update(paymentInfo);
				returnMsg = "（手工强制设置为支付失败）";
				summaryDao.execute(update_bis_exc,2, returnMsg, new Date(), paymentInfo.getCorpCode(), paymentInfo.getSerialID());
				createSynchronInfo(paymentInfo.getCorpCode(), paymentInfo.getSerialID(),4);
				summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.STATE,"单据状态设为支付失败：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
				//输出流程信息
				summaryDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"单据状态手工强制设置为支付失败：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
			}
		}
		// 等待结果
		else if(0 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			// 等待结果 必须是交易结果未知的单据
			boolean  status = (billStatus == 80);
			if(!status) {
				throw new BusinessException("单据状态错误,只有交易结果未知的单据才能设置成等待结果");
			}else {
				// This transition updates bis_exc with VOUCHER_STAT 1 but, unlike success and
				// failure, queues no sync row.
				paymentInfo.setBillStatus(70);
				summaryDao.update(paymentInfo);
				returnMsg = "（手工强制设置为等待结果）";
				summaryDao.execute(update_bis_exc,1, returnMsg, new Date(), paymentInfo.getCorpCode(), paymentInfo.getSerialID());
				summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.STATE,"交易结果未知单据设为等待结果：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
				//输出流程信息
				summaryDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"交易结果未知单据手工强制设置为等待结果：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
			}
		}
		// 只有支付失败单据才能作废
		else if(4 == billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			// Only status 90 can be voided; the flow is voided the same way as in
			// manageEntityInfo, and budget amounts are left untouched.
			if(billStatus == 90) {
				paymentInfo.setBillStatus(40);
				summaryDao.update(paymentInfo);
				List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(),paymentInfo.getBillCode(),paymentInfo.getUnitCode());
				if(detailList != null && detailList.size() >0) {
					taskDao.VoidFlowEntity(userBean.getCorpCode(),(String)detailList.get(0).get("flowCode"),paymentInfo.getBillCode());
				}
				summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.STATE,"支付失败单据设为作废单据：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
				//输出流程信息
				summaryDao.insertBillTrack(userBean.getCorpCode(),"人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"支付失败单据设为作废单据：单据编号"+paymentInfo.getBillCode(),paymentInfo.getBillCode());
			}else {
				throw new BusinessException("单据状态错误,只有交易失败的单据才能作废处理");
			}
		}
		// Runs after every branch that did not throw and copies the header's final status onto all
		// detail rows; a branch that throws rolls back and never gets here.
		summaryDao.execute(sql2, paymentInfo.getBillStatus(),paymentInfo.getCorpCode(),paymentInfo.getBillCode());
	}
	
	/**
	 * 
	 * 功能：获取员工报销详细信息
	 *
	 * @param queryBean 查询条件
	 * @return 记录信息
	 */
	public Map<String, Object> getEntityInfo(QueryBean queryBean) {
		// 员工报销实体对应的Map
		Map<String, Object> data = summaryDao.getEntityInfo(queryBean);
		// When the DAO finds no bill, null is returned and nothing else is queried.
		if(data != null) {
			String corpCode = EntityUtil.getStringValue(data, "corpCode");
			String billCode = EntityUtil.getStringValue(data, "billCode");
			// 获取预算科目名称
			String subjectCode = EntityUtil.getStringValue(data, "subjectCode");
			// Subject data is added only when the bill has a subjectCode; a code that no longer
			// resolves to a BudgetSubject throws EntityLostException instead of returning partial
			// data.
			if (CheckUtil.isNotEmpty(subjectCode)) {
				BudgetSubject budgetSubject = budgetSubjectDao.getSubjectBySubjectCode(corpCode, subjectCode);
				if (budgetSubject ==null) {
					throw new EntityLostException();
				}
				data.put("subjectName", budgetSubject.getSubjectName());
				// 获取科目余额
				String unitCode = (String)data.get("unitCode");
				// statusCode is added to the caller's own QueryBean, so the cycle query also sees
				// every parameter the caller already set, and the caller's bean keeps the
				// addition.
				queryBean.addParam("statusCode", 1);
				List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
				if (cycleList !=null && cycleList.size() >0) {
					// Only the first cycle type drives the balance list, the same primary cycle
					// that submission charges.
					Map cycle = cycleList.get(0);
					Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					// wishTime picks the period whose balance is shown.
					Date cycleDate = (Date)data.get("wishTime");
					data.put("subjectBalanceList", taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate));
				}
			}
			//录入详情
			data.put("dictateDetailList", paymentDao.queryBillTrack(corpCode,billCode));
			// 获取流程信息
			data.put("flowDetailList",taskDao.queryExpectDetail(corpCode,billCode));
		}
		
		return data;
	}

	/**
	 * 
	 * 功能：获取员工报销提报单详细信息
	 *
	 * @param queryBean 查询条件
	 * @return 记录信息
	 */
	public Map<String, Object> getReportEntityInfo(QueryBean queryBean) {
		Map<String, Object> data = new HashMap<String,Object>();
		// A blank reportCode returns null, while a valid code with no matching report returns the
		// empty map created above.
		String billCode = (String)queryBean.getParam("reportCode");
		if(CheckUtil.isEmpty(billCode)){
			return null;
		}
		List<Map> list = reportDao.querySumReport(queryBean);
		if(list != null && !list.isEmpty()) {
			// The first report row becomes the result map itself; the detail rows and paging
			// figures are then added to it, with page and total read from the bean after both
			// queries have run.
			data = list.get(0);
			List<Map> dataList = reportDao.querySumReportInfo(queryBean);
			data.put("dataList", dataList);
			data.put("currentPageNo", queryBean.getPage());
			data.put("pageCount", queryBean.getTotal());
			// The flow and entry details are fetched with reportCode used as the bill code.
			String corpCode = queryBean.getCorpCode();
			// 获取流程信息
			data.put("flowDetailList",taskDao.queryDetail(corpCode,billCode));
			//录入详情
			data.put("dictateDetailList",dictateDao.queryBisExcInfo(corpCode,billCode));
		}
		
		return data;
	}
	
	
	
	/**
	 * 
	 * 功能：插入员工报销信息（包含了 提交 和 保存）
	 *
	 * @param paramMap 请求参数
	 * @param userBean 会话信息
	 * @return 新增的员工报销信息
	 */
	public SummaryInfo insertEntityInfo(Map<String,String> paramMap,UserBean userBean) {
		SummaryInfo entity = new SummaryInfo();
		// One billUUID is generated up front and links the header, the envelope record and every
		// transit row written below.
		entity.setBillUUID(EntityUtil.getUUID());
		List<SummaryDetail> detailList = new ArrayList<SummaryDetail>();//声明详细对象集合，方便之后在业务子单据表中进行批量插入操作
		// sign "create" submits and "storage" saves a draft; any other value still inserts the
		// bill but sets no header status, books no budget and starts no flow.
		String sign = paramMap.get("sign");//判断是点提交还是点保存
		//单据代码
		entity.setCorpCode(userBean.getCorpCode());
		// A sequence bill code is drawn first and, for drafts, immediately replaced by a UUID; a
		// real code is assigned when the draft is later submitted through updateEntityInfo or
		// insertSummary.
		entity.setBillCode(summaryDao.getBillCode(userBean.getCorpCode()));
		//暂存单据使用UUID作为单据代码
		if("storage".equals(sign)) {
			// The bill code must be final before checkEntityInfoParamMap runs, because every
			// detail row copies the header's billCode as it is built.
			entity.setBillCode(EntityUtil.getUUID());
		}
		//对参数进行校验，组织详细信息并返回
		String info = checkEntityInfoParamMap(entity,detailList,paramMap,userBean);
		//处理附件
		parseSummary(paramMap,userBean,entity);
		//用户编号
		entity.setUserCode(userBean.getUserCode());
		//制单时间
		entity.setCreateTime(new Date());
		//单据的制单，保存，提交，在这里修改状态
	    //制单
		if ("create".equals(sign)) {
			// Submitted bills start at 10; the details already carry 10 from the parser.
			entity.setBillStatus(10);
		}
		//暂存
		if ("storage".equals(sign)) {
			//状态改成0
			entity.setBillStatus(0);
			//修改暂存标记为暂存单据
			entity.setStorageFlag(0);
		}
		//勾兑情况记录
		Integer reFlag = CheckUtil.getInteger(paramMap.get("reFlag"));
		// A missing or non-numeric reFlag is stored as 0.
		if(CheckUtil.isEmpty(reFlag)){
			reFlag = 0;
		}
		entity.setReFlag(reFlag);
		// 更新原业务单据的勾兑情况
		String oldBillUUID = paramMap.get("billUUID");
		// When the request names an existing bill, that bill's reFlag is set to the same value as
		// the new one.
		if(CheckUtil.isNotEmpty(oldBillUUID)){
			summaryDao.updateSummaryReFlag(userBean.getCorpCode(), oldBillUUID, reFlag);
		}
		/**用信息保存到公钥证书加密表**/
		String envelope = paramMap.get("envelope");
		// The envelope is stored under the new billUUID only when one was sent.
		if(CheckUtil.isNotEmpty(envelope)){
			paymentDao.insertCertEncryp(entity.getCorpCode(), entity.getBillUUID(), envelope);
		}
		
		// The header is inserted before any detail or transit row that refers to it.
		summaryDao.insert(entity);//保存数据
		// One QueryBean is shared: budget parameters go in here, each updateSalaryMoney call adds
		// subjectCode, and the report check below adds its own parameters to the same bean.
		QueryBean queryBean = new QueryBean();
		//============================预算周期查询条件=========================
		if("create".equals(sign)) {
			// 组织预算汇总的查询条件
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			queryBean.setCorpCode(entity.getCorpCode());
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			// Only the first cycle's type is used; with no active cycle, cycleType, unitUUID and
			// cycleDate stay unset on the bean.
			if (cycleList !=null && cycleList.size() >0) {
				Map cycle = cycleList.get(0);
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				queryBean.addParam("cycleType", cycleType);
				// unitUUID and cycleDate are passed as the raw request strings.
				queryBean.addParam("unitUUID", paramMap.get("unitUUID"));
				queryBean.addParam("cycleDate", paramMap.get("wishTime"));
			}
		}
		
		for (SummaryDetail summaryDetail : detailList) {//循环集合
			// Every detail row gets a fresh detailUUID.
			summaryDetail.setDetailUUID(EntityUtil.getUUID());//生成子表明细编号
			//============================预算更新余额金额=========================
			if("create".equals(sign)) {
				// Budget checks run per row before that row's transit and detail are written; a
				// failure on any row rolls back the whole bill.
				updateSalaryMoney(summaryDetail,entity,paramMap,queryBean);
			}
			//============================录入预算传输单=========================
			if (CheckUtil.isNotEmpty(summaryDetail.getSubjectCode())&&"create".equals(sign)) {
				// One transit row is written per submitted row with a subject, linked to the
				// header by billUUID so cancel and return can delete them together.
				BudgetTransit budgetTransit = new BudgetTransit();
				createBudgetTransit(budgetTransit, entity, summaryDetail);
				paymentDao.insert(budgetTransit);
			}
			//************单据状态修改**************
			if ("storage".equals(sign)) {
				//状态改成0
				summaryDetail.setBillStatus(0);
			}
			// For drafts the row status was just set to 0; otherwise it keeps the 10 set by the
			// parser.
			summaryDao.insert(summaryDetail);
		}
		//汇总提报单处理
		String sumType = paramMap.get("reportSum");
		// When reportSum is present the rows came from summary reports, and each id_i must have a
		// matching reportUUID_i.
		if(CheckUtil.isNotEmpty(sumType)) {
			StringBuffer reportUUIDIn = new StringBuffer();
			// The loop stops at the first missing id_i, the same rule the detail parser uses, so
			// both see the same row count; three rows give "a,b,c".
			for (int i = 0;;i++) {
				String detailUUID = paramMap.get("id"+"_"+i);
				if(detailUUID == null) {
					break;
				}
				String reportUUID = paramMap.get("reportUUID"+"_"+i);
				if(CheckUtil.isEmpty(reportUUID)) {
					throw new BusinessException("报销提报单参数错误!");
				}
				if(i > 0) {
					reportUUIDIn.append(",");
				}
				reportUUIDIn.append(reportUUID);
			}
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.addParam("reportUUIDIn", reportUUIDIn.toString());
			queryBean.addParam("isSubmit", 1);
			queryBean.addParam("isApproval", "N");
			// The number of listed reports with isSubmit 1 and isApproval N must equal the number
			// of detail rows; any mismatch throws and rolls back the whole insert.
			if(reportDao.countEntity(queryBean) != detailList.size()) {
				throw new BusinessException("存在已汇总提报单，请重新选择!");
			}
			// The chosen reports are stamped with the new bill's code.
			reportDao.updateBillCode(entity.getBillCode(),entity.getCorpCode(),reportUUIDIn.toString());
		}
		//流程处理
		//提交
		if("create".equals(sign)) {
			//启动流程引擎
			taskDao.startFlow(entity.getCorpCode(),entity.getBusiCode(),entity.getUnitCode(),userBean.getUserCode(),3,entity.getBillCode(),entity.getTradeMoney());
			//输出流程信息
			summaryDao.insertTraceInfo(userBean, "business_summary_create", TraceUtil.CREATE, "员工报销制单："+info, entity.getBillCode());
			// Only submissions start the flow and write a bill track; drafts get a trace entry
			// only.
			summaryDao.insertBillTrack(userBean.getCorpCode(), "制单", userBean.getUserName() + "[" + userBean.getUserCode() + "]" +"员工报销制单成功，提交审核",entity.getBillCode());
		}
		//暂存
		if("storage".equals(sign)) {
			summaryDao.insertTraceInfo(userBean, "business_summary_storage", TraceUtil.STORAGE, "员工报销制单暂存："+info, entity.getBillCode());
		}
		// The returned entity carries the generated billUUID and final bill code.
		return entity;
	}

	/**
	 * 
	 * 功能：校验预算并修改预算在途金额
	 *
	 * @param summaryDetail
	 * @param entity
	 * @param paramMap 
	 * @param queryBean 查询条件
	 */
	private void updateSalaryMoney(SummaryDetail summaryDetail, SummaryInfo entity, Map<String, String> paramMap, QueryBean queryBean) {
		// The parser leaves subjectCode either null or non-empty, so this null check covers every
		// row without a subject.
		String subjectCode = summaryDetail.getSubjectCode();
		//判断预算科目是否为空
		if(subjectCode == null){
			return;
		}
		queryBean.addParam("subjectCode", subjectCode);
		//查询预算汇总
		List<Map> budgetCountList = budgetCountDao.queryBudgetCount(queryBean);
		if (budgetCountList.size() <=0) {
			throw new BusinessException("计划支付日期无可使用预算");
		}
		// The first row's budgetUUID is reloaded as an entity so it can be changed and saved.
		Map budgetMap = budgetCountList.get(0);
		String budgetUUID = (String) budgetMap.get("budgetUUID");
		BudgetCount budgetCount = salaryDao.getEntityByID(BudgetCount.class, entity.getCorpCode(), "budgetUUID", budgetUUID);
		// A unit with no budget status row skips all checks and books nothing.
		Map<String, Object> statusCode = budgetUnitDao.queryStatusCode(entity.getUnitCode(), entity.getCorpCode());
		if(statusCode == null || statusCode.size() < 1){
			return;
		}
		Integer unitStatus = CheckUtil.getIntegerObj(statusCode.get("statusCode"));
		// Only unit status 1 leads to validation and booking; any other status returns without
		// changes.
		if(unitStatus == 1){
			// A subject with no control-flag row is skipped. controlFlag only decides whether the
			// balance limit applies; the date, unit and subject checks and the booking happen for
			// any flag value.
			Map<String, Object> subjectControlFlag = budgetSubjectDao.checkControlFlag(summaryDetail.getSubjectCode(),entity.getCorpCode());
			if(subjectControlFlag == null){
				return;
			}
			Integer result = CheckUtil.getIntegerObj(subjectControlFlag.get("controlFlag"));
			if(null != unitStatus && unitStatus==1){
				if(budgetCount == null){
					throw new BusinessException("请上报预算，或取消控制");
				}
				// 验证日期
				Date createDate = entity.getWishTime();
				// before and after are strict, so a wishTime equal to startDate or endDate is
				// still inside the period.
				if(createDate.before(budgetCount.getStartDate()) || createDate.after(budgetCount.getEndDate())){
					throw new BusinessException("超出当前科目预算周期");
				}
				// 预算单位
				String unitCode = entity.getUnitCode();
				if(!budgetCount.getUnitCode().equals(unitCode)){
					throw new BusinessException("申请单位");
				}
				budgetCount.setUnitCode(unitCode);
				//验证预算科目是否一致
				if(!budgetCount.getSubjectCode().equals(subjectCode)){
					throw new BusinessException("预算科目");
				}
				budgetCount.setSubjectCode(subjectCode);
				Double salaryMoney = summaryDetail.getTradeMoney();
				//验证是否可用金额
				if(null != result && result == 1){
					// Available equals budget plus addition minus confirmed plus transit; with
					// 10000 + 2000 - (6000 + 3000) = 3000, a 3500 row is rejected and a 3000 row
					// passes.
					Double money = budgetCount.getBudgetMoney()+budgetCount.getAdditionMoney()
							-(budgetCount.getConfirmMoney()+budgetCount.getTransitMoney());
					if(salaryMoney > money){
						throw new BusinessException("报销金额大于科目余额");
					}
				}
				//修改在途金额
				budgetCount.setTransitMoney(budgetCount.getTransitMoney()+salaryMoney);
				// transitMoney has been raised by the row amount; it is saved here and then
				// mirrored into the other active cycles.
				salaryDao.update(budgetCount);
				//修改其他时间周期
				updateFatherMoney(budgetCount,salaryMoney,entity.getWishTime());
			}
		}
	}
	
	/**
	 * 
	 * 功能：创建预算传输单
	 * 
	 *
	 * @param budgetTransit
	 * @param entity
	 * @param summaryDetail
	 */
	private void createBudgetTransit(BudgetTransit budgetTransit,SummaryInfo entity,SummaryDetail summaryDetail) {
		// inviteUUID holds the bill's billUUID, the key deleteBudgetTransit uses on cancel or
		// return; executeDate is the planned payment date and executeMoney the row amount.
		budgetTransit.setLinkUUID(CheckUtil.getUUID());
		budgetTransit.setInviteUUID(entity.getBillUUID());
		budgetTransit.setUserCode(entity.getUserCode());
		budgetTransit.setCorpCode(entity.getCorpCode());
		budgetTransit.setUnitCode(entity.getUnitCode());
		budgetTransit.setSubjectCode(summaryDetail.getSubjectCode());
		budgetTransit.setCreateDate(new Date());
		budgetTransit.setExecuteDate(entity.getWishTime());
		budgetTransit.setExecuteMoney(summaryDetail.getTradeMoney());
		budgetTransit.setBillType(5);
		budgetTransit.setBillCode(entity.getBillCode());
		budgetTransit.setPayerAccount(entity.getAccountCode());
		budgetTransit.setPayerBank(entity.getBankName());
		budgetTransit.setPayerName(entity.getAccountName());
		budgetTransit.setDeliverMemo(entity.getTradeMemo());
	}
	
	
	/**
	 * 
	 * 功能：处理附件
	 * 
	 *
	 * @param paramMap 请求参数
	 * @param userBean 会话信息
	 * @param summary 员工报销单据
	 */
	private void parseSummary(Map<String,String> paramMap, UserBean userBean, SummaryInfo summary) {
		// 附件名
		String attachName = paramMap.get("attachName");
		// 附件读文件后的字符串，以','号分隔
		String attachFile = paramMap.get("attachFile");
		// A new attachment is stored only when both name and content are given, and its linkUUID
		// replaces the bill's.
		if(CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
			// 保存附件
			AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "summary");
			summary.setLinkUUID(attach.getLinkUUID());
		}
		// When both are empty the link is cleared; when only one is given, the existing link is
		// kept.
		if(CheckUtil.isEmpty(attachName) && CheckUtil.isEmpty(attachFile)) {
			summary.setLinkUUID(null);
		}
	}

	/**
	 * 
	 * 功能：修改员工报销信息
	 *
	 * @param paramMap 请求参数
	 * @param userBean 当前用户
	 */
	public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean) {
		// 单据编号
        String billUUID = paramMap.get("billUUID");
        if(billUUID == null) {
            throw new EntityLostException();
        }
        
        // 获取对应的员工报销实体
        SummaryInfo entity = summaryDao.getEntity(SummaryInfo.class, billUUID);
        //需要判断该对象是否存在，且所属集团相同
        if(entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
            // The bill is loaded by primary key, so the corpCode comparison is what keeps another
            // corporation's bill out.
            throw new EntityLostException();
        }
        
        List<SummaryDetail> detailList = new ArrayList<SummaryDetail>();
        // 提交
        String sign = paramMap.get("sign");
        // 暂存单据提交时换了单据编号，原明细按原编号删除
        String oldBillCode = entity.getBillCode();
        
        // A draft being submitted gets a fresh sequence bill code and creation time, while
        // oldBillCode keeps its UUID code so the old details can be deleted below.
        if(entity.getBillStatus() == 0 && "modify".equals(sign)){
        	entity.setCreateTime(new Date());
        	entity.setBillCode(summaryDao.getBillCode(userBean.getCorpCode()));
        }
        
        // This runs after any code change so the rebuilt detail rows take the new bill code;
        // header fields are overwritten from the request.
        String info = checkEntityInfoParamMap(entity,detailList,paramMap,userBean);
        
        //处理附件
    	parseSummary(paramMap,userBean,entity);
    	
    	if("modify".equals(sign)) { //提交
    		// Submitting moves the header to 10.
    		entity.setBillStatus(10);
    	}    	
    	//暂存
    	if("storage".equals(sign)) { 
    		// storageFlag 1 marks a draft saved through editing; insertSummary later resumes the
    		// flow for it instead of starting a new one.
    		entity.setStorageFlag(1);
    	}
    	
    	String defineValue = paramMap.get("defineValue");
    	
    	//用信息保存到公钥证书加密表
    	String envelope = paramMap.get("envelope");
    	// updateCertEncryp is called even when no envelope was sent, with a null value in that
    	// case.
    	paymentDao.updateCertEncryp(entity.getCorpCode(), entity.getBillUUID(), envelope);
		
        summaryDao.update(entity);
        
        // All details under the pre-change code are deleted and then recreated from the request,
        // so detailUUIDs change on every save.
        summaryDao.deleteSummaryDetail(userBean.getCorpCode(),oldBillCode);
        QueryBean queryBean = new QueryBean();
        // 组织预算汇总的查询条件
        if("modify".equals(sign)) {
        	queryBean.setCount(0);
        	queryBean.addParam("statusCode", 1);
        	queryBean.setCorpCode(entity.getCorpCode());
        	// Cycle parameters are built the same way as in insertEntityInfo and shared by every
        	// updateSalaryMoney call in the loop.
        	List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
        	if (cycleList !=null && cycleList.size() >0) {
        		Map cycle = cycleList.get(0);
        		Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
        		queryBean.addParam("cycleType", cycleType);
        		queryBean.addParam("unitUUID", paramMap.get("unitUUID"));
        		queryBean.addParam("cycleDate", paramMap.get("wishTime"));
        	}
        }
        
        for (SummaryDetail summaryDetail : detailList) {
        	summaryDetail.setDetailUUID(EntityUtil.getUUID());
        	// Budget booking and transit rows apply only to submitted rows that carry a subject.
        	if("modify".equals(sign) && summaryDetail.getSubjectCode() != null){
        		updateSalaryMoney(summaryDetail,entity,paramMap,queryBean);
        		//============================录入预算传输单=========================
        		BudgetTransit budgetTransit = new BudgetTransit();
        		createBudgetTransit(budgetTransit, entity, summaryDetail);
        		paymentDao.insert(budgetTransit);
        	}
        	//暂存时明细状态改为0
        	if ("storage".equals(sign)) {
        		summaryDetail.setBillStatus(0);
        	}
        	summaryDao.insert(summaryDetail);
        }
        //提交
        if("modify".equals(sign)) {
			//恢复流程引擎
			taskDao.resumeFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(), userBean.getUserCode(), 3, entity.getBillCode(), entity.getTradeMoney());
            //输出流程信息
			summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.MODIFY,"修改员工报销单据："+info, entity.getBillCode());
			// A submitted edit resumes the existing flow rather than starting a new one.
			summaryDao.insertBillTrack(userBean.getCorpCode(), "修改", userBean.getUserName() + "[" + userBean.getUserCode() + "]" +"修改员工报销单据，重新提交审核",entity.getBillCode());
        }
        //暂存
        if("storage".equals(sign)) {
    		summaryDao.insertTraceInfo(userBean, "business_summary_storage", TraceUtil.STORAGE, "修改员工报销单据暂存："+info, entity.getBillCode());
        }
	}
	
	/**
	 * 
	 * 功能：对员工报销信息进行校验并组织明细
	 *
	 * @param entity 员工报销单据
	 * @param detailList 明细集合
	 * @param paramMap 请求参数
	 * @param userBean 会话信息
	 * @return 用于记录日志的信息描述
	 */
	private String checkEntityInfoParamMap(SummaryInfo entity,List<SummaryDetail> detailList,Map<String, String> paramMap,UserBean userBean) {
		// Collects the text used in trace entries; callers must set corpCode, and the final
		// billCode, on the entity before calling.
		StringBuffer info = new StringBuffer();
		//=====================================主表处理	
		// 单位
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		// The unit id must parse as an integer, and the unit must belong to the header's
		// corporation.
		if(CheckUtil.isEmpty(unitUUID)) {
			throw new FieldNullException("所属单位"); 
		}
		UnitInfo unitInfo = summaryDao.getEntity(UnitInfo.class, unitUUID);
		if(unitInfo == null || !entity.getCorpCode().equals(unitInfo.getCorpCode())) {
			throw new EntityLostException();
		}
		entity.setUnitCode(unitInfo.getUnitCode());
		info.append("所属单位："+unitInfo.getUnitName());
		
		// 业务类型
		Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
		if(CheckUtil.isEmpty(busiUUID)) {
			throw new FieldNullException("业务类型"); 
		}
		// The business type is checked the same way, and its code is copied onto the header.
		BusiInfo busiInfo = summaryDao.getEntity(BusiInfo.class, busiUUID);
		if(busiInfo == null || !entity.getCorpCode().equals(busiInfo.getCorpCode())) {
			throw new EntityLostException();
		}
		entity.setBusiCode(busiInfo.getBusiCode());
		info.append(",业务类型："+busiInfo.getBusiName());
				
		// 客户账号实体
		Integer payerAccount = CheckUtil.getInteger(paramMap.get("payerAccount"));
		if(CheckUtil.isEmpty(payerAccount)) {
			throw new FieldNullException("付款账号");
		}
		// The payer account must exist, belong to the corporation, be enabled and be
		// direct-connected.
		AccountInfo accountInfo = summaryDao.getEntity(AccountInfo.class, payerAccount);
		// 客户账号不存在或不属于该集团
		if(accountInfo == null || !accountInfo.getCorpCode().equals(entity.getCorpCode())) {
			throw new EntityLostException();
		}
		// 判断付款账号是否已经禁用
		if(accountInfo.getStatusCode().intValue() == 0) {
			throw new BusinessException("该付款账号已禁用");
		}
		
        if (accountInfo.getDirectBank() == 0) {
			throw new BusinessException("该付款账号非银企直连帐号");
		}
		// Proxy protocol data from the parent class gives agntcn, inacno and inacna; when inacno
		// differs from the payer account, absInfo records them as "inacno;inacna", for example
		// "B;Name" for payer A.
		Map<String, String> result = super.queryProxyProtocolList(accountInfo);
        // 代理人姓名
		entity.setAgntcn(result.get("agntcn"));
		//是否代收代付
		String inacno = result.get("inacno");
		String inacna = result.get("inacna");
		if(!accountInfo.getAccountCode().equals(inacno)) {
			entity.setAbsInfo(inacno+";"+inacna);
		}
		//付款单位编号
		entity.setAccountCode(accountInfo.getAccountCode());
		// 付款单位名称
		entity.setAccountName(accountInfo.getAccountName());
		// 开户行名
		entity.setBankName(accountInfo.getDepositName());
		// 开户行省
		entity.setProvinceCode(accountInfo.getProvinceCode());
		// Province, city and currency are resolved within the corporation from codes held on the
		// account.
		AreaInfo provinceInfo = summaryDao.getEntityByID(AreaInfo.class, entity.getCorpCode(), 
								"areaCode", accountInfo.getProvinceCode());
		entity.setProvinceName(provinceInfo.getAreaName());
		// 开户行市
		entity.setCityCode(accountInfo.getCityCode());
		AreaInfo cityInfo = summaryDao.getEntityByID(AreaInfo.class, entity.getCorpCode(), 
						  "areaCode", accountInfo.getCityCode());
		entity.setCityName(cityInfo.getAreaName());
		// 币种标志
		CurrencyInfo currencyInfo = summaryDao.getEntityByID(CurrencyInfo.class, entity.getCorpCode(), 
								  "currencyCode", accountInfo.getCurrencyCode());
		entity.setCurrencyFlag(currencyInfo.getDepositCode());
		// 交易接口:  
		String canalCode = paramMap.get("canalCode");
		if(CheckUtil.isEmpty(canalCode)) {
			throw new FieldNullException("交易接口"); 
		}
		// Text limits here and below are checked with CheckUtil.isOverLength against the listed
		// maximums.
		if(CheckUtil.isOverLength(canalCode, 100)) {
			throw new FieldLengthException("交易接口");
		}
		
		entity.setCanalCode(canalCode);
			
		// 余额标志
		String balanceFlag = paramMap.get("balanceFlag");
		if(CheckUtil.isEmpty(balanceFlag)) {
			throw new FieldNullException("扣减余额");
		}
		// balanceFlag must parse as an integer, and its BalanceFlag type name goes into the trace
		// text.
		Integer checkBalanceFlag = CheckUtil.getInteger(balanceFlag);
		if(CheckUtil.isEmpty(checkBalanceFlag)) {
			throw new BusinessException("扣减余额参数错误"); 
		}
		entity.setBalanceFlag(checkBalanceFlag);
		BalanceFlag objBalanceFlag = summaryDao.getEntity(BalanceFlag.class, checkBalanceFlag);
		info.append(",扣减余额："+objBalanceFlag.getTypeName());
		
		// 报销日期
		String salaryDate = paramMap.get("salaryDate");
		if(CheckUtil.isEmpty(salaryDate)) {
			throw new FieldNullException("报销日期"); 
		}
		// salaryDate is limited to 10 characters and stored as a year-month value with day 01
		// appended before parsing.
		if(CheckUtil.isOverLength(salaryDate, 10)) {
			throw new FieldLengthException("报销日期");
		}
		entity.setSalaryDate(CheckUtil.getDate(salaryDate+"-01"));
		info.append(",报销日期："+salaryDate);
		// 计划支付日期
		String wishTime = paramMap.get("wishTime");
		if(CheckUtil.isEmpty(wishTime)) {
			throw new FieldNullException("计划支付日期"); 
		}
		if(CheckUtil.isOverLength(wishTime, 10)) {
			throw new FieldLengthException("计划支付日期");
		}
		// The planned payment date is stored at the start of its day, which is the value the
		// budget period checks compare against.
		entity.setWishTime(DateUtil.getBeginDate(wishTime));
		info.append(",计划支付日期："+wishTime);
		
		// 汇总金额
		String totalMoney = paramMap.get("totalMoney");
		if(CheckUtil.isEmpty(totalMoney)) {
			throw new FieldNullException("汇总金额"); 
		}
		// 金额不能为负数
		if(totalMoney.indexOf("-") >= 0) {
			// Any '-' anywhere in the text is rejected before parsing, so negative totals never
			// reach getDouble; zero passes.
			throw new BusinessException("汇总金额不能小于零");
		}
		if(CheckUtil.isOverLength(totalMoney, 20)) {
			throw new FieldLengthException("汇总金额");
		}
		Double checkMoney = CheckUtil.getDouble(totalMoney);
		if(CheckUtil.isEmpty(checkMoney)) {
			throw new BusinessException("汇总金额格式错误");
		}
		entity.setTradeMoney(checkMoney);
		info.append(",汇总金额(小写)："+totalMoney);
		
		// 大写金额
		String showMoney = paramMap.get("showMoney");
		if(CheckUtil.isEmpty(showMoney)) {
			throw new FieldNullException("汇总金额(大写)"); 
		}
		if(CheckUtil.isOverLength(showMoney, 200)) {
			throw new FieldLengthException("汇总金额(大写)");
		}
		entity.setShowMoney(showMoney);
		info.append(",汇总金额(大写)："+showMoney);
		//查询预算控制参数及单位预算状态
		String defineCode = "summary_control";
		// A summary_control value of "Y" turns on the per-row subject rules below.
		Map<String, Object> dataMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(),defineCode);
		String defineValue = (String) dataMap.get("defineValue");
		Map<String, Object> dataList = budgetUnitDao.queryStatusCode(entity.getUnitCode(), entity.getCorpCode());
		// statusCode stays empty when the unit has no budget status row, and the subject rules
		// depend on that.
		String statusCode = "";
		if (dataList != null && dataList.size()>0) {
			statusCode = dataList.get("statusCode").toString();
		}
		
		// 备注
		String tradeMemo = paramMap.get("tradeMemo");
		// The memo is optional; only its length is limited.
		if(CheckUtil.isOverLength(tradeMemo, 500)) {
			throw new FieldLengthException("备注信息"); 
		}
		entity.setTradeMemo(tradeMemo);
		info.append(",备注："+tradeMemo);

		//=====================================从表处理	     
		// 员工报销信息
        for(int i=0;;i++){
        	String detailUUID = paramMap.get("id"+"_"+i);
        	// Rows are read from index 0 upward and stop at the first missing id_i, so with id_0
        	// and id_2 but no id_1 only row 0 is kept.
        	if(detailUUID==null) {break;}
        	SummaryDetail detail = new SummaryDetail();
        	detail.setCorpCode(entity.getCorpCode());
        	// Each row copies the header's corpCode and billCode as it is built.
        	detail.setBillCode(entity.getBillCode());
        	// 所属单位
        	String unitName = paramMap.get("unitName"+"_"+i);
        	if(CheckUtil.isOverLength(unitName, 200)) {
    			throw new FieldLengthException("所属单位");
    		}
			detail.setUnitName(unitName);
			// 员工编号
			String workerCode = paramMap.get("workerCode"+"_"+i);
			if(CheckUtil.isOverLength(workerCode, 100)) {
    			throw new FieldLengthException("员工工号");
    		}
			detail.setWorkerCode(workerCode);
			// 员工名称
			String workerName = paramMap.get("workerName"+"_"+i);
			if(CheckUtil.isOverLength(workerName, 100)) {
    			throw new FieldLengthException("员工名称");
    		}
			detail.setWorkerName(workerName);
			// 账号
			String accountCode = paramMap.get("accountCode"+"_"+i);
			if(CheckUtil.isEmpty(accountCode)) {
    			throw new FieldNullException("员工账号");
    		}
			if(CheckUtil.isOverLength(accountCode, 100)) {
    			throw new FieldLengthException("员工账号");
    		}
			detail.setAccountCode(accountCode);
			// 账户名称
			String accountName = paramMap.get("accountName"+"_"+i);
			if(CheckUtil.isEmpty(accountName)) {
    			throw new FieldNullException("账户名称");
    		}
			if(CheckUtil.isOverLength(accountName, 200)) {
    			throw new FieldLengthException("账户名称");
    		}
			detail.setAccountName(accountName);
			// 开户行名称
			String depositName = paramMap.get("depositName"+"_"+i);
			if(CheckUtil.isEmpty(depositName)) {
    			throw new FieldNullException("开户行"); 
    		}
			if(CheckUtil.isOverLength(depositName, 200)) {
				throw new FieldLengthException("开户行");
			}
			detail.setDepositName(depositName);
			// The branch name must match a known deposit; j is the 1-based row number shown to the
			// user.
			Map<String, Object> areaMap = salaryDao.getAreaData(depositName);
			int j=i+1;
			if(areaMap == null){
				throw new BusinessException("添加明细第"+j+"行开户行输入有误！");
			}
			// The deposit code found by the branch name gives the row's province and city names
			// through BankNumberUtil.
			String depositCode = EntityUtil.getStringValue(areaMap, "depositCode");
			//查询银行网点信息
			DepositInfo depositInfo = BankNumberUtil.getDepositInfo(depositCode);
			// 所属省、市
			String bankProvince = depositInfo.getCityInfo().getProvName();
			String bankCity = depositInfo.getCityInfo().getCityName();
			detail.setProvinceName(bankProvince);
			detail.setCityName(bankCity);
			// 开户行代码
			detail.setDepositCode(depositCode);
			// 报销金额
			String tradeMoney = paramMap.get("tradeMoney"+"_"+i);
			if(CheckUtil.isEmpty(tradeMoney)) {
    			throw new FieldNullException("报销金额");
    		}
			if(CheckUtil.isOverLength(tradeMoney, 20)) {
    			throw new FieldLengthException("报销金额");
    		}
			// The row amount is parsed from the raw text and turned into Chinese capital form,
			// with no sign check at row level.
			Double realMoney = CheckUtil.getDouble(tradeMoney);
			if(realMoney == null) {
				throw new BusinessException("报销金额输入错误");
			}
			detail.setTradeMoney(realMoney);
			// 大写金额
			detail.setShowMoney(MoneyUtil.toChinese(tradeMoney));
			//==预算科目校验
			// 预算科目
			String subjectCode = paramMap.get("subjectCode"+"_"+i);
			// With "Y" and unit status "1" every row needs a subject; with "Y" and another
			// non-empty status subjects are refused; with "Y" and no status row subjectCode stays
			// unset; any other setting refuses subjects.
			if("Y".equals(defineValue)) {
				if(CheckUtil.isNotEmpty(statusCode)) {
					if(statusCode.equals("1")){
						if(CheckUtil.isEmpty(subjectCode)) {
		        			throw new FieldNullException("第"+(i+1)+"行明细需要挂接预算，请刷新页面，重新制单或关闭当前单位预算");
		        		}
						 detail.setSubjectCode(subjectCode);
					}else {
						if(CheckUtil.isNotEmpty(subjectCode)) {
		        			throw new BusinessException("第"+(i+1)+"行明细不能挂接预算，请刷新页面，重新制单或开启当前单位预算");
		        		}else{
		        			detail.setSubjectCode(null);
		        		}
					}
				}
			}else{
				if(CheckUtil.isNotEmpty(subjectCode)) {
        			throw new BusinessException("第"+(i+1)+"行明细不能挂接预算，请刷新页面，重新制单或修改系统参数");
        		}
			}
			//异地标记
        	Integer cityFlag = CheckUtil.getInteger(paramMap.get("cityFlag"+"_"+i));
        	// A missing or non-numeric city or bank flag is stored as 0.
        	if(cityFlag == null) {
        		cityFlag = 0;
        	}
        	detail.setCityFlag(cityFlag);
			//行内跨地市标记
        	Integer bankFlag = CheckUtil.getInteger(paramMap.get("bankFlag"+"_"+i));
        	if(bankFlag == null) {
        		bankFlag = 0;
        	}
        	detail.setBankFlag(bankFlag);

			// 用途
			String tradeUsage = paramMap.get("tradeUsage"+"_"+i);
			if(CheckUtil.isEmpty(tradeUsage)) {
    			throw new FieldNullException("用途");
    		}
			if(CheckUtil.isOverLength(tradeUsage, 200)) {
    			throw new FieldLengthException("用途");
    		}
			detail.setTradeUsage(tradeUsage);
			// 备注
			detail.setTradeMemo("");
			// Rows start at 10 and callers saving drafts change them to 0.
			detail.setBillStatus(10);
			detailList.add(detail);
        }
        // 添加员工数量
        entity.setWorkerNumber(detailList.size());
        
		// workerNumber has been set to the number of rows parsed.
		return info.toString();
	}
	
	/**
	 * 修改其他时间周期汇总金额
	 * 
	 * @param budgetCount
	 * @param summaryMoney
	 * @param createDate
	 */
	private void updateFatherMoney(BudgetCount budgetCount, Double summaryMoney, Date createDate) {
		// Adds the amount to transitMoney in every other active cycle whose period covers the
		// date, for the same corporation, unit and subject.
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(budgetCount.getCorpCode());
		queryBean.addParam("statusCode", "1");
		queryBean.setCount(0);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		for (Map cycle : cycleList) {
			Integer cType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
			//跳过当前周期
			if (cType.intValue() == budgetCount.getCycleType().intValue()) {
				// The cycle the caller already updated is skipped by cycleType so it is not
				// counted twice; with three active cycles, two updates run.
				continue;
			}
			String sql = "update bgt_budget_count set transitMoney=transitMoney+? where corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? and subjectCode=?";
			// A cycle with no matching row updates nothing and raises no error.
			salaryDao.execute(sql, summaryMoney, budgetCount.getCorpCode(), budgetCount.getUnitCode(), cType, createDate, createDate, budgetCount.getSubjectCode());
		}
	}
	
	
	/**
	 * 检查数据是否存在
	 * 
	 * @param queryBean
	 * @return
	 */
	public int checkExist(QueryBean queryBean) {
		return summaryDao.checkExist(queryBean); 
	}
	/**
	 * 账户安全信息查询
	 * 
	 * @param queryBean
	 * @return
	 */
	public List securityAlert(QueryBean queryBean) {
		return summaryDao.securityAlert(queryBean); 
	}
	public List checkTransit(QueryBean queryBean) {
		return summaryDao.checkTransit(queryBean); 
	}
	/**
	 * 交易结果未知单据置为等待结果处理
	 * 
	 * @param billCode 单据代码
	 * @param billStatus 原单据状态
	 * @param userBean 会话信息
	 */
	public void queryResult(String billCode,String billStatus,UserBean userBean) {
		//查询SERIAL_ID 
		Map map = summaryDao.getBisExc_SerialID(userBean.getCorpCode(), billCode);
		// serialID may be empty; the bill status update still runs, but a sync row is queued only
		// when a serial exists.
		String serialID = EntityUtil.getStringValue(map, "serialID");
		//修改业务交易记录置为等待结果
		summaryDao.updateBillStatus(userBean.getCorpCode(),billCode,serialID);
		//生成同步数据
		if (CheckUtil.isNotEmpty(serialID)) {
			createSynchronInfo(userBean.getCorpCode(),serialID,1);
		}
		//记录日志
		StringBuffer info = new StringBuffer();
		info.append(userBean.getUserName()+"["+userBean.getUserCode()+"]");
		info.append("将业务单据"+billCode+"原有状态"+billStatus);
		info.append("修改成了70等待结果状态");
		// The same text goes to the trade log, the bill track and a trace entry, and the trace
		// entry carries no bill code.
		LogUtil.writeTrade(userBean.getCorpCode(), billCode,info.toString());
		summaryDao.insertBillTrack(userBean.getCorpCode(),"人工操作",info.toString(),billCode);
		summaryDao.insertTraceInfo(userBean, "business_summary_unusual", TraceUtil.STATE,info.toString());
	}
	
	/**
	 * 生成同步表数据
	 * 
	 * @param corpCode 企业编号
	 * @param serialID 交易流水号
	 * @param syncFlag 同步标识 1.普通交易处理，
	 */
	private void createSynchronInfo(String corpCode,String serialID, int syncFlag) {
		// Each call queues one sync row with its own UUID as serialID and the transaction serial
		// in linkUUID, starting unsent; callers pass syncFlag 1, 3 or 4.
		SynchronInfo synchronInfo = new SynchronInfo();
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(corpCode);
		synchronInfo.setLinkUUID(serialID);
		//6:员工报销
		synchronInfo.setSyncType(6);
		synchronInfo.setSyncFlag(syncFlag);
		synchronInfo.setSendFlag(0);
		summaryDao.insert(synchronInfo);
		
	}
	
	/**
	 * 员工报销批量提交
	 * @param paramMap 请求参数
	 * @param userBean 当前用户
	 */
	public void insertSummary(Map<String, String> paramMap,UserBean userBean) {
		//单据编号
		String billUUIDs = paramMap.get("billUUIDs");
		if(CheckUtil.isEmpty(billUUIDs)) {
			throw new FieldNullException();
		}
		// Ids are processed in order, and any failing bill rolls back every bill handled before it
		// in this call.
		String[] ids = billUUIDs.split(",");
		for (String id : ids) {
			// getSummaryInfo builds the trace text before the status check and throws if the unit,
			// business type or balance flag has gone.
			SummaryInfo summaryInfo = summaryDao.getEntityByID(SummaryInfo.class, userBean.getCorpCode(), "billUUID", id);
			if(summaryInfo == null) {
				throw new EntityLostException();
			}
			//获取汇总详细
			String info = getSummaryInfo(summaryInfo);
			//记录原编号 
			String oldBillCode = summaryInfo.getBillCode();
			// Only returned (20), cancelled (30) and draft (0) bills can be submitted in a batch.
			if(summaryInfo.getBillStatus() != 20 && summaryInfo.getBillStatus() != 30 && summaryInfo.getBillStatus() != 0) {
				throw new BusinessException("只有撤销，打回和暂存单据才能批量提交！");
			}
			// A negative day difference is rejected; per the message, that means a planned date
			// before today.
			int day = DateUtil.getDayDiff(summaryInfo.getWishTime(), DateUtil.getDate());
			if(day < 0){
				throw new BusinessException("单据:"+summaryInfo.getBillCode()+",计划日期不可早于当前日期！");
			}
			// Details are loaded by the old bill code, before a draft's code changes.
			List<SummaryDetail> summaryDaoDetailList = summaryDao.querySummaryDetailList(userBean.getCorpCode(),summaryInfo.getBillCode());
			//撤销和打回处理
			if(summaryInfo.getBillStatus() == 20 || summaryInfo.getBillStatus() == 30) {
				//主表状态修改
				summaryInfo.setBillStatus(10);
				// Setting status 10 here means the draft check that follows is false for these
				// bills, so no bill is handled by both branches.
				summaryDao.update(summaryInfo);
				//明细金额修改
				for (SummaryDetail summaryDetail : summaryDaoDetailList) {
					// Budget is booked again for each row through summaryBudget.
					summaryBudget(summaryInfo,summaryDetail);
				}
				//流程引擎开启
				taskDao.resumeFlow(summaryInfo.getCorpCode(), summaryInfo.getBusiCode(), summaryInfo.getUnitCode(), userBean.getUserCode(), 3, summaryInfo.getBillCode(), summaryInfo.getTradeMoney());
				//日志处理
				summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.MODIFY,"批量提交员工报销修改单据："+info, summaryInfo.getBillCode());
				summaryDao.insertBillTrack(userBean.getCorpCode(), "修改", userBean.getUserName() + "[" + userBean.getUserCode() + "]" +"修改员工报销单据，重新提交审核",summaryInfo.getBillCode());
			}
			//暂存处理
			if(summaryInfo.getBillStatus() == 0) {
				//主表状态修改
				summaryInfo.setCreateTime(new Date());
				summaryInfo.setBillStatus(10);
				//新的单据编号
				summaryInfo.setBillCode(summaryDao.getBillCode(userBean.getCorpCode()));
				summaryDao.update(summaryInfo);
				//更新业务子单据编号
				summaryDao.updateBillCode(userBean.getCorpCode(),oldBillCode,summaryInfo.getBillCode());
				//明细金额修改
				for (SummaryDetail summaryDetail : summaryDaoDetailList) {
					summaryBudget(summaryInfo,summaryDetail);
				}
				// storageFlag 0 (created as a draft) starts a new flow and 1 (draft saved through
				// editing) resumes one; a null flag still submits the bill with no flow call.
				Integer storageFlag = summaryInfo.getStorageFlag();
				if (CheckUtil.isNotEmpty(storageFlag)) {
					//之前为正常提交保存的暂存单据
					if(storageFlag == 0){
						//流程引擎开启
						taskDao.startFlow(summaryInfo.getCorpCode(), summaryInfo.getBusiCode(), summaryInfo.getUnitCode(), userBean.getUserCode(), 3, summaryInfo.getBillCode(), summaryInfo.getTradeMoney());
						//日志处理
						summaryDao.insertTraceInfo(userBean, "business_summary_create", TraceUtil.CREATE, "批量提交员工报销暂存制单："+info, summaryInfo.getBillCode());
						summaryDao.insertBillTrack(userBean.getCorpCode(),"制单",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"员工报销制单成功，提交审核",summaryInfo.getBillCode());
					}
					//状态为修改暂存单据并提交保存的暂存单据
					if(storageFlag == 1){
						//流程引擎开启
						taskDao.resumeFlow(summaryInfo.getCorpCode(), summaryInfo.getBusiCode(), summaryInfo.getUnitCode(), userBean.getUserCode(), 3, summaryInfo.getBillCode(), summaryInfo.getTradeMoney());
						//日志处理
						summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.MODIFY,"批量提交员工报销修改暂存单据："+info, summaryInfo.getBillCode());
						summaryDao.insertBillTrack(userBean.getCorpCode(), "修改", userBean.getUserName() + "[" + userBean.getUserCode() + "]" +"修改员工报销单据，重新提交审核",summaryInfo.getBillCode());
					}
				}
			}
			//明细状态与主表保持一致
			summaryDao.execute("update bus_summary_detail set billStatus=? where corpCode=? and billCode=?", 10, summaryInfo.getCorpCode(), summaryInfo.getBillCode());
		}
	}
	
	/**
	 * 
	 * 功能：获取员工报销信息
	 * 
	 */
	private String getSummaryInfo(SummaryInfo entity) {
		// Builds the trace text from the stored header; a missing unit, business type or balance
		// flag throws EntityLostException, and a null memo is shown as empty.
		StringBuffer info = new StringBuffer();
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(entity.getCorpCode(), entity.getUnitCode());
		if(unitInfo == null) {
			throw new EntityLostException();
		}
		info.append("所属单位："+unitInfo.getUnitName());
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(entity.getCorpCode(), entity.getBusiCode());
		if(busiInfo == null) {
			throw new EntityLostException();
		}
		info.append(",业务类型："+busiInfo.getBusiName());
		BalanceFlag objBalanceFlag = salaryDao.getEntity(BalanceFlag.class, entity.getBalanceFlag());
		if(objBalanceFlag == null) {
			throw new EntityLostException();
		}
		info.append(",扣减余额："+objBalanceFlag.getTypeName());
		info.append(",报销日期："+entity.getSalaryDate());
		info.append(",计划支付日期："+DateUtil.formatDate(entity.getWishTime()));
		info.append(",汇总金额(小写)："+entity.getTradeMoney());
		info.append(",汇总金额(大写)："+entity.getShowMoney());
		if(CheckUtil.isNotEmpty(entity.getSubjectCode())){
			info.append(",预算科目代码："+entity.getSubjectCode());
		}
		String tradeMemo = entity.getTradeMemo();
		if(CheckUtil.isEmpty(entity.getTradeMemo())){
			tradeMemo = "";
		}
		info.append(",备注："+tradeMemo);
		return info.toString();
	}

	/**
	 * 
	 * 功能：校验明细预算，修改预算在途金额并创建预算传输单
	 *
	 * @param entity 员工报销单据
	 * @param summaryDetail 员工报销明细
	 */
	private void summaryBudget(SummaryInfo entity,SummaryDetail summaryDetail) {
		// Does the same booking as updateSalaryMoney but is stricter: a missing or disabled unit
		// status, a missing or disabled subject, no active cycle, or no budget count all throw
		// instead of being skipped.
		String corpCode = entity.getCorpCode();
		String unitCode = entity.getUnitCode();
		String subjectCode = summaryDetail.getSubjectCode();
		Date budgetTime = entity.getWishTime();
		if (CheckUtil.isNotEmpty(subjectCode)) {
			Map<String, Object> unitBudget = budgetUnitDao.queryStatusCode(unitCode, corpCode);
			if (unitBudget==null || unitBudget.size() <1) {
				throw new BusinessException("单据："+entity.getBillCode()+",单位未开启预算！");
			}
			int statusCode = EntityUtil.getIntegerValue(unitBudget, "statusCode");
			if (statusCode == 0) {
				throw new BusinessException("单据："+entity.getBillCode()+",单位已被禁用预算！");
			}
			BudgetSubject budgetSubject = budgetSubjectDao.getSubjectBySubjectCode(corpCode, subjectCode);
			if (budgetSubject ==null) {
				throw new BusinessException("单据："+entity.getBillCode()+",未挂接预算科目！");
			}
			if (budgetSubject.getStatusCode() == 0) {
				throw new BusinessException("单据："+entity.getBillCode()+",挂接预算科目"+budgetSubject.getSubjectName()+"已被禁用！");
			}
			// controlFlag comes from the subject entity and only decides whether the balance limit
			// applies.
			int controlFlag = budgetSubject.getControlFlag();
			QueryBean queryBean = new QueryBean();
			queryBean.setCount(0);
			queryBean.setCorpCode(corpCode);
			queryBean.addParam("statusCode", "1");
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			if (cycleList !=null && cycleList.size() >0) {
				//取频次最高的预算周期
				Map<String, Object> cycle = cycleList.get(0);
				Integer cycleType = EntityUtil.getIntegerValue(cycle, "cycleType");
				// The count is the one for the first active cycle whose period covers the planned
				// payment date.
				BudgetCount budgetCount = budgetCountDao.querySubjectBgtCount(corpCode, unitCode, cycleType, budgetTime, subjectCode);
				if (budgetCount ==null) {
					throw new BusinessException("单据："+entity.getBillCode()+",当前周期无可用预算！");
				}
				Double summaryMoney = summaryDetail.getTradeMoney();
				if (controlFlag == 1) {
					// Uses the same available-balance formula as updateSalaryMoney, and the error
					// message shows the computed balance.
					Double money = budgetCount.getBudgetMoney()+budgetCount.getAdditionMoney()
							-(budgetCount.getConfirmMoney()+budgetCount.getTransitMoney());
					if(summaryMoney>money){
						throw new BusinessException("单据"+entity.getBillCode()+"报销金额不能大于科目余额："+money+"元");
					}
				}
				// The raised count is saved, mirrored into the other cycles, and then a transit
				// row is written for this row.
				budgetCount.setTransitMoney(budgetCount.getTransitMoney()+summaryMoney);
				//修改预算在途金额
				paymentDao.update(budgetCount);
				//修改其他周期
				updateFatherMoney(budgetCount, summaryMoney, entity.getWishTime());
				//创建传输单
				BudgetTransit budgetTransit = new BudgetTransit();
				createBudgetTransit(budgetTransit, entity, summaryDetail);
				paymentDao.insert(budgetTransit);
				
				
			}else {
				throw new BusinessException("单据："+entity.getBillCode()+",当前无可用预算周期！");
			}
		}
		
	}
	
	/**
	 * 
	 * 功能：获取定义参数
	 *
	 * @param queryBean 查询条件
	 * @return 定义参数值
	 */
	public String getDefineMap(QueryBean queryBean) {
		return summaryDao.getDefineMap(queryBean);
	}
	/**
	 * 
	 * 功能：插入日志信息
	 *
	 * @param userBean 会话信息
	 * @param menuCode 功能点代码
	 * @param operateType 操作类型
	 * @param operateInfo 操作信息
	 */
	public void insertTraceInfo(UserBean userBean,String menuCode,Integer operateType,String operateInfo){
		summaryDao.insertTraceInfo(userBean, menuCode, operateType, operateInfo);
	}
	
	/**
	 * 
	 * 功能：部分查询员工ERP报销
	 *
	 * @param queryBean 查询条件
	 * @return 返回记录信息
	 */
	public List<Map> queryEntityERPInfo(QueryBean queryBean) {
		return summaryDao.queryEntityERPInfo(queryBean);
	}
	
	/**
	 * 
	 * 功能：管理erp员工报销详细信息
	 *
	 * @param paramMap 请求参数：id为单据编号，type为管理类型（确认提交：submit 退回：untread），retReason为退回原因
	 * @param userBean 会话信息
	 */
	public void erpManageInfo(Map<String,String> paramMap,UserBean userBean) {
		String id = paramMap.get("id");
		String type = paramMap.get("type");
        if(id == null) {
            throw new EntityLostException();
        }
    	SummaryInfo summaryInfo = summaryDao.getEntityByID(SummaryInfo.class, userBean.getCorpCode(), "billUUID", id);
        if(summaryInfo == null) {
            throw new EntityLostException();
        }
        // Details are loaded with an HQL query on corpCode and billCode.
        List<SummaryDetail> summaryDetailList = summaryDao.query("from bus_summary_detail vo where vo.corpCode=? and vo.billCode=?", summaryInfo.getCorpCode(),summaryInfo.getBillCode());
        Integer billStatus =summaryInfo.getBillStatus();
        Integer approvalFlag = summaryInfo.getApprovalFlag();
		if("submit".equals(type)) {
			// Confirmation is accepted only from status 11; approvalFlag 0 auto-approves, 1 sends
			// the bill into a flow, and other values change nothing.
			if(billStatus != 11) {
				throw new BusinessException("单据状态错误,只有等待确认的单据才能确认提交");
			}
			//erp报销审核变为自动通过
			if(approvalFlag == 0){
				//修改主表状态
				summaryInfo.setBillStatus(50);
				// On auto-approval, when the header has a subject, its transits are deleted and
				// its budget counts updated through PaymentFlowUtil before the header is saved at
				// 50.
				PaymentFlowUtil paymentFlowUtil = new PaymentFlowUtil(taskDao);
				if (CheckUtil.isNotEmpty(summaryInfo.getSubjectCode())) {
					//删除预算传输单并更新预算金额
					String inviteUUID = summaryInfo.getBillUUID();
					ticketDao.deleteBudgetTransit(inviteUUID, summaryInfo.getCorpCode());
					paymentFlowUtil.updateSumBudgetCount(summaryInfo, null);
				}
				summaryDao.update(summaryInfo);
				//修改明细表状态
				if(summaryDetailList!=null){
					for(SummaryDetail summaryDetail:summaryDetailList){
						summaryDetail.setBillStatus(50);
						summaryDao.update(summaryDetail);
					}
				}
				//日志处理
				summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.AUDIT,"ERP报销单据自动通过：单据编号"+summaryInfo.getBillCode(), summaryInfo.getBillCode());
				//输出流程信息
				summaryDao.insertBillTrack(userBean.getCorpCode(),"自动通过",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"ERP报销单据：单据编号"+summaryInfo.getBillCode(),summaryInfo.getBillCode());
			}else if(approvalFlag == 1){
				// approvalFlag 1 sets status 10 on header and details and starts a new flow.
				summaryInfo.setBillStatus(10);
				//修改明细表状态
				if(summaryDetailList!=null){
					for(SummaryDetail summaryDetail:summaryDetailList){
						summaryDetail.setBillStatus(10);
						summaryDao.update(summaryDetail);
					}
				}
				//启动流程引擎
				taskDao.startFlow(summaryInfo.getCorpCode(),summaryInfo.getBusiCode(),summaryInfo.getUnitCode(),userBean.getUserCode(),3,summaryInfo.getBillCode(),summaryInfo.getTradeMoney());
				//输出流程信息
				summaryDao.insertTraceInfo(userBean, "business_summary_create", TraceUtil.CREATE, "ERP报销制单："+"", summaryInfo.getBillCode());
				summaryDao.insertBillTrack(userBean.getCorpCode(), "ERP制单", userBean.getUserName() + "[" + userBean.getUserCode() + "]" +"ERP报喜制单成功，提交审核",summaryInfo.getBillCode());
			}
		}else if("untread".equals(type)){
			String retReason = paramMap.get("retReason");
			// Return is accepted from 11 or 20 and sets status 22 with the given reason.
			if(billStatus != 11 && billStatus != 20) {
				throw new BusinessException("单据状态错误,只有等待确认、审核打回的单据才能退回");
			}
			summaryInfo.setBillStatus(22);
			summaryInfo.setRetReason(retReason);
			//删除预算传输单
			if(CheckUtil.isNotEmpty(summaryInfo.getSubjectCode())) {
				String inviteUUID = summaryInfo.getBillUUID();
				String corpCode = summaryInfo.getCorpCode();
				ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
			}
			//============================修改预算金额=========================
			Double tradeMoney = summaryInfo.getTradeMoney();
			Date createDate = summaryInfo.getWishTime();
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			//存在可用预算周期时反冲预算金额
			if (cycleList !=null && cycleList.size() >0) {
				//减去在途金额
				for (Map cycle : cycleList) {
					Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					salaryDao.cancelBudgetCount(tradeMoney, createDate, cycleType, summaryInfo.getCorpCode(), summaryInfo.getUnitCode(), summaryInfo.getSubjectCode());
				}
			}
			summaryDao.update(summaryInfo);
			//修改明细表状态
			if(summaryDetailList!=null){
				for(SummaryDetail summaryDetail:summaryDetailList){
					summaryDetail.setBillStatus(22);
					summaryDao.update(summaryDetail);
				}
			}
			//输出日志
			summaryDao.insertTraceInfo(userBean, "business_summary_index", TraceUtil.DISCARD,"退回ERP支付单据：单据编号"+summaryInfo.getBillCode()+"，退回原因："+retReason, summaryInfo.getBillCode());
			//输出流程信息
			summaryDao.insertBillTrack(userBean.getCorpCode(),"退回",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"退回ERP支付单据：单据编号"+summaryInfo.getBillCode()+"，退回原因："+retReason,summaryInfo.getBillCode());
		}
	}

}
