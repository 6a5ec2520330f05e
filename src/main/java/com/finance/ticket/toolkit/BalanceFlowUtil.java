/*
 * Applies the result of an approval step to ticket balance rows through the CommonDao given to the
 * constructor, which is the only state held. auditFlow first stamps the audit time and a status on
 * the sys_flow_record row. On a pass it then loads the FlowRecord and gathers its sys_flow_field
 * rows into a map keyed by field code. It then dispatches on the record's operate type to insert,
 * update or delete a cms_ticket_balance row. Every balance value is read from that map as a string
 * and converted with CheckUtil.getMoney or DateUtil.getDate.
 */
package com.finance.ticket.toolkit;

import com.finance.common.dao.CommonDao;
import com.finance.common.toolkit.ArithmeticUtil;
import com.finance.exception.BusinessException;
import com.finance.system.entity.FlowField;
import com.finance.system.entity.FlowRecord;
import com.finance.ticket.entity.TicketBalance;
import com.finance.toolkit.ConstantUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceFlowUtil implements Serializable {
	private static final long serialVersionUID = -5730834190295859226L;

	private CommonDao commonDao;

	public BalanceFlowUtil(CommonDao dao) {
		this.commonDao = dao;
	}

	public void auditFlow(String corpCode, String busiCode,
			Integer billType, String billCode, Integer flowStatus,
			Integer initStatus, Integer passStatus, Integer backStatus) {
		// Unboxing means a null flowStatus throws NullPointerException; any value other than
		// FLOW_STATUS_PASS is handled as a rejection and stamped with backStatus.
		if (ConstantUtil.FLOW_STATUS_PASS == flowStatus.intValue()) { // 如果审核通过需要执行额外的操作
			// The pass status is written before the record lookup, so it has already been executed
			// when a missing record raises the exception below.
			updateFlowRecord(corpCode, billCode, passStatus);
			// billCode serves as the FlowRecord id and is the same value matched as recordUUID in
			// updateFlowRecord and queryFlowField.
			FlowRecord flowRecord = this.commonDao.getEntity(FlowRecord.class,
					billCode);
			if (flowRecord == null) {
				throw new BusinessException("审核单据信息错误");
			}
			// 查询流水字段
			Map<String, FlowField> flowFieldMap = queryFlowField(corpCode,
					billCode);
			String operateType = flowRecord.getOperateType();
			// An operate type matching none of the three checks leaves the balance table
			// untouched; only the status update has happened.
			if (CheckUtil.isCreate(operateType)) { // 新增
				createTicketBalance(flowRecord, flowFieldMap);
			} else if (CheckUtil.isModify(operateType)) { // 修改
				modifyTicketBalance(flowRecord, flowFieldMap);
			} else if (CheckUtil.isDelete(operateType)) { // 删除
				deleteTicketBalance(flowRecord, flowFieldMap);
			}
		} else {
			updateFlowRecord(corpCode, billCode, backStatus);
		}
	}

	private void updateFlowRecord(String corpCode, String billCode,
			Integer auditStatus) {
		Date auditTime = DateUtil.getDate();
		String sql = "update sys_flow_record set auditTime=?,auditStatus=? where corpCode=? and recordUUID=?";
		this.commonDao.execute(sql, auditTime, auditStatus, corpCode, billCode);
	}

	/**
	 * Returns null when the map is null or empty or holds no entry for fieldCode, and callers pass
	 * that null straight into their money and date conversions.
	 */
	public String getFlowFieldValue(Map<String, FlowField> flowFieldMap,
			String fieldCode) {
		if (flowFieldMap != null && !flowFieldMap.isEmpty()) {
			FlowField flowField = flowFieldMap.get(fieldCode);
			if (flowField != null) {
				return flowField.getFieldValue();
			}
		}
		return null;
	}

	private Map<String, FlowField> queryFlowField(String corpCode,
			String recordUUID) {
		// The result is never null; an empty query result gives an empty map.
		Map<String, FlowField> resultMap = new HashMap<String, FlowField>();
		String hql = "from sys_flow_field vo where vo.corpCode=? and vo.recordUUID=?";
		List<FlowField> dataList = this.commonDao.query(hql, corpCode,
				recordUUID);
		if (dataList != null && dataList.size() > 0) {
			for (FlowField flowField : dataList) {
				// When two rows share a field code, the later row in the list overwrites the
				// earlier one.
				resultMap.put(flowField.getFieldCode(), flowField);
			}
		}
		return resultMap;
	}
	
	private void deleteTicketBalance(FlowRecord flowRecord,Map<String, FlowField> flowFieldMap){
		String sql="delete from cms_ticket_balance where corpCode=? and balanceUUID=?";
		// The row to delete is chosen by the corpCode and balanceUUID flow fields, not by the
		// corpCode argument of auditFlow.
		String corpCode = getFlowFieldValue(flowFieldMap, "corpCode");
		String balanceUUID = getFlowFieldValue(flowFieldMap, "balanceUUID");
		this.commonDao.execute(sql,corpCode,balanceUUID);
	}
	
	public void createTicketBalance(FlowRecord flowRecord,Map<String, FlowField> flowFieldMap){
		TicketBalance entity=new TicketBalance();
		// A fresh UUID is always generated here, so a balanceUUID flow field is ignored on create.
		entity.setBalanceUUID(CheckUtil.getUUID());
		entity.setCorpCode(getFlowFieldValue(flowFieldMap, "corpCode"));
		Double bondMoney = CheckUtil.getMoney(getFlowFieldValue(flowFieldMap, "bondMoney"));
		Double pledgeMoney = CheckUtil.getMoney(getFlowFieldValue(flowFieldMap, "pledgeMoney"));
		// Total is bond plus pledge; for example, bond 100 and pledge 50 give 150.
		Double totalMoney =ArithmeticUtil.add(bondMoney, pledgeMoney);
		Date startDate = DateUtil.getDate(getFlowFieldValue(flowFieldMap, "startDate"));
		Date endDate = DateUtil.getDate(getFlowFieldValue(flowFieldMap, "endDate"));
		entity.setBondMoney(bondMoney);
		entity.setPledgeMoney(pledgeMoney);
		entity.setTotalMoney(totalMoney);
		// A new balance starts with usable money 0 and remaining money equal to the total, so the
		// example above stores remain 150.
		entity.setUsableMoney(0d);
		entity.setRemainMoney(totalMoney);
		entity.setStartDate(startDate);
		entity.setEndDate(endDate);
		entity.setActionInfo(getFlowFieldValue(flowFieldMap, "actionInfo"));
		entity.setShowIndex(0);
		entity.setBillStatus(50);
		this.commonDao.insert(entity);
	}
	
	private void modifyTicketBalance(FlowRecord flowRecord,Map<String, FlowField> flowFieldMap){
		String corpCode = getFlowFieldValue(flowFieldMap, "corpCode");
		String balanceUUID = getFlowFieldValue(flowFieldMap, "balanceUUID");
		// Looks up the existing row by the flow's corpCode and balanceUUID; if none is found, a
		// BusinessException stops the update.
		TicketBalance entity = this.commonDao.getEntityByID(TicketBalance.class, corpCode, "balanceUUID", balanceUUID);
		if(entity==null)throw new BusinessException("接入机构质押额度参数错误");
		Double bondMoney = CheckUtil.getMoney(getFlowFieldValue(flowFieldMap, "bondMoney"));
		Double pledgeMoney = CheckUtil.getMoney(getFlowFieldValue(flowFieldMap, "pledgeMoney"));
		Double totalMoney =ArithmeticUtil.add(bondMoney, pledgeMoney);
		Date startDate = DateUtil.getDate(getFlowFieldValue(flowFieldMap, "startDate"));
		Date endDate = DateUtil.getDate(getFlowFieldValue(flowFieldMap, "endDate"));
		entity.setBondMoney(bondMoney);
		entity.setPledgeMoney(pledgeMoney);
		entity.setTotalMoney(totalMoney);
		// Remaining money is the new total minus the usable money already stored; for example,
		// total 150 with usable 40 gives remain 110. Usable money itself is kept as stored.
		entity.setRemainMoney(ArithmeticUtil.sub(totalMoney, entity.getUsableMoney()));
		entity.setStartDate(startDate);
		entity.setEndDate(endDate);
		entity.setActionInfo(getFlowFieldValue(flowFieldMap, "actionInfo"));
		entity.setShowIndex(0);
		entity.setBillStatus(50);
		this.commonDao.update(entity);
	}
}
