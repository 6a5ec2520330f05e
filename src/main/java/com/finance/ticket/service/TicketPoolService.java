/*
 * Serves the bill pool: two balance lookups that fill missing amounts with 0.0, and four submit
 * methods (apply in, confirm in, apply out, confirm out). Each submit method checks the form
 * fields, then inserts an application record under a new code with prefix "Q", inserts one detail
 * row per selected ticket and marks those tickets with the action code. It then starts an approval
 * flow through TaskDao and writes a trace entry. confirmManageBalance instead builds a FlowRecord
 * with typed fields for a pledge-limit change and starts it through FlowEngine. The class-level
 * Spring transaction rolls back earlier inserts if an unchecked exception escapes later.
 */
package com.finance.ticket.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.dao.TaskDao;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.FlowField;
import com.finance.system.entity.FlowRecord;
import com.finance.system.toolkit.FlowEngine;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 类名称：TicketPoolService
 * 类描述：票据入出池服务类
 */
@Service("ticketPoolService")
@Transactional
public class TicketPoolService {
	/**
	 * Used only to start the approval flow at the end of the four submit methods.
	 */
	@Autowired
	private TaskDao taskDao;
	/**
	 * Handles every read, insert, ticket status update and trace write in this class.
	 */
	@Autowired
	private TicketDao ticketDao;
	/**
	 * Used only by confirmManageBalance to start a flow from a stored FlowRecord.
	 */
	@Autowired
	private FlowEngine flowEngine;
	
