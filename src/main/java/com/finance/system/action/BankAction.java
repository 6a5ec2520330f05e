/*
 * Handles the bank pages under /system/bank. The index, create, modify, detail and query handlers
 * forward to views under system/bank, and load writes a bank list with its total as JSON. The
 * manage, insert and update handlers pass the request parameters and current user to BankService
 * through ExecuteAction. The index page also gets a modifyFlag derived from
 * ConfigUtil.isDepositFlag().
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.BankService;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.JsonUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 银行 Action
 * 
 */
@Controller
@RequestMapping("/system/bank")
public class BankAction extends CommonAction {

	/** 银行信息服务接口 */
	@Autowired
	private BankService bankService;
	
	/**
	 * 数据主页面
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The flag defaults to "1"; only a true isDepositFlag() changes it to "0" before the index
		// view is returned.
		request.setAttribute("modifyFlag", "1");
		if (ConfigUtil.isDepositFlag()) {
			request.setAttribute("modifyFlag", "0");
		}
		return forward("system/bank/index");
	}
	
	/**
	 * 加载数据列表
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);

		List<Map> dataList = bankService.queryBankInfo(queryBean);

		// This is a paged list: the total is taken from the query bean after queryBankInfo has
		// run, and it is written alongside the rows.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}

	/**
	 * 操作数据信息
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Records here are keyed by the "depositCode" parameter, not "id", so the caller
				// of manage must send depositCode together with type.
				bankService.manageBankInfo(paramMap.get("depositCode"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 创建数据
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("system/bank/create");
	}

	/**
	 * 插入数据操作
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				bankService.insertBankInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 修改数据
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		// The edit form is filled from getDepositInfo, while the detail page uses getBankInfo, so
		// the two pages use different service lookups.
		request.setAttribute("entityInfo", bankService.getDepositInfo(queryBean));
		
		return forward("system/bank/modify");
	}

	/**
	 * 修改数据操作
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				bankService.updateBankInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 数据详细信息
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		request.setAttribute("entityInfo", bankService.getBankInfo(queryBean));
		
		return forward("system/bank/detail");
	}
	
	/**
	 * 数据查询信息
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The query page only forwards; no data is loaded for it here.
		return forward("system/bank/query");
	}
}
