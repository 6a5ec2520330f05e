/*
 * Records bill endorsement in two steps and returns subject lists for a ticket's unit.
 * applyConfirm records an endorsement request with action type 40: one invite for the selected
 * tickets and one detail row per ticket. It also stores the chosen endorsee on each ticket, sets
 * the ticket status, starts a workflow and writes a trace entry. manageConfirm records the
 * handling result (type 41) from the ticket's stored fields. When it succeeds and budget control
 * is on, checkControlFlag and updateFatherMoney reserve the amount as in-transit money across
 * budget cycles before a BudgetTransit record is inserted.
 */
package com.finance.ticket.service;

import com.finance.budget.dao.BudgetCycleDao;
import com.finance.budget.dao.BudgetSubjectDao;
import com.finance.budget.dao.BudgetUnitDao;
import com.finance.budget.entity.BudgetCount;
import com.finance.budget.entity.BudgetTransit;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.system.dao.TaskDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.TraceUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("ticketEndorseService")
@Transactional
public class TicketEndorseService {

	/**
	 * Starts the approval workflow for each invite created here.
	 */
	@Autowired
	private TaskDao taskDao;

	/**
	 * Handles tickets, invites, detail rows, trace logs, budget counts and the raw SQL update of
	 * related cycle counts.
	 */
	@Autowired
	private TicketDao ticketDao;
	
	/**
	 * Supplies a subject's budget control flag and the subjects available to a unit.
	 */
	@Autowired
	private BudgetSubjectDao budgetSubjectDao;
	
	/**
	 * Reads the corp's system parameter and whether a unit requires budget linking.
	 */
	@Autowired
	private BudgetUnitDao budgetUnitDao;
	
	/**
	 * Lists the enabled budget cycle types that updateFatherMoney walks through.
	 */
	@Autowired
	private BudgetCycleDao budgetCycleDao;

	/**
	 * 查询存在汇票的凭证（分不同动作类型）
	 */
	public List<Map> queryTicketEndorse(QueryBean queryBean) {
		// Which action type is loaded is decided by the parameters already in queryBean.
		return ticketDao.queryTicketReceiveByLoadType(queryBean);
	}

	/**
	 * 背书申请提交确认
	 */
	public void applyConfirm(Map<String, String> paramMap, UserBean userBean) {
		// ticketUUID may hold several ids separated by commas.
		String ticketUUID = paramMap.get("ticketUUID");
		String bankCode = paramMap.get("bankCode");
		String bankName = paramMap.get("bankName");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");

		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理背书的票据");
		}

		String[] ids = ticketUUID.split(",");

		// Only the first id is used to find the unit code; with "a,b" the invite takes ticket a's
		// unit for both tickets.
		String id = ids[0];
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
		String ticketUnitCode = info.getUnitCode();

		if (CheckUtil.isEmpty(bankName)) {
			throw new BusinessException("未选择后手");
		}

