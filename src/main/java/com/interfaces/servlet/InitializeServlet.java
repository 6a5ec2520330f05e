/*
 * Servlet startup hook: it loads the bank interface configuration through TransferUtil, then calls
 * CGNBBANK.InitializeStaticVariables, printing banners at start and finish.
 */
package com.interfaces.servlet;

import com.interfaces.bis.cgnbbank.CGNBBANK;
import com.interfaces.toolkit.TransferUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class InitializeServlet extends HttpServlet {

	private static final long serialVersionUID = 2319918323632637717L;

	/**
	 * 初始化系统参数、及银行参数配置
	 */
	public void init() throws ServletException {
		System.out.println("--------------银行接口启动开始--------------");
		// 初始化加载银行接口配置
		TransferUtil.initConfig();
		// 初始化银行接口
		try {
			// An exception here is only printed, so init still completes and the finish banner is
			// still printed.
			CGNBBANK.InitializeStaticVariables();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("--------------银行接口启动完毕--------------");
	}
}
