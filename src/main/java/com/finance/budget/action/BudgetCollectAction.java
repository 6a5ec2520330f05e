/*
 * Serves the budget collection screens under /budget/collect, backed by BudgetCollectService and,
 * for unit report listings, BudgetReportService. Several URLs serve both a page and its data. When
 * CheckUtil.isLoad accepts the pageType parameter, the handler writes JSON and returns null;
 * otherwise it sets request attributes and forwards to the page. Writes (insert, update, edit,
 * repulseOperate) run the service inside ExecuteAction.business with the request's parameter map
 * and the current UserBean. Before a forced collection a client can call checkDownUnit. Its
 * message warns that unreported, uncollected or unselected units and all their children will have
 * their budget set to zero.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetCollectService;
import com.finance.budget.service.BudgetReportService;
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

/**
 * 预算汇总Action
 * 
 */
@Controller("budgetCollectAction")
@RequestMapping("/budget/collect")
public class BudgetCollectAction extends CommonAction {

	@Autowired
	private BudgetCollectService budgetCollectService;
	@Autowired
	private BudgetReportService budgetReportService;

	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("budget/collect/index");
	}

	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// The service builds the tree nodes itself. By contrast, queryDetail and collectSubject
		// build their trees here from map rows.
		List<TreeBean> treeBeanList = budgetCollectService.parseTreeBeanList(queryBean);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}

	@RequestMapping("/loadData")
	public ModelAndView loadData(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = budgetCollectService.queryBudgetCollect(queryBean);
		// The total is read after the query has run, as the other paged listings do.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	@RequestMapping("/unitReport")
	public ModelAndView unitReport(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request,"pageType");
		QueryBean queryBean = this.getQueryBean(request);
		// reportType "0" is added before the branch, but only the load branch uses the query bean.
		queryBean.addParam("reportType", "0");
		if (CheckUtil.isLoad(pageType)) {
			JsonUtil.writeMapList(response, budgetReportService.queryBudgetReport(queryBean), queryBean.getTotal());
			return null;
		}else{
			// The page branch copies the raw unitUUID parameter into a request attribute for the
			// view.
			request.setAttribute("unitUUID",request.getParameter("unitUUID"));
			return forward("budget/collect/unitReport");
		}
	}

	@RequestMapping("/loadReport")
	public ModelAndView loadReport(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request,"pageType");
		// Unlike unitReport, this builds the query bean with true and then writes the combined
		// report-and-collect rows without a total.
		QueryBean queryBean = this.getQueryBean(request,true);
		queryBean.addParam("reportType", "0");
		if (CheckUtil.isLoad(pageType)) {
			JsonUtil.writeMapList(response, budgetCollectService.queryBudgetReportAndCollect(queryBean));
			return null;
		}else{
			request.setAttribute("unitUUID",request.getParameter("unitUUID"));
			return forward("budget/collect/loadReport");
		}
	}

	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("budget/collect/manage");
	}

	@RequestMapping("/edit")
	public ModelAndView edit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The /edit URL performs manageBudgetCollect with the raw id and type strings, while
		// /manage only shows the page.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetCollectService.manageBudgetCollect(paramMap.get("id"),
						paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// The flag value is copied from the query bean onto the request, so the create view
		// receives it alongside the collect data in entityInfo.
		request.setAttribute("flag",queryBean.getParam("flag"));
		request.setAttribute("entityInfo", budgetCollectService.queryCollect(queryBean));
		return forward("budget/collect/create");
	}

	@RequestMapping("/queryBudgetSubject")
	public ModelAndView queryBudgetSubject(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = budgetCollectService.queryBudgetSubject(queryBean);
		JsonUtil.writeMapList(response, dataList);
		return null;
	}
	
	@RequestMapping("/checkDownUnit")
	public ModelAndView checkDownUnit(HttpServletRequest request, HttpServletResponse response) {
	    QueryBean queryBean = this.getQueryBean(request);
	    boolean b = budgetCollectService.checkDownUnit(queryBean);
	    // A true result selects the warning text and a false result writes an empty message. Both
	    // go out through writeSuccess, so a client can tell them apart only by whether the message
	    // is empty.
	    if(b) {
	        JsonUtil.writeSuccess(response, "存在未汇总或未上报或未选择单位,强制汇总会将未上报、未被汇总、未选择单位及所有子集单位初始化预算为0,是否继续？");
	    }else {
            JsonUtil.writeSuccess(response, "");
	    }
	    return null;
	}

	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
	    // The lock is on this controller instance. With Spring's default singleton scope,
	    // concurrent insert requests through this controller run one at a time. It does not cover
	    // update, edit, repulseOperate or any other handler, and it does not span other JVMs.
	    synchronized(this){
	        return new ExecuteAction() {
                public void business(Map<String, String> paramMap, UserBean userBean) {
                    budgetCollectService.insertBudgetCollect(paramMap, userBean);
                }
            }.execute(request, response);
	    }
	}
	
	@RequestMapping("/repulse")
	public ModelAndView repulse(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// billCode and reportOrCollect are passed to the repulse page as raw request parameters.
		// The repulse itself is carried out by repulseOperate.
		request.setAttribute("billCode", request.getParameter("billCode"));
		request.setAttribute("reportOrCollect", request.getParameter("reportOrCollect"));
		return forward("budget/collect/repulse");
	}
	
	@RequestMapping("/repulseOperate")
	public ModelAndView repulseOperate(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetCollectService.repulseBudgetCollect(paramMap, userBean);
			}
		}.execute(request, response);
	}

	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request,"pageType");
		QueryBean queryBean = this.getQueryBean(request,true);
		// In load mode this writes the rows from queryBudgetReportSubject. Otherwise it loads the
		// collect record and exposes the raw id parameter as collectUUID.
		if (CheckUtil.isLoad(pageType)) {
			List<Map> budgetReportList = budgetCollectService.queryBudgetReportSubject(queryBean);
			JsonUtil.writeMapList(response, budgetReportList);
			return null;
		} else {
			request.setAttribute("collectUUID",request.getParameter("id"));
			request.setAttribute("entityInfo",budgetCollectService.getBudgetCollect(queryBean));
			return forward("budget/collect/modify");
		}
	}

	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetCollectService.updateBudgetCollect(paramMap, userBean);
			}
		}.execute(request, response);
	}

	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request,true);
		request.setAttribute("entityInfo",budgetCollectService.getBudgetCollectDetail(queryBean));
		return forward("budget/collect/detail");
	}

	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("budget/collect/query");
	}

	@RequestMapping("/queryDetail")
	public ModelAndView queryDetail(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request,"pageType");
		QueryBean queryBean = this.getQueryBean(request);
		if (CheckUtil.isLoad(pageType)) {
			List<Map> subjectList = budgetCollectService
					.querySubjectInfo(queryBean);
			// Rows become tree nodes by naming the subjectCode and parentCode columns and a text
			// pattern that refers to subjectCode and subjectName. collectSubject passes the same
			// arguments.
			List<TreeBean> treeBeanList = TreeBeanUtil.getTreeBeanFromMap(
					subjectList, "subjectCode", "parentCode",
					"(,subjectCode,),subjectName", "subjectCode");
			String showAll = CheckUtil.getParam(request,
					"showAll");
			String showName = CheckUtil.getParam(request,
					"showName");
			// showAll and showName come straight from the request and are applied to the built
			// list before it is written.
			TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
			JsonUtil.writeTreeList(response, treeBeanList);
			return null;
		} else {
			request.setAttribute("entityInfo",
					budgetCollectService.queryBudgetCollectAll(queryBean));
			// The page branch also exposes the raw id as collectUUID, as modify does.
			request.setAttribute("collectUUID", request.getParameter("id"));
			return forward("budget/collect/queryDetail");
		}
	}

	@RequestMapping("/querySubject")
	public ModelAndView querySubject(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = budgetCollectService.queryBudgetSubjectDetail(queryBean);
		// The total sent with the rows is the list's own size, not queryBean.getTotal() as in
		// load. For example, three rows give a total of 3, and an empty result gives 0.
		JsonUtil.writeMapList(response, dataList, dataList.size());
		return null;
	}

	@RequestMapping("/queryCollect")
	public ModelAndView queryCollect(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = budgetCollectService.queryBudgetCollectDetail(queryBean);
		// Uses the same size-based total as querySubject.
		JsonUtil.writeMapList(response, dataList, dataList.size());
		return null;
	}

	@RequestMapping("/queryReport")
	public ModelAndView queryReport(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = budgetCollectService.queryReport(queryBean);
		// These rows are written without any total.
		JsonUtil.writeMapList(response, dataList);
		return null;
	}
	
	@RequestMapping("/collectSubject")
	public ModelAndView collectSubject(HttpServletRequest request,
			HttpServletResponse response) {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = budgetCollectService.collectSubject(queryBean);
		// Builds the same kind of subject tree as queryDetail's load branch, but from
		// collectSubject rows and with no pageType check.
		List<TreeBean> treeBeanList = TreeBeanUtil.getTreeBeanFromMap(
				dataList, "subjectCode", "parentCode",
				"(,subjectCode,),subjectName", "subjectCode");
		String showAll = CheckUtil.getParam(request,
				"showAll");
		String showName = CheckUtil.getParam(request,
				"showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}
	
	@RequestMapping("/collectUnit")
	public ModelAndView collectUnit(HttpServletRequest request,
			HttpServletResponse response) {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = budgetCollectService.collectUnit(queryBean);
		// Writes the unit rows as a plain list with no total.
		JsonUtil.writeMapList(response, dataList);
		return null;
	}
}
