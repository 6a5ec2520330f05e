/*
 * Spring MVC controller under /account/budget that serves the budget account pages and their JSON
 * data through AccountBudgetService. Query handlers build a QueryBean from the request and call
 * the service. They then either write JSON to the response or put results in request attributes
 * before forwarding to a page. The date range from initDate supplies the index page's defaults and
 * fills in any missing beginDate or endDate in load. The account update goes through ExecuteAction
 * with the request parameters and current user.
 */
package com.finance.account.action;

import com.finance.account.service.AccountBudgetService;
import com.finance.budget.toolkit.SubjectInfoUtil;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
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
@RequestMapping("/account/budget")
public class AccountBudgetAction extends CommonAction {

	@Autowired
	private AccountBudgetService accountBudgetService;

	/**
	 * 首页
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// The whole map from initDate is stored as entityInfo, so the index page reads its default
		// date range from the same source that load falls back on.
		Map<String, Object> dateMap = accountBudgetService.initDate(queryBean);
		request.setAttribute("entityInfo", dateMap);
		return forward("account/budget/index");
	}

	/**
	 * 加载单位银行账户信息
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);

		// 判断查询开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isEmpty(beginDate)) {
			// initDate is called again for the end date below, so each missing bound is filled
			// from its own call. A non-empty value sent by the client is left unchanged.
			Map<String, Object> dateMap = accountBudgetService.initDate(queryBean);
			queryBean.addParam("beginDate", dateMap.get("beginDate"));
		}

		// 判断查询结束日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isEmpty(endDate)) {
			Map<String, Object> dateMap = accountBudgetService.initDate(queryBean);
			queryBean.addParam("endDate", dateMap.get("endDate"));
		}

		// 2、执行查询
		List<Map> dataList = accountBudgetService.queryEntityInfo(queryBean);

		// 3、显示数据
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 核销信息
	 */
	@RequestMapping("/handleSuccess")
	public ModelAndView handleSuccess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 1、获取分页信息
		QueryBean queryBean = getQueryBean(request, true);
		// 2、执行查询
		List<Map> dataList = accountBudgetService.queryInviteInfo(queryBean);
		// 3、显示数据
		if (dataList != null && dataList.size() == 1) {
			// entityInfo is set only when exactly one row comes back. For no rows, several rows or
			// a null list, the page is rendered without it.
			request.setAttribute("entityInfo", dataList.get(0));
		}
		return forward("account/budget/handleSuccess");
	}



	/**
	 * 加载单位会计科目信息
	 */
	@RequestMapping("/unitSubjectInfo")
	public ModelAndView unitSubjectInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 1、获取分页信息
		QueryBean queryBean = getQueryBean(request, true);
		// 2、执行查询
		List<Map> dataList = accountBudgetService.queryunitSubjectInfo(queryBean);
		// 3、构建树型列表
		List<TreeBean> treeBeanList = SubjectInfoUtil.parseSubjectInfoMap(dataList);
		// The tree is expanded and then given a leading entry built from the showAll and showName
		// request parameters. It is then written with subjectCode passed as the field name to
		// writeTreeList.
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		// 4、返回前台
		JsonUtil.writeTreeList(response, treeBeanList, "subjectCode", null);
		return null;
	}

	/**
	 * 修改账户信息
	 */
	@RequestMapping("/updateAccountInfo")
	public ModelAndView updateAccountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				accountBudgetService.updateAccountInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 查看详细信息
	 */
	@RequestMapping("/detail")
	public ModelAndView invDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 1、获取相关参数
		QueryBean queryBean = getQueryBean(request, true);
		String dialogName = (String) queryBean.getParam("dialogName");
		// Without a dialogName parameter, the page is told to use inviteDialog.
		if (CheckUtil.isEmpty(dialogName)) {
			dialogName = "inviteDialog";
		}
		// 2、返回分页信息
		request.setAttribute("dialogName", dialogName);
		request.setAttribute("entityInfo",accountBudgetService.getEntityInfo(queryBean));
		// 3、跳转到指定页面
		return forward("account/budget/detail");
	}

	/**
	 * 查询关联核算信息
	 */
	@RequestMapping("/querySubjectName")
	public ModelAndView querySubjectName(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		Map<String, Object> map = accountBudgetService.querySubjectName(queryBean);
		// The map from querySubjectName is written straight to the response as JSON, and returning
		// null skips view rendering.
		JsonUtil.writeMap(response, map);
		return null;
	}

}
