/*
 * Maintains enterprise records under /system/corp. The index, create, modify and detail handlers
 * forward to views under system/corp, and load writes a list with its total as JSON. The manage,
 * insert and update handlers pass the request parameters and current user to CorpService through
 * ExecuteAction. verifyPollCode answers a check on the request's query as the plain text true or
 * false.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.CorpService;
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
 * 企业信息 Action
 * 
 */
@Controller
@RequestMapping("/system/corp")
public class CorpAction extends CommonAction {

	/** 企业信息服务接口 */
	@Autowired
	private CorpService corpService;
	
	/**
	 * 数据主页面
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("system/corp/index");
	}

	/**
	 * 加载数据列表
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);

		// The raw List is passed as-is to writeMapList, with the total read from the bean after
		// the query has run.
		List dataList = corpService.queryCorpInfo(queryBean);

		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}

	/**
	 * 操作数据信息
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// "id" selects the record and "type" the operation; both come from the parameter
				// map that ExecuteAction supplies.
				corpService.manageCorpInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 创建数据
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return forward("system/corp/create");
	}

	/**
	 * 插入数据操作
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				corpService.insertCorpInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 修改数据
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		// modify and detail build the same query bean and call the same getCorpInfo; they differ
		// only in the view they forward to.
		request.setAttribute("entityInfo", corpService.getCorpInfo(queryBean));
		
		return forward("system/corp/modify");
	}

	/**
	 * 修改数据操作
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				corpService.updateCorpInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 数据详细信息
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		request.setAttribute("entityInfo", corpService.getCorpInfo(queryBean));
		
		return forward("system/corp/detail");
	}

	/**
	 * 校验企业轮询代码
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/verifyPollCode")
	public ModelAndView verifyPollCode(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean query = getQueryBean(request);
		// This check uses the one-argument getQueryBean form, unlike modify and detail, which pass
		// true.
		boolean successFlag = corpService.verifyPollCode(query);
		// The boolean result is written as the literal text "true" or "false", so the caller reads
		// the response body, and the null return means no view is rendered.
		if (successFlag) {
			JsonUtil.write(response, "true");
		} else {
			JsonUtil.write(response, "false");
		}
		
		return null;
	}
}
