/*
 * Handles the pledge and displacement steps for selected tickets. Each confirm method reads string
 * values from paramMap and validates them, throwing a BusinessException with a user-facing message
 * at the first failure. Most methods then build a TicketInvite through TicketUtil, insert it,
 * insert one detail row per selected ticket, update those tickets, start a task flow with the
 * tickets' total money and write a trace entry. The action codes are 60 (apply), 61 (manage), 63
 * (relieve), 70 (displace) and 71 (transact). arriveConfirm (62) instead updates each ticket
 * directly and writes daybook rows without a flow. The class-level @Transactional makes each
 * public method one Spring transaction.
 */
package com.finance.ticket.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.dao.TaskDao;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 票据质押管理
 * 
 */
@Service("ticketPledgeService")
@Transactional
public class TicketPledgeService {
	/**
	 * Used only to start the approval flow at the end of each flow-based confirm method.
	 */
	@Autowired
	private TaskDao taskDao;
	/**
	 * Handles every ticket, invite, detail, daybook and trace read or write in this service.
	 */
	@Autowired
	private TicketDao ticketDao;

	/**
	 * Returns the DAO query result as is; no filtering or checks are added here.
	 */
	public List<Map> queryTicketPledge(QueryBean queryBean) {
		return ticketDao.queryTicketReceiveByLoadType(queryBean);
	}

