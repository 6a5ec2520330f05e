/*
 * Runs a multi-step bill approval workflow and the to-do, done and audit-log queries built on it.
 * Starting a flow picks the flow bound to the business and unit, keeps only the task nodes whose
 * money ranges cover the bill amount, and checks that every kept node can resolve enough active
 * approvers. It then writes an open entity row (flowStatus 0), a creator detail row, and pending
 * detail rows (auditStatus 10) for the first node. auditPass marks the caller's pending row 50 and
 * moves the flow to the next node once that node has taskSign approvals. auditBack and cancelFlow
 * end the flow early. When a flow ends, closeUserFlowEntity copies the bill's entity and detail
 * rows into the his_ tables and deletes them, and auditBillStatus hands the outcome to a utility
 * chosen by bill type. Every pass, back or cancel call finds its work through the open entity row
 * and the caller's pending detail row, so a flow must be started before any of them is called.
 */
package com.finance.system.dao;

import com.finance.allocate.dao.PolicyDao;
import com.finance.allocate.toolkit.GatherPolicyUtil;
import com.finance.budget.toolkit.BudgetFlowUtil;
import com.finance.business.toolkit.PaymentFlowUtil;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.dao.CommonDao;
import com.finance.exception.BusinessException;
import com.finance.platform.toolkit.CorpFlowUtil;
import com.finance.platform.toolkit.UnitFlowUtil;
import com.finance.system.entity.AuditCert;
import com.finance.system.entity.FlowDetail;
import com.finance.system.entity.FlowEntity;
import com.finance.system.entity.FlowRecord;
import com.finance.template.toolkit.TemplateFlowUtil;
import com.finance.ticket.toolkit.BalanceFlowUtil;
import com.finance.ticket.toolkit.TicketFlowUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 待办事宜管理 数据访问对象
 */

@Repository("taskDao")
public class TaskDao extends CommonDao {

	@Autowired
	private PolicyDao policyDao;

	/**
	 * 获得用户登录信息
	 */
	public Map<String, Object> getUserInfo(String corpCode, String userCode, String userPassword) {
		// Matches the password column against the value exactly as given and requires an active
		// user (statusCode 1). The result is whatever getMap returns; the other methods in this
		// class treat a null from getMap as "no row".
		String sql = "select userCode from sys_user_info where corpCode=? and userCode=? and userPassword=? and statusCode=1";
		return getMap(sql, corpCode, userCode, userPassword);
	}

	/**
	 * 审核通过 设置为50
	 */
	public synchronized Map<String, String> auditPass(UserBean userBean, String corpCode, String userCode, String billCode, String auditOpinion,
			String envelope) {
		// Method is synchronized on this DAO instance, so two approvers going through the same
		// instance cannot interleave the count-then-advance steps below. Order of work: find the
		// caller's pending row, read the open entity, store any signature, mark the row 50, write
		// the track entry, then compare approvals against the node's required count. Example: with
		// taskSign 2, the first approver makes overSign 1, so nothing more happens. The second
		// approver makes overSign 2 (2 >= 2), which advances the flow.
		Map<String, String> infoMap = new HashMap<String, String>();
		// 获得明细数据
		Map<String, Object> checkFlowDetail = queryUserFlowDetail(corpCode, billCode, userCode);
		// A null here means the caller has no pending (status 10) row for this bill. Either the
		// node was already completed and deleteOtherFlowDetail removed the caller's row, or the
		// bill was never assigned to the caller. The method answers with a message map instead of
		// throwing.
		if (checkFlowDetail == null) {
			infoMap.put("billCode", billCode);
			infoMap.put("message", "单据已被别人处理");
			return infoMap;
		}
		// These values come from the caller's own detail row. The same map is later reused as the
		// template for the next node's pending rows.
		String flowCode = (String) checkFlowDetail.get("flowCode");
		String taskCode = (String) checkFlowDetail.get("taskCode");
		String userName = (String) checkFlowDetail.get("userName");
		// 获得业务数据
		Map<String, Object> flowEntity = queryUserFlowEntity(corpCode, flowCode, billCode);
		// Appending "" turns each column value into text before CheckUtil parses it, whatever Java
		// type the driver returned for the column.
		Integer billType = CheckUtil.getInteger(flowEntity.get("billType") + "");
		Double billMoney = CheckUtil.getDouble(flowEntity.get("billMoney") + "");
		Integer initStatus = CheckUtil.getInteger(flowEntity.get("initStatus") + "");
		Integer passStatus = CheckUtil.getInteger(flowEntity.get("passStatus") + "");
		Integer backStatus = CheckUtil.getInteger(flowEntity.get("backStatus") + "");
		// busiCode and billType are passed on so that auditBillStatus can pick the business
		// utility and tell it which bill to update.
		String busiCode = (String) flowEntity.get("busiCode");
		// 回写签名信息
		if (CheckUtil.isNotEmpty(envelope)) {
			// The signature record is keyed by the node being approved. It is written before the
			// detail row changes status.
			saveAuditCert(corpCode, billCode, flowCode, taskCode, envelope);
		}
		// 更新明细
		updateUserFlowDetail(corpCode, billCode, userCode, new Date(), 50, auditOpinion);
		// 插入追踪
		String operateInfo = userName + "[" + userCode + "]" + "审核通过";
		// The opinion is added to the track text only when one was given.
		if (CheckUtil.isNotEmpty(auditOpinion)) {
			operateInfo += "，审核意见：" + auditOpinion;
		}
		// Every approval writes a track entry, including approvals that do not complete the node.
		insertBillTrack(corpCode, "审核", operateInfo, billCode);
		// 当前节点是否当前人审核完毕
		Integer taskSign = queryTaskSign(corpCode, flowCode, taskCode);
		// The count includes the row just set to 50 above, so the caller's own approval is
		// counted.
		Integer overSign = queryOverSign(corpCode, billCode, taskCode);
		// Once the node is complete, the other approvers' pending rows are removed first. This
		// means no one can still act on a node the flow has already left.
		if (overSign >= taskSign) {
			// 删除当前节点的未处理的
			deleteOtherFlowDetail(corpCode, flowCode, billCode);
			// 查找操作人能够处理流程节点代码和名称
			Map<String, Object> nextTaskInfoMap = queryNextTask(corpCode, flowCode, taskCode, billMoney);
			// 如果找不到下一个节点为节点关闭，更改业务流程
			if (nextTaskInfoMap == null) {
				// A null next node means the current node was last among the nodes that match the
				// bill amount. The flow is archived and the business bill gets the pass outcome
				// (50).
				closeUserFlowEntity(corpCode, flowCode, billCode);
				// The entity values were read before closeUserFlowEntity deleted the entity row,
				// so the status triple is still available here.
				auditBillStatus(corpCode, busiCode, billType, billCode, 50, initStatus, passStatus, backStatus);
			}
			else {
				// The next node's taskSign sets how many resolved approvers it must have before
				// the flow may move to it.
				String nextTaskCode = (String) nextTaskInfoMap.get("taskCode");
				String nextTaskName = (String) nextTaskInfoMap.get("taskName");
				Integer nextTaskSign = CheckUtil.getInteger(nextTaskInfoMap.get("taskSign") + "");
				// 找出下一个节点的用户
				List<Map> nextTaskUserList = queryTaskUser(corpCode, flowCode, nextTaskCode);
				// 检查人员信息
				checkFlowDetail.put("taskCode", nextTaskCode);
				// checkFlowDetail is modified in place so that insertFlowDetail copies the new
				// node code and name together with the corp, business, unit, flow and bill fields
				// of the current row.
				checkFlowDetail.put("taskName", nextTaskName);
				// 获取当前操作者信息
				List<Map> nextUserList = queryTaskUserUsage(corpCode, nextTaskUserList, billMoney);
				// When this throws, the earlier writes in this method have already run. Only a
				// transaction around the caller, if there is one, would undo them.
				if (nextUserList == null || nextUserList.size() == 0) {
					throw new BusinessException("节点 " + nextTaskName + " 未找到当前审核人");
				}
				// Example: nextTaskSign 3 with two resolved users gives the message "至少要3人，目前2人".
				if (nextUserList != null && nextUserList.size() < nextTaskSign) {
					throw new BusinessException("节点 " + nextTaskName + " 当前审核人数不足，至少要" + nextTaskSign + "人，目前" + nextUserList.size() + "人");
				}
				// 更新主表节点
				updateUserFlowEntity(corpCode, flowCode, billCode, nextTaskCode, nextTaskName);
				// 插入明细数据
				for (Map userInfo : nextUserList) {
					// Each resolved user gets a pending row (status 10) on the next node. These
					// rows feed the to-do queries below.
					String auditUserCode = (String) userInfo.get("userCode");
					String auditUserName = (String) userInfo.get("userName");
					// 插入单据明细表
					insertFlowDetail(checkFlowDetail, auditUserCode, auditUserName, 10);
				}
			}
		}
		// The reply map always carries billCode and a message, so callers handle the early return
		// above and this path in the same way.
		infoMap.put("billCode", billCode);
		infoMap.put("message", "审核通过");
		// The trace is written only on this normal path; the "already handled" return above writes
		// none.
		insertTraceInfo(userBean, "system_task_pass", TraceUtil.AUDIT, "单据：" + infoMap.get("billCode") + "审核通过");
		return infoMap;
	}

	/**
	 * 保存审核信息
	 */
	private void saveAuditCert(String corpCode, String billCode, String flowCode, String taskCode, String envelope) {
		// Builds the certificate with a fresh UUID and inserts it first. The envelope is then
		// stored under that same UUID, which links the two records.
		AuditCert auditCert = new AuditCert();
		auditCert.setCertUUID(EntityUtil.getUUID());
		auditCert.setCorpCode(corpCode);
		auditCert.setBillCode(billCode);
		auditCert.setFlowCode(flowCode);
		auditCert.setTaskCode(taskCode);
		insert(auditCert);
		// 数字信封写入业务数据
		insertCertEncryp(corpCode, auditCert.getCertUUID(), envelope);
	}

	/**
	 * 保存数字信封数据
	 */
	public void insertCertEncryp(String corpCode, String certUUID, String envelope) {
		// The certificate UUID is written into the billUUID column of the envelope table.
		String sql = "insert into cms_cert_encryp (corpCode, billUUID, envelope) VALUES (?, ?, ?)";
		execute(sql, corpCode, certUUID, envelope);
	}

	/**
	 * 关闭用户流程实体
	 */
	private void updateFlowDtlByBillcode(String corpCode, String flowCode, String billCode) {
		// Does the same update as the first step of closeUserFlowEntity: it clears the current
		// node and marks the open entity closed (flowStatus 1), but archives and deletes nothing.
		String sql = "update sys_flow_entity set taskCode='',taskName='',flowStatus=1 where corpCode=? and flowCode=? and billCode=? and flowStatus=0";
		execute(sql, corpCode, flowCode, billCode);
	}

