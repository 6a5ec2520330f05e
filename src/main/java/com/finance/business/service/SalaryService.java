/*
 * Manages salary payment bills through creation, staging, submission, withdrawal, voiding, manual
 * settlement and ERP confirmation; each bill is a SalaryInfo header plus SalaryDetail rows linked
 * by corpCode and billCode. Create and update requests arrive as flat string maps:
 * checkEntityInfoParamMap validates them, fills the header and builds the detail list, and the
 * caller then writes the rows, reserves budget by raising transitMoney on budget count rows, and
 * records a BudgetTransit for each budgeted detail. Approval runs through TaskDao (startFlow,
 * resumeFlow, cancelFlow, VoidFlowEntity), and withdrawals release budget again through
 * cancelBudgetCount and deleteBudgetTransit. An integer billStatus is checked before each
 * transition and copied from the header to its details afterwards. Most actions end with an
 * operation trace and a bill-track entry, and the read methods mostly hand a QueryBean straight to
 * SalaryDao.
 */
package com.finance.business.service;

import com.finance.account.entity.AccountInfo;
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
import com.finance.business.entity.SalaryDetail;
import com.finance.business.entity.SalaryInfo;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("salaryService")
@Transactional
public class SalaryService extends QueryProxyProtocol{
	/**
	 * The DAOs are injected by Spring, and the service holds no other fields, so each call works
	 * only from its arguments and from what the DAOs return.
	 */
	@Autowired
	private SalaryDao salaryDao;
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
	private PaymentDao paymentDao;
	@Autowired
	private TicketDao ticketDao;
	@Autowired
	private UnitDao unitDao;
	@Autowired
	private BusiDao busiDao;
	/**
	 * Used here only to read budget count rows; the rows it returns are changed through salaryDao,
	 * paymentDao or raw SQL instead.
	 */
	@Autowired
	private BudgetCountDao budgetCountDao;
	
	public List<BalanceFlag> getBalanceFlagList(){
		// Loads the BalanceFlag entities that back the balanceFlag parameter checked in
		// checkEntityInfoParamMap; the two boolean arguments keep whatever meaning queryEntity
		// gives them.
		return salaryDao.queryEntity(BalanceFlag.class, false, true);
	}

	/**获取附件数据*/
	public Map<String, Object> getAttachFile(QueryBean queryBean){
		// The billCode parameter is cast to String, so a non-String value in the bean fails with
		// ClassCastException before the DAO is reached.
		return salaryDao.getAttachFile(queryBean.getCorpCode(), (String)queryBean.getParam("billCode"));
	}
	
	/**查询异常处理信息列表*/
	public Map<String, Object> queryUnusualInfo(QueryBean queryBean){
		return salaryDao.queryUnusualInfo(queryBean);
	}
	
	/**查询工资汇总信息列表*/
	public List<Map> queryEntityInfo(QueryBean queryBean){
		// This and the neighbouring list queries hand the caller's QueryBean to SalaryDao
		// unchanged and return the DAO result as is, so any filtering or paging comes from the
		// bean's contents.
		return salaryDao.queryEntityInfo(queryBean);
	}
	
	/**查询工资明细信息列表*/
	public List<Map> queryDetailInfo(QueryBean queryBean){
		return salaryDao.queryDetailInfo(queryBean);
	}
	
	/**查询员工信息列表*/
	public List<Map> queryWorkerAccount(QueryBean queryBean){
		return salaryDao.queryWorkerAccount(queryBean);
	}
	
	/**查询上笔明细信息列表*/
	public List<Map> queryPrevDetail(QueryBean queryBean){
		return salaryDao.queryPrevDetail(queryBean);
	}
	
	/**添加文件*/
	public void insertAttachInfo(AttachInfo attachInfo) {
		salaryDao.insert(attachInfo);
	}	
	
	/**根据公司代码和账号获取员工信息*/
	public Map<String, Map> getWorkerMap(String corpCode, String accountCode){
		return salaryDao.getWorkerMap(corpCode, accountCode);
	}
	
