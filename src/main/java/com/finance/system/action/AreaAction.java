/*
 * Serves the area pages and their JSON data under /system/area. Page handlers put attributes on
 * the request and forward to a view under system/area, while load writes the area tree as JSON
 * straight to the response. The manage, insert and update handlers hand their work to AreaService
 * inside an ExecuteAction, whose business method receives the parameter map and the current user.
 * The create and modify pages only prepare a form; the actual writes happen in insert and update.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.AreaService;
import com.finance.system.toolkit.AreaInfoUtil;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;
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
 * 区域 Action
 * 
 */
@Controller
@RequestMapping("/system/area")
public class AreaAction extends CommonAction {

	/** 区域服务接口 */
	@Autowired
	private AreaService areaService;
	
	/**
	 * 数据主页面
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// modifyFlag starts at "1" and becomes "0" only when ConfigUtil.isDepositFlag() is true,
		// so the index view always receives one of the two values.
		request.setAttribute("modifyFlag", "1");
		
		if (ConfigUtil.isDepositFlag()) {
			request.setAttribute("modifyFlag", "0");
		}
		
		return forward("system/area/index");
	}
	
	/**
	 * 加载数据列表
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		// Rows come back as maps and are turned into TreeBean nodes. The expand call runs after
		// parsing and before writing, so the JSON carries the state it sets. This handler passes
		// -1, where CategoryAction.queryCanalInit passes 0.
		List<Map> dataList = areaService.queryAreaInfo(queryBean);
		List<TreeBean> treeBeanList = AreaInfoUtil.parseAreaInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, -1);
		
		JsonUtil.writeTreeList(response, treeBeanList);
		
		// A null ModelAndView means Spring MVC renders no view, because the JSON has already been
		// written to the response.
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
				// Both the record id and the operation code come from the "id" and "type" request
				// parameters, and AreaService acts on the type value.
				areaService.manageAreaInfo(paramMap.get("id"), paramMap.get("type"), userBean);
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
		String areaUUID = request.getParameter("id");
		
		// A missing or empty id falls back to "0", so the create page never gets an empty
		// areaUUID. For example, id=15 passes "15", and no id passes "0".
		if (CheckUtil.isEmpty(areaUUID)) {
			areaUUID = "0";
		}
		
		request.setAttribute("areaUUID", areaUUID);
		
		return forward("system/area/create");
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
				areaService.insertAreaInfo(paramMap, userBean);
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

		// modify and detail load the record through the same getAreaInfo call and differ only in
		// the view they forward to.
		request.setAttribute("entityInfo", areaService.getAreaInfo(queryBean));
		
		return forward("system/area/modify");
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
				areaService.updateAreaInfo(paramMap, userBean);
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

		request.setAttribute("entityInfo", areaService.getAreaInfo(queryBean));
		
		return forward("system/area/detail");
	}
}
