/*
 * Spring MVC controller under /system/unitType for unit types. The load route returns a paged map
 * list with the total count held in the QueryBean. The detail and modify routes fetch one type by
 * the corp code from the QueryBean plus the "id" parameter and put it in "entityInfo". The manage,
 * insert and update routes delegate through ExecuteAction with the parameter map and current user.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.UnitTypeService;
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
 * 机构类型Action
 */
@Controller
@RequestMapping(value ="/system/unitType")
public class UnitTypeAction extends CommonAction {
	
	// ------------------ 注入服务 Start -------------------------
	@Autowired
	private UnitTypeService unitTypeService;
	// ------------------ 注入服务 End ---------------------------	
	
	// ------------------ 查询机构类型页面 Start ----------------
	/**
	 * 查询页面
	 */
	@RequestMapping(value="/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return forward("system/unitType/index");
	}
    	
	/**
	 * 加载Store
	 */
	@RequestMapping(value="/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		List<Map> dataList = unitTypeService.queryUnitType(queryBean);
		
		// getTotal is read after queryUnitType, so the total is whatever the query left in the
		// bean; calling it before the query would not reflect this search.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
	    
		return null;
	}	
	// ------------------ 查询机构类型页面 End --------------------
	    	
	// ------------------ 管理机构类型页面 Start -----------------
	/**
	 * 启用禁用
	 */
	@RequestMapping(value="/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// "id" and "type" come from the parameter map and are null if absent.
				unitTypeService.manageUnitType(paramMap.get("id"), paramMap.get("type"), userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 管理机构类型页面 End ------------------
	
	// ------------------ 机构类型详情页面 Start ----------------
	@RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The record is keyed by two values: the corp code the QueryBean carries and this "id".
		String id = request.getParameter("id");
		QueryBean queryBean = getQueryBean(request, true);
		
		request.setAttribute("entityInfo", unitTypeService.getUnitType(queryBean.getCorpCode(), id));
		
		return forward("system/unitType/detail");
	}
	// ------------------ 机构类型详情页面 End ------------------
	
	// ------------------ 新增机构类型页面 Start ----------------
	/**
	 * 请求新增页面
	 */
	@RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return forward("system/unitType/create");
	}
	
	/**
	 * Saves a new unit type from the submitted form fields, attributed to the current user.
	 */
	@RequestMapping("/insert")
    public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				unitTypeService.insertUnitType(paramMap, userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 新增机构类型页面 End ------------------
	
	// ------------------ 修改机构类型页面 Start ----------------
	/**
	 * 查看修改页面
	 */
	@RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String id = request.getParameter("id");
		QueryBean queryBean = getQueryBean(request, true);
		
		// Same two-part lookup as detail, feeding the edit view instead.
		request.setAttribute("entityInfo", unitTypeService.getUnitType(queryBean.getCorpCode(), id));
		
		return forward("system/unitType/modify");
	}
	
	/**
	 * Saves changes to an existing type; the service reads the record key and new values from the
	 * map.
	 */
	@RequestMapping("/update")
    public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				unitTypeService.updateUnitType(paramMap, userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 修改机构类型页面 End ----------------	
	
	
}
