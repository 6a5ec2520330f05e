/*
 * Serves the approval-task screens under /adaptive/task. It lists to-do, done and own bills five
 * at a time, shows the audit and detail pages, and approves or returns bills. Each list handler
 * builds a QueryBean from the request, calls TaskService, and exposes the rows and paging as
 * request attributes. Each load variant differs from its full-page twin only in the view it
 * forwards to. auditBill and auditBillOne run the same per-bill loop, and one renders a page while
 * the other writes JSON.
 */
package com.finance.adaptive.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.service.TaskService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/adaptive/task")
public class AdaptTaskAction extends CommonAction {

	@Autowired
	private TaskService taskService;

    /**
     * 审批界面
     * 
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/audit")
    public ModelAndView audit(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Both parameters pass to the view unchanged and unchecked; no service is called here.
        request.setAttribute("auditType", request.getParameter("type"));
        request.setAttribute("selectBillCode", request.getParameter("billCode"));
        return forward("adaptive/task/audit");
    }

    /**
     * 执行审批
     * 
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/auditBill")
    public ModelAndView auditBill(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // 获取查询条件
        QueryBean queryBean = getQueryBean(request);

        // 当前登录用户信息
        UserBean userBean = getUserBean(request);
        // The audit type, bill codes and opinion come from the QueryBean params, not straight from
        // the request.
        String auditType = (String) queryBean.getParam("auditType");
        List<Map> dataList = new ArrayList<Map>();
        String billCode = (String) queryBean.getParam("billCode");
        String auditOpinion = (String) queryBean.getParam("auditOpinion");
        // Every code returned by EntityUtil.split is audited in turn, so a billCode holding three
        // codes yields three result maps.
        List<String> billCodeList = EntityUtil.split(billCode);
        String checkBillCode = null;
        for (int i = 0; i < billCodeList.size(); i++) {
            checkBillCode = billCodeList.get(i);
            Map<String, String> resultMap = null;
            try {
                // Only "1" approves; any other value, including a missing one, calls auditBack.
                if ("1".equals(auditType)) {
                    resultMap = this.taskService.auditPass(queryBean, userBean,
                            checkBillCode, auditOpinion);
                } else {
                    resultMap = this.taskService.auditBack(queryBean, userBean,
                            checkBillCode, auditOpinion);
                }
            } catch (BusinessException e) {
                resultMap = new HashMap<String, String>();
                resultMap.put("billCode", checkBillCode);
                resultMap.put("message", e.getMessage());
            }
            // One map is added per bill, in input order.
            dataList.add(resultMap);
        }
        request.setAttribute("dataList", dataList);

        return forward("adaptive/task/auditBill");
    }

    /**
     * 执行单条审批
     * 
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/auditBillOne")
    public ModelAndView auditBillOne(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // 获取查询条件
        QueryBean queryBean = getQueryBean(request);

        // 当前登录用户信息
        UserBean userBean = getUserBean(request);
        String auditType = (String) queryBean.getParam("auditType");
        List<Map> dataList = new ArrayList<Map>();
        String billCode = (String) queryBean.getParam("billCode");
        String auditOpinion = (String) queryBean.getParam("auditOpinion");
        List<String> billCodeList = EntityUtil.split(billCode);
        String checkBillCode = null;
        for (int i = 0; i < billCodeList.size(); i++) {
            checkBillCode = billCodeList.get(i);
            Map<String, String> resultMap = null;
            try {
                // Same rule as auditBill: "1" approves, and anything else calls auditBack.
                if ("1".equals(auditType)) {
                    resultMap = this.taskService.auditPass(queryBean, userBean,
                            checkBillCode, auditOpinion);
                } else {
                    resultMap = this.taskService.auditBack(queryBean, userBean,
                            checkBillCode, auditOpinion);
                }
            } catch (BusinessException e) {
                resultMap = new HashMap<String, String>();
                resultMap.put("billCode", checkBillCode);
                resultMap.put("message", e.getMessage());
            }
            dataList.add(resultMap);
        }
        // The list size is passed as the record count alongside the rows.
        JsonUtil.writeMapList(response, dataList, dataList.size());

        // Null is returned because the JSON is already written to the response.
        return null;
    }

	/**
	 * 我的待办
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/todo")
	public ModelAndView todo(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 获取查询条件
		QueryBean queryBean = getQueryBean(request);
		// Count is set to 5 before the query, the same value every list handler here uses.
		queryBean.setCount(5);

		// 查询数据
		List<Map> dataList = this.taskService.queryTodo(queryBean);
		request.setAttribute("dataList", dataList);
		// Read after queryTodo, so these reflect the paging the service stored in queryBean.
		request.setAttribute("currentPageNo", queryBean.getPage()); // 当前页
		request.setAttribute("pageCount", queryBean.getTotal()); // 页数

		return forward("adaptive/task/todo");
	}

	/**
	 * 我的待办
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadTodo")
	public ModelAndView loadTodo(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 获取查询条件
		QueryBean queryBean = getQueryBean(request);
		queryBean.setCount(5);

		// 查询数据
		List<Map> dataList = this.taskService.queryTodo(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage()); // 当前页
		request.setAttribute("pageCount", queryBean.getTotal()); // 页数

		return forward("adaptive/task/todoLine");
	}
	
	/**
	 * 我的已办
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/over")
	public ModelAndView over(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 获取查询条件
		QueryBean queryBean = getQueryBean(request);
		queryBean.setCount(5);

		// 查询数据
		List<Map> dataList = this.taskService.queryOver(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage()); // 当前页
		request.setAttribute("pageCount", queryBean.getTotal()); // 页数

		return forward("adaptive/task/over");
	}
	
	/**
	 * 我的已办
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadOver")
	public ModelAndView loadOver(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 获取查询条件
		QueryBean queryBean = getQueryBean(request);
		queryBean.setCount(5);

		// 查询数据
		List<Map> dataList = this.taskService.queryOver(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage()); // 当前页
		request.setAttribute("pageCount", queryBean.getTotal()); // 页数

		// Forwards to the line view; over renders the full page from the same query.
		return forward("adaptive/task/overLine");
	}
	
	/**
	 * 我的申请
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/mine")
	public ModelAndView mine(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 获取查询条件
		QueryBean queryBean = getQueryBean(request);
		queryBean.setCount(5);
		// Adds the fixed statusCode "0" filter to the user's own bills, on top of whatever the
		// request sent.
		queryBean.addParam("statusCode", "0");

		// 查询数据
		List<Map> dataList = this.taskService.queryMine(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage()); // 当前页
		request.setAttribute("pageCount", queryBean.getTotal()); // 页数

		return forward("adaptive/task/mine");
	}
	
	/**
	 * 我的申请
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadMine")
	public ModelAndView loadMine(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// 获取查询条件
		QueryBean queryBean = getQueryBean(request);
		queryBean.setCount(5);
		// Uses the same fixed statusCode filter as mine, so both views list the same rows.
		queryBean.addParam("statusCode", "0");

		// 查询数据
		List<Map> dataList = this.taskService.queryMine(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage()); // 当前页
		request.setAttribute("pageCount", queryBean.getTotal()); // 页数

		return forward("adaptive/task/mineLine");
	}

    /**
     * 详情
     * 
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // billType and auditType are read through CheckUtil.getInteger and billCode as raw text.
        // All three are only passed on to the detail view.
        Integer billType = CheckUtil.getInteger(request, "billType");
        String billCode = request.getParameter("billCode");
        Integer auditType = CheckUtil.getInteger(request, "auditType");
        request.setAttribute("billType", billType);
        request.setAttribute("billCode", billCode);
        request.setAttribute("auditType", auditType);
        return forward("adaptive/task/detail");
    }
}
