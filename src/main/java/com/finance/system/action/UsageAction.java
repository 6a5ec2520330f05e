/*
 * Spring MVC controller under /system/usage for usage records tied to units and business items.
 * load returns grid JSON built from UsageInfo objects with the total from the QueryBean. modify
 * gathers the record plus its selected business and unit links for the edit view. queryUnitPage
 * and queryBusiPage each serve two roles on one URL: with a load-type pageType they return tree
 * JSON, and otherwise they forward to the selection page with the usage id. Write actions go
 * through ExecuteAction with the parameter map and current user.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.entity.UsageInfo;
import com.finance.system.service.UsageService;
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
 * 应用Action
 */
@Controller
@RequestMapping(value ="/system/usage")
public class UsageAction extends CommonAction {
	
	// ------------------ 注入服务 Start -----------------
	@Autowired
	private UsageService usageService;
	// ------------------ 注入服务 End ------------------	
	
	// ------------------ 加载机构应用页面 Start -----------------
	/**
	 * 加载机构应用页面
	 */
	@RequestMapping(value="/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return forward("system/usage/index");
	}
	
	/**
	 * 加载机构应用
	 */
	@RequestMapping(value="/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Uses the one-argument getQueryBean, unlike the tree loads, which pass true.
		QueryBean queryBean = getQueryBean(request);
		
		List<UsageInfo> dataList = usageService.queryUsageInfo(queryBean);
		// UsageInfo.class tells writeGridList the row type; the total is read after the query has
		// run on the same QueryBean.
		JsonUtil.writeGridList(response, UsageInfo.class, dataList, queryBean.getTotal());
	    
		return null;		
	}
	// ------------------ 加载机构应用页面 End -------------------
	
	// ------------------ 新增机构应用页面 Start ----------------
	/**
	 * 请求新增页面
	 */
	@RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return forward("system/usage/create");
	}

	/**
	 * 新增存盘应用
	 */
	@RequestMapping("/insert")
    public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// All submitted fields go to the service in one map along with the current user.
				usageService.insertUsageInfo(paramMap, userBean);	
			}
		}.execute(request, response);	
	}	
	// ------------------ 新增机构应用页面 End ------------------
	
	// ------------------ 启用禁用机构应用页面 Start --------------
	/**
	 * 启用禁用
	 */
	@RequestMapping(value="/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Enable/disable is driven by the "id" and "type" parameters, each null if absent.
				usageService.manageUsageInfo(paramMap.get("id"), paramMap.get("type"), userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 启用禁用机构应用页面 End ------------------
	
	// ------------------ 修改机构应用页面 Start ---------------------
	/**
	 * 查看修改页面
	 */
	@RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserBean userBean = getUserBean(request);
		
		// The "id" parameter is converted to an Integer and used as the key for all three lookups
		// below.
		Integer usageUUID = CheckUtil.getInteger(request.getParameter("id"));
		request.setAttribute("entityInfo", usageService.getUsageInfo(usageUUID, userBean));
		// SelectBusiUUID and SelectUnitUUID hold the record's current business and unit links, so
		// the edit view can show them as already selected.
		request.setAttribute("SelectBusiUUID", usageService.getUsageBusiInfo(usageUUID, userBean));
		request.setAttribute("SelectUnitUUID", usageService.getUsageUnitInfo(usageUUID, userBean));
		
		return forward("system/usage/modify");
	}	
	/**
	 * 修改存盘应用
	 */
	@RequestMapping("/update")
    public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The map from the edit form is saved for the current user.
				usageService.updateUsageInfo(paramMap, userBean);	
			}
		}.execute(request, response);		
	}	
	// ------------------ 修改机构应用页面 End ----------------------
	
	// ------------------ 机构选择页面 Start ----------------------
	@RequestMapping("/queryUnitPage")
    public ModelAndView queryUnitPage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request, "pageType");
		// CheckUtil.isLoad decides the role of the request: the data call for the tree, or the
		// first request that opens the selection page.
		if(CheckUtil.isLoad(pageType)) {
			QueryBean queryBean = getQueryBean(request, true);
			
			List<TreeBean> treeBeanList = usageService.queryUnitInfoTreeBean(queryBean);
			
			JsonUtil.writeTreeList(response, treeBeanList);	 
			
			return null;
		}else {
			// The usage id is passed to the page as usageUUID so the page can refer to the record
			// being edited.
			request.setAttribute("usageUUID", request.getParameter("id"));			
			
			return forward("system/usage/queryUnit");
		}
	}
	
	/**
	 * 新增修改应用，选择业务页面
	 */
	@RequestMapping("/queryBusiPage")
    public ModelAndView queryBusiPage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request, "pageType");
		// Same two-role pattern as queryUnitPage, but for the business tree.
		if(CheckUtil.isLoad(pageType)) {
			QueryBean queryBean = getQueryBean(request, true);
			
			List<TreeBean> treeBeanList = usageService.queryBusiInfoTreeBean(queryBean);
			
			JsonUtil.writeTreeList(response, treeBeanList);	 
			
			return null;
		}else {
			// Stored under the same usageUUID attribute name as in the unit selection page.
			request.setAttribute("usageUUID", request.getParameter("id"));			
			
			return forward("system/usage/queryBusi");
		}
	}	
	// ------------------ 机构选择页面 End ------------------------
	
}
