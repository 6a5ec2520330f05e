/*
 * Spring MVC controller under /system/menu that serves the menu page, returns the menu tree as
 * JSON and hands menu maintenance and detail lookups to MenuService. The JSON endpoint writes
 * straight to the response and returns null, while page endpoints set request attributes and
 * forward to views under system/menu/.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.MenuService;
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

/**
 * 菜单信息管理
 * 
 */
@Controller
@RequestMapping("/system/menu")
public class MenuAction extends CommonAction{

	/**
	 * 菜单管理Service
	 */
	@Autowired
	private MenuService menuService;
	
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response)throws Exception{
		
		return forward("system/menu/index");
	}
	
	/**
	 * 加载系统菜单结构
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request, true);
		List<TreeBean> treeBeanList = this.menuService.queryMenuInfoTreeBean(queryBean);
		// The list is written out right after this call without using any return value, so
		// whatever expansion TreeBeanUtil applies from 0 is made on the list in place.
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		JsonUtil.writeTreeList(response, treeBeanList);
		// Returning null tells Spring MVC not to render a view, because the JSON has already been
		// written to the response.
		return null;
	}
	
	/**
	 * 维护系统菜单信息
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response)throws Exception{
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The id and type request parameters go straight to manageMenuInfo, which decides
				// what each type value does.
				menuService.manageMenuInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response)throws Exception{
		UserBean userBean = this.getUserBean(request);
		// The menu is looked up by the raw id parameter together with the session user and exposed
		// to the detail view as entityInfo.
		request.setAttribute("entityInfo", this.menuService.getMenuInfo(request.getParameter("id"), userBean));
		return forward("system/menu/detail");
	}
}
