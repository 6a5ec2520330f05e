/*
 * Routes a workflow detail request to the page of the business it belongs to. busiCode picks the
 * allocation, report, addition or collection service and view. flowFlag is copied to the request
 * before the branch. Each branch stores its record as entityInfo and forwards, except that the
 * collection branch can instead answer a tree-loading call with JSON.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetAdditionService;
import com.finance.budget.service.BudgetAllocateService;
import com.finance.budget.service.BudgetCollectService;
import com.finance.budget.service.BudgetReportService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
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
@RequestMapping("/budget/flow")
public class BudgetFlowAction extends CommonAction {
	@Autowired
	private BudgetReportService budgetReportService;
	@Autowired
	private BudgetAllocateService budgetAllocateService;
	@Autowired
	private BudgetCollectService budgetCollectService;
	@Autowired
	private BudgetAdditionService budgetAdditionService;
	
	// busiCode selects which business detail page is shown for the flow
	@SuppressWarnings("rawtypes")
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		request.setAttribute("flowFlag", queryBean.getParam("flowFlag"));
		// The comparisons below put the constant first, so a null busiCode matches no branch and
		// throws nothing.
		String busiCode = (String) queryBean.getParam("busiCode");
		if ("95".equals(busiCode)) {
			request.setAttribute("entityInfo", budgetAllocateService.getBudgetAllocateInfo(queryBean));
			return forward("budget/allocate/detail");
		} else if("91".equals(busiCode)){
			request.setAttribute("entityInfo", budgetReportService.getBudgetReportDetail(queryBean));
			return forward("budget/report/detail");
		}else if("92".equals(busiCode)){
			request.setAttribute("entityInfo", budgetAdditionService.getBudgetAddition(queryBean));
			return forward("budget/addition/detail");
		}else if ("93".equals(busiCode)) {
			String pageType = CheckUtil.getParam(request, "pageType");
			// The same URL serves two calls. When pageType counts as a load, the subject rows are
			// turned into a TreeBean list and a first node is added from showAll and showName. The
			// tree is then written as JSON and control falls through to return null.
			if (CheckUtil.isLoad(pageType)) {
				List<Map> subjectList = budgetCollectService.querySubjectInfo(queryBean);
				List<TreeBean> treeBeanList = TreeBeanUtil.getTreeBeanFromMap(subjectList, "subjectCode","parentCode", "(,subjectCode,),subjectName", "subjectCode");
				String showAll = CheckUtil.getParam(request, "showAll");
				String showName = CheckUtil.getParam(request, "showName");
				TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
				JsonUtil.writeTreeList(response, treeBeanList);
			}else{
				request.setAttribute("entityInfo", budgetCollectService.queryBudgetCollectAll(queryBean));
				request.setAttribute("billCode", request.getParameter("billCode"));
				// flowFlag is set again from the raw request parameter, replacing the value taken
				// from the QueryBean above. billCode and busiCode are passed through for the
				// collection view.
				request.setAttribute("flowFlag", request.getParameter("flowFlag"));
				request.setAttribute("busiCode", request.getParameter("busiCode"));
				return forward("budget/collect/detail");
			}
		}
			// Reached after the tree-load JSON is written, and also for any busiCode outside the
			// four handled ones, in which case nothing is written at all.
			return null;
	}

}
