/*
 * Drives the budget report workflow under /budget/report. It loads report trees and rows, and
 * builds create, modify and detail pages from maps made by BudgetReportService. It answers cycle
 * and subject lookups as JSON, streams an Excel template, and saves through ExecuteAction. Page
 * handlers put the service result under entityInfo and forward, while data handlers write JSON and
 * return null so no view is rendered. insert is the only handler run under a lock.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetReportService;
import com.finance.budget.toolkit.BudgetReportUtil;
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
@RequestMapping("/budget/report")
public class BudgetReportAction extends CommonAction {
	@Autowired
	private BudgetReportService budgetReportService;

	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/report/index");
	}
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = this.getQueryBean(request);
		List<TreeBean> treeBeanList = budgetReportService.load(queryBean);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}
	@RequestMapping("/loadData")
	public ModelAndView loadData(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// reportType is forced to 0 before querying, whatever the request sent, so the service
		// always receives 0 here. getTotal is read after the query to supply the paging total.
		queryBean.addParam("reportType", 0);
		List<Map> dataList = budgetReportService.queryBudgetReport(queryBean);
		JsonUtil.writeMapList(response, dataList,queryBean.getTotal());
		return null;
	}
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/report/manage");
	}
	@RequestMapping("/manageBudgetReport")
	public ModelAndView manageBudgetReport(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// id and type are taken from the posted parameters, and a missing key is passed on
				// as null.
				budgetReportService.manageBudgetReport(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// The whole map built for a new report goes under entityInfo. modify and detail use the
		// same key, so all three views share one attribute name.
		Map<String, Object> unitCycleMap = budgetReportService.initBudgetReportCreate(queryBean);
		request.setAttribute("entityInfo", unitCycleMap);
		return forward("budget/report/create");
	}
	@RequestMapping("/queryReportSubject")
	public ModelAndView queryReportSubject(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		List<TreeBean> treeBeanList = budgetReportService.queryReportSubject(queryBean);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}
	@RequestMapping("/queryBudgetCycle")
	public ModelAndView queryBudgetCycle(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// queryBudgetCycle and queryBudgetInitCycle both answer with a single JSON object and
		// differ only in which service method builds the map.
		Map<String, Object> budgetCycleMap = budgetReportService.getBudgetCycleMap(queryBean);
		JsonUtil.writeMap(response, budgetCycleMap);
		return null;
	}
	@RequestMapping("/queryBudgetInitCycle")
	public ModelAndView queryBudgetInitCycle(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		Map<String, Object> budgetCycleMap = budgetReportService.queryBudgetInitCycle(queryBean);
		JsonUtil.writeMap(response, budgetCycleMap);
		return null;
	}
	// report inserts are serialized on this controller instance
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The lock is this controller object. While the bean keeps Spring's default singleton
		// scope, each insert request waits here until the previous one's service call and execute
		// finish. Other handlers take no lock and are not blocked.
		synchronized(this){
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetReportService.insertBudgetReport(paramMap, userBean);
			}
		}.execute(request, response);
		}
	}
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// modify builds its map with getBudgetReportModifyMap, a different service method from the
		// one detail uses below.
		Map<String, Object> unitCycleMap = budgetReportService.getBudgetReportModifyMap(queryBean);
		request.setAttribute("entityInfo", unitCycleMap);
		return forward("budget/report/modify");
	}
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetReportService.updateBudgetReport(paramMap, userBean);
			}
		}.execute(request, response);
	}
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = this.getQueryBean(request,true);
        request.setAttribute("entityInfo", budgetReportService.getBudgetReportDetailMap(queryBean));
		return forward("budget/report/detail");
	}
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/report/query");
	}
	@RequestMapping("/choUnit")
	public ModelAndView choUnit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/report/choUnit");
	}
	@RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		Map param = budgetReportService.queryBudgetSubjectTemp(queryBean);
		// The download name is the unit name from the template map plus a fixed suffix. If
		// unitName is absent, string concatenation puts the text null in its place.
		String fileName = param.get("unitName")+"-预算上报模版.xls";
		String sheetName = "预算上报";
		// The spreadsheet is written straight to the response as the download, which is why the
		// handler then returns null.
		BudgetReportUtil.writeTemplate(response, fileName, sheetName, param,0);
		return null;
	}

	@RequestMapping("/importDetail")
	public ModelAndView importDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/report/importDetail");
	}
	@RequestMapping("/updateBudgetSubject")
	public ModelAndView updateBudgetSubject(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// This handler only reads. It writes the subject list as a JSON array without a paging
		// total, unlike loadData.
		List<Map> dataList = budgetReportService.queryBudgetSubList(queryBean);
		JsonUtil.writeMapList(response, dataList);
		return null;
	}
	
	
}