		// Limits: 200 for the handler field, 500 for the remark, matching the messages below.
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}

		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}

		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		// Prefix "K" numbers endorsement requests; manageConfirm uses "J" for handling records.
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "K"));
		ticketInvite.setTicketSign(0);

		// The action type is stored as a number and as the string busiCode; busiCode is what
		// startFlow receives.
		ticketInvite.setActionType(40);
		ticketInvite.setBusiCode("40");
		ticketInvite.setBankCode(bankCode);
		ticketInvite.setBankName(bankName);
		ticketInvite.setTicketUnitCode(ticketUnitCode);

		// The invite is inserted first because each detail row below is built from it.
		ticketDao.insert(ticketInvite);

		// The full comma-separated string is passed here, so every selected ticket is processed,
		// not just the first.
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));

			// The chosen endorsee is saved as the ticket's backHand; manageConfirm later copies it
			// into its invite's bankName.
			ticketInfo.setBackHand(bankName);
			ticketDao.update(ticketInfo);
		}

		// 更新票据状态
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 40);

		// 启动工作流
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// The workflow gets the invite code as its document key and the summed amount of all
		// selected tickets.
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(), userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);

		// 日志记录
		ticketDao.insertTraceInfo(userBean, "ticket_endorse_create", TraceUtil.CREATE, userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起背书申请");
	}

	/**
	 * 背书办理保存/提交
	 */
	public void manageConfirm(Map<String, String> paramMap, UserBean userBean) {
		// Only null is rejected here; an empty string reaches the ticket lookup and the empty
		// check further down.
		String ticketUUID = paramMap.get("ticketUUID");
		if (ticketUUID == null) {
			throw new EntityLostException();
		}

		// Unlike applyConfirm, the whole ticketUUID is used as one id, and the same string is
		// passed to queryTicketInfo below.
		TicketInfo old_ticketInfo = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID);
		// A ticket from another corp is treated like a missing one and ends in
		// EntityLostException.
		if (old_ticketInfo != null && old_ticketInfo.getCorpCode().equals(userBean.getCorpCode())) {
			// The ticket is marked as awaiting action 41 before the checks below run; those checks
			// can still throw after this update.
			old_ticketInfo.setAuditFlag(1);
			old_ticketInfo.setAwaitAction(41);
			old_ticketInfo.setSubjectCode(paramMap.get("subjectCode"));
			ticketDao.update(old_ticketInfo);

			String actionFlag = paramMap.get("actionFlag");
			String actionDate = paramMap.get("actionDate");
			if (CheckUtil.isEmpty(actionDate)) {
				throw new BusinessException("办理日期为空");
			}
			String actionUser = paramMap.get("actionUser");
			if (CheckUtil.isEmpty(actionUser)) {
				throw new BusinessException("办理人员不能为空");
			}
			String actionInfo = paramMap.get("actionInfo");
			String subjectCode = paramMap.get("subjectCode");

			if (CheckUtil.isEmpty(ticketUUID)) {
				throw new BusinessException("未选择办理背书的票据");
			}
			if (CheckUtil.isOverLength(actionUser, 200)) {
				throw new BusinessException("办理人员填写内容过多");
			}

			if (CheckUtil.isOverLength(actionInfo, 500)) {
				throw new BusinessException("备注信息填写内容过多");
			}

			TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
			// Payer, payee, amount, date and subject are copied from the ticket; a non-empty
			// subjectCode from the request then replaces the copied subject.
			createTicketInvite(ticketInvite, old_ticketInfo);
			ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));

			if (CheckUtil.isNotEmpty(subjectCode)) {
				ticketInvite.setSubjectCode(subjectCode);
			}
			// This parsed date is what checkControlFlag compares with the budget period.
			ticketInvite.setActionDate(DateUtil.getDate(actionDate));
			ticketInvite.setActionUser(actionUser);
			ticketInvite.setTicketSign(0);

			ticketInvite.setActionType(41);
			ticketInvite.setBusiCode("41");
			// Integer.parseInt throws NumberFormatException when actionFlag is missing or not
			// numeric.
			ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
			ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
			
			// Budget work happens only when the result is 1 (success); a result of 0 records the
			// invite without touching budgets.
			if(ticketInvite.getActionFlag() == 1){
				String defineCode = "ticket_control";
				//查询系统参数
				Map<String,Object> dataMap = budgetUnitDao.queryIsControlBudget(userBean.getCorpCode(), defineCode);
				// The parameter "ticket_control" equal to "Y" turns on budget linking for tickets;
				// any other value turns it off.
				String defineValue = (String) dataMap.get("defineValue");
				//如果开启系统参数
				if("Y".equals(defineValue)){
					//校验票据挂接预算
					checkControlFlag(ticketInvite,paramMap);
					//新增票据预算反馈表
					BudgetTransit budgetTransit = new BudgetTransit();
					// The transit record is inserted whenever the parameter is on, including when
					// checkControlFlag returned without reserving money.
					createBudgetTransit(budgetTransit,ticketInvite);
					ticketDao.insert(budgetTransit);
				}else {
					// With control off, a submitted subject means the form was built under other
					// settings, so the request is refused.
					if(CheckUtil.isNotEmpty(subjectCode)){
						throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或修改系统参数");
					}
				}
			}
			
			// The invite is inserted only after budget checks pass, so a failed check adds no
			// invite.
			ticketDao.insert(ticketInvite);
			

			List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
			for (TicketInfo ticketInfo : ticketInfoList) {
				ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
			}

			// 更新票据状态
			ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 41);

			// 启动工作流
			Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
			taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(), userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
			// 日志记录
			String info = "办理成功";
			// Only "0" is logged as a failure; any other flag value is logged as success.
			if (actionFlag.equals("0")) {
				info = "办理失败";
			}
			ticketDao.insertTraceInfo(userBean, "ticket_endorse_manage", TraceUtil.CREATE, userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起背书办理，办理结果：" + info);
		} else {
			throw new EntityLostException();
		}
	}
	
	/**
	 * 生成票据预算反馈数据
	 */
	private void createBudgetTransit(BudgetTransit budgetTransit, TicketInvite ticketInvite) {
		// Each transit record gets its own new UUID as key.
		budgetTransit.setLinkUUID(CheckUtil.getUUID());
		budgetTransit.setInviteUUID(ticketInvite.getInviteUUID());
		budgetTransit.setUserCode(ticketInvite.getUserCode());
		budgetTransit.setCorpCode(ticketInvite.getCorpCode());
		budgetTransit.setUnitCode(ticketInvite.getTicketUnitCode());
		
		// The subject is copied only when present, leaving it unset for invites without a subject.
		if (CheckUtil.isNotEmpty(ticketInvite.getSubjectCode())) {
			budgetTransit.setSubjectCode(ticketInvite.getSubjectCode());
		}
		
		budgetTransit.setCreateDate(new Date());
		// The execute date and amount come from the ticket, not from the handling date.
		budgetTransit.setExecuteDate(ticketInvite.getTicketDate());
		budgetTransit.setExecuteMoney(ticketInvite.getTicketMoney());
		//收支类型可根据具体业务改
		budgetTransit.setBillType(2);
		// The invite code ties the transit record back to the invite.
		budgetTransit.setBillCode(ticketInvite.getInviteCode());
		budgetTransit.setPayerAccount(ticketInvite.getPayerAccount());
		budgetTransit.setPayerBank(ticketInvite.getPayerBankName());
		budgetTransit.setPayerName(ticketInvite.getPayerName());
		budgetTransit.setReceiveAccount(ticketInvite.getPayeeAccount());
		budgetTransit.setReceiveBank(ticketInvite.getPayeeBankName());
		budgetTransit.setReceiveName(ticketInvite.getPayeeName());
		budgetTransit.setDeliverMemo(ticketInvite.getTicketMemo());
	}

	/**
	 * Copies the ticket's stored fields into the invite so the handling record stands on its own.
	 */
	private void createTicketInvite(TicketInvite ticketInvite, TicketInfo old_ticketInfo) {
		ticketInvite.setTicketUUID(old_ticketInfo.getTicketUUID());
		ticketInvite.setTicketType(old_ticketInfo.getTicketType());

		ticketInvite.setPayerAccount(old_ticketInfo.getPayerAccount());
		ticketInvite.setPayerBankCode(old_ticketInfo.getPayerBankCode());
		ticketInvite.setPayerBankName(old_ticketInfo.getPayerBankName());
		ticketInvite.setPayerName(old_ticketInfo.getPayerName());

		ticketInvite.setPayeeAccount(old_ticketInfo.getPayeeAccount());
		ticketInvite.setPayeeBankCode(old_ticketInfo.getPayeeBankCode());
		ticketInvite.setPayeeBankName(old_ticketInfo.getPayeeBankName());
		ticketInvite.setPayeeName(old_ticketInfo.getPayeeName());

		ticketInvite.setTicketMoney(old_ticketInfo.getTicketMoney());
		ticketInvite.setChineseMoney(old_ticketInfo.getChineseMoney());
		ticketInvite.setTicketDate(old_ticketInfo.getTicketDate());
		ticketInvite.setSubjectCode(old_ticketInfo.getSubjectCode());

		ticketInvite.setTicketUnitCode(old_ticketInfo.getUnitCode());
		// backHand was set to the endorsee by applyConfirm, so the handling invite names the same
		// endorsee.
		ticketInvite.setBankName(old_ticketInfo.getBackHand());

		ticketInvite.setTicketCode(old_ticketInfo.getTicketCode());
		ticketInvite.setTicketUnitCode(old_ticketInfo.getUnitCode());
	}
	
	/**
	 * Checks the invite against the unit's budget setting and, when the unit requires it, reserves
	 * the ticket amount.
	 */
	private void checkControlFlag(TicketInvite invite ,Map<String, String> paramMap){
		//查询行政单位是否需要挂接预算
		Map<String,Object> controlFlag = budgetUnitDao.queryStatusCode(invite.getTicketUnitCode(), invite.getCorpCode());
		// A unit with no status row skips all checks and reservation.
		if(controlFlag==null || controlFlag.size()<=0){
			return ;
		}
		
		// statusCode 1 requires a subject and reserves money; 0 forbids a subject; any other value
		// does nothing.
		Integer result = CheckUtil.getIntegerObj(controlFlag.get("statusCode"));
		String subjectCode = invite.getSubjectCode();
		//校验：当前单据是否满足挂接预算条件
		if(CheckUtil.isNotEmpty(result) && result == 1){
			//如果行政单位需要挂接预算，单据业务科目不能为空
			if(CheckUtil.isEmpty(subjectCode)){
				throw new BusinessException("当前单据需要挂接预算，请刷新页面，重新制单或关闭当前单位预算");
			}
			//冻结金额维度确定
			String budgetUUID = paramMap.get("budgetUUID");
			// The budget count to charge is chosen by the budgetUUID sent with the form.
			BudgetCount budgetCount = ticketDao.getEntityByID(BudgetCount.class, invite.getCorpCode(), "budgetUUID", budgetUUID);;
			// The handling date, not the ticket date, is checked against the period; dates equal
			// to the start or end date pass.
			Date createDate = invite.getActionDate();
			//开票日期在预算周期内
			if(createDate.before(budgetCount.getStartDate()) || createDate.after(budgetCount.getEndDate())){
				throw new BusinessException("开票日期超出当前科目预算周期");
			}
			//判断单位是否与预算单位一致
			String unitCode = invite.getTicketUnitCode();
			if(!budgetCount.getUnitCode().equals(unitCode)){
				throw new BusinessException("申请单位");
			}
			//判断科目是否与预算科目一致
			if(!subjectCode.equals(budgetCount.getSubjectCode())){
				throw new BusinessException("业务科目与预算科目不一致");
			}
			//更新冻结维度的科目和单位
			budgetCount.setUnitCode(unitCode);
			budgetCount.setSubjectCode(subjectCode);
			//冻结金额
			Double ticketMoney = invite.getTicketMoney();
			//查询业务科目是否需要预算控制
			Map<String, Object> subjectFlag = budgetSubjectDao.checkControlFlag(subjectCode, invite.getCorpCode());
			Integer subjectFlagValue = CheckUtil.getIntegerObj(subjectFlag.get("controlFlag"));
			if(subjectFlagValue == 1){
				//检查挂接预算额是否大于余额
				Double money = budgetCount.getBudgetMoney()+budgetCount.getAdditionMoney()-(budgetCount.getConfirmMoney()+budgetCount.getTransitMoney());
				if(ticketMoney>money){
					throw new BusinessException("出票金额大于科目余额");
				}
			}
			//更新冻结金额维度
			budgetCount.setTransitMoney(budgetCount.getTransitMoney()+ticketMoney);
			ticketDao.update(budgetCount);
			//向上更新在途金额
			updateFatherMoney(budgetCount, ticketMoney, invite.getTicketDate());
		}else if(CheckUtil.isNotEmpty(result) && result == 0){
			if(CheckUtil.isNotEmpty(subjectCode)){
				throw new BusinessException("当前单据不能挂接预算，请刷新页面，重新制单或开启当前单位预算");
			}
		}
	}
	
	/**
	 * Adds the amount to transitMoney on every count row of another enabled cycle type whose
	 * period contains the date, for the same corp, unit and subject.
	 */
	private void updateFatherMoney(BudgetCount budgetCount,Double ticketMoney,Date createDate) {
		//查询启用的预算周期类型
		QueryBean queryBean = new QueryBean();
		queryBean.setCorpCode(budgetCount.getCorpCode());
		// Only cycle types with status "1" are returned.
		queryBean.addParam("statusCode", "1");
		queryBean.setCount(0);
		List<Map> cycleList = budgetCycleDao.queryBudgetCycleTypeDesc(queryBean);
		
		for (Map cycle : cycleList) {
			//如果预算周期是当前预算，则跳过
			Integer cType = CheckUtil.getIntegerObj(cycle.get("cycleType"));
			// The current cycle type is skipped because its count was already updated through the
			// entity.
			if(cType.intValue() == budgetCount.getCycleType().intValue()){
				continue;
			}
			String sql = "update bgt_budget_count set transitMoney=transitMoney+? "
					+ "where corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=? and subjectCode=?";
			
			// The date is passed twice, once for startDate <= ? and once for endDate >= ?.
			ticketDao.execute(sql, ticketMoney, budgetCount.getCorpCode(),budgetCount.getUnitCode(),cType,createDate,createDate,budgetCount.getSubjectCode());
		}
	}
	/**
	 * 这里查询一条就行
	 */
	public List<Map> queryunitSubjectInfo(QueryBean queryBean) {
		// Looks up the ticket by id and returns the subjects of that ticket's unit.
		String ticketUUID = (String) queryBean.getParam("ticketUUID");
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, queryBean.getCorpCode(), "ticketUUID", ticketUUID);
		String unitCode = info.getUnitCode();
		return budgetSubjectDao.queryUnitSubject(queryBean,unitCode);
	}
}