	/**
	 * 关闭用户流程实体
	 */
	private void closeUserFlowEntity(String corpCode, String flowCode, String billCode) {
		// 更新主表
		String sql = "update sys_flow_entity set taskCode='',taskName='',flowStatus=1 where corpCode=? and flowCode=? and billCode=? and flowStatus=0";
		// The flow is marked closed before the copy, so the archived entity rows carry flowStatus
		// 1 and an empty node.
		execute(sql, corpCode, flowCode, billCode);
		// 主表转储
		StringBuffer sql1 = new StringBuffer();
		sql1.append("insert into his_flow_entity select ");
		sql1.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,billMoney,");
		sql1.append("initStatus,passStatus,backStatus,userCode,userName,taskCode,taskName,flowStatus,createTime ");
		sql1.append("from sys_flow_entity where corpCode=? and billCode=?");
		// The insert has no target column list, so this select list must stay in the same column
		// order as his_flow_entity. The filter is only corpCode and billCode, so every entity row
		// of the bill in this corp is archived, whatever its flowCode.
		execute(sql1.toString(), corpCode, billCode);
		// 主表删除
		String sql2 = "delete from sys_flow_entity where corpCode=? and billCode=?";
		// The delete runs after the copy. Running it first would lose the rows.
		execute(sql2, corpCode, billCode);
		// 删除其他单位下同单据号的流程实体
		String sqlt = "delete from sys_flow_entity where  billCode=?";
		// Deletes rows with this bill code under any corpCode without archiving them. One such row
		// is the second entity that insertFlowEntity writes under the original corp code for
		// busiCode 141.
		execute(sqlt, billCode);
		// 明细表转储
		StringBuffer sql3 = new StringBuffer();
		sql3.append("insert into his_flow_detail select ");
		sql3.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,taskCode,taskName,");
		sql3.append("userCode,userName,createTime,auditTime,auditStatus,auditOpinion ");
		sql3.append("from sys_flow_detail where corpCode=? and billCode=?");
		// Copies every remaining detail row of the bill, including the creator row and the decided
		// rows. Callers remove pending rows before this runs, so those pending rows are not
		// archived.
		execute(sql3.toString(), corpCode, billCode);
		// 明细表删除
		String sql4 = "delete from sys_flow_detail where corpCode=? and billCode=?";
		// The delete follows the copy for the same reason as the entity delete above.
		execute(sql4, corpCode, billCode);
	}

	/**
	 * Archives and deletes the bill's entity and detail rows the same way closeUserFlowEntity
	 * does. Unlike that method, it does not first mark the entity closed (rows keep their
	 * flowStatus and node) and does not delete rows under other corp codes. The SQL filters only
	 * on corpCode and billCode.
	 */
	public void VoidFlowEntity(String corpCode, String flowCode, String billCode) {
		// 主表转储
		StringBuffer sql1 = new StringBuffer();
		sql1.append("insert into his_flow_entity select ");
		sql1.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,billMoney,");
		sql1.append("initStatus,passStatus,backStatus,userCode,userName,taskCode,taskName,flowStatus,createTime ");
		sql1.append("from sys_flow_entity where corpCode=? and billCode=?");
		execute(sql1.toString(), corpCode, billCode);
		// 主表删除
		String sql2 = "delete from sys_flow_entity where corpCode=? and billCode=?";
		execute(sql2, corpCode, billCode);
		// 明细表转储
		StringBuffer sql3 = new StringBuffer();
		sql3.append("insert into his_flow_detail select ");
		sql3.append("linkUUID,corpCode,busiCode,busiName,unitCode,unitName,flowCode,flowName,billType,billCode,taskCode,taskName,");
		sql3.append("userCode,userName,createTime,auditTime,auditStatus,auditOpinion ");
		sql3.append("from sys_flow_detail where corpCode=? and billCode=?");
		execute(sql3.toString(), corpCode, billCode);
		// 明细表删除
		String sql4 = "delete from sys_flow_detail where corpCode=? and billCode=?";
		execute(sql4, corpCode, billCode);
	}

