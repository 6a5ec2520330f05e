/*
 * Handles budget cycle pages and data under /budget/cycle. Read handlers build a QueryBean from
 * the request and ask BudgetCycleService for rows or maps. They either store the result as a
 * request attribute and forward to a view, or write it to the response as JSON and return null.
 * The write handlers (manage, insert, update) each wrap one service call in an anonymous
 * ExecuteAction, which supplies the parameter map and user bean and produces the returned
 * ModelAndView. modify and detail fetch the same record and differ only in their view.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetCycleService;
import com.finance.budget.service.BudgetReportService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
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
@RequestMapping("/budget/cycle")
public class BudgetCycleAction extends CommonAction {
	@Autowired
	private BudgetCycleService budgetCycleService;
	@Autowired
	private BudgetReportService budgetReportService;
	

	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The returned QueryBean is not used, and the view is forwarded without any attribute
		// being set here.
		this.getQueryBean(request);
		return forward("budget/cycle/index");
	}
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		List<Map> dataList = budgetCycleService.queryBudgetCycle(queryBean);
		JsonUtil.writeMapList(response, dataList);
		return null;
	}
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// id and type come from the posted parameters. A missing key gives null from
				// Map.get, and that null is passed to the service as is.
				budgetCycleService.manageBudgetCycle(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		List<Map> cycleTypeMap = budgetCycleService.queryBudgetCycleWait(queryBean);
		// The list from queryBudgetCycleWait reaches the create view under the attribute name
		// CycleTypeMap, so the view must read that exact key.
		request.setAttribute("CycleTypeMap", cycleTypeMap);
		return forward("budget/cycle/create");
	}
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetCycleService.insertBudgetCycle(paramMap, userBean);
			}
		}.execute(request, response);
	}
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = this.getQueryBean(request, true);
        request.setAttribute("entityInfo", budgetCycleService.getBudgetCycle(queryBean));
		return forward("budget/cycle/modify");
	}
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetCycleService.updateBudgetCycle(paramMap, userBean);
			}
		}.execute(request, response);
	}
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = this.getQueryBean(request, true);
        // This is the same lookup as modify and only the target view differs, so a change to
        // getBudgetCycle affects both pages.
        request.setAttribute("entityInfo", budgetCycleService.getBudgetCycle(queryBean));
		return forward("budget/cycle/detail");
	}
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/cycle/query");
	}
	@RequestMapping("/checkWeek")
	public ModelAndView checkWeek(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// checkWeek and calendar both get a map from the service and write it as a single JSON
		// object rather than a list.
		Map<String, Object> map = budgetCycleService.checkWeek(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
	@RequestMapping("/calendar")
	public ModelAndView calendar(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		Map<String, Object> map = budgetCycleService.calendar(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
}