	/**作废、撤销、删除暂存单据*/
	public void manageEntityInfo(String id, String type,UserBean userBean){
		// The type argument selects one action: "delete" voids a bill (status 40), "cancel"
		// withdraws a pending bill and releases its budget (status 30), and "deleteSave" removes a
		// staged bill. Any other type loads the bill and changes nothing. The lookup is by
		// billUUID within the user's corpCode, so an id from another company ends in
		// EntityLostException, just like a null id.
		if (id == null) {
			throw new EntityLostException();
		}
		SalaryInfo salaryInfo = salaryDao.getEntityByID(SalaryInfo.class, userBean.getCorpCode(), "billUUID", id);
		if (salaryInfo == null) {
			throw new EntityLostException();
		}
		if ("delete".equals(type)) {
			Integer billStatus = salaryInfo.getBillStatus();
			// Only statuses 0 (staged), 20 (returned by audit) and 30 (withdrawn) may be voided; a
			// bill at 10, for example, is rejected. The Integer is unboxed here, so a bill with a
			// null status throws NullPointerException.
			if (billStatus != 0 && billStatus != 20 && billStatus != 30) {
				throw new BusinessException("单据状态错误,只有审核打回和撤销的单据才能作废");
			}
			salaryInfo.setBillStatus(40);
			salaryDao.update(salaryInfo);
			
			// Each detail is set to 40 and saved one by one, so header and details end in the same
			// status.
			List<SalaryDetail> saleryDetailList = salaryDao.querySalaryDetailList(userBean.getCorpCode(), salaryInfo.getBillCode());
			for (SalaryDetail entity : saleryDetailList) {
				entity.setBillStatus(40);
				salaryDao.update(entity);
			}
			// Only the first flow detail's flowCode is used to void the approval flow. When no
			// flow detail exists, nothing is voided; insertEntityInfo does not start a flow for a
			// bill saved with sign "storage".
			List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(), salaryInfo.getBillCode(), salaryInfo.getUnitCode());
			if (detailList != null && detailList.size() != 0) {
				taskDao.VoidFlowEntity(userBean.getCorpCode(), (String)detailList.get(0).get("flowCode"), salaryInfo.getBillCode());
			}
			// insertTraceInfo writes the operation log under the given menu code and trace type,
			// and insertBillTrack appends a line to the bill's own history keyed by billCode; the
			// same pair closes most actions in this class.
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.DISCARD,"作废员工工资单据："+"单据编号"+salaryInfo.getBillCode(), salaryInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "作废",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"作废员工工资单据："+"单据编号"+salaryInfo.getBillCode(), salaryInfo.getBillCode());
		} else if ("cancel".equals(type)) {
			Integer billStatus = salaryInfo.getBillStatus();
			// Only status 10 (awaiting audit) can be withdrawn. cancelFlow runs before the status
			// change so the flow tables are updated before the bill leaves the pending state.
			if (billStatus != 10) {
				throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
			}
			taskDao.cancelFlow(userBean.getCorpCode(), salaryInfo.getBillCode(), userBean.getUserCode());
			salaryInfo.setBillStatus(30);
			salaryDao.update(salaryInfo);
			
			List<SalaryDetail> saleryDetailList = salaryDao.querySalaryDetailList(userBean.getCorpCode(), salaryInfo.getBillCode());
			// The planned payment date, not the creation time, selects the budget count rows to
			// release, matching the wishTime used when the budget was reserved.
			Date createDate = salaryInfo.getWishTime();
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			// Fetches the cycle types filtered by statusCode 1; each of them is passed to
			// cancelBudgetCount below.
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			// The counter makes deleteBudgetTransit run at most once per bill, since it removes
			// every transit row keyed by the bill's billUUID. It fires only when the first detail
			// carries a subject code; later details never trigger it.
			int i = 0;
			for (SalaryDetail entity : saleryDetailList) {
				i++;
				if(CheckUtil.isNotEmpty(entity.getSubjectCode())){
					if(i==1){
						String inviteUUID = salaryInfo.getBillUUID();
						String corpCode = salaryInfo.getCorpCode();
						//删除预算执行表数据
						ticketDao.deleteBudgetTransit(inviteUUID, corpCode);
					}		
					Double salaryMoney = entity.getTradeMoney();
					for (Map cycle : cycleList) {
						//预算周期类型
						Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
						// Releases this detail's amount from the count of every returned cycle
						// type. With year, quarter and month cycles, for example, each budgeted
						// detail makes three calls, one per cycle type.
						salaryDao.cancelBudgetCount(salaryMoney, createDate, cycleType, salaryInfo.getCorpCode(), salaryInfo.getUnitCode(), entity.getSubjectCode());
					}
				}
				// Details without a subject code skip the budget release but still move to status
				// 30 with the header.
				entity.setBillStatus(30);
				salaryDao.update(entity);
			}
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.CANCEL,"撤销员工工资单据："+"单据编号"+salaryInfo.getBillCode(), salaryInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "撤销",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"撤销员工工资单据："+"单据编号"+salaryInfo.getBillCode(), salaryInfo.getBillCode());
		} else if ("deleteSave".equals(type)) {
			Integer billStatus = salaryInfo.getBillStatus();
			// The unit is read before the status check and is used only to build the log text
			// below.
			UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(userBean.getCorpCode(), salaryInfo.getUnitCode());
			// Only staged bills (status 0) can be removed. paymentDao.delete removes the header
			// entity, and salaryDao.deletezancunData is then given the same entity.
			if (billStatus != 0) {
				throw new BusinessException("单据状态错误，只有暂存单据才能删除");
			}
			paymentDao.delete(salaryInfo);
			salaryDao.deletezancunData(salaryInfo);
			// Uses the trace overload without a billCode argument, and records no bill-track
			// entry.
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.DELETE,"删除员工工资暂存单据："+"付款单位：("+unitInfo.getUnitCode()+")"+unitInfo.getUnitName()+
					"，付款账号："+salaryInfo.getAccountCode()+"("+salaryInfo.getAccountName()+")，金额："+salaryInfo.getTradeMoney()+"，计划支付日期："+salaryInfo.getWishTime());
		}
	}
	
	/*员工工资转账确认处理
	 * 1重新支付
	 * 2处理成功
	 * 3处理失败
	 * 0交易结果未知设置成手工等待结果
	 * 4支付失败单据作废*/
	public void confirmEntityInfo(Map<String, String> paramMap, UserBean userBean){
		// Every branch follows the same pattern: check the current status, save the new header
		// status, update bis_exc where needed, and log. The final SQL then copies the header
		// status to all details. A billFlag that matches no branch still reaches that SQL, which
		// rewrites the details with the unchanged header status.
		String billUUID = paramMap.get("billUUID");
		if(billUUID==null){
			throw new EntityLostException();
		}
		SalaryInfo paymentInfo = salaryDao.getEntityByID(SalaryInfo.class, userBean.getCorpCode(),"billUUID", billUUID);
		if(paymentInfo==null){
			throw new EntityLostException();
		}
		// Missing billUUID, unknown bill and a billFlag that CheckUtil.getInteger returns as null
		// all end in EntityLostException before any change is made.
		Integer billFlag = CheckUtil.getInteger(paramMap.get("billFlag"));
		if(billFlag==null){
			throw new EntityLostException();
		}
		//以上参数已确认正确
		String ukeyFlag = paramMap.get("ukeyFlag");
		// Unless ukeyFlag is "1", the user must re-enter the login password. Its MD5 is matched
		// against the stored user by getUserInfo, and a null result means a mismatch. With
		// ukeyFlag "1" no password is checked here.
		if(!"1".equals(ukeyFlag)){
			//验证登录密码是否正确
			String confirmPassword = paramMap.get("confirmPassword");
			Map<String, Object> userMap = taskDao.getUserInfo(userBean.getCorpCode(), userBean.getUserCode(), CheckUtil.md5(confirmPassword));
			if(userMap==null){
				throw new BusinessException("校验密码错误，请填写正确的登录密码！");
			}
			//验证密码信息无误
		}
		// confirmMemo records handler, current time and the user's remark, and is appended to each
		// trace message below.
		String confirmMemo = " 处理人："+userBean.getUserName()+"("+userBean.getUserCode()+") 处理时间："
				+DateUtil.getNow()+" 校验密码输入正确，处理意见:"+paramMap.get("confirmMemo");
		//协同任务修改处理情况
		String update_bis_exc = "UPDATE bis_exc set VOUCHER_STAT=?,RETURN_MSG=?,RETURN_TIME=? where CORP_CODE=? and SERIAL_ID=?";
		String returnMsg = null;
		//业务修改处理情况
		String sql2 = "update bus_salary_detail set billStatus=? where corpCode=? and billCode=? ";
		// Re-payment: only a failed bill (status 90) moves to 95. serialID is cleared before
		// saving, so the bill no longer points at its previous bis_exc row; unusualFlow receives
		// the old status as its last argument.
		if(1==billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			if(billStatus.intValue() != 90){
				throw new BusinessException("单据状态错误,只有支付失败的单据才能重新支付");
			}
			paymentInfo.setBillStatus(95);
			paymentInfo.setSerialID(null);
			salaryDao.update(paymentInfo);
			taskDao.unusualFlow(paymentInfo.getCorpCode(), "8", paymentInfo.getUnitCode(), userBean.getUserCode(), 2,paymentInfo.getBillCode(), paymentInfo.getTradeMoney(), 95, 50, billStatus);
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.REPAY,"重新支付单据：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"重新支付单据：单据编号"+paymentInfo.getBillCode(), paymentInfo.getBillCode());
		}else if(2==billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			// Forced success: statuses 90 (failed) or 70 (awaiting result) move to 100. The
			// bis_exc row gets voucher status 0, and a sync record with flag 3 is queued for the
			// serial.
			if(billStatus.intValue() != 90 && billStatus.intValue() != 70){
				throw new BusinessException("单据状态错误,只有支付失败和等待结果的单据才能设置成支付成功");
			}
			paymentInfo.setBillStatus(100);
			salaryDao.update(paymentInfo);
			returnMsg = "（手工强制设置为支付成功）";
			salaryDao.execute(update_bis_exc, Integer.valueOf(0),returnMsg,new Date(),paymentInfo.getCorpCode(),paymentInfo.getSerialID());
			createSynchronInfo(paymentInfo.getCorpCode(), paymentInfo.getSerialID(), 3);
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.STATE,"单据状态设为支付成功：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"单据状态手工强制设置为支付成功：单据编号"+paymentInfo.getBillCode(), paymentInfo.getBillCode());
		}else if(3==billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			if(billStatus.intValue() != 90 && billStatus.intValue() != 70){
				throw new BusinessException("单据状态错误,只有支付失败和等待结果的单据才能设置成支付失败");
			}
			// Forced failure accepts the same source statuses as forced success, sets 90, writes
			// voucher status 2 and queues sync flag 4.
			paymentInfo.setBillStatus(90);
			salaryDao.update(paymentInfo);
			returnMsg = "（手工强制设置为支付失败）";
			salaryDao.execute(update_bis_exc, Integer.valueOf(2),returnMsg,new Date(),paymentInfo.getCorpCode(),paymentInfo.getSerialID());
			createSynchronInfo(paymentInfo.getCorpCode(), paymentInfo.getSerialID(), 4);
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.STATE,"单据状态设为支付失败：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"单据状态手工强制设置为支付失败：单据编号"+paymentInfo.getBillCode(), paymentInfo.getBillCode());
		}else if(0==billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			// Forced waiting: only status 80 (result unknown) moves to 70. bis_exc gets voucher
			// status 1, and no sync record is queued.
			if(billStatus.intValue() != 80){
				throw new BusinessException("单据状态错误,只有交易结果未知的单据才能设置成等待结果");
			}
			paymentInfo.setBillStatus(70);
			salaryDao.update(paymentInfo);
			returnMsg = "（手工强制设置为等待结果）";
			salaryDao.execute(update_bis_exc, Integer.valueOf(1),returnMsg,new Date(),paymentInfo.getCorpCode(),paymentInfo.getSerialID());
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.STATE,"交易结果未知单据设为等待结果：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"交易结果未知单据手工强制设置等待结果：单据编号"+paymentInfo.getBillCode(), paymentInfo.getBillCode());
		}else if(4==billFlag){
			Integer billStatus = paymentInfo.getBillStatus();
			// Voiding a failed bill: only status 90 moves to 40, and the approval flow is voided
			// as in manageEntityInfo. bis_exc is left untouched.
			if(billStatus.intValue() != 90){
				throw new BusinessException("单据状态错误,只有交易失败的单据才能作废处理");
			}
			paymentInfo.setBillStatus(40);
			salaryDao.update(paymentInfo);
			List<Map> detailList = flowDao.queryFlowDetail(userBean.getCorpCode(),paymentInfo.getBillCode(),paymentInfo.getUnitCode());
			if(detailList!=null&&detailList.size()>0){
				taskDao.VoidFlowEntity(userBean.getCorpCode(),(String)detailList.get(0).get("flowCode"),paymentInfo.getBillCode());
			}
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.STATE,"支付失败单据设为作废单据：单据编号"+paymentInfo.getBillCode()+confirmMemo, paymentInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "人工操作",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"支付失败单据设为作废单据：单据编号"+paymentInfo.getBillCode(), paymentInfo.getBillCode());
		}
		// The details take the header's final status; after forced success, for example, every
		// detail row gets 100.
		salaryDao.execute(sql2, paymentInfo.getBillStatus(),paymentInfo.getCorpCode(),paymentInfo.getBillCode());
	}

	/**获取员工工资信息*/
	public Map<String, Object> getEntityInfo(QueryBean queryBean){
		// Adds display data to the bill map: subjectName and subjectBalanceList when the bill has
		// a subject, plus dictateDetailList and flowDetailList for every bill. A null map from the
		// DAO is returned unchanged.
		Map<String, Object> data = salaryDao.getEntityInfo(queryBean);
		if(data!=null){
			String corpCode = EntityUtil.getStringValue(data, "corpCode");
			String billCode = EntityUtil.getStringValue(data, "billCode");
			String subjectCode = EntityUtil.getStringValue(data, "subjectCode");
			if(CheckUtil.isNotEmpty(subjectCode)){
				//当前预算科目
				BudgetSubject budgetSubject = budgetSubjectDao.getSubjectBySubjectCode(corpCode,subjectCode);
				// A subject code that no longer resolves aborts the whole read with
				// EntityLostException instead of returning the bill without a subject name.
				if(budgetSubject==null){
					throw new EntityLostException();
				}
				data.put("subjectName", budgetSubject.getSubjectName());
				String unitCode = (String)data.get("unitCode");
				// Mutates the caller's QueryBean: the statusCode filter stays on it after this
				// method returns.
				queryBean.addParam("statusCode", 1);
				List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
				if(cycleList!=null&&cycleList.size()>0){
					// Only the first returned cycle type is used to look up the balance shown for
					// the planned payment date.
					Map cycle = cycleList.get(0);
					//预算周期类型
					Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					//计划支付日期在周期范围内的预算
					Date cycleDate = (Date)data.get("wishTime");
					//当前预算科目可用余额
					data.put("subjectBalanceList", taskDao.querySubjectBalance(corpCode, unitCode, subjectCode, cycleType, cycleDate));
				}
			}
			data.put("dictateDetailList", paymentDao.queryBillTrack(corpCode, billCode));
			//查询流程详细信息列表
			data.put("flowDetailList", taskDao.queryExpectDetail(corpCode, billCode));
		}
		return data;
	}

	/** 员工工资提交（添加）*/
	public void insertEntityInfo(Map<String, String> paramMap, UserBean userBean) {
		//创建新单据
		SalaryInfo entity = new SalaryInfo();
		// The sign parameter selects the mode. "create" submits the bill (status 10, budget
		// reserved, flow started); "storage" stages it (status 0, storageFlag 0, no budget or
		// flow). With any other sign the status is left unset and neither path runs.
		entity.setBillUUID(EntityUtil.getUUID());
		//明细列表
		List<SalaryDetail> detailList = new ArrayList<SalaryDetail>();
		String sign = paramMap.get("sign");
		//提交创建单号
		entity.setCorpCode(userBean.getCorpCode());
		// A sequence bill code is always drawn first. In storage mode it is then replaced by a
		// UUID, and insertSalary later issues a real code when the staged bill is submitted.
		entity.setBillCode(salaryDao.getBillCode(userBean.getCorpCode()));
		if ("storage".equals(sign)) {
			entity.setBillCode(EntityUtil.getUUID());
		} 
		//公司代码、单据编号、明细列表，无误后添加
		String info = checkEntityInfoParamMap(entity, detailList, paramMap, userBean);	
		//判断是否有附件，若有，存储，没有，清除
		parseSalary(paramMap,userBean,entity);
		//记录制单人员和制单时间
		entity.setUserCode(userBean.getUserCode());
		entity.setCreateTime(new Date());
		//设置单据状态
		if ("create".equals(sign)) {
			entity.setBillStatus(10);
		}
		if ("storage".equals(sign)) {
			entity.setBillStatus(0);
			entity.setStorageFlag(0);
		}
		//重复制单标识(0 正常制单 1重复制单)
		Integer reFlag = CheckUtil.getInteger(paramMap.get("reFlag"));
		if(CheckUtil.isEmpty(reFlag)){
			reFlag = 0;
		}
		entity.setReFlag(reFlag);
		String oldBillUUID = paramMap.get("billUUID");
		if(CheckUtil.isNotEmpty(oldBillUUID)){
			//标识原单重复制单标识
			salaryDao.updateSalaryReFlag(userBean.getCorpCode(), oldBillUUID,reFlag);
		}	
		
		// The envelope is stored under the new bill's billUUID only when present; updateEntityInfo
		// later updates it by the same key.
		String envelope = paramMap.get("envelope");
		if (CheckUtil.isNotEmpty(envelope)) {
			//证书形式的个人加密数字信封记录到数据库中
			paymentDao.insertCertEncryp(entity.getCorpCode(), entity.getBillUUID(), envelope);
		}
		//插入汇总表单据
		salaryDao.insert(entity);
		// The query bean is filled only in create mode: corp, statusCode 1, and, when an active
		// cycle exists, the first cycle's type, unitUUID and the raw wishTime string as cycleDate.
		// updateSalaryMoney adds each detail's subjectCode to this same bean.
		QueryBean queryBean = new QueryBean();
		//如果不是暂存，准备预算查询条件
		if("create".equals(sign)){
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			queryBean.setCorpCode(entity.getCorpCode());
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			if(cycleList!=null&&cycleList.size()>0){
				Map cycle = cycleList.get(0);
				//预算周期类型
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				queryBean.addParam("cycleType", cycleType);
				//计划支付日期在周期范围内的预算
				queryBean.addParam("unitUUID", paramMap.get("unitUUID"));
				queryBean.addParam("cycleDate", paramMap.get("wishTime"));			
			}
		}
		//时间和单位代码确定，明细列表顺序插入员工工资单据明细表
		for (SalaryDetail salaryDetail : detailList) {
			// Each detail gets a fresh UUID, including details resubmitted from an earlier bill.
			salaryDetail.setDetailUUID(EntityUtil.getUUID());
			if("create".equals(sign)){
				//挂接预算科目更新预算状态
				updateSalaryMoney(salaryDetail, entity,paramMap,queryBean);
			}
			// In create mode a BudgetTransit row (billType 4) is written for each detail with a
			// subject, after updateSalaryMoney has reserved that detail's amount.
			if (CheckUtil.isNotEmpty(salaryDetail.getSubjectCode())) {
				if("create".equals(sign)){
					//插入预算执行临时表
					BudgetTransit budgetTransit = new BudgetTransit();
					createBudgetTransit(budgetTransit,entity,salaryDetail);
					paymentDao.insert(budgetTransit);
				}
			}
			// Staged details are set to status 0, overriding the 10 set during parsing.
			if("storage".equals(sign)){
				salaryDetail.setBillStatus(0);
			}
			salaryDao.insert(salaryDetail);
		}
		//开启流程，插入流程主表和流程明细表
		if ("create".equals(sign)) {
			// The flow starts only after all details and budget rows exist, and it carries the
			// bill's total trade money.
			taskDao.startFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(),
					userBean.getUserCode(), 2, entity.getBillCode(), entity.getTradeMoney());
			salaryDao.insertTraceInfo(userBean, "business_salary_create", TraceUtil.CREATE,"员工工资制单："+info, entity.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "制单",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"员工工资制单成功，提交审核", entity.getBillCode());
		}
		if ("storage".equals(sign)) {
			salaryDao.insertTraceInfo(userBean, "business_salary_storage", TraceUtil.STORAGE,"员工工资制单暂存："+info, entity.getBillCode());
		}
	}
	/**
	 * 更新预算状态
	 */
	private void updateSalaryMoney(SalaryDetail salaryDetail,SalaryInfo entity,Map<String, String> paramMap,QueryBean queryBean){
		// Reserves one detail's amount. It returns without change when the detail has no subject,
		// when the unit has no budget status row, when that status is not 1, or when the subject
		// has no control-flag row. Otherwise it raises transitMoney on the matching count and on
		// the other cycle levels.
		String subjectCode = salaryDetail.getSubjectCode();
		if(subjectCode==null){
			return;
		}
		//预算科目代码
		queryBean.addParam("subjectCode",subjectCode);
		List<Map> budgetCountList = budgetCountDao.queryBudgetCount(queryBean);
		// The budget count lookup runs before the unit's budget status is read, so a detail with a
		// subject and no count for the planned date is rejected even for a unit whose budget is
		// not enabled.
		if (budgetCountList.size() <= 0) {
			throw new BusinessException("计划支付日期无可使用预算");
		}
		Map budgetMap = budgetCountList.get(0);
		String budgetUUID = (String) budgetMap.get("budgetUUID");
		// Reloads the first matching row as an entity by its budgetUUID so that it can be updated.
		BudgetCount budgetCount = salaryDao.getEntityByID(BudgetCount.class, entity.getCorpCode(),"budgetUUID", budgetUUID);
		Map<String, Object> statusCode = budgetUnitDao.queryStatusCode(entity.getUnitCode(),entity.getCorpCode());
		if(statusCode==null||statusCode.size()<1){
			return;
		}
		// The unit's statusCode is unboxed here, so a row with a null statusCode throws
		// NullPointerException.
		Integer result0 = CheckUtil.getIntegerObj(statusCode.get("statusCode"));
		if (result0 == 1) {
			//查询科目控制标识
			Map<String, Object> controlFlag1 = budgetSubjectDao.checkControlFlag(salaryDetail.getSubjectCode(), entity.getCorpCode());
			if (controlFlag1 == null) {
				return;
			}
			Integer result = CheckUtil.getIntegerObj(controlFlag1.get("controlFlag"));
			//	0不控制，1控制
			if (null != result0 && result0 == 1) {
				if (budgetCount == null) {
					throw new BusinessException("请上报预算，或取消控制");
				} 
					Date createDate = entity.getWishTime();
					if(createDate.before(budgetCount.getStartDate()) && createDate.after(budgetCount.getEndDate())){
						throw new BusinessException("超出当前科目预算周期");
					}
					// The count must belong to the bill's unit and to this detail's subject; the
					// setters that follow assign the values just compared.
					String unitCode = entity.getUnitCode();
					if(!budgetCount.getUnitCode().equals(unitCode)){
						throw new BusinessException("申请单位");
					}
					budgetCount.setUnitCode(unitCode);
					if(!budgetCount.getSubjectCode().equals(subjectCode)){
						throw new BusinessException("预算科目");
					}
					budgetCount.setSubjectCode(subjectCode);
					Double salaryMoney = salaryDetail.getTradeMoney();
					if (null != result && result == 1) {//必须控制
						// Available balance is budget plus addition minus (confirmed plus in
						// transit). For example, 10000 + 2000 − (5000 + 3000) = 4000, so a detail
						// of 4500 is rejected and one of 4000 passes. The check applies only when
						// the subject's controlFlag is 1; without it the reservation goes ahead
						// even past the balance.
						Double money = budgetCount.getBudgetMoney() + budgetCount.getAdditionMoney() - (budgetCount.getConfirmMoney() + budgetCount.getTransitMoney());
						if (salaryMoney > money) {
							throw new BusinessException("工资金额大于科目余额");
						}
					}
					// The amount is added to transitMoney rather than confirmMoney, which keeps it
					// reserved until the bill is settled or withdrawn.
					budgetCount.setTransitMoney(budgetCount.getTransitMoney() + salaryMoney);
					salaryDao.update(budgetCount);	
					//循环上级预算公示金额并更新各级预算，如年，季度，月
					updateFatherMoney(budgetCount, salaryMoney, entity.getWishTime());
			}
		}
	}
	
	/**
	 * Fills a BudgetTransit from the header and one detail. inviteUUID is set to the bill's
	 * billUUID, the key deleteBudgetTransit uses in the withdrawal paths to remove all of a bill's
	 * transit rows at once. linkUUID is always a new UUID.
	 */
	private void createBudgetTransit(BudgetTransit budgetTransit, SalaryInfo entity, SalaryDetail salaryDetail){
		budgetTransit.setLinkUUID(CheckUtil.getUUID());
		budgetTransit.setInviteUUID(entity.getBillUUID());
		budgetTransit.setUserCode(entity.getUserCode());
		budgetTransit.setCorpCode(entity.getCorpCode());
		budgetTransit.setUnitCode(entity.getUnitCode());
		budgetTransit.setSubjectCode(salaryDetail.getSubjectCode());
		budgetTransit.setCreateDate(new Date());
		budgetTransit.setExecuteDate(entity.getWishTime());
		budgetTransit.setExecuteMoney(salaryDetail.getTradeMoney());
		budgetTransit.setBillType(4);
		budgetTransit.setBillCode(entity.getBillCode());
		budgetTransit.setPayerAccount(entity.getAccountCode());
		budgetTransit.setPayerBank(entity.getBankName());
		budgetTransit.setPayerName(entity.getAccountName());
		budgetTransit.setDeliverMemo(entity.getTradeMemo());
	}
	//保存附件，未上传附件时清除关联
	private void parseSalary(Map<String, String> paramMap, UserBean userBean, SalaryInfo entity){
		// When both attachment name and file are present, the attachment is stored and linked.
		// When both are empty, the link is cleared. When only one is present, linkUUID is left as
		// it was, which on update keeps the existing attachment.
		String attachName = paramMap.get("attachName");
		String attachFile = paramMap.get("attachFile");
		if (CheckUtil.isNotEmpty(attachName) && CheckUtil.isNotEmpty(attachFile)) {
			AttachInfo attach = attachDao.insertAttach(userBean, attachName, attachFile, "salary");
			entity.setLinkUUID(attach.getLinkUUID());
		}
		if (CheckUtil.isEmpty(attachName) && CheckUtil.isEmpty(attachFile)) {
			entity.setLinkUUID(null);
		}
	}
	
	/**修改员工工资（修改后重新制单或者暂存）*/
	public void updateEntityInfo(Map<String, String> paramMap, UserBean userBean){
		// The sign parameter selects the mode: "modify" resubmits with status 10 and resumes the
		// flow, and "storage" saves changes and sets storageFlag 1. The bill is loaded by primary
		// key and then checked against the user's corpCode.
		String billUUID = paramMap.get("billUUID");
		if (billUUID == null) {
			throw new EntityLostException();
		}
		SalaryInfo entity = salaryDao.getEntity(SalaryInfo.class, billUUID);
		if (entity == null || !entity.getCorpCode().equals(userBean.getCorpCode())) {
			throw new EntityLostException();
		}
		List<SalaryDetail> detailList = new ArrayList<SalaryDetail>();
		String sign = paramMap.get("sign");
		// 暂存单据提交时换了单据编号，原明细按原编号删除
		String oldBillCode = entity.getBillCode();
		if (entity.getBillStatus() == 0 && "modify".equals(sign)) {
			entity.setCreateTime(new Date());
			entity.setBillCode(salaryDao.getBillCode(userBean.getCorpCode()));
		}
		//公司代码、单据编号、明细列表，无误后添加
		String info = checkEntityInfoParamMap(entity, detailList, paramMap, userBean);
		//判断是否有附件，若有，存储，没有，清除
		parseSalary(paramMap,userBean,entity);
		String defineValue = paramMap.get("defineValue");
		String envelope = paramMap.get("envelope");
		// updateCertEncryp is called whether or not an envelope was sent.
		paymentDao.updateCertEncryp(entity.getCorpCode(), entity.getBillUUID(), envelope);
		if("modify".equals(sign)){
			entity.setBillStatus(10);
		}
		if("storage".equals(sign)){
			//单据已修改
			entity.setStorageFlag(1);
		}
		salaryDao.update(entity);
		//先删除原来的明细，再重新插入
		salaryDao.deleteSalaryDetail(userBean.getCorpCode(), oldBillCode);
		QueryBean queryBean = new QueryBean();
		//如果不是暂存，准备预算查询条件
		if("modify".equals(sign)){
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			queryBean.setCorpCode(entity.getCorpCode());
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			if(cycleList!=null&&cycleList.size()>0){
				Map cycle = cycleList.get(0);
				//预算周期类型
				Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
				queryBean.addParam("cycleType", cycleType);
				//计划支付日期在周期范围内的预算
				queryBean.addParam("unitUUID", paramMap.get("unitUUID"));
				queryBean.addParam("cycleDate", paramMap.get("wishTime"));			
			}
		}
		for (SalaryDetail salaryDetail : detailList) {
			salaryDetail.setDetailUUID(EntityUtil.getUUID());
			if("modify".equals(sign)){
				//挂接了预算科目
				if(salaryDetail.getSubjectCode()!=null){
					//挂接预算科目更新预算状态
					updateSalaryMoney(salaryDetail, entity, paramMap, queryBean);	
					//生成待审批预算池
					BudgetTransit budgetTransit = new BudgetTransit();
					createBudgetTransit(budgetTransit,entity,salaryDetail);
					paymentDao.insert(budgetTransit);
				}	
			}
			if("storage".equals(sign)){
				salaryDetail.setBillStatus(0);
			}
			salaryDao.insert(salaryDetail);
		}
		if ("modify".equals(sign)) {
			// resumeFlow is used because the bill already has a flow from its earlier submission.
			taskDao.resumeFlow(entity.getCorpCode(), entity.getBusiCode(), entity.getUnitCode(),
					userBean.getUserCode(), 2, entity.getBillCode(), entity.getTradeMoney());
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.MODIFY,"修改员工工资单据："+info, entity.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "修改",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"修改员工工资单据，重新提交审核", entity.getBillCode());
		}
		if ("storage".equals(sign)) {
			salaryDao.insertTraceInfo(userBean, "business_salary_storage", TraceUtil.STORAGE,"修改员工工资单据暂存："+info, entity.getBillCode());	
		}
	}
	/**
	 * Validates the request and copies it onto the header, appends parsed details to detailList,
	 * and returns a readable summary. Unit, business type and payer account are given as integer
	 * primary keys and must belong to the header's corpCode, which the caller sets beforehand. Any
	 * failed check throws, leaving the header partly filled.
	 */
	private String checkEntityInfoParamMap(SalaryInfo entity, List<SalaryDetail> detailList, Map<String, String> paramMap,UserBean userBean){
		StringBuffer info = new StringBuffer();
		//所属单位
		Integer unitUUID = CheckUtil.getInteger(paramMap.get("unitUUID"));
		if (CheckUtil.isEmpty(unitUUID)){
			throw new FieldNullException("所属单位");
		}
		UnitInfo unitInfo = salaryDao.getEntity(UnitInfo.class, unitUUID);
		if (unitInfo == null || !entity.getCorpCode().equals(unitInfo.getCorpCode())) {
			throw new EntityLostException();
		}
		entity.setUnitCode(unitInfo.getUnitCode());
		info.append("所属单位："+unitInfo.getUnitName());
		//业务类型
		Integer busiUUID = CheckUtil.getInteger(paramMap.get("busiUUID"));
		if (CheckUtil.isEmpty(busiUUID)) {
			throw new FieldNullException("业务类型");
		}
		BusiInfo busiInfo = salaryDao.getEntity(BusiInfo.class, busiUUID);
		if (busiInfo == null || !entity.getCorpCode().equals(busiInfo.getCorpCode())) {
			throw new EntityLostException();
		}
		entity.setBusiCode(busiInfo.getBusiCode());
		info.append(",业务类型："+busiInfo.getBusiName());
		//付款账号
		Integer payerAccount = CheckUtil.getInteger(paramMap.get("payerAccount"));
		if (CheckUtil.isEmpty(payerAccount)) {
			throw new FieldNullException("付款账号");
		}
		// 付款账号
		AccountInfo accountInfo = salaryDao.getEntity(AccountInfo.class, payerAccount);
		if (accountInfo == null || !accountInfo.getCorpCode().equals(entity.getCorpCode())) {
			throw new EntityLostException();
		}
		// The payer account must be enabled (statusCode not 0) and bank-direct (directBank not 0).
		if(accountInfo.getStatusCode()==0){
			throw new BusinessException("该付款账号已禁用");
		}
		if(accountInfo.getDirectBank()==0){
			throw new BusinessException("该付款账号非银企直连帐号");
		}
		// The agent value from the proxy protocol is stored as agntcn. When its sub-account number
		// differs from the payer account, absInfo holds "number;name", for example "A1-01;Branch".
		Map<String, String> result = super.queryProxyProtocolList(accountInfo);
		entity.setAgntcn(result.get("agntcn"));
		//增加虚拟子账号 校验
		String inacno = result.get("inacno");
		String inacna = result.get("inacna");
		if(!accountInfo.getAccountCode().equals(inacno)){
			entity.setAbsInfo(inacno + ";" + inacna);
		}
		entity.setAccountCode(accountInfo.getAccountCode());
		entity.setAccountName(accountInfo.getAccountName());
		entity.setBankName(accountInfo.getDepositName());
		entity.setProvinceCode(accountInfo.getProvinceCode());
		// Province and city names are resolved from the account's area codes through the area
		// table of the same corp.
		AreaInfo areaInfo1 = salaryDao.getEntityByID(AreaInfo.class, entity.getCorpCode(),"areaCode", accountInfo.getProvinceCode());
		entity.setProvinceName(areaInfo1.getAreaName());
		entity.setCityCode(accountInfo.getCityCode());
		AreaInfo areaInfo2 = salaryDao.getEntityByID(AreaInfo.class, entity.getCorpCode(),"areaCode", accountInfo.getCityCode());
		entity.setCityName(areaInfo2.getAreaName());
		// 设置币种
		CurrencyInfo currencyInfo = salaryDao.getEntityByID(CurrencyInfo.class, entity.getCorpCode(), "currencyCode", accountInfo.getCurrencyCode());
		// The currency flag comes from the depositCode of the account's currency entry.
		entity.setCurrencyFlag(currencyInfo.getDepositCode());
		String canalCode = paramMap.get("canalCode");
		if (CheckUtil.isEmpty(canalCode)) {
			throw new FieldNullException("交易接口");
		}
		if (CheckUtil.isOverLength(canalCode, 100)) {
			throw new FieldLengthException("交易接口");
		}
		entity.setCanalCode(canalCode);
		//工资余额标志
		String balanceFlag = paramMap.get("balanceFlag");
		if (CheckUtil.isEmpty(balanceFlag)){
			throw new FieldNullException("扣减余额");
		}
		// balanceFlag must be present and numeric, and its type name is read for the summary text.
		Integer checkBalanceFlag = CheckUtil.getInteger(balanceFlag);
		if(CheckUtil.isEmpty(checkBalanceFlag)){
			throw new BusinessException("扣减余额参数错误");
		}
		entity.setBalanceFlag(checkBalanceFlag);
		BalanceFlag objBalanceFlag = salaryDao.getEntity(BalanceFlag.class, checkBalanceFlag);
		info.append(",扣减余额："+objBalanceFlag.getTypeName());
		//工资日期
		String salaryDate = paramMap.get("salaryDate");
		if (CheckUtil.isEmpty(salaryDate)) {
			throw new FieldNullException("工资日期");
		}
		if (CheckUtil.isOverLength(salaryDate, 10)) {
			throw new FieldLengthException("工资日期");
		}
		// The salary date is taken as a year-month value and gets "-01" appended, so it parses as
		// the first day of that month.
		entity.setSalaryDate(CheckUtil.getDate(salaryDate + "-01"));
		info.append(",工资日期："+salaryDate);
		//计划支付日期
		String wishTime = paramMap.get("wishTime");
		if (CheckUtil.isEmpty(wishTime)){
			throw new FieldNullException("计划支付日期");
		}
		if (CheckUtil.isOverLength(wishTime, 10)) {
			throw new FieldLengthException("计划支付日期");
		}
		entity.setWishTime(DateUtil.getBeginDate(wishTime));
		info.append(",计划支付日期："+wishTime);
		//工资总金额
		String totalMoney = paramMap.get("totalMoney");
		if (CheckUtil.isEmpty(totalMoney)) {
			throw new FieldNullException("汇总金额");
		}
		// Any minus sign rejects the total, and a string longer than 20 characters or one that
		// does not parse as a Double is rejected too.
		if (totalMoney.indexOf("-") >= 0) {
			throw new BusinessException("汇总金额不能小于零");
		}
		if (CheckUtil.isOverLength(totalMoney, 20)) {
			throw new FieldLengthException("汇总金额");
		}
		Double checkMoney = CheckUtil.getDouble(totalMoney);
		if (CheckUtil.isEmpty(checkMoney)) {
			throw new BusinessException("汇总金额格式错误");
		}
		entity.setTradeMoney(checkMoney);
		info.append(",汇总金额(小写)："+totalMoney);
		//工资总金额(中文)
		String showMoney = paramMap.get("showMoney");
		if (CheckUtil.isEmpty(showMoney)) {
			throw new FieldNullException("汇总金额(大写)");
		}
		if (CheckUtil.isOverLength(showMoney, 200)) {
			throw new FieldLengthException("汇总金额(大写)");
		}
		entity.setShowMoney(showMoney);
		info.append(",汇总金额(大写)："+showMoney);
		//备注信息
		String tradeMemo = paramMap.get("tradeMemo");
		if(CheckUtil.isOverLength(tradeMemo, 500)) {
			throw new FieldLengthException("备注信息");
		}		
		entity.setTradeMemo(tradeMemo);
		// When no memo was sent, string concatenation writes the word "null" into the summary.
		info.append(",备注："+tradeMemo);		
		
		String defineCode = "salary_control";
		// The corp's "salary_control" parameter decides, together with the unit's budget status
		// read next, whether details must, may not or need not carry a budget subject.
		Map<String, Object> dataMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(),defineCode);
		//参数设置
		String defineValue = (String) dataMap.get("defineValue");
		//是否启用
		Map<String, Object> dataList = budgetUnitDao.queryStatusCode(entity.getUnitCode(),entity.getCorpCode());
		// statusCode stays an empty string when the unit has no budget row; the subject rules
		// below treat that case separately.
		String statusCode = "";
		if(dataList!=null&&dataList.size()>0){
			statusCode = dataList.get("statusCode").toString();
		}
		//明细列表
		BigDecimal detailSum = BigDecimal.ZERO;
		// Reads detail rows id_0, id_1 and so on, and stops at the first missing index, so a gap
		// ends the list: with id_0, id_1 and id_3 only two details are read. The id value only
		// marks presence and is not stored.
		for(int i=0;;i++){
			String detailUUID = paramMap.get("id_"+i);
			if(detailUUID==null){
				break;
			}
			SalaryDetail detail = new SalaryDetail();
			detail.setCorpCode(entity.getCorpCode());
			detail.setBillCode(entity.getBillCode());
			//所属单位
			String unitName = paramMap.get("unitName_" + i);
			if(CheckUtil.isOverLength(unitName, 200)){
				throw new FieldLengthException("所属单位");
			}
			detail.setUnitName(unitName);
			//员工工号
			String workerCode = paramMap.get("workerCode_" + i);
			if(CheckUtil.isOverLength(workerCode, 100)){
				throw new FieldLengthException("员工工号");
			}
			detail.setWorkerCode(workerCode);
			//员工名称
			String workerName = paramMap.get("workerName_" + i);
			if(CheckUtil.isOverLength(workerName, 100)){
				throw new FieldLengthException("员工名称");
			}
			detail.setWorkerName(workerName);
			
			//员工账号
			String accountCode = paramMap.get("accountCode_" + i);
			if (CheckUtil.isEmpty(accountCode)){
				throw new FieldNullException("员工账号");
			}
			if(CheckUtil.isOverLength(accountCode, 100)){
				throw new FieldLengthException("员工账号");
			}			
			detail.setAccountCode(accountCode);
			//账户名称
			String accountName = paramMap.get("accountName_"+i);
			if (CheckUtil.isEmpty(accountName)){
				throw new FieldNullException("账户名称");
			}
			if(CheckUtil.isOverLength(accountName, 200)){
				throw new FieldLengthException("账户名称");
			}
			detail.setAccountName(accountName);
			//开户行
			String depositName = paramMap.get("depositName_"+i);			
			if (CheckUtil.isEmpty(depositName)){
				throw new FieldNullException("开户行");
			}
			if(CheckUtil.isOverLength(depositName, 200)){
				throw new FieldLengthException("开户行");
			}
			//用于判断开户行之前，是否存在			
			Map<String, Object> areaMap = salaryDao.getAreaData(depositName);	
			if(areaMap == null){
				throw new BusinessException("添加明细第"+(i+1)+"行开户行输入有误！");
			}
			detail.setDepositName(depositName);
			String depositCode= EntityUtil.getStringValue(areaMap,"depositCode");
			//查询地区码检查，截取省名称和市名称
			DepositInfo depositInfo=BankNumberUtil.getDepositInfo(depositCode);
			String bankProvince = depositInfo.getCityInfo().getProvName();
			String bankCity = depositInfo.getCityInfo().getCityName();
			detail.setProvinceName(bankProvince);
			detail.setCityName(bankCity);
			detail.setDepositCode(depositCode);
			//工资金额
			String tradeMoney = paramMap.get("tradeMoney_"+i);
			if (CheckUtil.isEmpty(tradeMoney)){
				throw new FieldNullException("工资金额");
			}
			if(CheckUtil.isOverLength(tradeMoney, 20)){
				throw new FieldLengthException("工资金额");
			}
			Double realMoney = CheckUtil.getDouble(tradeMoney);
			if(realMoney==null){
				throw new BusinessException("工资金额输入错误");
			}
			if(realMoney < 0){
				throw new BusinessException("工资金额不能小于零");
			}
			// Summing through BigDecimal.valueOf keeps decimal values exact: 0.1 plus 0.2 sums to
			// 0.3 and matches a total of "0.3", which plain double addition would miss.
			detailSum = detailSum.add(BigDecimal.valueOf(realMoney));
			detail.setTradeMoney(realMoney);
			// The uppercase Chinese amount is built from the raw input string, not from the parsed
			// Double.
			detail.setShowMoney(MoneyUtil.toChinese(tradeMoney));
			//单位预算状态为空时不校验预算科目
			//预算科目代码
			String subjectCode = paramMap.get("subjectCode_"+i);
			// With defineValue "Y" and unit status "1", a subject is required. With "Y" and any
			// other non-empty status, a subject is forbidden and cleared. With "Y" and no unit
			// row, the subject is ignored and not set. When defineValue is not "Y", a subject is
			// forbidden.
			if("Y".equals(defineValue)){
				if(CheckUtil.isNotEmpty(statusCode)){ 
					if(statusCode.equals("1")){
						if (CheckUtil.isEmpty(subjectCode)){
							throw new FieldNullException("第"+(i+1)+"行明细需要挂接预算，请刷新页面，重新制单或关闭当前单位预算");
						}
	 					detail.setSubjectCode(subjectCode);	
					}else{//如果被禁用
						if(CheckUtil.isNotEmpty(subjectCode)){
							throw new BusinessException("第"+(i+1)+"行明细不能挂接预算，请刷新页面，重新制单或开启当前单位预算");
						}else{
							detail.setSubjectCode(null);
						}
					}
				}				
			}else{
				if(CheckUtil.isNotEmpty(subjectCode)){
					throw new BusinessException("第"+(i+1)+"行明细不能挂接预算，请刷新页面，重新制单或修改系统参数");
				}	
			}	
			
			// cityFlag and bankFlag default to 0 when missing or not numeric.
			Integer cityFlag = CheckUtil.getInteger(paramMap.get("cityFlag_"+i));
			if (cityFlag==null){
				cityFlag=0;
			}
			detail.setCityFlag(cityFlag);
			//CrossBank 跨行转账
			Integer bankFlag =CheckUtil.getInteger(paramMap.get("bankFlag_"+i));
			if(bankFlag==null){
				bankFlag=0;
			}
			detail.setBankFlag(bankFlag);
			//用途
			String tradeUsage = paramMap.get("tradeUsage_" + i);
			if (CheckUtil.isEmpty(tradeUsage)) {
				throw new FieldNullException("用途");
			}
			if(CheckUtil.isOverLength(tradeUsage, 200)){
				throw new FieldLengthException("用途");
			}
			detail.setTradeUsage(tradeUsage);
			detail.setTradeMemo("");
			// Details default to status 10; the storage paths lower them to 0 afterwards.
			detail.setBillStatus(10);
			detailList.add(detail);
		}	
		// compareTo ignores scale, so 100.5 and 100.50 match. A request with no detail rows passes
		// only when the total is 0, and workerNumber then becomes 0.
		if(detailSum.compareTo(BigDecimal.valueOf(checkMoney)) != 0){
			throw new BusinessException("明细金额合计与汇总金额不一致");
		}
		entity.setWorkerNumber(detailList.size());
		return info.toString();
	}
	/**
	 * 循环上级预算公示金额并更新各级预算，如年，季度，月
	 * */
	private void updateFatherMoney(BudgetCount budgetCount,Double salaryMoney,Date createDate){
		// Adds the amount to the counts of every other active cycle type for the same corp, unit
		// and subject whose start and end dates enclose the given date. For a monthly count, for
		// example, the year and quarter rows covering wishTime each gain the same amount, while
		// the monthly row was updated by the caller.
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(budgetCount.getCorpCode());
		queryBean.addParam("statusCode", "1");
		queryBean.setCount(0);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		for(Map cycle : cycleList){
			//预算周期类型
			Integer cType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
			// The count's own cycle type is skipped because the caller has already raised that
			// row.
			if(cType.intValue()==budgetCount.getCycleType().intValue()){
				continue;
			}
			String sql ="update bgt_budget_count set transitMoney=transitMoney+? where corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? and subjectCode=?";
			salaryDao.execute(sql, new Object[]{salaryMoney,budgetCount.getCorpCode(),budgetCount.getUnitCode(),cType,createDate,createDate,budgetCount.getSubjectCode()});	
		}	
	}
	/** 查询判断该员工工资是否存在*/
	public int checkExist(QueryBean queryBean){
		return salaryDao.checkExist(queryBean);
	}
	
	public List securityAlert(QueryBean queryBean){
		return salaryDao.securityAlert(queryBean);
	}

	public List checkTransit(QueryBean queryBean){
		return salaryDao.checkTransit(queryBean);
	}
	
	/**根据开户行名称获取开户行信息*/
	public Map<String, Object> queryDepositName(QueryBean queryBean){
		// The bank name comes from the bean's "depositName" parameter and is resolved by the same
		// getAreaData lookup used to validate detail rows.
		String  depositName= (String)queryBean.getParam("depositName");
	
		return salaryDao.getAreaData(depositName);
	}
	
	public void queryResult(String billCode, String billStatus,UserBean userBean){
		// Reads the bis_exc serial for the bill and passes it to updateBillStatus; a sync record
		// with flag 1 is queued only when a serial was found.
		Map map = salaryDao.getBisExc_SerialID(userBean.getCorpCode(),billCode);
		String serialID = EntityUtil.getStringValue(map, "serialID");
		salaryDao.updateBillStatus(userBean.getCorpCode(), billCode,serialID);
		//电子回单回查插入同步表
		if(CheckUtil.isNotEmpty(serialID)){
			createSynchronInfo(userBean.getCorpCode(), serialID, 1);
		}
		StringBuffer info = new StringBuffer();
		info.append(userBean.getUserName() + "[" + userBean.getUserCode() + "]");
		info.append("将业务单据" + billCode + "原有状态" + billStatus);
		info.append("修改成了70等待结果状态");
		// The same text goes to the trade log, the bill track and the operation trace, and the
		// trace uses the overload without a billCode.
		LogUtil.writeTrade(userBean.getCorpCode(), billCode, info.toString());
		salaryDao.insertBillTrack(userBean.getCorpCode(), "人工操作", info.toString(), billCode);
		salaryDao.insertTraceInfo(userBean, "business_salary_unusual", TraceUtil.STATE, info.toString());
	}
	/**电子回单插入同步表*/
	private void createSynchronInfo(String corpCode,String serialID,int syncFlag){
		// Queues one sync record pointing at a bis_exc serial through linkUUID, with syncType 6
		// and sendFlag 0; callers in this class pass syncFlag 1, 3 or 4.
		SynchronInfo synchronInfo = new SynchronInfo();//创建同步表实体类
		synchronInfo.setSerialID(CheckUtil.getUUID());
		synchronInfo.setCorpCode(corpCode);
		synchronInfo.setLinkUUID(serialID);
		synchronInfo.setSyncType(6);
		synchronInfo.setSyncFlag(syncFlag);
		synchronInfo.setSendFlag(0);
		salaryDao.insert(synchronInfo);
	}


	public void insertSalary(Map<String, String> paramMap, UserBean userBean){
		// billUUIDs is a comma-separated list, and each bill is checked and submitted in turn
		// within the same call. Each must belong to the user's corp, be in status 0, 20 or 30, and
		// have a planned date that is not before today.
		String billUUIDs = paramMap.get("billUUIDs");
		if (CheckUtil.isEmpty(billUUIDs)) {
			throw new FieldNullException();
		}
		String[] ids = billUUIDs.split(",");
		for (String id : ids) {
			SalaryInfo salaryInfo = salaryDao.getEntity(SalaryInfo.class, id);
			if (salaryInfo == null || !userBean.getCorpCode().equals(salaryInfo.getCorpCode())) {
				throw new EntityLostException();
			}
			String oldBillCode = salaryInfo.getBillCode(); 
			// The summary is built from the stored bill before any change, and its lookups throw
			// if unit, business type or balance flag no longer resolve.
			String info = getSalaryInfo(salaryInfo);
			if (salaryInfo.getBillStatus() != 20 && salaryInfo.getBillStatus() != 30&& salaryInfo.getBillStatus() != 0) {
				throw new BusinessException("只有撤销，打回和暂存单据才能批量提交！");
			}
			// A negative day difference between the planned payment date and today is rejected.
			int day = DateUtil.getDayDiff(salaryInfo.getWishTime(), DateUtil.getDate());
			if(day<0){
				throw new BusinessException("单据:"+salaryInfo.getBillCode()+",计划日期不可早于当前日期！");
			}
			// Details are loaded by the current bill code, before a staged bill is renumbered
			// below.
			List<SalaryDetail> saleryDetailList = salaryDao.querySalaryDetailList(userBean.getCorpCode(), salaryInfo.getBillCode());
			// Withdrawn (30) and returned (20) bills go to 10, reserve budget detail by detail,
			// and resume their flow. Because the status is now 10, the staged-bill block below
			// does not run for them.
			if (salaryInfo.getBillStatus() == 20 || salaryInfo.getBillStatus() == 30) {
				salaryInfo.setBillStatus(10);
				salaryDao.update(salaryInfo);
				for (SalaryDetail salaryDetail : saleryDetailList) {
					salaryBudget(salaryInfo, salaryDetail);
				}
				taskDao.resumeFlow(salaryInfo.getCorpCode(), salaryInfo.getBusiCode(), salaryInfo.getUnitCode(),
						userBean.getUserCode(), 2, salaryInfo.getBillCode(), salaryInfo.getTradeMoney());
				salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.MODIFY,"批量提交员工工资修改单据："+info, salaryInfo.getBillCode());
				salaryDao.insertBillTrack(userBean.getCorpCode(), "修改",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"修改员工工资单据，重新提交审核", salaryInfo.getBillCode());
			}
			if (salaryInfo.getBillStatus() == 0) {
				salaryInfo.setCreateTime(new Date());
				salaryInfo.setBillStatus(10);
				// A staged bill gets a sequence code, and updateBillCode moves rows from the UUID
				// code it was saved under to the new one.
				salaryInfo.setBillCode(salaryDao.getBillCode(userBean.getCorpCode()));
				salaryDao.update(salaryInfo);
				salaryInfo.getBillCode();
				salaryDao.updateBillCode(userBean.getCorpCode(), oldBillCode, salaryInfo.getBillCode());
				for (SalaryDetail salaryDetail : saleryDetailList) {
					salaryBudget(salaryInfo, salaryDetail);
				}
				// storageFlag 0 comes from a bill staged at creation and starts a new flow; 1
				// comes from an edited staged bill and resumes its flow. A null flag starts no
				// flow and writes no trace.
				Integer storageFlag = salaryInfo.getStorageFlag();
				if (CheckUtil.isNotEmpty(storageFlag)) {
					if (storageFlag == 0) {
						taskDao.startFlow(salaryInfo.getCorpCode(), salaryInfo.getBusiCode(), salaryInfo.getUnitCode(),
								userBean.getUserCode(), 2, salaryInfo.getBillCode(), salaryInfo.getTradeMoney());
						salaryDao.insertTraceInfo(userBean, "business_salary_create", TraceUtil.CREATE,"批量提交员工工资暂存制单："+info, salaryInfo.getBillCode());
						salaryDao.insertBillTrack(userBean.getCorpCode(), "制单",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"员工工资制单成功，提交审核", salaryInfo.getBillCode());
					}
					if (storageFlag == 1) {
						taskDao.resumeFlow(salaryInfo.getCorpCode(), salaryInfo.getBusiCode(), salaryInfo.getUnitCode(),
								userBean.getUserCode(), 2, salaryInfo.getBillCode(), salaryInfo.getTradeMoney());
						salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.MODIFY,"批量提交员工工资修改暂存单据："+info, salaryInfo.getBillCode());
						salaryDao.insertBillTrack(userBean.getCorpCode(), "修改",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"修改员工工资单据，重新提交审核", salaryInfo.getBillCode());
					}
				}
			}
			// Sets every detail to 10 under the bill's current code, which for a staged bill is
			// the newly issued one.
			salaryDao.execute("update bus_salary_detail set billStatus=? where corpCode=? and billCode=?", 10, salaryInfo.getCorpCode(), salaryInfo.getBillCode());
		}
	}
	
	/**
	 * Builds the trace summary from stored fields instead of request parameters, and throws
	 * EntityLostException when the unit, business type or balance flag cannot be found. A missing
	 * memo is shown as empty.
	 */
	private String getSalaryInfo(SalaryInfo entity){
		StringBuffer info = new StringBuffer();
		//所属单位
		UnitInfo unitInfo = unitDao.getUnitInfoByUnitCode(entity.getCorpCode(), entity.getUnitCode());
		if (unitInfo == null) {
			throw new EntityLostException();
		}
		info.append("所属单位："+unitInfo.getUnitName());
		BusiInfo busiInfo = busiDao.getBusiInfoByBusiCode(entity.getCorpCode(),entity.getBusiCode());
		if (busiInfo == null) {
			throw new EntityLostException();
		}
		info.append(",业务类型："+busiInfo.getBusiName());
		//工资余额标志
		BalanceFlag objBalanceFlag = salaryDao.getEntity(BalanceFlag.class, entity.getBalanceFlag());
		if (objBalanceFlag == null) {
			throw new EntityLostException();
		}
		info.append(",扣减余额："+objBalanceFlag.getTypeName());
		info.append(",工资日期："+entity.getSalaryDate());
		info.append(",计划支付日期："+DateUtil.formatDate(entity.getWishTime()));
		info.append(",汇总金额(小写)："+entity.getTradeMoney());
		info.append(",汇总金额(大写)："+entity.getShowMoney());
		if(CheckUtil.isNotEmpty(entity.getSubjectCode())){
			info.append(",预算科目代码："+entity.getSubjectCode());
		}
		String tradeMemo= entity.getTradeMemo();
		if(CheckUtil.isEmpty(entity.getTradeMemo())){
			tradeMemo = "";
		}
		info.append(",备注："+tradeMemo);	
		return info.toString();
	}
	
	/**
	 * Budget reservation for batch submission, stricter than updateSalaryMoney. Once a detail has
	 * a subject, every missing or disabled piece (unit budget, subject, active cycle, count for
	 * the date) throws with the bill code in the message. Details without a subject are skipped
	 * entirely.
	 */
	private void salaryBudget(SalaryInfo entity,SalaryDetail salaryDetail){	
		String corpCode = entity.getCorpCode();	
		String unitCode = entity.getUnitCode();
		String subjectCode = salaryDetail.getSubjectCode();
		//业务单据的计划执行日期
		Date budgetTime = entity.getWishTime();
		if(CheckUtil.isNotEmpty(subjectCode)){
			//查询单位预算状态
			Map<String, Object> unitBudget =  budgetUnitDao.queryStatusCode(unitCode, corpCode);
			if(unitBudget==null||unitBudget.size()<1){
				throw new BusinessException("单据："+entity.getBillCode()+",单位未开启预算！");
			}
			int statusCode = EntityUtil.getIntegerValue(unitBudget, "statusCode");
			if(statusCode==0){
				throw new BusinessException("单据："+entity.getBillCode()+",单位已被禁用预算！");
			}
			//1查询预算科目代码信息 判断是否启用，获取预算控制标识
			BudgetSubject budgetSubject = budgetSubjectDao.getSubjectBySubjectCode(corpCode, subjectCode);
			if(budgetSubject==null){
				throw new BusinessException("单据："+entity.getBillCode()+",未挂接预算科目！");
			}
			if(budgetSubject.getStatusCode()==0){
				throw new BusinessException("单据："+entity.getBillCode()+",挂接预算科目"+budgetSubject.getSubjectName()+"已被禁用！");
			}
			//控制标识
			int controlFlag = budgetSubject.getControlFlag();
			//2查询预算周期主数据信息
			QueryBean queryBean = new QueryBean();
			queryBean.setCount(0);
			queryBean.setCorpCode(corpCode);
			queryBean.addParam("statusCode", "1");
			List<Map> cycleList  = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			if(cycleList==null||cycleList.size()<=0){
				throw new BusinessException("单据："+entity.getBillCode()+",当前无可用预算周期！");
			}
			Map<String, Object> cycle = cycleList.get(0);
			//查询预算类型
			Integer cycleType = EntityUtil.getIntegerValue(cycle, "cycleType");					
			//3预算执行表 获取可用预算 
			BudgetCount budgetCount = budgetCountDao.querySubjectBgtCount(corpCode, unitCode, cycleType, budgetTime,subjectCode);
			if(budgetCount==null){
				throw new BusinessException("单据："+entity.getBillCode()+",当前周期无可用预算！");
			}
			Double salaryMoney = salaryDetail.getTradeMoney();
			// Same balance formula as updateSalaryMoney: with budget 8000, addition 0, confirmed
			// 3000 and in transit 4000, the balance is 1000, so 1200 is rejected and the message
			// shows the 1000.
			if(controlFlag==1){
				Double money = budgetCount.getBudgetMoney()+budgetCount.getAdditionMoney()-(budgetCount.getConfirmMoney()+budgetCount.getTransitMoney());
				if(salaryMoney>money){
					throw new BusinessException("单据"+entity.getBillCode()+"工资金额不能大于科目余额："+money+"元");
				}
			}
			// After the reservation on this row, updateFatherMoney raises the other cycle levels,
			// and a BudgetTransit row records the detail for later release.
			budgetCount.setTransitMoney(budgetCount.getTransitMoney()+salaryMoney);
			paymentDao.update(budgetCount);
			updateFatherMoney(budgetCount, salaryMoney, entity.getWishTime());
			
			//创建预算执行交易表 此处是暂时性的 成功后修改
			BudgetTransit budgetTransit = new BudgetTransit();
			createBudgetTransit(budgetTransit,entity,salaryDetail);
			paymentDao.insert(budgetTransit);
		}
	}
	
	/**插入日志信息*/
	public void insertTraceInfo(UserBean userBean, String menuCode, Integer operateType, String operateInfo) {
		salaryDao.insertTraceInfo(userBean, menuCode, operateType, operateInfo);
	}

	public List<Map> queryEntityERPInfo(QueryBean queryBean){
		return salaryDao.queryEntityERPInfo(queryBean);
	}
	
	public void erpManageInfo(Map<String, String> paramMap, UserBean userBean){
		// The type parameter selects the action for ERP-imported bills: "submit" from status 11,
		// "cancel" from 10 or 50, "untread" from 11 or 20. Any other type loads the bill and its
		// details and changes nothing. billStatus and approvalFlag are unboxed in the comparisons,
		// so null values throw NullPointerException.
		String id = paramMap.get("id");
		String type = paramMap.get("type");
		if (id == null) {
			throw new EntityLostException();
		}
		SalaryInfo salaryInfo = salaryDao.getEntityByID(SalaryInfo.class, userBean.getCorpCode(), "billUUID",id);
		if (salaryInfo == null) {
			throw new EntityLostException();
		}
		// Details are read with an HQL query on corpCode and billCode of the loaded header.
		String sql = "from bus_salary_detail vo where vo.corpCode=? and vo.billCode=?";
		List<SalaryDetail> salaryDetailList = salaryDao.query(sql, salaryInfo.getCorpCode(), salaryInfo.getBillCode());
		Integer billStatus = salaryInfo.getBillStatus();
		Integer approvalFlag =salaryInfo.getApprovalFlag();
		if("submit".equals(type)){
			//提交
			if(billStatus!=11){
				throw new BusinessException("单据状态错误,只有等待确认的单据才能确认提交");
			}
			// approvalFlag 0 skips approval: the bill goes straight to 50, and when the header
			// carries a subject, its transit rows are deleted and
			// PaymentFlowUtil.updateSalBudgetCount adjusts the budget. approvalFlag 1 sets 10 and
			// starts a normal flow instead.
			if(approvalFlag==0){
				salaryInfo.setBillStatus(50);
				PaymentFlowUtil paymentFlowUtil = new PaymentFlowUtil(taskDao);
				//判断是否挂接预算
				if(CheckUtil.isNotEmpty(salaryInfo.getSubjectCode())){
					//删除预算执行表数据
					String inviteUUID = salaryInfo.getBillUUID();
					ticketDao.deleteBudgetTransit(inviteUUID, salaryInfo.getCorpCode());
					//更新预算数据
					paymentFlowUtil.updateSalBudgetCount(salaryInfo,null);
				}
				salaryDao.update(salaryInfo);
				if(salaryDetailList!=null){
					for (SalaryDetail salaryDetail : salaryDetailList) {
						salaryDetail.setBillStatus(50);
						salaryDao.update(salaryDetail);
					}
				}
				salaryDao.insertTraceInfo(userBean,"business_salary_index", TraceUtil.AUDIT,"ERP员工工资单据自动通过：单据编号"+salaryInfo.getBillCode(), salaryInfo.getBillCode());
				salaryDao.insertBillTrack(userBean.getCorpCode(), "自动通过",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"ERP员工工资单据：单据编号"+salaryInfo.getBillCode(), salaryInfo.getBillCode());
			}else if (approvalFlag == 1) {
				salaryInfo.setBillStatus(10);
				if(salaryDetailList!=null){
					for (SalaryDetail salaryDetail : salaryDetailList) {
						salaryDetail.setBillStatus(10);
						salaryDao.update(salaryDetail);
					}
				}
				taskDao.startFlow(salaryInfo.getCorpCode(), salaryInfo.getBusiCode(), salaryInfo.getUnitCode(),
						userBean.getUserCode(), 2, salaryInfo.getBillCode(), salaryInfo.getTradeMoney());
				salaryDao.insertTraceInfo(userBean, "business_salary_create", TraceUtil.CREATE,"ERP员工工资制单："+"", salaryInfo.getBillCode());
				salaryDao.insertBillTrack(userBean.getCorpCode(), "ERP员工工资制单",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"ERP员工工资制单成功，提交审核", salaryInfo.getBillCode());
			}
			
		}else if("cancel".equals(type)){
			//撤销
			if (billStatus != 10 && billStatus != 50) {
				throw new BusinessException("单据状态错误,只有等待审核的单据没有审核记录时才能撤销");
			}
			//判断是否挂接预算
			if(CheckUtil.isNotEmpty(salaryInfo.getSubjectCode())){
				//删除预算执行表数据
				String inviteUUID = salaryInfo.getBillUUID();
				String corpCode = salaryInfo.getCorpCode();
				ticketDao.deleteBudgetTransit(inviteUUID,corpCode);
			}
			Double tradeMoney = salaryInfo.getTradeMoney();
			Date createDate = salaryInfo.getWishTime();
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			if(cycleList!=null&&cycleList.size()>0){
				for (Map cycle : cycleList) {
					//预算周期类型
					Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					salaryDao.cancelBudgetCount(tradeMoney, createDate, cycleType, salaryInfo.getCorpCode(), salaryInfo.getUnitCode(), salaryInfo.getSubjectCode());
				}
			}
			//更新流程表
			taskDao.cancelFlow(userBean.getCorpCode(), salaryInfo.getBillCode(), userBean.getUserCode());
			salaryInfo.setBillStatus(11);
			salaryDao.update(salaryInfo);
			for (SalaryDetail entity : salaryDetailList) {
				entity.setBillStatus(11);
				salaryDao.update(entity);
			}
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.CANCEL,"撤销ERP员工工资单据："+"单据编号"+salaryInfo.getBillCode(), salaryInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "撤销ERP员工工资",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"撤销ERP员工工资单据："+"单据编号"+salaryInfo.getBillCode(), salaryInfo.getBillCode());
		}else if("untread".equals(type)){
			//退回
			String retReason= paramMap.get("retReason");
			// Returning follows the same budget release as withdrawal but calls no flow method;
			// the bill and details go to 22 and the reason is stored and logged.
			if(billStatus!=11&&billStatus!=20){
				throw new BusinessException("单据状态错误,只有等待确认、审核打回的单据才能退回");
			}
			//判断是否挂接预算
			if(CheckUtil.isNotEmpty(salaryInfo.getSubjectCode())){
				//删除预算执行表数据
				String inviteUUID = salaryInfo.getBillUUID();
				String corpCode = salaryInfo.getCorpCode();
				ticketDao.deleteBudgetTransit(inviteUUID,corpCode);
			}
			Double tradeMoney = salaryInfo.getTradeMoney();
			Date createDate = salaryInfo.getWishTime();
			QueryBean queryBean = new QueryBean();
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setCount(0);
			queryBean.addParam("statusCode", 1);
			List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
			if(cycleList!=null&&cycleList.size()>0){
				for (Map cycle : cycleList) {
					//预算周期类型
					Integer cycleType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
					salaryDao.cancelBudgetCount(tradeMoney, createDate, cycleType, salaryInfo.getCorpCode(), salaryInfo.getUnitCode(), salaryInfo.getSubjectCode());
				}
			}		
			salaryInfo.setBillStatus(22);
			salaryInfo.setRetReason(retReason);
			salaryDao.update(salaryInfo);
			if(salaryDetailList!=null){
				for (SalaryDetail entity : salaryDetailList) {
					entity.setBillStatus(22);
					salaryDao.update(entity);
				}
			}	
			salaryDao.insertTraceInfo(userBean, "business_salary_index", TraceUtil.DISCARD,"退回ERP支付单据："+"单据编号"+salaryInfo.getBillCode()+"，退回原因："+retReason, salaryInfo.getBillCode());
			salaryDao.insertBillTrack(userBean.getCorpCode(), "退回",userBean.getUserName()+"["+userBean.getUserCode()+"]"+"退回ERP支付单据："+"单据编号"+salaryInfo.getBillCode()+"，退回原因："+retReason, salaryInfo.getBillCode());
		}
	}
}
