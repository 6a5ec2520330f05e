/*
 * Base class for message parsers: it fetches the jdbcUtil bean from ContextUtil on first use and
 * caches it, then writes a task's last run time and last run info into cms_task_info.
 */
package com.interfaces.bis.parser;

import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.JdbcUtil;

public class BaseParser {

	private JdbcUtil jdbcUtil;
	
	protected static String updateTaskInfo = 
			"update cms_task_info set lastRunTime=?,lastRunInfo=? where corpCode=? and bankCode=? and taskCode=?";
	
	public JdbcUtil getJdbcUtil() {
		if (jdbcUtil == null) {
			jdbcUtil = (JdbcUtil)ContextUtil.getBean("jdbcUtil");
		}
		return jdbcUtil;
	}
	
	protected void updateTaskInfo(String corpCode, String bankCode, String taskCode, String lastRunTime, String lastRunInfo) {
		// Arguments must follow the order of the placeholders: run time, info, then the three key
		// columns.
		getJdbcUtil().execute(updateTaskInfo, 
				DateUtil.getSignDate(lastRunTime), lastRunInfo,
				corpCode, bankCode, taskCode);
	}
}
