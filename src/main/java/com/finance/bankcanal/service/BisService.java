/*
 * Business logic for listener tasks. It builds the grouped task tree, validates and applies edits
 * to name and status, deletes, enables or disables tasks, and queues a history-detail query for an
 * account. Each task write first loads the task for the user's company through getTaskInfo, so an
 * unknown or foreign taskUUID fails with EntityLostException before anything changes. Each task
 * write is then followed by a trace record. The history query only reads the account, then
 * serialises a MessageBean and hands it to JedisUtil.push.
 */
package com.finance.bankcanal.service;

import com.finance.bankcanal.dao.BisServiceDao;
import com.finance.common.bean.MessageBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.EntityLostException;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JedisUtil;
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

@Service("bisService")
@Transactional
public class BisService {

	@Autowired
	private BisServiceDao bisServiceDao;

	/**
	 * 更新监听任务信息
	 * 
	 * @param paramMap
	 *            页面参数
	 * @param userBean
	 *            用户信息
	 */
	public void updateServiceInfo(Map<String, String> paramMap, UserBean userBean) {
		// Existence is checked before any field is validated, so a bad taskUUID reports a lost
		// entity even when the form is also invalid.
		Map<String, Object> taskInfo = getTaskInfo(paramMap.get("taskUUID"), userBean);
		String taskName = paramMap.get("taskName");
		if (CheckUtil.isEmpty(taskName)) {
			throw new FieldNullException("任务名称");
		}
		if (CheckUtil.isOverLength(taskName, 200)) {
			throw new FieldLengthException("任务名称");
		}
		Integer taskStatus = CheckUtil.getInteger(paramMap.get("taskStatus"));
		if (taskStatus == null) {
			throw new FieldNullException("任务状态");
		}
		bisServiceDao.updateServiceInfo(userBean.getCorpCode(), paramMap.get("taskUUID"), taskName, taskStatus);
		// The trace text combines the stored taskCode with the new name, so code T01 with name
		// Daily gives (T01)Daily after the fixed prefix.
		bisServiceDao.insertTraceInfo(userBean, "bankcanal_service_index", TraceUtil.MODIFY,
				"修改监听任务：(" + taskInfo.get("taskCode") + ")" + taskName);
	}

	/**
	 * 当前企业的监听任务，不存在时报数据不存在
	 */
	private Map<String, Object> getTaskInfo(String taskUUID, UserBean userBean) {
		Map<String, Object> taskInfo = bisServiceDao.getServiceInfo(userBean.getCorpCode(), taskUUID);
		if (taskInfo == null) {
			throw new EntityLostException();
		}
		return taskInfo;
	}

