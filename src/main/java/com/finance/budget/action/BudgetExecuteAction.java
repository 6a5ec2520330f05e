/*
 * Exposes budget execution records under /budget/execute. index, manage and query are plain page
 * forwards. load returns a paged JSON list and queryDetail shows a detail page. insert and delete
 * run through ExecuteAction with the parsed parameter map and current user. Unlike the config and
 * cycle controllers, the reads here call getQueryBean without the boolean flag.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetExecuteService;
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
@RequestMapping("/budget/execute")
public class BudgetExecuteAction extends CommonAction {
	@Autowired
	private BudgetExecuteService budgetExecuteService;

	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/execute/index");
	}
	
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetExecuteService.insertBudgetExecute(paramMap, userBean);
			}
		}.execute(request, response);
	}
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/execute/manage");
	}

	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/execute/query");
	}
	@RequestMapping("/queryDetail")
	public ModelAndView queryDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// The result is stored under entityInfo, the same attribute name the other controllers use
		// for a single record.
		request.setAttribute("entityInfo", budgetExecuteService.queryBudgetExecuteDetail(queryBean));
		return forward("budget/execute/queryDetail");
	}
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = budgetExecuteService.queryBudgetDeliver(queryBean);
		// The rows come from queryBudgetDeliver. getTotal is read only after that call, so any
		// total the service stored on the bean is sent with the rows for paging.
		JsonUtil.writeMapList(response, dataList,queryBean.getTotal());
		return null;
	}
    @RequestMapping(value="/delete")
    public ModelAndView delete(HttpServletRequest request,
            HttpServletResponse response){
        // delete declares no checked exceptions, so this execute call compiles without a throws
        // clause on the handler.
        return new ExecuteAction(){
        	@Override
            public void business(Map<String, String> paramMap, UserBean userBean) {
        		budgetExecuteService.deleteBudgetExecute(paramMap, userBean);
            }
    	}.execute(request, response);
    }
}
