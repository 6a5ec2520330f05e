/*
 * Serves the budget addition screens under /budget/addition. Some handlers only forward to a view.
 * The others build a QueryBean from the request and call BudgetAdditionService or
 * BudgetReportService. They then either put the result on the request as entityInfo and forward,
 * or write it straight to the response as JSON. Writes (insert, update, manageBudgetAddition) run
 * their service call inside an ExecuteAction's business method, which receives the request
 * parameters as a string map plus the current UserBean. Handlers that write to the response return
 * null, which tells Spring MVC the response is already handled and no view is rendered.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetAdditionService;
import com.finance.budget.service.BudgetCycleService;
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

/**
 * 预算追加Action
 * 
 */
@Controller("budgetAdditionAction")
@RequestMapping("/budget/addition")
public class BudgetAdditionAction extends CommonAction {

	@Autowired
	private BudgetAdditionService budgetAdditionService;
	/**
	 * Shared report service, used here only for the report listing in loadData and the spreadsheet
	 * template.
	 */
	@Autowired
	private BudgetReportService budgetReportService;
	@Autowired
	private BudgetCycleService budgetCycleService;

	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("budget/addition/index");
	}

	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Uses the plain getQueryBean, unlike the single-record handlers below, which pass true.
		// The service returns tree nodes that are written as a JSON tree list.
		QueryBean queryBean = this.getQueryBean(request);
		List<TreeBean> treeBeanList = budgetAdditionService.load(queryBean);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}

	@RequestMapping("/loadData")
	public ModelAndView loadData(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// A fixed reportType of 1 is added after the request parameters are read, so every call
		// here passes that value to the report query. BudgetCollectAction passes the string "0"
		// for its own report queries.
		queryBean.addParam("reportType", 1);
		List<Map> dataList = budgetReportService.queryBudgetReport(queryBean);
		// The total is read from the query bean only after the service call, so the query must run
		// first.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	@RequestMapping("/manageBudgetAddition")
	public ModelAndView manageBudgetAddition(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The id and type parameters go to the service as raw strings. A missing key
				// yields null from the map, and that null is passed on unchanged. The handler
				// returns whatever ExecuteAction.execute produces.
				budgetAdditionService.manageBudgetAddition(paramMap.get("id"),
						paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("budget/addition/manage");
	}
	
  @RequestMapping("/create")
  public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
      QueryBean queryBean = this.getQueryBean(request,true);
      // The data the create form needs is exposed as entityInfo. Modify and detail use the same
      // attribute name, so the three views read their record the same way.
      Map<String,Object> unitCycleMap = budgetAdditionService.initBudgetAdditionCreate(queryBean);
      request.setAttribute("entityInfo", unitCycleMap);
      return forward("budget/addition/create");
  }
  
  @RequestMapping("/queryBudgetCycle")
  public ModelAndView queryBudgetCycle(HttpServletRequest request, HttpServletResponse response) throws Exception {
      QueryBean queryBean = this.getQueryBean(request,true);
      Map<String, Object> budgetCycleMap = budgetAdditionService.getBudgetCycleMap(queryBean);
      // Cycle data is written as a single JSON object via writeMap, not as a list.
      JsonUtil.writeMap(response, budgetCycleMap);
      return null;
  }
  
  @RequestMapping("/queryBudgetSubject")
  public ModelAndView queryBudgetSubject(HttpServletRequest request, HttpServletResponse response) throws Exception {
      QueryBean queryBean = this.getQueryBean(request,true);
      // Marks the subject query with budgetAddi = "Y" before it reaches the service. No other
      // addition handler adds this flag.
      queryBean.addParam("budgetAddi", "Y");
      List<Map> dataList = budgetAdditionService.queryBudgetSub(queryBean);
      JsonUtil.writeMapList(response, dataList);
      return null;
  }
  
	
  @RequestMapping("/insert")
  public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
      return new ExecuteAction(){
          public void business(Map<String,String> paramMap, UserBean userBean){
        	  // Insert and update hand the service the full parameter map, whereas
        	  // manageBudgetAddition picks out only id and type.
        	  budgetAdditionService.insertBudgetAddition(paramMap,userBean);
          }
      }.execute(request, response);
  }
  
  @RequestMapping("/modify")
  public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
      QueryBean queryBean = this.getQueryBean(request,true);
      Map<String,Object> unitCycleMap  = budgetAdditionService.getBudgetAdditionModifyMap(queryBean);
      request.setAttribute("entityInfo", unitCycleMap);
      return forward("budget/addition/modify");
  }
  
  @RequestMapping("/queryBudgetReport")
  public ModelAndView queryBudgetReport(HttpServletRequest request, HttpServletResponse response) throws Exception {
      QueryBean queryBean = this.getQueryBean(request,true);
      // Writes the report detail rows with no total, so the client receives the list alone.
      List<Map> dataList = budgetAdditionService.getBudgetAddiReportDetail(queryBean);
      JsonUtil.writeMapList(response, dataList);
      return null;
  }
  
  @RequestMapping("/update")
  public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
      return new ExecuteAction(){
          public void business(Map<String,String> paramMap, UserBean userBean){
        	  budgetAdditionService.updateBudgetAddition(paramMap,userBean);
          }
      }.execute(request, response);
  }
  
  @RequestMapping("/detail")
  public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
      QueryBean queryBean = this.getQueryBean(request,true);
      request.setAttribute("entityInfo", budgetAdditionService.getBudgetAdditionDetailMap(queryBean));
      return forward("budget/addition/detail");
  }
  
  @RequestMapping("/queryReportSubject")
  public ModelAndView queryReportSubject(HttpServletRequest request, HttpServletResponse response) throws Exception {
      QueryBean queryBean = this.getQueryBean(request);
      List<TreeBean> treeBeanList = budgetAdditionService.queryReportSubject(queryBean);
      JsonUtil.writeTreeList(response, treeBeanList);
      return null;
  }
	
  @RequestMapping("/edit")
  public ModelAndView edit(HttpServletRequest request, HttpServletResponse response) throws Exception {
      // Renders the same manage view as /manage.
      return forward("budget/addition/manage");
  }
	
  @RequestMapping("/query")
  public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
      return forward("budget/addition/query");
  }
	
  @RequestMapping("/choUnit")
  public ModelAndView choUnit(HttpServletRequest request, HttpServletResponse response) throws Exception {
      return forward("budget/addition/choUnit");
  }
  
  @RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		QueryBean queryBean = this.getQueryBean(request, true);
		// The template is built from the subject data that queryBudgetSubjectTemp returns for the
		// request's query.
		Map param = budgetReportService.queryBudgetSubjectTemp(queryBean);
		// The file name is the map's unitName followed by a fixed suffix. If unitName is absent,
		// string concatenation puts the text "null" in its place.
		String fileName = param.get("unitName") + "-预算追加模版.xls";
		String sheetName = "预算追加";
		// The workbook is written directly to the response, so the handler returns null and no
		// view follows.
		BudgetReportUtil.writeTemplate(response, fileName, sheetName, param, 0);
		return null;
	}
	
	@RequestMapping("/importDetail")
	public ModelAndView importDetail(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("budget/addition/importDetail");
	}
}
