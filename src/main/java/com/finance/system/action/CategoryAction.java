/*
 * Manages category entries and their channel assignments under /system/category. load builds a
 * tree by first querying bank types and then fetching category types for exactly those bank types.
 * The three canal handlers either write channel lists or a channel tree as JSON, or show the
 * channel pages. Writes go through ExecuteAction to CategoryService. modify and detail read an
 * entry by an integer id and the current user instead of a QueryBean.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.CategoryType;
import com.finance.system.entity.BankType;
import com.finance.system.service.CategoryService;
import com.finance.system.toolkit.BankTypeUtil;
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
 * 分类信息 Action
 * 
 */
@Controller
@RequestMapping("/system/category")
public class CategoryAction extends CommonAction {

	/** 分类信息服务接口 */
	@Autowired
	private CategoryService categoryService;

	/**
	 * 数据主页面
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("system/category/index");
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
		
		// Order matters here: the bank type list is the input of queryCategoryTypeList and also
		// the second argument of the tree builder, so it must be loaded first.
		List<BankType> bankTypeList = categoryService.queryBankTypeList(queryBean);
		List<CategoryType> categoryList = categoryService.queryCategoryTypeList(bankTypeList);
		List<TreeBean> treeBeanList = BankTypeUtil.parseBankTypeList(categoryList, bankTypeList);
		
		JsonUtil.writeTreeList(response, treeBeanList);
		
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
				categoryService.manageBankType(paramMap.get("id"), paramMap.get("type"), userBean);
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
		return forward("system/category/create");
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
				categoryService.insertBankType(paramMap, userBean);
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
		UserBean userBean = getUserBean(request);
		// The id is converted with CheckUtil.getInteger and sent together with the user from
		// getUserBean, not through a QueryBean.
		Integer categoryUUID = CheckUtil.getInteger(request.getParameter("id"));

		request.setAttribute("entityInfo", categoryService.getBankType(categoryUUID, userBean));
		return forward("system/category/modify");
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
				categoryService.updateBankType(paramMap, userBean);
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
		UserBean userBean = getUserBean(request);
		// Although named areaUUID, this holds the category id from the "id" parameter. detail uses
		// the same getBankType lookup as modify and differs only in the view.
		Integer areaUUID = CheckUtil.getInteger(request.getParameter("id"));

		request.setAttribute("entityInfo", categoryService.getBankType(areaUUID, userBean));
		return forward("system/category/detail");
	}

	/**
	 * 查询渠道信息列表
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/queryCanal")
	public ModelAndView queryCanal(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request, "pageType");
		// In load mode, the canal rows are written as a map list with no total. Otherwise the page
		// is shown, with typeUUID taken from the raw id.
		if (CheckUtil.isLoad(pageType)) {
			QueryBean query = getQueryBean(request, true);
			JsonUtil.writeMapList(response, categoryService.queryBankCanal(query));

			return null;
		}
				
		request.setAttribute("typeUUID", request.getParameter("id"));
		return forward("system/category/queryCanal");
	}

	/**
	 * 查询渠道信息树列表
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/queryCanalInit")
	public ModelAndView queryCanalInit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean query = getQueryBean(request, true);
		List<TreeBean> canalTreeList = categoryService.queryBankCanalInit(query);
		
		// Expansion runs first, so the node added by addFirstTreeBean is not part of the list that
		// expandTreeBeanList processes.
		TreeBeanUtil.expandTreeBeanList(canalTreeList, 0);
		
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		// The optional showAll and showName request parameters are read and passed unchanged to
		// addFirstTreeBean along with the tree.
		TreeBeanUtil.addFirstTreeBean(canalTreeList, showAll, showName);
		
		// This call passes "canalCode" and null as extra arguments, whereas the other tree writes
		// in this file use the two-argument form.
		JsonUtil.writeTreeList(response, canalTreeList, "canalCode", null);
		return null;
	}

	/**
	 * 设置渠道信息
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/setupCanal")
	public ModelAndView setupCanal(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request, "pageType");
		// The query bean is built before the branch because both modes use it. Load mode passes it
		// to setupBankCanal, and page mode reads its corp code for the type-name lookup.
		QueryBean query = getQueryBean(request, true);
		if (CheckUtil.isLoad(pageType)) {
			JsonUtil.writeMapList(response, categoryService.setupBankCanal(query));

			return null;
		}
				
		// The page gets the type's name, looked up by the raw id and the corp code, and also the
		// id itself as typeUUID.
		request.setAttribute("typeName", categoryService.getBankTypeByUUID(request.getParameter("id"), query.getCorpCode()).getTypeName());
		request.setAttribute("typeUUID", request.getParameter("id"));
		return forward("system/category/setupCanal");
	}

	/**
	 * 修改渠道信息操作
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/updateCanal")
	public ModelAndView updateCanal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				categoryService.updateBankCanal(paramMap, userBean);
			}
		}.execute(request, response);
	}
}
