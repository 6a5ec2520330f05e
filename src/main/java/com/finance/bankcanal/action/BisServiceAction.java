/*
 * Serves the listener-task screens: the index and query pages, a JSON tree of the company's tasks
 * grouped by bank channel, detail and edit views of one task, and several write actions. Each
 * write goes through ExecuteAction, whose business callback receives the request parameters and
 * the current user and hands them to BisService. queryHisDtl uses the same route to queue a
 * history-detail request for an account rather than to change a task.
 */
package com.finance.bankcanal.action;

import com.finance.bankcanal.service.BisService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.toolkit.TreeBeanUtil;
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
@RequestMapping("/bankcanal/service")
public class BisServiceAction extends CommonAction {

	@Autowired
	private BisService bisService;

	@RequestMapping(value = "/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("bankcanal/service/index");
	}

	@RequestMapping(value = "/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("bankcanal/service/query");
	}

	@RequestMapping(value = "/queryHisDtl")
	public ModelAndView queryHisDtl(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The service reads accountCode, beginDate and endDate from paramMap and returns
				// nothing to the page.
				bisService.queryHisDtl(paramMap, userBean);
			}
		}.execute(request, response);
	}

	@RequestMapping(value = "/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = bisService.loadServiceInfo(queryBean);
		// Tasks without a bank code arrive under a synthetic system parent, so every child has a
		// parent node in the tree.
		JsonUtil.writeTreeList(response, TreeBeanUtil.getTreeBeanFromMap(dataList));
		return null;
	}

	@RequestMapping(value = "/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// detail and modify load the same row and differ only in the view they forward to.
		request.setAttribute("entityInfo", bisService.getServiceInfo(queryBean));
		return forward("bankcanal/service/detail");
	}

	@RequestMapping(value = "/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", bisService.getServiceInfo(queryBean));
		return forward("bankcanal/service/modify");
	}

	@RequestMapping(value = "/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				bisService.updateServiceInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	@RequestMapping(value = "/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// type must be delete, limit or usage. Any other value still checks that the task
				// exists but changes nothing.
				bisService.manageServiceInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}
}
