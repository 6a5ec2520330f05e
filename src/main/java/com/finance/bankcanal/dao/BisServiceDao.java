/*
 * Reads and writes listener tasks in cms_task_info, joined to sys_canal_info for the channel name,
 * and looks up accounts in cms_account_info. Every statement filters on corpCode, so a row of
 * another company is never found or changed.
 */
package com.finance.bankcanal.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("bisServiceDao")
public class BisServiceDao extends CommonDao {

	/**
	 * 获取账号信息
	 * 
	 * @param corpCode
	 *            企业标识
	 * @param accountCode
	 *            账号
	 * @return
	 */
	public Map<String, Object> getAccountInfoMap(String corpCode, String accountCode) {
		String sql = "select * from cms_account_info where corpCode=? and accountCode=?";
		return getMap(sql, corpCode, accountCode);
	}

	/**
	 * 加载监听任务信息
	 * 
	 * @param queryBean
	 *            页面查询模型
	 * @return
	 */
	public List<Map> loadServiceInfo(QueryBean queryBean) {
		StringBuffer sb = new StringBuffer();
		sb.append(
				"select a.taskUUID,a.taskCode,a.taskName,a.taskStatus,a.bankCode,b.canalName bankName,a.lastRunTime,a.lastRunInfo ");
		sb.append("from cms_task_info a left join sys_canal_info b on a.bankCode=b.canalCode ");
		sb.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String canalName = (String) queryBean.getParam("canalName");
		if (CheckUtil.isNotEmpty(canalName)) {
			sb.append(" and b.canalName like :canalName ");
			// This is a substring match on the joined channel name, so ab becomes %ab%. Tasks with
			// a null channel name drop out whenever this filter is used.
			queryBean.addLimit("canalName", "%" + canalName + "%");
		}
		String statusCode = (String) queryBean.getParam("statusCode");
		if (CheckUtil.isNotEmpty(statusCode)) {
			sb.append("and a.taskStatus=:statusCode ");
			// statusCode must be numeric text, because Integer.valueOf throws
			// NumberFormatException for any other non-empty value.
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		queryBean.setQuery(sb.toString());
		return query(queryBean);
	}

	/**
	 * 获取监听任务信息
	 * 
	 * @param corpCode
	 *            企业标识
	 * @param taskUUID
	 *            任务标识
	 * @return
	 */
	public Map<String, Object> getServiceInfo(String corpCode, String taskUUID) {
		String sql = "select a.taskUUID,a.taskCode,a.taskName,a.taskStatus,a.bankCode,b.canalName bankName,a.lastRunTime,a.lastRunInfo "
				+ "from cms_task_info a left join sys_canal_info b on a.bankCode=b.canalCode where a.corpCode=? and a.taskUUID=?";
		// Selects the same columns as the list query, so detail views and the service's trace text
		// see the same keys.
		return getMap(sql, corpCode, taskUUID);
	}

	/**
	 * 更新监听任务的名称和状态
	 */
	public void updateServiceInfo(String corpCode, String taskUUID, String taskName, Integer taskStatus) {
		String sql = "update cms_task_info set taskName=?,taskStatus=? where corpCode=? and taskUUID=?";
		// Rewrites both name and status. BisService passes the stored name when it only wants to
		// change the status.
		execute(sql, taskName, taskStatus, corpCode, taskUUID);
	}

	/**
	 * 删除监听任务
	 */
	public void deleteServiceInfo(String corpCode, String taskUUID) {
		execute("delete from cms_task_info where corpCode=? and taskUUID=?", corpCode, taskUUID);
	}
}