	/**
	 * 申请质押确认
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void applyConfirm(Map<String, String> paramMap, UserBean userBean) {
		// Keys missing from paramMap come back as null, and the checks below treat null like an
		// empty value.
		String ticketUUID = paramMap.get("ticketUUID");
		String bankCode = paramMap.get("bankCode");
		String bankName = paramMap.get("bankName");
		String accountCode = paramMap.get("accountCode");
		String debtsDate = paramMap.get("debtsDate");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");

		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理质押的票据");
		}
        // ticketUUID is a comma-separated list of ids, and only the first one is looked up; for
        // "a,b,c" the unit code comes from ticket "a" and is stored for the whole invite.
        String[] ids = ticketUUID.split(",");
        String id = ids[0];
        //获取单位
        TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
        // This unit code becomes the invite's ticketUnitCode and is passed to startFlow.
        String ticketUnitCode = info.getUnitCode();
        
		
		// This runs after the ticket lookup above, so a lookup on the first id happens even when a
		// later check fails.
		if (CheckUtil.isEmpty(bankCode)) {
			throw new BusinessException("未选择签收单位");
		}
		if (CheckUtil.isEmpty(debtsDate)) {
			throw new BusinessException("未选择到期日期");
		}
		// The limits are 200 for the handler text and 500 for remarks, the same in every method
		// that checks them.
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// 票据移动单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		// Each invite gets a new code from the DAO, scoped by corp code and the prefix "J";
		// startFlow later uses it to point back to this invite.
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		ticketInvite.setTicketSign(0);
		// actionType and busiCode both carry 60, and busiCode is the string that startFlow
		// receives.
		ticketInvite.setActionType(60);
		ticketInvite.setBusiCode("60");
		ticketInvite.setBankCode(bankCode);
		ticketInvite.setBankName(bankName);
		ticketInvite.setAccountCode(accountCode);
		// The due date string is turned into a date by DateUtil.getDate.
		ticketInvite.setDebtsDate(DateUtil.getDate(debtsDate));
		ticketInvite.setTicketUnitCode(ticketUnitCode);
		// The invite is inserted before its details because createInviteDetail builds each detail
		// from this invite.
		ticketDao.insert(ticketInvite);
		// 移动单明细
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		// One detail per ticket returned for the full comma list, then the list is updated with 1
		// and code 60 and its total money is passed to startFlow.
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// 更新票据信息
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 60);
		// 计算总额
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// 质押申请流程
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(),
				userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		// The trace text lists the selected ticket codes taken from ticketInfoList.
		ticketDao.insertTraceInfo(userBean, "ticket_pledge_create", TraceUtil.CREATE, userBean.getUserName() + "选择票据("
				+ TicketUtil.getTicketCode(ticketInfoList) + ")发起质押申请");
	}

	/**
	 * 办理质押确认
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void manageConfirm(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		String actionFlag = paramMap.get("actionFlag");
		String debtsDate = paramMap.get("debtsDate");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");

		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理质押的票据");
		}
        String[] ids = ticketUUID.split(",");
        String id = ids[0];
        //获取单位
        TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
        String ticketUnitCode = info.getUnitCode();
		
		// A due date is required only when actionFlag is "1"; with "0" it may be left empty.
		if ("1".equals(actionFlag) && CheckUtil.isEmpty(debtsDate)) {
			throw new BusinessException("未选择质押到期日期");
		}
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// 票据移动单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		ticketInvite.setTicketSign(0);
		ticketInvite.setActionType(61);
		ticketInvite.setBusiCode("61");
		// actionFlag must be an integer string, because Integer.parseInt throws
		// NumberFormatException on null or non-numeric input.
		ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
		ticketInvite.setTicketUnitCode(ticketUnitCode);
		// The due date is stored only for flag 1, so a failed handling leaves debtsDate unset on
		// the invite.
		if (ticketInvite.getActionFlag() == 1) {
			ticketInvite.setDebtsDate(DateUtil.getDate(debtsDate));
		}
		ticketDao.insert(ticketInvite);
		// 移动单明细
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		// Same sequence as applyConfirm, except the tickets are updated with code 61 and the flow
		// uses busiCode "61".
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// 更新票据信息
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 61);
		// 计算总额
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// 质押办理流程
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(),
				userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		// Only "0" produces the failure text; "1" or any other value logs 办理成功.
		String traceInfo = "办理成功";
		if (actionFlag.equals("0")) {
			traceInfo = "办理失败";
		}
		ticketDao.insertTraceInfo(userBean, "ticket_pledge_manage", TraceUtil.CREATE, userBean.getUserName() + "选择票据("
				+ TicketUtil.getTicketCode(ticketInfoList) + ")发起质押办理,办理结果：" + traceInfo);
	}

	/**
	 * 质押到账确认
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void arriveConfirm(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		String actionDate = paramMap.get("actionDate");
		String actionInfo = paramMap.get("actionInfo");

		String accountCode = paramMap.get("accountCode");
		String accountName = paramMap.get("accountName");
		String depositName = paramMap.get("depositName");

		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择质押到账的票据");
		}
		// Unlike the other methods, the arrival date is mandatory here.
		if (CheckUtil.isEmpty(actionDate)) {
			throw new BusinessException("到账日期不能为空");
		}
		if(CheckUtil.isEmpty(depositName)) {
			throw new BusinessException("入账账户不能为空");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// 票据移动单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, "", actionInfo);
		// No invite code is taken and the invite is not inserted; it only supplies fields to
		// createTicketDaybook below.
		ticketInvite.setActionType(62);
		// The flag is fixed at 1 because this step has no failure outcome.
		ticketInvite.setActionFlag(1);

		ticketInvite.setAccountCode(accountCode);
		ticketInvite.setAccountName(accountName);
		// If depositName equals "(accountCode)accountName", the submitted code and name are kept;
		// for example, code "001" and name "Main" match "(001)Main". Otherwise depositName is
		// stored as the account code and the name is cleared.
		if (!depositName.equals("(" + accountCode + ")" + accountName)) {
			ticketInvite.setAccountCode(depositName);
			ticketInvite.setAccountName("");
		}

		// 移动单明细
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		// Each ticket has its audit, await and apply values reset to 0 and its status set to 62.
		// It is then updated one at a time and gets its own daybook row built from the invite.
		if (ticketInfoList != null && ticketInfoList.size() > 0) {
			for (TicketInfo ticketInfo : ticketInfoList) {
				ticketInfo.setAuditFlag(0);
				ticketInfo.setAwaitAction(0);
				ticketInfo.setApplyAction(0);
				ticketInfo.setTicketStatus(62);
				ticketDao.update(ticketInfo);
				// 票据流水账
				ticketDao.insert(TicketUtil.createTicketDaybook(ticketInvite, ticketInfo));
			}
		}
		// The trace says the tickets are already pledged and received, and no task flow is started
		// for this step.
		ticketDao.insertTraceInfo(userBean, "ticket_pledge_arrive", TraceUtil.CREATE, userBean.getUserName() + "设置票据("
				+ TicketUtil.getTicketCode(ticketInfoList) + ")已经质押到账");
	}

	/**
	 * 质押解除确认
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void relieveConfirm(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		String debtsDate = paramMap.get("debtsDate");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");

		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择质押解除的票据");
		}
        String[] ids = ticketUUID.split(",");
        String id = ids[0];
        //获取单位
        TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", id);
        String ticketUnitCode = info.getUnitCode();
		
		// debtsDate is the release date here and is always required.
		if (CheckUtil.isEmpty(debtsDate)) {
			throw new BusinessException("质押解除日期不能为空");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// 票据移动单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		ticketInvite.setTicketSign(0);
		// Release uses code 63 for actionType, busiCode and the ticket update below.
		ticketInvite.setActionType(63);
		ticketInvite.setBusiCode("63");
		ticketInvite.setDebtsDate(DateUtil.getDate(debtsDate));
		ticketInvite.setTicketUnitCode(ticketUnitCode);
		ticketDao.insert(ticketInvite);
		// 移动单明细
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		// Details, the ticket update with code 63, the total and startFlow follow the same order
		// as in applyConfirm.
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// 更新票据信息
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 63);
		// 计算总额
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// 质押解除流程
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(),
				userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		// The trace records that release was started for the listed ticket codes.
		ticketDao.insertTraceInfo(userBean, "ticket_pledge_arrive", TraceUtil.CREATE, userBean.getUserName() + "选择票据("
				+ TicketUtil.getTicketCode(ticketInfoList) + ")发起质押解除");
	}

	/**
	 * 置换申请信息
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void displaceConfirm(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		String bankCode = paramMap.get("bankCode");
		String bankName = paramMap.get("bankName");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");

		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理置换的票据");
		}
		if (CheckUtil.isEmpty(bankCode)) {
			throw new BusinessException("未选择签收银行");
		}
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// 票据移动单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		ticketInvite.setTicketSign(0);
		// Displacement uses code 70 and records only the bank, with no due date or account.
		ticketInvite.setActionType(70);
		ticketInvite.setBusiCode("70");
		// The unit code lookup on the first id happens after validation here, unlike the pledge
		// methods above.
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID.split(",")[0]);
		ticketInvite.setTicketUnitCode(info.getUnitCode());
		ticketInvite.setBankCode(bankCode);
		ticketInvite.setBankName(bankName);
		ticketDao.insert(ticketInvite);
		// 移动单明细
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		// Same detail, update (code 70), total and flow sequence as the other flow-based methods.
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// 更新票据信息
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 70);
		// 计算总额
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// 质押置换流程
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(),
				userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		// The trace records that a displacement application was started for the listed ticket
		// codes.
		ticketDao.insertTraceInfo(userBean, "ticket_pledge_displace", TraceUtil.CREATE, userBean.getUserName() + "选择票据("
				+ TicketUtil.getTicketCode(ticketInfoList) + ")发起置换申请");
	}

	/**
	 * 置换办理确认
	 * 
	 * @param paramMap
	 * @param userBean
	 */
	public void transactConfirm(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		String actionFlag = paramMap.get("actionFlag");
		String transactCode = paramMap.get("transactCode");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");

		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理置换的票据");
		}
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		// 票据移动单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "J"));
		ticketInvite.setTicketSign(0);
		// Transaction handling uses code 71.
		ticketInvite.setActionType(71);
		ticketInvite.setBusiCode("71");
		TicketInfo info = ticketDao.getEntityByID(TicketInfo.class, userBean.getCorpCode(), "ticketUUID", ticketUUID.split(",")[0]);
		ticketInvite.setTicketUnitCode(info.getUnitCode());
		// As in manageConfirm, actionFlag must parse as an integer.
		ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
		// A replacement ticket code is required and stored only when the flag is 1; this check
		// throws before the invite or any detail is inserted.
		if (ticketInvite.getActionFlag() == 1) {
			if (CheckUtil.isEmpty(transactCode)) {
				throw new BusinessException("未填写置换票据");
			}
			ticketInvite.setTransactCode(transactCode);
		}
		ticketDao.insert(ticketInvite);
		// 移动单明细
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		// Details, the ticket update with code 71, the total and startFlow follow the shared
		// sequence.
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// 更新票据信息
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 71);
		// 计算总额
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// 置换办理流程
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getTicketUnitCode(),
				userBean.getUserCode(), 10, ticketInvite.getInviteCode(), totalMoney);
		// The trace records that displacement handling was started for the listed ticket codes.
		ticketDao.insertTraceInfo(userBean, "ticket_pledge_transact", TraceUtil.CREATE, userBean.getUserName() + "选择票据("
				+ TicketUtil.getTicketCode(ticketInfoList) + ")发起置换办理");
	}

}
