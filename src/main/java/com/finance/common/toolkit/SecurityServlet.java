/*
 * A startup servlet whose init runs, in order: the config path from the servlet context, config
 * loading, the ColumnUtil column map, the platform instance, and then the WeChat tasks if
 * configuration enables them. Any exception is logged and rethrown as ServletException, which
 * stops the steps after it and fails this servlet's initialization.
 */
package com.finance.common.toolkit;

import com.finance.common.redisTask.core.RedisTaskManager;
import com.finance.common.task.TaskManager;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.PlatformUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Servlet implementation class SecurityServlet  
*/
public class SecurityServlet extends HttpServlet {

	private static final long serialVersionUID = -9021813496958964894L;

	/**初始化方法 */
	@Override
	public void init() throws ServletException {

		try {
			System.out.println("--------------现金管理开始启动--------------");
			//初始化路径
			ConfigUtil.initPath(this.getServletContext());
			//初始化配置文件信息
			ConfigUtil.initConfig();
			//初始化数据库字段与实体字段转换
			ColumnUtil.initColumnList();
			//获取平台实例
			PlatformUtil.getInstance();
			//按配置enableWx启动微信定时任务
			isRunWeixinTask();

			System.out.println("--------------现金管理启动完毕--------------");

		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			throw new ServletException(e);
		}
	}

	
	/** 
	 * @Title: isRunWeixinTask 
	 * void 返回类型  
	 */
	private void isRunWeixinTask() {

		//判断微信是否启用定时任务，默认不启用
		String enableWx = ConfigUtil.getConfigByName("enableWx");

		// Only the exact string "true" enables the tasks. A missing or different value leaves them
		// off.
		if (!"true".equals(enableWx)) {
			return;
		} else {
			//1.定时任务启动
			TaskManager.start();

			//2.redis定时任务启动，异步执行待发送消息
			RedisTaskManager.start();
		}
	}
}
