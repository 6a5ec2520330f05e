/*
 * Serves the budget configuration screens under /budget/config. index marks whether the current
 * corp already has a budget report. load streams the configuration tree as JSON. modify prepares
 * one entry for editing, and update saves it. Page handlers forward to a view and JSON handlers
 * write the response and return null. update hands its work to an ExecuteAction whose business
 * hook calls the service with the parameter map and user.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetConfigService;
import com.finance.budget.service.BudgetReportService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.JsonUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/budget/config")
public class BudgetConfigAction extends CommonAction {
	@Autowired
	private BudgetConfigService budgetConfigService;
	@Autowired
	private BudgetReportService budgetReportService;


	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		Boolean isHasReport = budgetReportService.isReportExist(queryBean.getCorpCode());
		// haveReport starts as N and becomes Y only when the report lookup is true. A null result
		// from isReportExist would throw NullPointerException when the if unboxes it.
		request.setAttribute("haveReport","N");
		if (isHasReport) {
			request.setAttribute("haveReport","Y");
		}
		return forward("budget/config/index");
	}
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		List<TreeBean> treeBeanList = budgetConfigService.queryBudgetConfigTreeBean(queryBean);
		JsonUtil.writeTreeList(response, treeBeanList);
		// Returning null tells Spring MVC the response was already written, so no view is rendered
		// after the JSON tree.
		return null;
	}
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = this.getQueryBean(request, true);
        request.setAttribute("entityInfo", budgetConfigService.getBudgetConfig(queryBean));
		return forward("budget/config/modify");
	}
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetConfigService.updateBudgetConfig(paramMap, userBean);
			}
		}.execute(request, response);
	}
	

}
