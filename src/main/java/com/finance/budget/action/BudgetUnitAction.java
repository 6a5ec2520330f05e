/*
 * Serves the budget-unit screens under /budget/unit. View handlers put unit data on the request
 * and forward, while JSON handlers write trees, combo lists or maps directly and return null. The
 * state-changing calls run through ExecuteAction callbacks that pass the request parameters and
 * current user to BudgetUnitService. Several handlers copy the id request parameter into the query
 * as unitUUID before asking the service for a unit's budget. BudgetReportService is used only to
 * check whether the current company has a budget reporter.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetReportService;
import com.finance.budget.service.BudgetUnitService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.toolkit.ComboBeanUtil;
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

/**
 * 预算单位Action层
 */
@Controller
@RequestMapping("/budget/unit")
public class BudgetUnitAction extends CommonAction {
	@Autowired
	private BudgetUnitService budgetUnitService;
	@Autowired
	private BudgetReportService budgetReportService;

	/**
	 * 单位预算收集->主页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// The check uses the corporation code held in the query bean. haveReport is first set to N
		// and overwritten with Y only when the check returns true, so the page always sees one of
		// the two values.
		Boolean isHasReport = budgetReportService.isReportExist(queryBean.getCorpCode());//查询本公司是否有预算填报人
		//是否存在预算填报人：Y存在，N不存在
		request.setAttribute("haveReport", "N");
		if(isHasReport){
			request.setAttribute("haveReport", "Y");
		}
		return forward("budget/unit/index");
	}

	/**
	 * 加载单位预算收集，显示树形结构
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<TreeBean> treeBeanList = budgetUnitService.queryBudgetUnitTreeBean(queryBean);
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}

	/**
	 * 管理预算单位：禁用/启用
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// manage and modifyCollectFlag read the same id and type parameters and differ
				// only in the service method that receives them.
				budgetUnitService.manageBudgetUnit(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 设置收集单位标志
	 */
	@RequestMapping("/modifyCollectFlag")
	public ModelAndView modifyCollectFlag(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetUnitService.modifyCollectFlag(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 创建单位年度预算（既：编制单位预算）:新增单位年度预算
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// The id request parameter is stored as unitUUID because getUnitBudget reads the unit from
		// the query bean rather than from the request; modify does the same before its lookups.
		queryBean.addParam("unitUUID", request.getParameter("id"));
		request.setAttribute("entityInfo", budgetUnitService.getUnitBudget(queryBean));
		return forward("budget/unit/create");
	}

	/**
	 * 单位预算编制->新增预算
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetUnitService.insertBudgetUnit(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 单位预算编制->修改
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		queryBean.addParam("unitUUID", request.getParameter("id"));
		request.setAttribute("entityInfo", budgetUnitService.getUnitBudget(queryBean));// 单位预算信息
		// All three lookups share one query bean, so the budget, its subject and its detail rows
		// refer to the same unitUUID.
		request.setAttribute("subjectUUID", budgetUnitService.getUnitSubject(queryBean));// 预算科目
		request.setAttribute("subjectDetailList", budgetUnitService.getUnitBudgetDetailList(queryBean));// 预算科目明细
		return forward("budget/unit/modify");
	}

	/**
	 * 修改单位预算
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetUnitService.updateBudgetUnit(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 查看单位预算
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request, "pageType");
		QueryBean queryBean = getQueryBean(request, true);
		// One URL serves two purposes. When CheckUtil.isLoad accepts pageType, the unit data goes
		// back as a JSON tree and no view is used; otherwise the detail is loaded by unit UUID and
		// the detail page is forwarded.
		if (CheckUtil.isLoad(pageType)) {
			JsonUtil.writeTreeList(response, budgetUnitService.getBudgetUnit(queryBean));
			return null;
		}
		request.setAttribute("entityInfo", budgetUnitService.getUnitBudgetDetailByUnitUUID(queryBean));
		return forward("budget/unit/detail");
	}

	/**
	 * 查询单位预算科目树形列表
	 */
	@RequestMapping("/queryBudgetSubject")
	public ModelAndView queryBudgetSubject(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<TreeBean> treeBeanList = budgetUnitService.queryBudgetSubject(queryBean);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}

	/**
	 * 查询单位预算科目明细树形列表
	 */
	@RequestMapping("/queryBudgetDetail")
	public ModelAndView queryBudgetDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<TreeBean> treeBeanList = budgetUnitService.queryBudgetDetail(queryBean);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}

	/**
	 * 查询预算账户下拉列表
	 */
	@RequestMapping("/queryBudgetAccount")
	public ModelAndView queryBudgetAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = budgetUnitService.queryAccountInfoList(queryBean);
		// The account list is handed to ComboBeanUtil with the request before serialization, so
		// the client receives the list as it stands after that step, written as ComboBean
		// entities.
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}

	/**
	 * 查询使用状态（启用，禁用）
	 */
	@RequestMapping("/queryStatusCode")
	public ModelAndView queryStatusCode(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		Map<String,Object> map = budgetUnitService.queryStatusCode(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}

	/**
	 * 判断预算科目是否受控
	 */
	@RequestMapping("/queryIsControlBudget")
	public ModelAndView queryIsControlBudget(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// As in queryStatusCode, the service builds the whole answer map and this handler only
		// writes it as JSON.
		Map<String,Object> map = budgetUnitService.queryIsControlBudget(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}


}