	/**
	 * 找到当前节点的下个节点（如果没有下一个节点返回null）
	 */
	private Map<String, Object> queryNextTask(String corpCode, String flowCode, String taskCode, Double tradeMoney) {
		// 找出有权限的流程节点
		List<Map> taskInfoList = queryFlowTask(corpCode, flowCode, tradeMoney);
		// 如果没有节点
		if (taskInfoList != null && taskInfoList.size() > 0) {
			// nextTaskIndex stays 0 when the current node is not in the filtered list. A match
			// always gives at least 1, so a result of 0 means "not found" and the method returns
			// null. Example: the list is [A, B, C]. If the current node is B, the index is 2 and C
			// is returned. If the current node is C, the index is 3, equal to the size, so null is
			// returned and auditPass ends the flow.
			int nextTaskIndex = 0;
			for (int i = 0; i < taskInfoList.size(); i++) {
				Map<String, Object> taskInfoMap = taskInfoList.get(i);
				String checkTaskCode = (String) taskInfoMap.get("taskCode");
				// The list is rebuilt from today's task settings and the bill amount. A node
				// skipped because of its money range is therefore skipped here too.
				if (checkTaskCode.equals(taskCode)) {
					nextTaskIndex = i + 1;
					break;
				}
			}
			if (nextTaskIndex > 0 && nextTaskIndex < taskInfoList.size()) {
				return taskInfoList.get(nextTaskIndex);
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * 取得审核总人数
	 */
	private Integer queryTaskSign(String corpCode, String flowCode, String taskCode) {
		// Returns -1 when the node row is missing, which lets any approval count complete the
		// node.
		String sql = "select * from sys_task_info where corpCode=? and flowCode=? and taskCode=?";
		Map<String, Object> dataMap = getMap(sql, corpCode, flowCode, taskCode);
		if (dataMap != null) {
			return CheckUtil.getInteger(dataMap.get("taskSign") + "");
		}
		else {
			return -1;
		}
	}

	/**
	 * 取得已经结束审核人人数
	 */
	private Integer queryOverSign(String corpCode, String billCode, String taskCode) {
		// Counts the node's approved rows (status 50) for this bill. Rows for other nodes and rows
		// with other statuses are not counted.
		String sql = "select count(*) as taskSign from sys_flow_detail where corpCode=? and billCode=? and taskCode=? and auditStatus=50";
		Map<String, Object> dataMap = getMap(sql, corpCode, billCode, taskCode);
		if (dataMap != null) {
			return CheckUtil.getInteger(dataMap.get("taskSign") + "");
		}
		else {
			return -1;
		}
	}

	/**
	 * 审核打回 设置为20
	 */
	public Map<String, String> auditBack(UserBean userBean, String corpCode, String userCode, String billCode, String auditOpinion, String envelope) {
		// Order of work: clear the entity's node, mark the caller's row 20, write the track entry,
		// and delete the other pending rows. The entity must then be read before
		// closeUserFlowEntity deletes it, and that read still succeeds because the entity is still
		// open (flowStatus 0).
		Map<String, String> infoMap = new HashMap<String, String>();
		// 获得明细数据
		Map<String, Object> checkFlowDetail = queryUserFlowDetail(corpCode, billCode, userCode);
		// Same "already handled" reply as auditPass when the caller has no pending row.
		if (checkFlowDetail == null) {
			infoMap.put("billCode", billCode);
			infoMap.put("message", "单据已被别人处理");
			return infoMap;
		}
		String flowCode = (String) checkFlowDetail.get("flowCode");
		String taskCode = (String) checkFlowDetail.get("taskCode");
		String userName = (String) checkFlowDetail.get("userName");
		// 更新主表
		updateUserFlowEntity(corpCode, flowCode, billCode, "", "");
		// 更新明细
		updateUserFlowDetail(corpCode, billCode, userCode, new Date(), 20, auditOpinion);
		// 插入追踪
		String operateInfo = userName + "[" + userCode + "]" + "审核打回";
		if (CheckUtil.isNotEmpty(auditOpinion)) {
			operateInfo += "，审核意见：" + auditOpinion;
		}
		insertBillTrack(corpCode, "审核", operateInfo, billCode);
		// 删除全部人员
		deleteOtherFlowDetail(corpCode, flowCode, billCode);
		// 获得业务数据
		Map<String, Object> flowEntity = queryUserFlowEntity(corpCode, flowCode, billCode);
		Integer billType = CheckUtil.getInteger(flowEntity.get("billType") + "");
		Integer initStatus = CheckUtil.getInteger(flowEntity.get("initStatus") + "");
		Integer passStatus = CheckUtil.getInteger(flowEntity.get("passStatus") + "");
		Integer backStatus = CheckUtil.getInteger(flowEntity.get("backStatus") + "");
		String busiCode = (String) flowEntity.get("busiCode");

		// 回写签名信息
		if (CheckUtil.isNotEmpty(envelope)) {
			saveAuditCert(corpCode, billCode, flowCode, taskCode, envelope);
		}
		// 更新业务状态
		auditBillStatus(corpCode, busiCode, billType, billCode, 20, initStatus, passStatus, backStatus);

		// 注销流程实体
		closeUserFlowEntity(corpCode, flowCode, billCode);
		infoMap.put("billCode", billCode);
		// The reply message starts with a space; callers that compare the text must match it
		// exactly.
		infoMap.put("message", " 已打回");
		insertTraceInfo(userBean, "system_task_back", TraceUtil.AUDIT, "单据：" + infoMap.get("billCode") + "审核打回");
		return infoMap;
	}

	/**
	 * 获得用户流程明细
	 */
	private Map<String, Object> queryUserFlowDetail(String corpCode, String billCode, String userCode) {
		// Only pending rows (status 10) are selected, so a user who has already acted on the bill
		// is not found again.
		String sql = "select * from sys_flow_detail where corpCode=? and billCode=? and userCode=? and auditStatus=10";
		return getMap(sql, corpCode, billCode, userCode);
	}

	/**
	 * 获得用户流程实体
	 */
	private Map<String, Object> queryUserFlowEntity(String corpCode, String flowCode, String billCode) {
		// Only an open entity (flowStatus 0) is found. After closeUserFlowEntity runs, this
		// returns null.
		String sql = "select * from sys_flow_entity where corpCode=? and flowCode=? and billCode=? and flowStatus=0";
		return getMap(sql, corpCode, flowCode, billCode);
	}

	/**
	 * 更新用户流程实体（节点）
	 */
	private void updateUserFlowEntity(String corpCode, String flowCode, String billCode, String taskCode, String taskName) {
		// Changes only an open entity. Passing empty strings, as auditBack and cancelFlow do,
		// leaves the flow without a current node.
		String sql = "update sys_flow_entity set taskCode=?,taskName=? where corpCode=? and flowCode=? and billCode=? and flowStatus=0";
		execute(sql, taskCode, taskName, corpCode, flowCode, billCode);
	}

	/**
	 * 更新用户流程明细
	 */
	private void updateUserFlowDetail(String corpCode, String billCode, String userCode, Date auditTime, Integer auditStatus, String auditOpinion) {
		// Only a row still pending is updated, so a second call for the same user and bill changes
		// nothing.
		String sql = "update sys_flow_detail set auditTime=?,auditStatus=?,auditOpinion=? where corpCode=? and billCode=? and userCode=? and auditStatus=10";
		execute(sql, auditTime, auditStatus, auditOpinion, corpCode, billCode, userCode);
	}

	/**
	 * 删除其他人待办事宜
	 */
	private void deleteOtherFlowDetail(String corpCode, String flowCode, String billCode) {
		// Deletes every pending row of the bill in this flow, including those of other approvers
		// on the same node. Decided rows stay.
		String sql = "delete from sys_flow_detail where corpCode=? and flowCode=? and billCode=? and auditStatus=10";
		execute(sql, corpCode, flowCode, billCode);
	}

	// 通过单据类型，更新单据状态
	private void auditBillStatus(String corpCode, String busiCode, Integer billType, String billCode, Integer flowStatus, Integer initStatus,
			Integer passStatus, Integer backStatus) {
		// billType is an Integer compared with int literals, so it is unboxed, and a null billType
		// throws NullPointerException on the first test. Each utility is built with this DAO and
		// receives the outcome status (50 or 20) together with the stored status triple.
		if (billType == 10) // 票据凭证
		{
			TicketFlowUtil ticketFlowUtil = new TicketFlowUtil(this);
			ticketFlowUtil.auditFlow(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		else if (billType == 90) // 预算单据
		{
			BudgetFlowUtil budgetFlowUtil = new BudgetFlowUtil(this);
			budgetFlowUtil.auditFlow(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		else if (billType == 99) // 余额单据
		{
			BalanceFlowUtil balanceFlowUtil = new BalanceFlowUtil(this);
			balanceFlowUtil.auditFlow(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		else if (billType == 100) // 企业流程
		{
			CorpFlowUtil corpFlowUtil = new CorpFlowUtil(this);
			corpFlowUtil.auditFlow(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		else if (billType == 141) // 需求申请
		{
			UnitFlowUtil unitFlowUtil = new UnitFlowUtil(this);
			unitFlowUtil.auditFlow(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		else if (billType == 115) // 申请策略
		{
			GatherPolicyUtil gatherPolicyUtil = new GatherPolicyUtil(this);
			gatherPolicyUtil.auditFlow(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		else if (billType == 110) // 模板审批
		{
			TemplateFlowUtil templateFlowUtil = new TemplateFlowUtil(this);
			templateFlowUtil.auditFlow(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
		else // 其他
		{
			// Any bill type not matched above, including unknown ones, is handled by the payment
			// utility.
			PaymentFlowUtil paymentFlowUtil = new PaymentFlowUtil(this);
			paymentFlowUtil.auditFlow(corpCode, busiCode, billType, billCode, flowStatus, initStatus, passStatus, backStatus);
		}
	}

	/**
	 * 开始执行流程
	 */
	public void startFlow(String corpCode, String busiCode, String unitCode, String userCode, Integer billType, String billCode, Double billMoney) {
		// Refuses to start when any entity row exists for this corp, business, unit and bill, open
		// or not. Default statuses 10, 50 and 20 are stored as the initial, pass and back values.
		Map<String, Object> oldFlowEntity = queryStartFlow(corpCode, busiCode, unitCode, billCode);
		if (oldFlowEntity != null) {
			throw new BusinessException("单据" + billCode + "已经提交流程审核");
		}
		// 执行流程
		activeFlow(corpCode, busiCode, unitCode, userCode, billType, billCode, billMoney, 10, 50, 20);
	}

	/**
	 * 按指定的状态值执行流程
	 */
	public void unusualFlow(String corpCode, String busiCode, String unitCode, String userCode, Integer billType, String billCode, Double billMoney,
			Integer initStatus, Integer passStatus, Integer backStatus) {
		// Same duplicate guard as startFlow, but stores the statuses the caller supplies. They
		// reach the business utility when the flow ends.
		Map<String, Object> oldFlowEntity = queryStartFlow(corpCode, busiCode, unitCode, billCode);
		if (oldFlowEntity != null) {
			throw new BusinessException("单据" + billCode + "已经提交流程审核");
		}
		// 执行流程
		activeFlow(corpCode, busiCode, unitCode, userCode, billType, billCode, billMoney, initStatus, passStatus, backStatus);
	}

	/**
	 * 重新执行流程
	 */
	public void resumeFlow(String corpCode, String busiCode, String unitCode, String userCode, Integer billType, String billCode, Double billMoney) {
		// Unlike startFlow, an existing flow is archived instead of rejected, and a new one is
		// started. The old flowCode comes from the old row through getStringEmpty.
		Map<String, Object> oldFlowEntity = queryStartFlow(corpCode, busiCode, unitCode, billCode);
		if (oldFlowEntity != null) {
			// 注销流程实体
			closeUserFlowEntity(corpCode, CheckUtil.getStringEmpty(oldFlowEntity.get("flowCode")), billCode);
		}
		// 执行流程
		activeFlow(corpCode, busiCode, unitCode, userCode, billType, billCode, billMoney, 10, 50, 20);
	}

	/**
	 * 取消流程
	 */
	public void cancelFlow(String corpCode, String billCode, String userCode) {
		// Cancel is allowed only while the flow is open, still sits at its first node, and that
		// node has no approvals.
		Map<String, Object> oldFlowEntity = queryCancelFlow(corpCode, billCode);
		if (oldFlowEntity == null) {
			throw new BusinessException("单据" + billCode + "已被别人处理");
		}

		String flowCode = (String) oldFlowEntity.get("flowCode");
		String taskCode = (String) oldFlowEntity.get("taskCode");
		Double billMoney = CheckUtil.getDouble(oldFlowEntity.get("billMoney") + "");
		// The first node is worked out again from today's task settings and the stored bill
		// amount, using the same money filter as the flow itself.
		Map<String, Object> firstTask = queryFirstTask(corpCode, flowCode, billMoney);
		String firstTaskCode = (String) firstTask.get("taskCode");
		// A current node different from the first one means the flow has already moved past an
		// approval, so cancelling is refused.
		if (!taskCode.equals(firstTaskCode)) {
			throw new BusinessException("单据" + billCode + "已被审批，不能撤销");
		}
		// Even at the first node, one recorded approval (status 50) blocks the cancel. This
		// matters for nodes that need several approvers.
		List<Map> cancelDetailList = queryCancelDetail(corpCode, billCode, taskCode);
		if (CheckUtil.isNotEmpty(cancelDetailList)) {
			throw new BusinessException("单据" + billCode + "已有审核记录，不能撤销");
		}
		// 更新主表
		updateUserFlowEntity(corpCode, flowCode, billCode, "", "");
		// 更新明细
		updateUserFlowDetail(corpCode, billCode, userCode, new Date(), 30, "");
		// 删除待办
		deleteOtherFlowDetail(corpCode, flowCode, billCode);
		// 注销流程实体
		closeUserFlowEntity(corpCode, flowCode, billCode);
	}

	/**
	 * 执行流程
	 */
	private void activeFlow(String corpCode, String busiCode, String unitCode, String userCode, Integer billType, String billCode, Double billMoney,
			Integer initStatus, Integer passStatus, Integer backStatus) {
		// The inner corp code is the text before the first underscore: "C01_A" gives "C01", and a
		// code without an underscore is used whole.
		String innerCorpCode = corpCode.split("_")[0];
		String flowCode = null;
		Map<String, Object> usageFlow = null;
		Map<String, Object> busiFlow = null;
		// 先查找流程代码，需求申请使用内部企业代码查询
		if ("141".equals(busiCode)) {
			usageFlow = queryUsageFlow(innerCorpCode, busiCode, unitCode);
			busiFlow = queryBusiFlow(innerCorpCode, busiCode, unitCode);
		}
		else {
			usageFlow = queryUsageFlow(corpCode, busiCode, unitCode);
			busiFlow = queryBusiFlow(corpCode, busiCode, unitCode);
		}
		// usageFlow already walks up parent businesses, so flowCode may come from an ancestor
		// business.
		if (usageFlow != null) {
			flowCode = (String) usageFlow.get("flowCode");
		}
		// A non-null busiFlow means the business is marked as needing a flow (flowFlag 1).
		// Submission is then refused only when neither its own binding nor its parent's binding
		// yields a flow code. The parent lookup uses corpCode for every business.
		if (busiFlow != null && busiFlow.size() > 0) {
			// 还需查询上级业务的流程（通过上级代码）
			String parentFlowCode = null;
			String parentCode = (String) busiFlow.get("parentCode");
			Map<String, Object> parentFlow = queryUsageFlow(corpCode, parentCode, unitCode);
			if (parentFlow != null) {
				parentFlowCode = (String) parentFlow.get("flowCode");
			}
			if (CheckUtil.isEmpty(flowCode) && CheckUtil.isEmpty(parentFlowCode)) {
				throw new BusinessException("此业务类型尚未设置流程或流程被禁用，不允许提交。请联系相关人员进行操作！");
			}
		}
		// 流程代码为空时直接审核通过并退出
		if (CheckUtil.isEmpty(flowCode)) {
			// 没有流程代码时
			auditBillStatus(corpCode, busiCode, billType, billCode, 50, initStatus, passStatus, backStatus);
			insertBillTrack(corpCode, "审核", "自动审核通过", billCode);
			return;
		}
		List<Map> taskInfoList = new ArrayList<Map>();
		if ("141".equals(busiCode)) {
			// The node list is already filtered by amount. A node whose money ranges all exclude
			// the bill amount is left out.
			taskInfoList = queryFlowTask(innerCorpCode, flowCode, billMoney);
		}
		else {
			taskInfoList = queryFlowTask(corpCode, flowCode, billMoney);
		}
		// 如果该流程下没有节点
		if (CheckUtil.isEmpty(taskInfoList)) {
			auditBillStatus(corpCode, busiCode, billType, billCode, 50, initStatus, passStatus, backStatus);
			insertBillTrack(corpCode, "审核", "自动审核通过", billCode);
			return;
		}
		// 遍历流程节点，校验每个节点的审核人员，并记录第一个节点
		String firstTaskCode = null;
		String firstTaskName = null;
		List<Map> firstUserList = null;
		// Every kept node is checked now, not only the first, so a later node without enough
		// approvers blocks submission. Example: the first node has 2 users and a later node needs
		// 3 but has 1, so the submit fails with the later node's message.
		for (int i = 0; i < taskInfoList.size(); i++) {
			Map<String, Object> taskInfoMap = taskInfoList.get(i);
			String taskCode = (String) taskInfoMap.get("taskCode");
			String taskName = (String) taskInfoMap.get("taskName");
			// String.valueOf turns a null column into the text "null" before CheckUtil parses it.
			Integer taskSign = CheckUtil.getInteger(String.valueOf(taskInfoMap.get("taskSign")));
			// 获取流程节点能操作该业务的人员
			List<Map> taskUserList = new ArrayList<Map>();
			if ("141".equals(busiCode)) {
				taskUserList = queryTaskUser(innerCorpCode, flowCode, taskCode);
			}
			else {
				taskUserList = queryTaskUser(corpCode, flowCode, taskCode);
			}
			// taskUserList holds the raw setting rows for the node; at least one row must exist
			// before users are resolved.
			if (CheckUtil.isEmpty(taskUserList)) {
				throw new BusinessException("节点 " + taskName + " 设置错误，未找到审核人员或审核角色");
			}
			// 获取当前操作者信息
			List<Map> userList = new ArrayList<Map>();
			if ("141".equals(busiCode)) {
				userList = queryTaskUserUsage(innerCorpCode, taskUserList, billMoney);
			}
			else {
				// Users are resolved with the same money rules as the node filter, then limited to
				// active users.
				userList = queryTaskUserUsage(corpCode, taskUserList, billMoney);
			}
			// 如果找不到当前审核人
			if (userList == null || userList.size() == 0) {
				throw new BusinessException("节点 " + taskName + " 未找到当前审核人");
			}
			// 如果审核人数不足时
			if (userList != null && userList.size() < taskSign) {
				throw new BusinessException("节点 " + taskName + " 当前审核人数不足，至少要" + taskSign + "人，目前" + userList.size() + "人");
			}
			// 记录第一个节点的信息
			if (i == 0) {
				firstTaskCode = taskCode;
				firstTaskName = taskName;
				firstUserList = userList;
			}
		}
		// 插入流程实体和明细表
		Map<String, Object> entityMap = new HashMap<String, Object>();
		// flowName comes from usageFlow, which is non-null here because flowCode was taken from
		// it.
		entityMap.put("busiCode", busiCode);
		entityMap.put("unitCode", unitCode);
		entityMap.put("flowCode", flowCode);
		entityMap.put("flowName", (String) usageFlow.get("flowName"));
		entityMap.put("billType", billType);
		entityMap.put("billCode", billCode);
		entityMap.put("billMoney", billMoney);
		entityMap.put("initStatus", initStatus);
		entityMap.put("passStatus", passStatus);
		entityMap.put("backStatus", backStatus);
		entityMap.put("userCode", userCode);
		entityMap.put("taskCode", firstTaskCode);
		entityMap.put("taskName", firstTaskName);
		// 需求申请使用内部企业代码，并保留原企业代码
		if ("141".equals(busiCode)) {// 需求申请
			entityMap.put("busiName", getBusiName(innerCorpCode, busiCode));
			entityMap.put("corpCode", innerCorpCode);
			entityMap.put("oldCorpCode", corpCode);
		}
		else { // 非需求申请
			entityMap.put("corpCode", corpCode);
			entityMap.put("busiName", getBusiName(corpCode, busiCode));
		}

		// Unit and user names are always looked up under the original corp code, even for busiCode
		// 141.
		entityMap.put("unitName", getUnitName(corpCode, unitCode));
		entityMap.put("userName", getUserName(corpCode, userCode));
		// 流程实体
		insertFlowEntity(entityMap);
		// 插入待办单据明细
		for (Map userInfo : firstUserList) {
			String auditUserCode = (String) userInfo.get("userCode");
			String auditUserName = (String) userInfo.get("userName");
			// Each first-node user gets a pending row under entityMap's corpCode, which is the
			// inner corp code for busiCode 141.
			insertFlowDetail(entityMap, auditUserCode, auditUserName, 10);
		}
	}

	/**
	 * 找出当前用户对于入参的任务节点
	 */
	private List<Map> queryFlowTaskFromInner(String strCorpCode, String flowCode, Double tradeMoney) {
		// 符合条件的流程节点
		List<Map> realTaskList = new ArrayList<Map>();
		// 如果corpcode 是带 _ 的 则代表是需求申请
		String corpCode = strCorpCode.split("_")[0];
		// Uses the same node and setting queries and the same in-memory grouping by taskCode as
		// queryFlowTask, run against a corp code derived from strCorpCode.
		String sql1 = "select taskCode,taskName,taskSign from sys_task_info where corpCode=? and flowCode=? order by showIndex";
		String sql2 = "select taskCode,userCode,roleCode,minMoney,maxMoney from sys_task_user where corpCode=? and flowCode=?";
		String innerCorpcode = corpCode.substring(0, corpCode.indexOf("_"));
		List<Map> taskInfoList = this.queryMap(sql1, innerCorpcode, flowCode);
		List<Map> taskUserList = this.queryMap(sql2, innerCorpcode, flowCode);
		// 遍历任务节点，检查资格
		if (taskInfoList != null && taskInfoList.size() > 0) {
			for (Map<String, Object> taskInfoMap : taskInfoList) {
				String taskCode = (String) taskInfoMap.get("taskCode");
				// 获取权限
				List<Map> checkTaskList = new ArrayList<Map>();
				if (taskUserList != null && taskUserList.size() > 0) {
					for (Map<String, Object> taskUserMap : taskUserList) {
						String userTask = (String) taskUserMap.get("taskCode");
						if (taskCode.equals(userTask)) {
							checkTaskList.add(taskUserMap);
						}
					}
				}
				// 检查金额是否符合自动提交审核范围,如果不符合，表示不能自动审核，则跳出（也代表不能向下执行）
				if (!checkTaskAutoPass(checkTaskList, tradeMoney)) {
					realTaskList.add(taskInfoMap);
				}
			}
		}
		// Nodes are kept in showIndex order when checkTaskAutoPass finds a matching money range.
		return realTaskList;
	}

	/**
	 * 表示根据业务执行情况查询
	 * 
	 * @param corpCode
	 * @param billCode
	 * @return
	 */
	public Map<String, Object> queryStartFlow(String corpCode, String busiCode, String unitCode, String billCode) {
		// 先查询是否开始执行流程
		String sql = "select * from sys_flow_entity where corpCode=? and busiCode=? and unitCode=? and billCode=? ";
		// No flowStatus filter, so any row for the bill still in sys_flow_entity counts as already
		// submitted. Rows moved to history by closeUserFlowEntity no longer count.
		return getMap(sql, corpCode, busiCode, unitCode, billCode);
	}

	/**
	 * 查询是否流程单据是否已处理
	 */
	private Map<String, Object> queryCancelFlow(String corpCode, String billCode) {
		// 查询未关闭的流程实体
		String sql = "select * from sys_flow_entity where corpCode=? and billCode=? and flowStatus=0 order by linkUUID desc";
		// Only open entities are found. Sorting by linkUUID descending puts the highest linkUUID
		// first when several rows match.
		return getMap(sql, corpCode, billCode);
	}

	/**
	 * 取得流程节点审核记录
	 */
	private List<Map> queryCancelDetail(String corpCode, String billCode, String taskCode) {
		// Approved rows (status 50) at the given node; any result blocks cancelFlow.
		String sql = "select * from sys_flow_detail where corpCode=? and billCode=? and taskCode=? and auditStatus=50";
		return queryMap(sql, corpCode, billCode, taskCode);
	}

	/**
	 * 根据业务类型查找使用的流程
	 */
	private Map<String, Object> queryUsageFlow(String corpCode, String busiCode, String unitCode) {
		// The flow binding must be active (statusCode 1). The left join means flowName is null
		// when the flow header row is missing.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.flowCode,b.flowName from sys_flow_unit a ");
		sql.append("left join sys_flow_info b on a.corpCode = b.corpCode and a.flowCode = b.flowCode ");
		sql.append("where a.corpCode=? and a.busiCode=? and a.unitCode=? and a.statusCode=1");
		Map<String, Object> useageFlow = getMap(sql.toString(), corpCode, busiCode, unitCode);
		// 取不到时，去上级取
		if (useageFlow == null) {
			String parentBusiCode = getParentBusiCode(corpCode, busiCode);
			while (CheckUtil.isNotEmpty(parentBusiCode)) {
				useageFlow = getMap(sql.toString(), corpCode, parentBusiCode, unitCode);
				if (useageFlow != null) {
					return useageFlow;
				}
				parentBusiCode = this.getParentBusiCode(corpCode, parentBusiCode);
			}
		}
		return useageFlow;
	}

	/**
	 * 查找业务信息
	 */
	private Map<String, Object> queryBusiFlow(String corpCode, String busiCode, String unitCode) {
		// 预先查询
		String sqlInit = "select a.busiCode from sys_busi_info a where a.corpCode = ? and a.busiCode = ? and a.holdFlag = 1 and a.statusCode = 1";
		// A row found here is a business with holdFlag 1, which the code treats as preset; such a
		// business needs no unit binding.
		Map<String, Object> busiMap = getMap(sqlInit, corpCode, busiCode);

		StringBuffer sql = new StringBuffer();
		Map<String, Object> busiFlow = null;

		sql.append("select a.busiCode,a.parentCode,a.busiName from sys_busi_info a ");
		// Both branches require flowFlag 1, so a null result means the business does not need a
		// flow, and activeFlow then allows a flow-less auto approval.
		if (busiMap != null && busiMap.size() > 0) {
			// 预设业务，只查询业务表
			sql.append("where a.corpCode = ? and a.busiCode = ? and a.statusCode = 1 and a.flowFlag= 1 ");
			busiFlow = getMap(sql.toString(), corpCode, busiCode);
		}
		else {
			// 非预设业务，关联业务单位表查询
			sql.append("left join sys_busi_unit b on a.corpCode = b.corpCode and a.busiCode = b.busiCode ");
			sql.append("where a.corpCode = ? and a.busiCode = ? and b.busiCode = ? and b.unitCode= ? ");
			sql.append("and a.statusCode = 1 and a.flowFlag =1 and b.statusCode =1");
			// For a non-preset business, an active sys_busi_unit row for the given unit must also
			// exist. The same busiCode value fills both the business and the unit-binding
			// conditions.
			busiFlow = getMap(sql.toString(), corpCode, busiCode, busiCode, unitCode);
		}
		return busiFlow;
	}

	/**
	 * 获得上级业务类型
	 */
	private String getParentBusiCode(String corpCode, String busiCode) {
		// Returns null when the business has no active row. That null ends the parent walk in
		// queryUsageFlow.
		String sql = "select * from sys_busi_info where corpCode=? and busiCode=? and statusCode=1";
		Map<String, Object> parentMap = getMap(sql, corpCode, busiCode);
		if (parentMap != null) {
			return (String) parentMap.get("parentCode");
		}
		return null;
	}

	/**
	 * 根据流程代码找出第一个任务节点
	 */
	private Map<String, Object> queryFirstTask(String corpCode, String flowCode, Double tradeMoney) {
		// 找出有权限的流程节点
		List<Map> taskInfoList = queryFlowTask(corpCode, flowCode, tradeMoney);
		// 如果没有节点
		if (taskInfoList != null && taskInfoList.size() > 0) {
			// Returns the first node that matches the amount in showIndex order, or null when none
			// matches.
			return taskInfoList.get(0);
		}
		else {
			return null;
		}
	}

	/**
	 * 根据流程代码找出当前用户对于入参的任务节点
	 */
	private List<Map> queryFlowTask(String corpCode, String flowCode, Double tradeMoney) {
		// 符合条件的流程节点
		List<Map> realTaskList = new ArrayList<Map>();
		// Loads all nodes of the flow in showIndex order and all their setting rows in two
		// queries, then groups the settings by taskCode in memory. Example: with nodes A and B,
		// where B's only setting has minMoney 10000, a bill of 5000 keeps only A.
		String sql1 = "select taskCode,taskName,taskSign from sys_task_info where corpCode=? and flowCode=? order by showIndex";
		String sql2 = "select taskCode,userCode,roleCode,minMoney,maxMoney from sys_task_user where corpCode=? and flowCode=?";
		List<Map> taskInfoList = this.queryMap(sql1, corpCode, flowCode);
		List<Map> taskUserList = this.queryMap(sql2, corpCode, flowCode);
		// 遍历任务节点，检查资格
		if (taskInfoList != null && taskInfoList.size() > 0) {
			for (Map<String, Object> taskInfoMap : taskInfoList) {
				String taskCode = (String) taskInfoMap.get("taskCode");
				// 获取权限
				List<Map> checkTaskList = new ArrayList<Map>();
				// A node with no setting rows gets an empty list, which checkTaskAutoPass returns
				// true for, so that node is dropped.
				if (taskUserList != null && taskUserList.size() > 0) {
					for (Map<String, Object> taskUserMap : taskUserList) {
						String userTask = (String) taskUserMap.get("taskCode");
						if (taskCode.equals(userTask)) {
							checkTaskList.add(taskUserMap);
						}
					}
				}
				// 检查金额是否符合自动提交审核范围,如果不符合，表示不能自动审核，则跳出（也代表不能向下执行）
				if (!checkTaskAutoPass(checkTaskList, tradeMoney)) {
					realTaskList.add(taskInfoMap);
				}
			}
		}
		return realTaskList;
	}

	/**
	 * 查询审核人员或角色
	 */
	private List<Map> queryTaskUser(String corpCode, String flowCode, String taskCode) {
		// Returns every setting row for the node; both user-code and role-code columns may hold
		// comma lists.
		String sql = "select * from sys_task_user where corpCode=? and flowCode=? and taskCode=?";
		return queryMap(sql, corpCode, flowCode, taskCode);
	}

	/**
	 * 检查金额是否符合自动提交审核范围,如果不符合，表示不能自动审核，则跳出（也代表不能向下执行）
	 */
	private boolean checkTaskAutoPass(List<Map> taskUserList, Double tradeMoney) {
		// Returns false, meaning the node applies, as soon as one setting row's range contains the
		// amount. It returns true, meaning the node is skipped, only when no row matches or the
		// list is empty. A limit that CheckUtil.getDouble yields as null counts as absent, and
		// both bounds are inclusive. Example: rows [min 10000] and [max 3000] with amount 5000
		// match neither, so the node is skipped.
		if (taskUserList != null && taskUserList.size() > 0) {
			for (Map taskUser : taskUserList) {
				// 取得上限、下限
				Double minMoney = CheckUtil.getDouble(taskUser.get("minMoney") + "");
				Double maxMoney = CheckUtil.getDouble(taskUser.get("maxMoney") + "");
				if (minMoney == null && maxMoney == null) {
					// 如果都为空，则是正常跳转
					return false;
				}
				if (minMoney != null && maxMoney == null) {
					// 如果最小值不为空、最大值为空，则只检查下限
					if (tradeMoney >= minMoney) {
						// 如果大于最小值，则是正常跳转
						return false;
					}
				}
				if (minMoney == null && maxMoney != null) {
					// 如果最小值为空、最大值不为空，则只检查上限
					if (tradeMoney <= maxMoney) {
						// 如果小于最大值，则是正常跳转
						return false;
					}
				}
				if (minMoney != null && maxMoney != null) {
					// 如果都不为空，则正常检查上下限
					if (tradeMoney >= minMoney && tradeMoney <= maxMoney) {
						// 如果在范围内，则是正常跳转
						return false;
					}
				}
			}
		}
		// 所有审核设置都已校验完毕，无正常跳转，因此自动审核通过
		return true;
	}

	/**
	 * 查找多个人员的有效权限
	 */
	private List<Map> queryTaskUserUsage(String corpCode, List<Map> taskUserList, Double tradeMoney) {
		// 合并之后的人员清单
		Set<String> userCodeList = new HashSet<String>();
		Set<String> roleCodeList = new HashSet<String>();
		// 检查所有的检查人员或角色，转换为人清单
		if (taskUserList != null && taskUserList.size() > 0) {
			// Each setting row is kept under the same inclusive range rules as checkTaskAutoPass.
			// Its comma lists are then split: "u1,u2" adds u1 and u2. Rows whose range excludes
			// the amount add nobody.
			for (Map taskUser : taskUserList) {
				// 取得上限、下限
				Double minMoney = CheckUtil.getDouble(taskUser.get("minMoney") + "");
				Double maxMoney = CheckUtil.getDouble(taskUser.get("maxMoney") + "");
				String userCode = (String) taskUser.get("userCode");
				String roleCode = (String) taskUser.get("roleCode");
				if (minMoney == null && maxMoney == null) {
					// 如果都为空，则是正常跳转
					if (CheckUtil.isNotEmpty(userCode)) {
						String[] userCodeArray = userCode.split(",");
						for (String currUserCode : userCodeArray) {
							userCodeList.add(currUserCode);
						}
					}
					if (CheckUtil.isNotEmpty(roleCode)) {
						String[] roleCodeArray = roleCode.split(",");
						for (String currRoleCode : roleCodeArray) {
							roleCodeList.add(currRoleCode);
						}
					}
				}
				if (minMoney != null && maxMoney == null) {
					// 如果最小值不为空、最大值为空，则只检查下限
					if (tradeMoney >= minMoney) {
						// 如果大于最小值，则是正常跳转
						if (CheckUtil.isNotEmpty(userCode)) {
							String[] userCodeArray = userCode.split(",");
							for (String currUserCode : userCodeArray) {
								userCodeList.add(currUserCode);
							}
						}
						if (CheckUtil.isNotEmpty(roleCode)) {
							String[] roleCodeArray = roleCode.split(",");
							for (String currRoleCode : roleCodeArray) {
								roleCodeList.add(currRoleCode);
							}
						}
					}
				}
				if (minMoney == null && maxMoney != null) {
					// 如果最小值为空、最大值不为空，则只检查上限
					if (tradeMoney <= maxMoney) {
						// 如果小于最大值，则是正常跳转
						if (CheckUtil.isNotEmpty(userCode)) {
							String[] userCodeArray = userCode.split(",");
							for (String currUserCode : userCodeArray) {
								userCodeList.add(currUserCode);
							}
						}
						if (CheckUtil.isNotEmpty(roleCode)) {
							String[] roleCodeArray = roleCode.split(",");
							for (String currRoleCode : roleCodeArray) {
								roleCodeList.add(currRoleCode);
							}
						}
					}
				}
				if (minMoney != null && maxMoney != null) {
					// 如果都不为空，则正常检查上下限
					if (tradeMoney >= minMoney && tradeMoney <= maxMoney) {
						// 如果在范围内，则是正常跳转
						if (CheckUtil.isNotEmpty(userCode)) {
							String[] userCodeArray = userCode.split(",");
							for (String currUserCode : userCodeArray) {
								userCodeList.add(currUserCode);
							}
						}
						if (CheckUtil.isNotEmpty(roleCode)) {
							String[] roleCodeArray = roleCode.split(",");
							for (String currRoleCode : roleCodeArray) {
								roleCodeList.add(currRoleCode);
							}
						}
					}
				}
			}
		}
		// 查找角色关联人员
		if (roleCodeList.size() > 0) {
			// Members of every collected role are added to the direct user codes. The role list is
			// inlined through CheckUtil.getInHql.
			String sql = "SELECT userCode FROM sys_role_user WHERE corpCode=? AND roleCode IN (" + CheckUtil.getInHql(roleCodeList) + ")";
			List<Map> roleUserList = queryMap(sql, corpCode);
			if (roleUserList != null && roleUserList.size() > 0) {
				for (Map<String, Object> roleUserMap : roleUserList) {
					userCodeList.add((String) roleUserMap.get("userCode"));
				}
			}
		}
		// 查找最终人员信息
		if (userCodeList.size() > 0) {
			// Only active users are returned, so a code that points to a disabled user drops out
			// and can push the count below a node's taskSign. When no codes were collected, the
			// method returns null rather than an empty list.
			String sql = "SELECT userCode,userName FROM sys_user_info WHERE corpCode=? AND statusCode=1 AND userCode IN (" + CheckUtil.getInHql(userCodeList)
					+ ")";
			return queryMap(sql, corpCode);
		}
		return null;
	}

	/**
	 * 通过字符串查找用户信息
	 */
	private List<Map> queryUserInfo(String corpCode, String userCode) {
		// The user codes arrive as one string and are turned into the IN list by
		// CheckUtil.getInHql; only active users are returned.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.userCode,a.userName ");
		sql.append("from sys_user_info a ");
		sql.append("where a.corpCode=? and a.userCode in (");
		sql.append(CheckUtil.getInHql(userCode));
		sql.append(") and a.statusCode=1");
		return this.queryMap(sql.toString(), corpCode);
	}

	/**
	 * 通过角色找处理人员
	 */
	private List<Map> queryRoleUser(String corpCode, String roleCode) {
		// The left join is followed by b.statusCode=1, so role members with no active user row are
		// dropped.
		StringBuffer sql = new StringBuffer();
		sql.append("select a.userCode,b.userName ");
		sql.append("from sys_role_user a ");
		sql.append("left join sys_user_info b on a.corpCode=b.corpCode and a.userCode=b.userCode ");
		sql.append("where a.corpCode=? ");
		// A role code containing a comma is turned into an IN list. A single code is written
		// straight into the condition as given.
		if (roleCode.indexOf(",") > -1) {
			sql.append("and a.roleCode in (").append(CheckUtil.getInHql(roleCode)).append(") ");
		}
		else {
			sql.append("and a.roleCode=").append(roleCode).append(" ");
		}
		sql.append("and b.statusCode=1");
		return this.queryMap(sql.toString(), corpCode);
	}

	/**
	 * 查找单位名称
	 */
	private String getUnitName(String corpCode, String unitCode) {
		// Returns null when the unit has no active row, and that null is stored as the entity's
		// unit name.
		String sql = "select unitName from sys_unit_info where corpCode=? and unitCode=? and statusCode=1";
		Map<String, Object> unitMap = getMap(sql, corpCode, unitCode);
		if (unitMap != null) {
			return (String) unitMap.get("unitName");
		}
		return null;
	}

	/**
	 * 查找业务名称
	 */
	private String getBusiName(String corpCode, String busiCode) {
		// Returns null when the business has no active row.
		String sql = "select busiName from sys_busi_info where corpCode=? and busiCode=? and statusCode=1";
		Map<String, Object> busiMap = getMap(sql, corpCode, busiCode);
		if (busiMap != null) {
			return (String) busiMap.get("busiName");
		}
		return null;
	}

	/**
	 * 查找用户名称
	 */
	private String getUserName(String corpCode, String userCode) {
		// Returns null when the user has no active row.
		String sql = "select userName from sys_user_info where corpCode=? and userCode=? and statusCode=1";
		Map<String, Object> userMap = getMap(sql, corpCode, userCode);
		if (userMap != null) {
			return (String) userMap.get("userName");
		}
		return null;
	}

	/**
	 * 插入流程实体
	 */
	private void insertFlowEntity(Map<String, Object> entityMap) {
		// The casts expect billType as Integer and billMoney as Double, which is how activeFlow
		// fills the map. New entities always start open (flowStatus 0).
		FlowEntity entity = new FlowEntity();
		entity.setCorpCode((String) entityMap.get("corpCode"));
		entity.setBusiCode((String) entityMap.get("busiCode"));
		entity.setBusiName((String) entityMap.get("busiName"));
		entity.setUnitCode((String) entityMap.get("unitCode"));
		entity.setUnitName((String) entityMap.get("unitName"));
		entity.setFlowCode((String) entityMap.get("flowCode"));
		entity.setFlowName((String) entityMap.get("flowName"));
		entity.setBillType((Integer) entityMap.get("billType"));
		entity.setBillCode((String) entityMap.get("billCode"));
		entity.setBillMoney((Double) entityMap.get("billMoney"));
		entity.setInitStatus((Integer) entityMap.get("initStatus"));
		entity.setPassStatus((Integer) entityMap.get("passStatus"));
		entity.setBackStatus((Integer) entityMap.get("backStatus"));
		entity.setUserCode((String) entityMap.get("userCode"));
		entity.setUserName((String) entityMap.get("userName"));
		entity.setTaskCode((String) entityMap.get("taskCode"));
		entity.setTaskName((String) entityMap.get("taskName"));
		entity.setFlowStatus(0);
		entity.setCreateTime(new Date());
		insert(entity);
		// 需求申请在原企业代码下再插入一份
		if ("141".equals((String) entityMap.get("busiCode"))) {
			// For demand applications the same entity is also written under the original corp
			// code. closeUserFlowEntity later deletes this copy through its corp-independent
			// delete.
			FlowEntity enty = new FlowEntity();
			enty.setCorpCode((String) entityMap.get("oldCorpCode"));
			enty.setBusiCode((String) entityMap.get("busiCode"));
			enty.setBusiName((String) entityMap.get("busiName"));
			enty.setUnitCode((String) entityMap.get("unitCode"));
			enty.setUnitName((String) entityMap.get("unitName"));
			enty.setFlowCode((String) entityMap.get("flowCode"));
			enty.setFlowName((String) entityMap.get("flowName"));
			enty.setBillType((Integer) entityMap.get("billType"));
			enty.setBillCode((String) entityMap.get("billCode"));
			enty.setBillMoney((Double) entityMap.get("billMoney"));
			enty.setInitStatus((Integer) entityMap.get("initStatus"));
			enty.setPassStatus((Integer) entityMap.get("passStatus"));
			enty.setBackStatus((Integer) entityMap.get("backStatus"));
			enty.setUserCode((String) entityMap.get("userCode"));
			enty.setUserName((String) entityMap.get("userName"));
			enty.setTaskCode((String) entityMap.get("taskCode"));
			enty.setTaskName((String) entityMap.get("taskName"));
			enty.setFlowStatus(0);
			enty.setCreateTime(new Date());
			insert(enty);
		}
		// The creator row uses the two-space node code "  " and status 0. It never matches a real
		// node and is never pending. Its auditTime equals createTime, so the done and detail
		// queries, which need a set auditTime or a non-pending status, list it.
		FlowDetail detail = new FlowDetail();
		detail.setCorpCode((String) entityMap.get("corpCode"));
		detail.setBusiCode((String) entityMap.get("busiCode"));
		detail.setBusiName((String) entityMap.get("busiName"));
		detail.setUnitCode((String) entityMap.get("unitCode"));
		detail.setUnitName((String) entityMap.get("unitName"));
		detail.setFlowCode((String) entityMap.get("flowCode"));
		detail.setFlowName((String) entityMap.get("flowName"));
		detail.setBillType((Integer) entityMap.get("billType"));
		detail.setBillCode((String) entityMap.get("billCode"));
		detail.setTaskCode("  ");
		detail.setTaskName("制单");
		detail.setUserCode((String) entityMap.get("userCode"));
		detail.setUserName((String) entityMap.get("userName"));
		detail.setCreateTime(new Date());
		detail.setAuditStatus(0);
		detail.setAuditTime(detail.getCreateTime());
		detail.setAuditOpinion("");
		insert(detail);
	}

	/**
	 * billType goes through String.valueOf and parseInt because the map may be a database row
	 * (auditPass) or the Integer-valued map built by activeFlow. auditTime is left unset until
	 * updateUserFlowDetail stamps it.
	 */
	private void insertFlowDetail(Map<String, Object> entityMap, String userCode, String userName, Integer auditStatus) {
		FlowDetail detail = new FlowDetail();
		detail.setCorpCode((String) entityMap.get("corpCode"));
		detail.setBusiCode((String) entityMap.get("busiCode"));
		detail.setBusiName((String) entityMap.get("busiName"));
		detail.setUnitCode((String) entityMap.get("unitCode"));
		detail.setUnitName((String) entityMap.get("unitName"));
		detail.setFlowCode((String) entityMap.get("flowCode"));
		detail.setFlowName((String) entityMap.get("flowName"));
		detail.setBillType(Integer.parseInt(String.valueOf(entityMap.get("billType"))));
		detail.setBillCode((String) entityMap.get("billCode"));
		detail.setTaskCode((String) entityMap.get("taskCode"));
		detail.setTaskName((String) entityMap.get("taskName"));
		detail.setUserCode(userCode);
		detail.setUserName(userName);
		detail.setCreateTime(new Date());
		detail.setAuditStatus(auditStatus);
		insert(detail);
	}

	/**
	 * 查询待办
	 */
	public List<Map> queryTodo(QueryBean queryBean) {
		// 查询条件
		StringBuffer hql = new StringBuffer();
		// Lists the current user's pending rows. clearLimit runs first so named parameters from an
		// earlier use of the same QueryBean are not carried over.
		hql.append("select a.* from sys_flow_detail a ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser ");
		hql.append("and a.auditStatus=").append(10).append(" ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());

		// 单据号
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append("and a.billCode like :billCode ");
			// The bill code is matched as a substring: "015" finds "B2015X".
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}

		// 开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// 查询时间转化
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.createTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		// 结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			// 查询时间转化
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.createTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		// 业务体系
		String busiUUID = (String) queryBean.getParam("busiUUID");
		if (CheckUtil.isNotEmpty(busiUUID)) {
			hql.append("and a.busiCode in (");
			// bindInValues adds the UUID values to queryBean and returns the placeholder text for
			// the IN list.
			hql.append("select b.busiCode from sys_busi_info b where b.busiUUID in (").append(bindInValues(queryBean, "busiUUID", busiUUID)).append(")");
			hql.append(") ");
		}
		// 业务名称
		String busiCode = (String) queryBean.getParam("busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}

		// 部门
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and a.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			hql.append(") ");
		}

		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// sort and order are comma lists paired by position, and a sort field without a matching
		// order falls back to ascending. Example: sort "createTime,billCode" with order "desc"
		// gives "a.createTime desc,a.billCode asc".
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			// 组合排序字符串
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("a.").append(getSortField(sortNames[i])).append(" ").append(getSortType(i < sortTypes.length ? sortTypes[i] : ""));
			}
		}
		else {
			// Without both parameters the newest rows come first.
			hql.append("order by a.createTime desc");
		}

		queryBean.setQuery(hql.toString());
		// 查询结果页
		return this.query(queryBean);
	}

	/**
	 * 待办查询
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTodoPayment(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		// The query is wrapped in a subquery aliased aa so that sort fields can refer to the
		// joined column names.
		hql.append("select aa.* from (");
		hql.append("select a.corpCode,a.billCode,a.billType,a.createTime,u.unitName,");
		hql.append("b.payerAccount,b.payerName,b.receiveAccount,b.receiveName,b.tradeMoney,b.wishTime,b.tradeUsage,b.urgentFlag,c.typeName ");
		hql.append("from sys_flow_detail a ");
		hql.append("left join bus_payment_info b on a.corpCode=b.corpCode and a.billCode=b.billCode ");
		hql.append("left join sys_unit_info u on b.corpCode=u.corpCode and b.unitCode=u.unitCode ");
		hql.append("left join init_urgent_flag c on b.urgentFlag=c.typeCode ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser and a.auditStatus=").append(10).append(" ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());

		// 用途
		String tradeUsage = (String) queryBean.getParam("billCode");
		// The request parameter named billCode is matched as a substring against b.tradeUsage
		// here.
		if (CheckUtil.isNotEmpty(tradeUsage)) {
			hql.append("and b.tradeUsage like :tradeUsage ");
			queryBean.addLimit("tradeUsage", "%" + tradeUsage + "%");
		}
		// 业务名称
		String busiCode = (String) queryBean.getParam("busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}

		// 开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// 查询时间转化
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.createTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		// 结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			// 查询时间转化
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.createTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}

		// 部门
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and b.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			hql.append(") ");
		}
		hql.append(") aa ");
		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			// 组合排序字符串
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("aa.").append(getSortField(sortNames[i])).append(" ").append(getSortType(i < sortTypes.length ? sortTypes[i] : ""));
			}
		}
		else {
			// The default order is the newest detail rows first.
			hql.append("order by aa.createTime desc");
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 发薪申请
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTodoSalary(QueryBean queryBean) {
		// Same structure as the payment query, with salary columns and the payer account taken
		// from accountCode and accountName.
		StringBuffer hql = new StringBuffer();
		hql.append("select aa.* from (");
		hql.append("select a.corpCode,a.billCode,a.billType,a.createTime,u.unitName,");
		hql.append("b.accountCode payerAccount,b.accountName payerName,b.tradeMoney,b.salaryDate,b.workerNumber ");
		hql.append("from sys_flow_detail a ");
		hql.append("left join bus_salary_info b on a.corpCode=b.corpCode and a.billCode=b.billCode ");
		hql.append("left join sys_unit_info u on b.corpCode=u.corpCode and b.unitCode=u.unitCode ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser and a.auditStatus=").append(10).append(" ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());

		// 单据号
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			// Here the bill code filter applies to the joined salary row, so detail rows without a
			// salary row never match it.
			hql.append("and b.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		// 业务名称
		String busiCode = (String) queryBean.getParam("busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}

		// 开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// 查询时间转化
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.createTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		// 结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			// 查询时间转化
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.createTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}

		// 部门
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and b.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			hql.append(") ");
		}
		hql.append(") aa ");
		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			// 组合排序字符串
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("aa.").append(getSortField(sortNames[i])).append(" ").append(getSortType(i < sortTypes.length ? sortTypes[i] : ""));
			}
		}
		else {
			hql.append("order by aa.createTime desc");
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	/**
	 * 汇总单据待办
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTodoSummary(QueryBean queryBean) {
		// Same columns and filters as the salary query, read from the summary table.
		StringBuffer hql = new StringBuffer();
		hql.append("select aa.* from (");
		hql.append("select a.corpCode,a.billCode,a.billType,a.createTime,u.unitName,");
		hql.append("b.accountCode payerAccount,b.accountName payerName,b.tradeMoney,b.salaryDate,b.workerNumber ");
		hql.append("from sys_flow_detail a ");
		hql.append("left join bus_summary_info b on a.corpCode=b.corpCode and a.billCode=b.billCode ");
		hql.append("left join sys_unit_info u on b.corpCode=u.corpCode and b.unitCode=u.unitCode ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser and a.auditStatus=").append(10).append(" ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());

		// 单据号
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append("and b.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		// 业务名称
		String busiCode = (String) queryBean.getParam("busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}

		// 开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// 查询时间转化
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.createTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		// 结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			// 查询时间转化
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.createTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}

		// 部门
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and b.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			hql.append(") ");
		}
		hql.append(") aa ");
		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			// 组合排序字符串
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("aa.").append(getSortField(sortNames[i])).append(" ").append(getSortType(i < sortTypes.length ? sortTypes[i] : ""));
			}
		}
		else {
			hql.append("order by aa.createTime desc");
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 调拨申请
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTodoAllocateOrder(QueryBean queryBean) {
		// Allocation bills use allocateUnit for both the unit name join and the unit filter.
		StringBuffer hql = new StringBuffer();
		hql.append("select aa.* from (");
		hql.append("select a.corpCode,a.billCode,a.billType,a.createTime,u.unitName,");
		hql.append("b.collectAccount,b.collectName,b.tradeMoney,b.allocateType,b.relationAccount,b.relationName,b.allocatetime ");
		hql.append("from sys_flow_detail a ");
		hql.append("left join bus_allocate_order b on a.corpCode=b.corpCode and a.billCode=b.billCode ");
		hql.append("left join sys_unit_info u on b.corpCode=u.corpCode and b.allocateUnit=u.unitCode ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser and a.auditStatus=").append(10).append(" ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());

		// 单据号
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append("and b.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		// 业务名称
		String busiCode = (String) queryBean.getParam("busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}

		// 开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// 查询时间转化
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.createTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		// 结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			// 查询时间转化
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.createTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}

		// 部门
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and b.allocateUnit in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			hql.append(") ");
		}
		hql.append(") aa ");
		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			// 组合排序字符串
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("aa.").append(getSortField(sortNames[i])).append(" ").append(getSortType(i < sortTypes.length ? sortTypes[i] : ""));
			}
		}
		else {
			hql.append("order by aa.createTime desc");
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 查询的单据明细
	 */
	public List<Map> queryDetail(String corpCode, String billCode) {
		// Lists every non-pending row from the view, newest audit first. This includes the creator
		// row and decided rows.
		String sql = "select * from v_flow_detail where corpCode=? and billCode=? and auditStatus<>10 order by auditTime desc";
		return this.queryMap(sql, corpCode, billCode);
	}

	/**
	 * 查询多个单据的流程明细
	 */
	public List<Map> queryCodesDetail(String corpCode, String billCodes) {
		// billCodes is a comma list turned into an IN list by CheckUtil.getInHql.
		String sql = "select * from v_flow_detail where corpCode=? and billCode in(" + CheckUtil.getInHql(billCodes) + ") and auditStatus<>" + 10
				+ " order by auditTime desc";
		return this.queryMap(sql, corpCode);
	}

	/**
	 * 查询单据的预计审批流程
	 */
	public List<Map> queryExpectDetail(String corpCode, String billCode) {
		// 单据流程信息
		String sql1 = "SELECT flowCode,flowName,billMoney,taskCode FROM sys_flow_entity WHERE corpCode=? AND billCode=?";
		Map<String, Object> flowInfoMap = getMap(sql1, corpCode, billCode);
		if (flowInfoMap != null) {
			String flowCode = (String) flowInfoMap.get("flowCode");
			String flowName = (String) flowInfoMap.get("flowName");
			// Nodes are filtered by the stored bill amount, so the projection shows only the nodes
			// the flow actually uses.
			Double tradeMoney = CheckUtil.getDouble(flowInfoMap.get("billMoney") + "");
			List<Map> taskInfoList = queryFlowTask(corpCode, flowCode, tradeMoney);
			if (taskInfoList != null && taskInfoList.size() > 0) {
				// 流程节点设置信息
				String sql2 = "SELECT taskCode,userCode,roleCode,minMoney,maxMoney FROM sys_task_user WHERE corpCode=? AND flowCode=?";
				List<Map> taskUserList = queryMap(sql2, corpCode, flowCode);

				// 明细清单
				String sql3 = "SELECT taskCode,userCode,userName,auditTime,auditStatus FROM sys_flow_detail WHERE corpCode=? AND billCode=? AND flowCode=?";
				List<Map> flowDetailList = queryMap(sql3, corpCode, billCode, flowCode);
				// 检查所有的任务节点
				for (Map<String, Object> taskInfoMap : taskInfoList) {
					String taskCode = (String) taskInfoMap.get("taskCode");
					// 检查是否有完结信息
					boolean overTaskFlag = false;
					boolean waitTaskFlag = false;
					if (flowDetailList != null && flowDetailList.size() > 0) {
						for (Map<String, Object> flowDetailMap : flowDetailList) {
							String taskCode1 = (String) flowDetailMap.get("taskCode");
							if (taskCode.equals(taskCode1)) {
								Integer auditStatus = CheckUtil.getInteger(flowDetailMap.get("auditStatus") + "");
								// 如果是待处理状态
								if (auditStatus != null && (10 == auditStatus)) {
									waitTaskFlag = true;
									String waitUserList = (String) taskInfoMap.get("waitUserList");
									if (waitUserList == null) {
										waitUserList = "";
									}
									if (CheckUtil.isNotEmpty(waitUserList)) {
										waitUserList += ",";
									}
									waitUserList += (String) flowDetailMap.get("userName") + "[" + (String) flowDetailMap.get("userCode") + "]";
									taskInfoMap.put("waitUserList", waitUserList);
								}
								else {
									overTaskFlag = true;
									String overUserList = (String) taskInfoMap.get("overUserList");
									if (overUserList == null) {
										overUserList = "";
									}
									if (CheckUtil.isNotEmpty(overUserList)) {
										overUserList += ",";
									}
									overUserList += (String) flowDetailMap.get("userName") + "[" + (String) flowDetailMap.get("userCode") + "]";
									taskInfoMap.put("overUserList", overUserList);
								}
							}
						}
					}
					// Expected approvers are worked out only for nodes that have no detail rows
					// yet, using the same resolution as assignment.
					if (!overTaskFlag && !waitTaskFlag) {
						if (taskUserList != null && taskUserList.size() > 0) {
							List<Map> checkUserList = new ArrayList<Map>();
							for (Map<String, Object> taskUserMap : taskUserList) {
								String taskCode2 = (String) taskUserMap.get("taskCode");
								if (taskCode.equals(taskCode2)) {
									checkUserList.add(taskUserMap);
								}
							}
							// 得到操作员清单
							List<Map> nextUserList = queryTaskUserUsage(corpCode, checkUserList, tradeMoney);
							if (nextUserList != null && nextUserList.size() > 0) {
								for (Map<String, Object> nextUserMap : nextUserList) {
									String todoUserList = (String) taskInfoMap.get("todoUserList");
									if (todoUserList == null) {
										todoUserList = "";
									}
									if (CheckUtil.isNotEmpty(todoUserList)) {
										todoUserList += ",";
									}
									todoUserList += (String) nextUserMap.get("userName") + "[" + (String) nextUserMap.get("userCode") + "]";
									taskInfoMap.put("todoUserList", todoUserList);
								}
							}
						}
					}
				}
			}
			// The returned maps are the node rows from queryFlowTask with the lists added to them.
			return taskInfoList;
		}
		return null;
	}

	/**
	 * 查询已办
	 */
	public List<Map> queryOver(QueryBean queryBean) {
		// 查询条件
		StringBuffer hql = new StringBuffer();
		// Done items are the user's rows with an auditTime set. This includes the creator row,
		// whose auditTime is set at submission.
		hql.append("select a.* from v_flow_detail a ");
		hql.append(" where a.corpCode=:corpCode and a.userCode=:auditUser ");
		hql.append(" and a.auditTime is not null ");
		// 显示规则
		String oneShowOne = (String) queryBean.getParam("oneShowOne");
		// With oneShowOne "y", only the user's latest row per bill is kept. The NOT EXISTS drops
		// any row that has a later auditTime for the same user and bill.
		if (CheckUtil.isNotEmpty(oneShowOne) && oneShowOne.equals("y")) {
			hql.append(" and not exists (select 1 from v_flow_detail b where b.corpCode=a.corpCode ");
			hql.append(" and b.userCode=a.userCode and b.billCode = a.billCode and b.auditTime > a.auditTime) ");
		}
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());

		// 单据号
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append("and a.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		// 业务体系
		String busiUUID = (String) queryBean.getParam("busiUUID");
		if (CheckUtil.isNotEmpty(busiUUID)) {
			hql.append("and a.busiCode in (");
			hql.append("select b.busiCode from sys_busi_info b where b.busiUUID in (").append(bindInValues(queryBean, "busiUUID", busiUUID)).append(")");
			hql.append(") ");
		}
		// 业务名称
		String busiCode = (String) queryBean.getParam("busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}

		// 部门
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and a.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			hql.append(") ");
		}

		// 开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// 查询时间转化
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			// The date range here applies to auditTime, not createTime.
			hql.append("and a.auditTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		// 结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			// 查询时间转化
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.auditTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}

		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			// 组合排序字符串
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("a.").append(getSortField(sortNames[i])).append(" ").append(getSortType(i < sortTypes.length ? sortTypes[i] : ""));
			}
		}
		else {
			hql.append("order by a.auditTime desc");
		}

		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 查询自己的单据信息
	 */
	public List<Map> queryMine(QueryBean queryBean) {
		// 查询条件
		StringBuffer hql = new StringBuffer();
		// Lists the bills the user submitted, through the entity view's userCode.
		hql.append("select a.* from v_flow_entity a ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());

		// 单据号
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append("and a.billCode like :billCode ");
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		// 业务体系
		String busiUUID = (String) queryBean.getParam("busiUUID");
		if (CheckUtil.isNotEmpty(busiUUID)) {
			hql.append("and a.busiCode in (");
			hql.append("select b.busiCode from sys_busi_info b where b.busiUUID in (").append(bindInValues(queryBean, "busiUUID", busiUUID)).append(")");
			hql.append(") ");
		}
		// 业务名称
		String busiCode = (String) queryBean.getParam("busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}

		// 部门
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append("and a.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			hql.append(") ");
		}

		// 开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// 查询时间转化
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.createTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		// 结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			// 查询时间转化
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.createTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}

		// 状态
		String statusCode = (String) queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			hql.append("and a.flowStatus =:statusCode ");
			// Integer.valueOf throws NumberFormatException for a non-numeric statusCode.
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}

		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			// 组合排序字符串
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("a.").append(getSortField(sortNames[i])).append(" ").append(getSortType(i < sortTypes.length ? sortTypes[i] : ""));
			}
		}
		else {
			hql.append("order by a.createTime desc");
		}

		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 查询审计日志详情
	 */
	@SuppressWarnings("unchecked")
	public FlowRecord getFlowRecordInfo(String corpCode, String recordUUID) {
		// Returns the first matching record, or null when none matches.
		String hql = "from sys_flow_record vo where vo.corpCode=? and vo.recordUUID=?";
		List result = this.query(hql, corpCode, recordUUID);
		if (result != null && result.size() > 0) {
			return (FlowRecord) result.get(0);
		}
		return null;
	}

	/**
	 * 查询审计日志
	 */
	public List<Map> queryFlowRecord(QueryBean queryBean) {
		// 查询条件
		StringBuffer hql = new StringBuffer();
		// The results come back with no ORDER BY.
		hql.append("select a.* from sys_flow_record a ");
		hql.append("where a.corpCode=:corpCode  ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		// 查询条件 单据号
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append("and a.billCode =:billCode ");
			queryBean.addLimit("billCode", billCode);
		}
		String billCodeIn = (String) queryBean.getParam("billCodeIn");
		if (CheckUtil.isNotEmpty(billCodeIn)) {
			// The billCodeIn list is inlined through CheckUtil.getInHql instead of bound as a
			// named parameter.
			hql.append("and a.billCode in (" + CheckUtil.getInHql(billCodeIn) + ") ");
		}
		String operateType = (String) queryBean.getParam("operateType");
		if (CheckUtil.isNotEmpty(operateType)) {
			hql.append("and a.operateType =:operateType ");
			queryBean.addLimit("operateType", operateType);
		}
		String operateCode = (String) queryBean.getParam("operateCode");
		if (CheckUtil.isNotEmpty(operateCode)) {
			hql.append("and a.operateCode =:operateCode ");
			queryBean.addLimit("operateCode", operateCode);
		}
		String operateCodeIn = (String) queryBean.getParam("operateCodeIn");
		if (CheckUtil.isNotEmpty(operateCodeIn)) {
			hql.append("and a.operateCode in (" + CheckUtil.getInHql(operateCodeIn) + ") ");
		}
		// The auditStatus parameter is cast to Integer, so a value stored as a String throws
		// ClassCastException.
		Integer auditStatus = (Integer) queryBean.getParam("auditStatus");
		if (CheckUtil.isNotEmpty(auditStatus)) {
			hql.append("and a.auditStatus =:auditStatus ");
			queryBean.addLimit("auditStatus", auditStatus);
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 查询审计日志 字段值
	 */
	public List<Map> queryFlowField(QueryBean queryBean) {
		// 查询条件
		StringBuffer hql = new StringBuffer();
		// Each filter is added only when its parameter is non-empty, so with no parameters every
		// field row of the corp is returned.
		hql.append("select a.* from sys_flow_field a ");
		hql.append("where a.corpCode=:corpCode  ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String fieldCode = (String) queryBean.getParam("fieldCode");
		if (CheckUtil.isNotEmpty(fieldCode)) {
			hql.append("and a.fieldCode =:fieldCode ");
			queryBean.addLimit("fieldCode", fieldCode);
		}
		// 查询条件 日志记录
		String recordUUID = (String) queryBean.getParam("recordUUID");
		if (CheckUtil.isNotEmpty(recordUUID)) {
			hql.append("and a.recordUUID =:recordUUID ");
			queryBean.addLimit("recordUUID", recordUUID);
		}
		String fieldUUID = (String) queryBean.getParam("fieldUUID");
		if (CheckUtil.isNotEmpty(fieldUUID)) {
			hql.append("and a.fieldUUID =:fieldUUID ");
			queryBean.addLimit("fieldUUID", fieldUUID);
		}
		String fieldType = (String) queryBean.getParam("fieldType");
		if (CheckUtil.isNotEmpty(fieldType)) {
			hql.append("and a.fieldType =:fieldType ");
			queryBean.addLimit("fieldType", fieldType);
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 删除条审计日志记录
	 */
	public void delRecord(String corpCode, String recordUUID) {
		// Deletes the log record, then its field rows with the same recordUUID.
		String hql = "delete from sys_flow_record where corpCode=? and recordUUID=? ";
		execute(hql, corpCode, recordUUID);
		String hql1 = "delete from sys_flow_field where corpCode=? and recordUUID=? ";
		execute(hql1, corpCode, recordUUID);

	}

	/**
	 * 查询预算科目余额
	 */
	public List<Map> querySubjectBalance(String corpCode, String unitCode, String subjectCode, Integer cycleType, Date cycleDate) {
		// cycleDate is bound twice so that it falls inside the period, with both ends inclusive.
		String sql = "select a.budgetMoney,a.confirmMoney,a.transitMoney,a.additionMoney from bgt_budget_count a where a.corpCode=? and a.unitCode=? and a.subjectCode=? and a.cycleType=? "
				+ " and a.startDate<=? and a.endDate >=? ";
		return queryMap(sql, corpCode, unitCode, subjectCode, cycleType, cycleDate, cycleDate);
	}

	/**
	 * 人员包含任务树
	 *
	 */
	public List<Map> userInTask(String corpCode, String userCode, Integer statuscode) {
		StringBuffer sql = new StringBuffer();
		sql.append("select t1.*,t2.flowName from sys_task_user t1 left join sys_flow_info t2 on  t1.corpcode=t2.corpcode and t1.flowcode=t2.flowcode  ");
		// The WHERE condition on t2 drops task rows whose flow header is missing or has another
		// status.
		sql.append("where t2.statuscode=? and t2.corpCode = ?  and ( t1.userCode like ? ");
		sql.append("or t1.userCode like ? ").append("or t1.userCode like ? ");
		sql.append("or t1.userCode =? )");
		// userCode in the settings is a comma list. The four patterns match the code in the
		// middle, at the start, at the end, or as the whole value. Example: for "u1,u2,u3", u2
		// matches "%,u2,%".
		return this.queryMap(sql.toString(), statuscode, corpCode, "%," + userCode + ",%", userCode + ",%", "%," + userCode, userCode);
	}

	/**
	 * 待办查询，增加需求申请工单进行显示
	 */
	public List<Map> queryTodoCorp(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select aa.* from (");
		hql.append("select a.billCode,a.corpCode,a.billType,a.busiCode,a.unitName,b.corpName,b.startTime,b.endTime,b.orgUser,a.createTime ");
		hql.append("from sys_flow_detail a ");
		// The bill code of these to-do rows is joined against the corp table's corpCode, and the
		// detail corp code against its platCode.
		hql.append("left join sys_corp_info b on a.corpCode = b.platCode and a.billCode = b.corpCode ");
		hql.append("where a.corpCode=:corpCode and a.userCode=:auditUser and a.auditStatus=").append(10).append(" ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("auditUser", queryBean.getUserCode());

		// 业务名称
		String busiCode = (String) queryBean.getParam("busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			hql.append("and a.busiCode =:busiCode ");
			queryBean.addLimit("busiCode", busiCode);
		}

		// 开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// 查询时间转化
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.createTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}

		// 结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			// 查询时间转化
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.createTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}

		// 部门
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			// The unit filter applies to the joined corp row's unitCode.
			hql.append("and b.unitCode in (");
			hql.append("select c.unitCode from sys_unit_info c where c.unitUUID in (").append(bindInValues(queryBean, "unitUUID", unitUUID)).append(")");
			hql.append(") ");
		}
		hql.append(") aa ");
		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			// 组合排序字符串
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("aa.").append(getSortField(sortNames[i])).append(" ").append(getSortType(i < sortTypes.length ? sortTypes[i] : ""));
			}
		}
		else {
			hql.append("order by aa.createTime desc");
		}
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}


	/**
	 * 校验排序字段
	 */
	private String getSortField(String sortName) {
		// Only plain identifiers pass, starting with a letter or underscore. "createTime desc" or
		// "a.b" throws BusinessException.
		String field = sortName.trim();
		if (!field.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new BusinessException("排序字段错误：" + field);
		}
		return field;
	}

	/**
	 * 校验排序方式
	 */
	private String getSortType(String sortType) {
		// Any value other than "desc", ignoring case and surrounding spaces, becomes "asc",
		// including the empty string.
		return "desc".equalsIgnoreCase(sortType.trim()) ? "desc" : "asc";
	}

	/**
	 * 删除单据所有数据，包括单据记录、流程制单记录，对应表格为 清理业务流程 ， 清理过程记录，清理单据群
	 */
	public void delAllFlow(String corpCode, String policyCode) {
		//清理业务流程
		String sql = "delete from sys_flow_entity where corpCode=? and billCode =?";
		// Deletes the bill's entity, detail and track rows without copying anything to history;
		// policyCode is used as the bill code.
		execute(sql, corpCode, policyCode);
		//清理过程记录
		String sql1 = "delete from sys_flow_detail where corpCode =? and billCode =?";
		execute(sql1, corpCode, policyCode);
		//清理单据群
		String sql2 = "delete from sys_bill_track where corpCode =? and billCode =?";
		execute(sql2, corpCode, policyCode);
	}
}