	/**
	 * 查询历史明细
	 * 
	 * @param paramMap
	 *            页面参数
	 * @param userBean
	 *            用户信息
	 */
	public void queryHisDtl(Map<String, String> paramMap, UserBean userBean) {
		String corpCode = userBean.getCorpCode();
		String accountCode = paramMap.get("accountCode");
		String beginDate = paramMap.get("beginDate");
		String endDate = paramMap.get("endDate");

		// 获取账号信息
		Map<String, Object> dataMap = bisServiceDao.getAccountInfoMap(corpCode, accountCode);

		// 封装报文信息
		if (dataMap != null) {
			// This runs only when the account exists for this company. Otherwise the method
			// returns without sending or reporting anything.
			MessageBean messageBean = new MessageBean();
			messageBean.addHead("tradeName", "QueryHisDtl");
			messageBean.addHead("serialId", EntityUtil.getUUID());
			messageBean.addHead("sendTime", DateUtil.getSignDate());
			messageBean.addHead("corpCode", corpCode);
			// The headers carry the trade name, a fresh serial ID, the send time and routing. The
			// channel code comes from the account row, so the request follows the account's bank
			// channel.
			messageBean.addHead("canalCode", EntityUtil.getStringValue(dataMap, "canalCode"));
			messageBean.addData("accNo", EntityUtil.getStringValue(dataMap, "accountCode"));
			messageBean.addData("accName", EntityUtil.getStringValue(dataMap, "accountName"));
			messageBean.addData("openBranchName", EntityUtil.getStringValue(dataMap, "bankName"));
			messageBean.addData("prov", EntityUtil.getStringValue(dataMap, "provName"));
			messageBean.addData("city", EntityUtil.getStringValue(dataMap, "cityName"));
			messageBean.addData("cur", EntityUtil.getStringValue(dataMap, "currencyFlag"));
			// The dates are passed through as received, with no parsing and no check on their
			// order.
			messageBean.addData("startDate", beginDate);
			messageBean.addData("endDate", endDate);

			try {
				String sendMessage = messageBean.toMessage();
				// The key is the company code followed by .SEND, so company C001 pushes to
				// C001.SEND.
				JedisUtil.push(corpCode + ".SEND", sendMessage);
			} catch (Exception e) {
				// Failures while building or pushing the message are logged and swallowed, so the
				// caller gets no exception even when nothing was queued.
				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * 加载监听任务信息
	 * 
	 * @param queryBean
	 *            页面查询模型
	 * @return
	 */
	public List<Map> loadServiceInfo(QueryBean queryBean) {
		List<Map> result = new ArrayList<Map>();
		List<Map> taskInfoList = bisServiceDao.loadServiceInfo(queryBean);
		if (taskInfoList != null && taskInfoList.size() > 0) {
			Map<String, String> canalInfoMap = new HashMap<String, String>();
			for (Map<String, Object> taskInfoMap : taskInfoList) {
				String canalCode = (String) taskInfoMap.get("bankCode");
				String canalName = (String) taskInfoMap.get("bankName");
				// Tasks with no bank code are grouped under a synthetic system parent so that
				// every child has a parent node.
				if (canalCode == null || "".equals(canalCode)) {
					canalCode = "system";
					canalName = "系统任务";
				}
				// 父节点
				if (!canalInfoMap.containsKey(canalCode)) {
					Map<String, String> parentMap = new HashMap<String, String>();
					parentMap.put("nodeUUID", canalCode);
					parentMap.put("nodeName", canalName);
					parentMap.put("mainCode", "0");
					parentMap.put("nodeCode", canalCode);
					result.add(parentMap);
					canalInfoMap.put(canalCode, canalName);
				}
				// 子节点
				Map<String, String> currentMap = new HashMap<String, String>();
				currentMap.put("nodeUUID", (String) taskInfoMap.get("taskUUID"));
				currentMap.put("nodeName", (String) taskInfoMap.get("taskName"));
				currentMap.put("mainCode", canalCode);
				currentMap.put("nodeCode", (String) taskInfoMap.get("taskCode"));
				currentMap.put("lastRunTime", DateUtil.format((Date) taskInfoMap.get("lastRunTime")));
				currentMap.put("lastRunInfo", (String) taskInfoMap.get("lastRunInfo"));
				// String.valueOf turns a null status into the text null instead of failing.
				currentMap.put("taskStatus", String.valueOf(taskInfoMap.get("taskStatus")));
				result.add(currentMap);
			}
		}
		return result;
	}

	/**
	 * 获取监听任务信息
	 * 
	 * @param queryBean
	 *            页面查询模型
	 * @return
	 */
	public Object getServiceInfo(QueryBean queryBean) {
		// Returns the DAO's map directly. Unlike getTaskInfo, it does not turn a missing task into
		// an exception.
		return bisServiceDao.getServiceInfo(queryBean.getCorpCode(), (String) queryBean.getParam("id"));
	}

	/**
	 * 操作监听任务信息
	 * 
	 * @param id
	 *            任务标识
	 * @param type
	 *            操作类型
	 * @param userBean
	 *            用户信息
	 */
	public void manageServiceInfo(String id, String type, UserBean userBean) {
		Map<String, Object> taskInfo = getTaskInfo(id, userBean);
		String taskName = (String) taskInfo.get("taskName");
		// info is built from the stored row before any change, so a delete can still name the task
		// in its trace.
		String info = "(" + taskInfo.get("taskCode") + ")" + taskName;
		// 删除
		if ("delete".equals(type)) {
			bisServiceDao.deleteServiceInfo(userBean.getCorpCode(), id);
			bisServiceDao.insertTraceInfo(userBean, "bankcanal_service_index", TraceUtil.DELETE, "删除监听任务：" + info);
		}
		// 停用
		else if ("limit".equals(type)) {
			// Disabling keeps the stored name and sets status 0, and enabling below sets status 1.
			bisServiceDao.updateServiceInfo(userBean.getCorpCode(), id, taskName, 0);
			bisServiceDao.insertTraceInfo(userBean, "bankcanal_service_index", TraceUtil.LIMIT, "停用监听任务：" + info);
		}
		// 启用
		else if ("usage".equals(type)) {
			bisServiceDao.updateServiceInfo(userBean.getCorpCode(), id, taskName, 1);
			bisServiceDao.insertTraceInfo(userBean, "bankcanal_service_index", TraceUtil.USAGE, "启用监听任务：" + info);
		}
	}
}