	public Integer checkCorpInfoSize(String ticketUUID){
		// Passes the ticket id to the DAO count with no check here on the id.
		return ticketDao.checkCorpInfoSize(ticketUUID);
	}
	/**
	 * 获取票据余额信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> queryTicketBalance(QueryBean queryBean) {
		// The row is looked up by the caller's corp and user codes plus the "id" query parameter;
		// a null result is returned as is.
		Map<String, Object> dataMap = ticketDao.queryTicketBalance(queryBean.getCorpCode(), queryBean.getUserCode(), (String) queryBean.getParam("id"));
		// Each of the three amounts is set to 0.0 when getDoubleValue yields null, so callers can
		// read them as numbers; a row with no bondMoney comes back with bondMoney 0.0 while
		// present values stay as they were.
		if (dataMap != null) {
			Double bondMoney = EntityUtil.getDoubleValue(dataMap, "bondMoney");
			if (bondMoney == null) {
				dataMap.put("bondMoney", 0.0);
			}
			Double pledgeMoney = EntityUtil.getDoubleValue(dataMap, "pledgeMoney");
			if (pledgeMoney == null) {
				dataMap.put("pledgeMoney", 0.0);
			}
			Double totalMoney = EntityUtil.getDoubleValue(dataMap, "totalMoney");
			if (totalMoney == null) {
				dataMap.put("totalMoney", 0.0);
			}
		}
		return dataMap;
	}
	/**
	 * 按持票机构获取票据余额信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getTicketBalance(QueryBean queryBean) {
		// Fills missing amounts with zero in the same way as queryTicketBalance, but looks up the
		// row by the holding corp code and balance id from the query params, not by the caller's
		// own codes.
		Map<String, Object> dataMap = ticketDao.getTicketBalance((String) queryBean.getParam("corpCode"), (String) queryBean.getParam("balanceUUID"));
		if (dataMap != null) {
			Double bondMoney = EntityUtil.getDoubleValue(dataMap, "bondMoney");
			if (bondMoney == null) {
				dataMap.put("bondMoney", 0.0);
			}
			Double pledgeMoney = EntityUtil.getDoubleValue(dataMap, "pledgeMoney");
			if (pledgeMoney == null) {
				dataMap.put("pledgeMoney", 0.0);
			}
			Double totalMoney = EntityUtil.getDoubleValue(dataMap, "totalMoney");
			if (totalMoney == null) {
				dataMap.put("totalMoney", 0.0);
			}
		}
		return dataMap;
	}
	/**
	 * 查询质押余额信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryPledgeBalance(QueryBean queryBean) {
		return ticketDao.queryPledgeBalance(queryBean);
	}
	/**
	 * 查询票据池票据
	 * @param queryBean input
	 * @return list
	 */
	public List<Map> queryTicketPool(QueryBean queryBean) {
		return ticketDao.queryTicketReceiveByLoadType(queryBean);
	}
	/**
	 * 申请票据入池提交
	 * @param paramMap
	 * @param userBean
	 */
	public void applyInSubmit(Map<String, String> paramMap, UserBean userBean) {
		// The same ticketUUID string is used both to read the tickets and to update their status.
		String ticketUUID = paramMap.get("ticketUUID");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		// All checks run before any insert, so a missing ticket id, an actionUser over 200 or an
		// actionInfo over 500 stops the submit with nothing written.
		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理入池的票据");
		} 
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		//生成申请单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		// The invite code links the invite, its details and the flow, because startFlow receives
		// it as the bill reference.
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "Q"));
		ticketInvite.setTicketSign(0);
		// Action type and business code 80 mark an in-pool application; the same 80 is written to
		// the tickets below and passed to startFlow as the business code.
		ticketInvite.setActionType(80);
		ticketInvite.setBusiCode("80");
		// The invite is inserted before its details because each detail is built from it.
		ticketDao.insert(ticketInvite);
		//生成明细表
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// Marks the selected tickets with flag 1 and action 80 only after their details are
		// written.
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 80);
		// The flow amount is the total TicketUtil derives from the same list that produced the
		// details.
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		// Starts approval with status 10, using the invite's corp and unit and the caller's user
		// code.
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getUnitCode(), userBean.getUserCode(),
				10, ticketInvite.getInviteCode(), totalMoney);
		ticketDao.insertTraceInfo(userBean, "ticket_pool_apply_in", TraceUtil.CREATE, 
				userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起票据入池申请");
	}
	/**
	 * 确认票据入池提交
	 * @param paramMap
	 * @param userBean
	 */
	public void confirmInSubmit(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		// actionFlag is parsed with Integer.parseInt below, so a missing or non-numeric value
		// throws NumberFormatException rather than a BusinessException.
		String actionFlag = paramMap.get("actionFlag");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理入池确认的票据");
		} 
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		//生成申请单
		String corpCode = paramMap.get("corpCode");
		if(CheckUtil.isEmpty(corpCode)) {
			throw new BusinessException("请确认质押额度是否维护");
		}
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "Q"));
		ticketInvite.setTicketSign(0);
		ticketInvite.setActionType(81);
		ticketInvite.setBusiCode("81");
		ticketInvite.setTicketCorpCode(corpCode);
		
		ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
		// Only actionFlag 1 requires dates, pledge scale, change money and total money; bondMoney
		// may be empty and goes to CheckUtil.getDouble as given. Other flags insert the invite
		// without these amounts.
		if (ticketInvite.getActionFlag() == 1) {	//新增
			String startDate = paramMap.get("startDate");
			String endDate = paramMap.get("endDate");
			if (CheckUtil.isEmpty(startDate)) {
				throw new BusinessException("未选择有效期开始日期");
			}
			if (CheckUtil.isEmpty(endDate)) {
				throw new BusinessException("未选择有效期截止日期");
			}
			String pledgeScale = paramMap.get("pledgeScale");
			if (CheckUtil.isEmpty(pledgeScale)) {
				throw new BusinessException("质押率不能为空");
			}
			String bondMoney = paramMap.get("bondMoney");
			String changeMoney = paramMap.get("changeMoney");
			if (CheckUtil.isEmpty(changeMoney)) {
				throw new BusinessException("新增质押额度不能为空");
			}
			String ticketMoney = paramMap.get("ticketMoney");
			if (CheckUtil.isEmpty(ticketMoney)) {
				throw new BusinessException("总金额不能为空");
			}
			ticketInvite.setStartDate(DateUtil.getDate(startDate));
			ticketInvite.setEndDate(DateUtil.getDate(endDate));
			ticketInvite.setBondMoney(CheckUtil.getDouble(bondMoney));
			ticketInvite.setPledgeScale(CheckUtil.getDouble(pledgeScale));
			// The added limit, changeMoney, is stored as the invite's pledgeMoney.
			ticketInvite.setPledgeMoney(CheckUtil.getDouble(changeMoney));
			ticketInvite.setTicketMoney(CheckUtil.getDouble(ticketMoney));
		}
		ticketDao.insert(ticketInvite);
		//生成明细表
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(ticketUUID);
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		// The confirm methods mark tickets through updateTicketAction, while the apply methods use
		// updateTicketInfo.
		ticketDao.updateTicketAction(userBean.getCorpCode(), ticketUUID, 1, 81);
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getUnitCode(), userBean.getUserCode(),
				10, ticketInvite.getInviteCode(), totalMoney);
		ticketDao.insertTraceInfo(userBean, "ticket_pool_confirm_in", TraceUtil.CREATE, 
				userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起票据入池确认");
	}	
	/**
	 * 申请票据出池提交
	 * @param paramMap
	 * @param userBean
	 */
	public void applyOutSubmit(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理出池的票据");
		} 
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		//生成申请单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "Q"));
		ticketInvite.setTicketSign(0);
		// Code 82 marks an out-of-pool application; the remaining steps match applyInSubmit.
		ticketInvite.setActionType(82);
		ticketInvite.setBusiCode("82");
		ticketDao.insert(ticketInvite);
		//生成明细表
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(userBean.getCorpCode(), ticketUUID);
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		ticketDao.updateTicketInfo(userBean.getCorpCode(), ticketUUID, 1, 82);
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getUnitCode(), userBean.getUserCode(),
				10, ticketInvite.getInviteCode(), totalMoney);
		ticketDao.insertTraceInfo(userBean, "ticket_pool_apply_out", TraceUtil.CREATE, 
				userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起票据出池申请");
	}
	/**
	 * 确认票据出池提交
	 * @param paramMap
	 * @param userBean
	 */
	public void confirmOutSubmit(Map<String, String> paramMap, UserBean userBean) {
		String ticketUUID = paramMap.get("ticketUUID");
		String actionFlag = paramMap.get("actionFlag");
		String actionDate = paramMap.get("actionDate");
		String actionUser = paramMap.get("actionUser");
		String actionInfo = paramMap.get("actionInfo");
		if (CheckUtil.isEmpty(ticketUUID)) {
			throw new BusinessException("未选择办理出池的票据");
		} 
		if (CheckUtil.isOverLength(actionUser, 200)) {
			throw new BusinessException("办理人员填写内容过多");
		}
		if (CheckUtil.isOverLength(actionInfo, 500)) {
			throw new BusinessException("备注信息填写内容过多");
		}
		//生成申请单
		TicketInvite ticketInvite = TicketUtil.createTicketInvite(userBean, actionDate, actionUser, actionInfo);
		ticketInvite.setInviteCode(ticketDao.getInviteCode(userBean.getCorpCode(), "Q"));
		ticketInvite.setTicketSign(0);
		// Code 83 marks an out-of-pool confirmation; the corpCode check below still runs before
		// any insert.
		ticketInvite.setActionType(83);
		ticketInvite.setBusiCode("83");
		String corpCode = paramMap.get("corpCode");
		if (CheckUtil.isEmpty(corpCode)) {
			throw new BusinessException("持票机构不能为空");
		}
		ticketInvite.setTicketCorpCode(corpCode);
		ticketInvite.setActionFlag(Integer.parseInt(actionFlag));
		// With actionFlag 1 the pledge limit is reduced by changeMoney, stored as pledgeMoney;
		// with any other flag no amount is recorded.
		if (ticketInvite.getActionFlag() == 1) {	//扣减质押额度
			String changeMoney = paramMap.get("changeMoney");
			if (CheckUtil.isEmpty(changeMoney)) {
				throw new BusinessException("扣减质押额度不能为空");
			}
			ticketInvite.setPledgeMoney(CheckUtil.getDouble(changeMoney));
		}
		ticketDao.insert(ticketInvite);
		//生成明细表
		List<TicketInfo> ticketInfoList = ticketDao.queryTicketInfo(ticketUUID);
		for (TicketInfo ticketInfo : ticketInfoList) {
			ticketDao.insert(TicketUtil.createInviteDetail(ticketInvite, ticketInfo));
		}
		ticketDao.updateTicketAction(userBean.getCorpCode(), ticketUUID, 1, 83);
		Double totalMoney = TicketUtil.getTotalMoney(ticketInfoList);
		taskDao.startFlow(ticketInvite.getCorpCode(), ticketInvite.getBusiCode(), ticketInvite.getUnitCode(), userBean.getUserCode(),
				10, ticketInvite.getInviteCode(), totalMoney);
		ticketDao.insertTraceInfo(userBean, "ticket_pool_confirm_out", TraceUtil.CREATE, 
				userBean.getUserName() + "选择票据(" + TicketUtil.getTicketCode(ticketInfoList) + ")发起票据出池确认");
	}
	/**
	 * 管理票据质押额度
	 * @param paramMap
	 * @param userBean
	 */
	public void confirmManageBalance(Map<String, String> paramMap, UserBean userBean) {		
		// operateType selects create, modify or delete through CheckUtil; billCode is stored both
		// as the record's bill code and as its balanceUUID field.
		String operateType = paramMap.get("operateType");
		String billCode = paramMap.get("billCode");
		String corpCode = paramMap.get("corpCode");
		if(CheckUtil.isEmpty(corpCode)) {
			throw new BusinessException("持票机构不能为空");
		}
		// The holding corp must exist, since its name goes into the trace text.
		CorpInfo corpInfo = ticketDao.getEntity(CorpInfo.class, corpCode);
		if (corpInfo == null) {
			throw new BusinessException("持票机构参数错误");
		}
		// billMoney stays 0.0 unless the operation is a delete, in which case it comes from the
		// form's totalMoney through CheckUtil.getMoney.
		Double billMoney = 0.0;
		// If operateType matches none of the three checks, the trace is written with type 0 and
		// text with no action word.
		int operateTypeValue = 0;
		StringBuffer logInfo = new StringBuffer();
		logInfo.append(userBean.getUserName()); 
		if (CheckUtil.isCreate(operateType)) {
			logInfo.append("新增");
			operateTypeValue = TraceUtil.CREATE;
		} else if (CheckUtil.isModify(operateType)) {
			operateTypeValue = TraceUtil.MODIFY;
			logInfo.append("修改");
		} else if (CheckUtil.isDelete(operateType)) {
			logInfo.append("删除");
			operateTypeValue = TraceUtil.DELETE;
			String totalMoney = paramMap.get("totalMoney");
			billMoney = CheckUtil.getMoney(totalMoney);
		}
		logInfo.append("接入机构");
		logInfo.append(corpInfo.getCorpName());
		logInfo.append("质押额度");
		//新增审批记录
		FlowRecord flowRecord = new FlowRecord();
		flowRecord.setRecordUUID(CheckUtil.getUUID());
		flowRecord.setCorpCode(userBean.getCorpCode());
		flowRecord.setUnitCode(userBean.getUnitCode());
		flowRecord.setOperateTime(DateUtil.getDate());
		flowRecord.setUserCode(userBean.getUserCode());
		flowRecord.setUserName(userBean.getUserName());
		flowRecord.setAuditStatus(10);
		flowRecord.setBusiCode("99");
		flowRecord.setBillType(99);
		flowRecord.setBillCode(billCode);
		flowRecord.setBillMoney(billMoney);
		flowRecord.setOperateType(operateType);
		flowRecord.setOperateCode("");
		// corpCode and balanceUUID are added for every operation, so a delete record carries only
		// these two fields.
		flowRecord.addField("corpCode", "string", corpCode);
		flowRecord.addField("balanceUUID", "string", billCode);
		// For create and modify, each required value is added as soon as it passes its check; a
		// later failure throws before anything is inserted, so the partly filled record is
		// dropped.
		if (CheckUtil.isCreate(operateType) || CheckUtil.isModify(operateType)) {
			String startDate = paramMap.get("startDate");
			if (CheckUtil.isEmpty(startDate)) {
				throw new BusinessException("有效期开始日期不能为空");
			}
			flowRecord.addField("startDate", "date", startDate);
			String endDate = paramMap.get("endDate");
			if (CheckUtil.isEmpty(endDate)) {
				throw new BusinessException("有效期截止日期不能为空");	
			}
			// The trace text grows in the same order as the fields, giving
			// "<user>新增接入机构<corp>质押额度,有效期：<start>至<end>,保证金：<bond>,质押额度：<pledge>".
			logInfo.append(",有效期：" + startDate + "至" + endDate);
			flowRecord.addField("endDate", "date", endDate);
			String bondMoney = paramMap.get("bondMoney");
			if (CheckUtil.isEmpty(bondMoney)) {
				throw new BusinessException("保证金不能为空");	
			}
			logInfo.append(",保证金：" + bondMoney);
			flowRecord.addField("bondMoney", "double", bondMoney);
			String pledgeMoney = paramMap.get("pledgeMoney");
			if (CheckUtil.isEmpty(pledgeMoney)) {
				throw new BusinessException("质押额度不能为空");	
			}
			logInfo.append(",质押额度：" + pledgeMoney);
			flowRecord.addField("pledgeMoney", "double", pledgeMoney);
			String actionInfo = paramMap.get("actionInfo");
			if (CheckUtil.isOverLength(actionInfo, 500)) {
				throw new BusinessException("备注信息填写内容过多");
			}
			// actionInfo is added even when empty or null; only its length is checked.
			flowRecord.addField("actionInfo", "string", actionInfo);
		}
		// The record is stored first and each FlowField is then inserted separately; the null
		// check skips the loop when the record has no field list.
		ticketDao.insert(flowRecord);
		if (flowRecord.getFlowFieldList() != null) {
			for (FlowField flowField : flowRecord.getFlowFieldList()) {
				ticketDao.insert(flowField);
			}
		}
		// The flow starts only after the record and its fields are stored.
		flowEngine.startFlow(flowRecord);
		// The trace uses the operation type chosen from operateType above.
		ticketDao.insertTraceInfo(userBean, "ticket_pool_balance_manage", operateTypeValue, logInfo.toString());
	}
}
