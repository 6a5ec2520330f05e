/*
 * Spring MVC controller under /system/role for the role tree, role create, modify and detail
 * pages, and the assignment of users and menus to a role. User and menu assignment can pass
 * through an audit step: RoleService.isExistRoleAudit returns an editFlag for the operateCode
 * roleUser or roleMenu, and when it is Y the request goes to an audit view. There,
 * TaskService.queryFlowRecord with the role code as billCode and auditStatus 10 is queried, and
 * the first record found supplies recordUUID. Read endpoints forward to views under system/role/
 * or write JSON and return null, and write endpoints wrap a RoleService call in ExecuteAction.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.entity.RoleInfo;
import com.finance.system.service.DefineService;
import com.finance.system.service.RoleService;
import com.finance.system.service.TaskService;
import com.finance.system.toolkit.MenuInfoUtil;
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
 * 角色信息管理
 */
@Controller
@RequestMapping("/system/role")
public class RoleAction extends CommonAction {

	/**
	 * 角色管理Service
	 */
	@Autowired
	private RoleService roleService;
	
	/**
	 * 任务管理Service
	 */
	@Autowired
	private TaskService taskService;
	
	
	@Autowired
	private DefineService defineService;
	
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response)throws Exception{
		
		QueryBean queryBean = this.getQueryBean(request, true);
		// The double_audit define decides whether the index page is told that auditing is on.
		queryBean.addParam("defineCode", "double_audit");
		Map defineInfo = this.defineService.getDefine(queryBean);
		if(defineInfo != null)
		{
			// auditFlag is set only when the define exists and its defineValue equals Y; a missing
			// define or any other value leaves the attribute unset.
			if("Y".equals(defineInfo.get("defineValue")))
			{
				request.setAttribute("auditFlag", "Y");
			}
		}
		
		return forward("system/role/index");
	}

	/**
	 * 系统角色信息
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request, true);		
		// Unlike the menu tree, the role tree is written without expansion.
		List<TreeBean> treeBeanList = this.roleService.queryRoleRecordInfoTreeBean(queryBean);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}
	
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The id and type parameters go straight to manageRoleInfo, which decides what
				// each type value does.
				roleService.manageRoleInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}
	
	
	
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response)throws Exception{
		String roleUUID = request.getParameter("id");
		// An empty or missing id becomes the string 0, so the create view always receives a
		// roleUUID.
		if(CheckUtil.isEmpty(roleUUID)) roleUUID = "0";
		request.setAttribute("roleUUID", roleUUID);
		return forward("system/role/create");
	}
	
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				roleService.insertRoleInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request, true);
		request.setAttribute("entityInfo", this.roleService.getRoleInfo(queryBean));
		return forward("system/role/modify");
	}
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response)throws Exception{
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				roleService.updateRoleInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		request.setAttribute("entityInfo", this.roleService.getRoleInfo(queryBean));
		return forward("system/role/detail");
	}
	
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("system/role/query");
	}
	
	@RequestMapping("/queryUser")
	public ModelAndView queryUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("roleUUID", request.getParameter("id"));
		return forward("system/role/queryUser");
	}
	
	@RequestMapping("/queryRoleUser")
	public ModelAndView queryRoleUser(HttpServletRequest request, HttpServletResponse response)throws Exception{
		UserBean userBean =this.getUserBean(request);
		// The role id is read as an Integer from the roleUUID parameter, while the corp code comes
		// from the session user rather than the request.
		Integer roleUUID= CheckUtil.getInteger(request, "roleUUID");
		List<Map> dataList = this.roleService.queryRoleUserInfo(userBean.getCorpCode(), roleUUID);
		JsonUtil.writeMapList(response, dataList);
		return null;
	}
	
	@RequestMapping("/setupUser")
	public ModelAndView setupUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// operateCode must be set before isExistRoleAudit is called; roleUser here keeps this
		// check apart from the roleMenu check in setupMenu.
		queryBean.addParam("operateCode", "roleUser");
		request.setAttribute("roleUUID", request.getParameter("id"));
		String editFlag = roleService.isExistRoleAudit(queryBean);
		request.setAttribute("editFlag", editFlag);
		// An editFlag of Y sends the request to the audit page, and any other value sends it to
		// the plain setup page.
		if(editFlag.equals("Y"))
		{
			// The id is parsed again as an Integer; the audit data is prepared only when
			// CheckUtil.isNotEmpty accepts it, otherwise the audit page opens without a role code
			// or recordUUID.
			Integer roleUUID = CheckUtil.getInteger(request.getParameter("id"));
			if(CheckUtil.isNotEmpty(roleUUID))
			{
				RoleInfo role = roleService.getRoleInfoByRoleUUID(queryBean.getCorpCode(), roleUUID);
				if(role != null)
				{
					// The role's code is exposed as userName for the view and also becomes the
					// billCode that selects flow records.
					request.setAttribute("userName", role.getRoleCode());
					queryBean.addParam("billCode", role.getRoleCode());
				}
				
				request.setAttribute("roleUUID", request.getParameter("id"));
				// auditStatus 10 and operateCode roleUser narrow the flow-record query, and only
				// the recordUUID of the first returned record is used.
				queryBean.addParam("auditStatus", 10);
				queryBean.addParam("operateCode", "roleUser");
				List<Map> recordList = taskService.queryFlowRecord(queryBean);
				if(recordList != null && recordList.size() > 0)
				{
					request.setAttribute("recordUUID", (String)recordList.get(0).get("recordUUID"));
				}
			}
			
			return forward("system/role/auditUser");
		}else {
			return forward("system/role/setupUser");
		}
	}
	
	@RequestMapping("/setupRoleUser")
	public ModelAndView setupRoleUser(HttpServletRequest request, HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request, true);
		// The corp code comes from the query bean here, while queryRoleUser takes it from the
		// session user.
		Integer roleUUID= CheckUtil.getInteger(request, "roleUUID");
		List<Map> dataList = this.roleService.setupRoleUserInfo(queryBean.getCorpCode(), roleUUID);
		JsonUtil.writeMapList(response, dataList);
		return null;
	
	}
	@RequestMapping("/auditRoleUser")
	public ModelAndView auditRoleUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		String pageType = CheckUtil.getParam(request, "pageType");
		// pageType picks between two responses: when CheckUtil.isLoad accepts it, the role users
		// under audit are written as JSON and the method stops; otherwise the audit page is
		// prepared as in setupUser.
		if (CheckUtil.isLoad(pageType)) {
			List<Map> dataList = roleService.queryRoleUserInfoForAudit(queryBean);			
			JsonUtil.writeMapList(response, dataList);
			return null;
		}
		
		// This block repeats the audit preparation in setupUser, so a change to one should be made
		// to both.
		Integer roleUUID = CheckUtil.getInteger(request.getParameter("id"));
		if(CheckUtil.isNotEmpty(roleUUID))
		{
			RoleInfo role = roleService.getRoleInfoByRoleUUID(queryBean.getCorpCode(), roleUUID);
			if(role != null)
			{
				request.setAttribute("userName", role.getRoleCode());
				queryBean.addParam("billCode", role.getRoleCode());
			}
			
			request.setAttribute("roleUUID", request.getParameter("id"));
			queryBean.addParam("auditStatus", 10);
			queryBean.addParam("operateCode", "roleUser");
			List<Map> recordList = taskService.queryFlowRecord(queryBean);
			if(recordList != null && recordList.size() > 0)
			{
				request.setAttribute("recordUUID", (String)recordList.get(0).get("recordUUID"));
			}
		}
		
		return forward("system/role/auditUser");
	}
	@RequestMapping("/auditUser")
	public ModelAndView auditUser(HttpServletRequest request, HttpServletResponse response)throws Exception{
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean user) {
				// The whole parameter map and the current user are passed to auditUser.
				roleService.auditUser(paramMap, user);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/updateRoleUser")
	public ModelAndView updateRoleUser(HttpServletRequest request, HttpServletResponse response)throws Exception{
				return new ExecuteAction(){
					@Override
					public void business(Map<String, String> paramMap, UserBean user) {
						// Saves the role's user assignment from the submitted parameters.
						roleService.updateRoleUser(paramMap,user);
					}
				}.execute(request, response);
			}
	
	
	/**
	 * 加载，自动加载
	 */
	@RequestMapping("/queryMenu")
	public ModelAndView queryMenu(HttpServletRequest request, HttpServletResponse response)throws Exception{
		// The id parameter is handed on as roleUUID for the menu page, which loads its data
		// through queryRoleMenu.
		request.setAttribute("roleUUID", request.getParameter("id"));
		return forward("system/role/queryMenu");
	}
	
	/**
	 * 加载
	 */
	@RequestMapping("/queryRoleMenu")
	public ModelAndView queryRoleMenu(HttpServletRequest request, HttpServletResponse response)throws Exception{
		UserBean userBean = this.getUserBean(request);
		String corpCode = userBean.getCorpCode();
		Integer roleUUID = CheckUtil.getInteger(request, "roleUUID");
		
		List<Map> dataList = this.roleService.queryRoleMenuInfo(corpCode, roleUUID);
		// Flat menu rows for the role are turned into tree beans by MenuInfoUtil and then expanded
		// from 0 as in the menu tree before being written.
		List<TreeBean> treeBeanList = MenuInfoUtil.parseMenuInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	} 
	
	
	@RequestMapping("/setupMenu")
	public ModelAndView setupMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = getQueryBean(request, true);
		queryBean.addParam("operateCode", "roleMenu");
		// The role is fetched from the raw id string before the branch, because both branches read
		// its name and UUID.
		RoleInfo roleInfo = roleService.getParentRoleInfo(queryBean.getCorpCode(), request.getParameter("id"));
		String editFlag = roleService.isExistRoleAudit(queryBean);
		request.setAttribute("editFlag", editFlag);
		if(editFlag.equals("Y"))
		{
			// The audit branch always sets type to 1, while the plain branch honours the type
			// parameter with 1 as the default.
			request.setAttribute("type", 1);
			request.setAttribute("roleName", roleInfo.getRoleName());
			request.setAttribute("roleUUID", request.getParameter("id"));
			// billCode is the role code, and with auditStatus 10 and operateCode roleMenu it
			// selects pending flow records.
			queryBean.addParam("billCode", roleInfo.getRoleCode());
			queryBean.addParam("auditStatus", 10);
			List<Map> recordList = taskService.queryFlowRecord(queryBean);
			if(recordList != null && recordList.size() > 0)
			{
				// recordUUID goes both into the query, where together with roleUUID it lets
				// queryUserMenuForAudit select the menus under audit, and into the view.
				queryBean.addParam("recordUUID", (String)recordList.get(0).get("recordUUID"));
				request.setAttribute("recordUUID", (String)recordList.get(0).get("recordUUID"));
				queryBean.addParam("roleUUID", roleInfo.getRoleUUID());
				List<Map> menuList = roleService.queryUserMenuForAudit(queryBean);
				request.setAttribute("menuList", menuList);
				request.setAttribute("menuListSize", menuList.size());
			}
			return forward("system/role/auditMenu");
		}
		else {
			// Without a role the setup page still opens, but without roleName, menu list or
			// roleUUID attributes.
			if (roleInfo != null) {
				request.setAttribute("roleName", roleInfo.getRoleName());
				// queryRoleMenuForAll takes the role's own UUID from the fetched record rather
				// than the id parameter.
				List<Map> menuList = roleService.queryRoleMenuForAll(queryBean.getCorpCode(), roleInfo.getRoleUUID());
				request.setAttribute("menuList", menuList);
				request.setAttribute("menuListSize", menuList.size());
				request.setAttribute("roleUUID", roleInfo.getRoleUUID());
			}
			String type = request.getParameter("type");
			if(CheckUtil.isEmpty(type)) type = "1";
			request.setAttribute("type", type);
		}
		return forward("system/role/setupMenu");
	}
	
	
	@RequestMapping("/updateRoleMenu")
	public ModelAndView updateRoleMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				roleService.updateRoleMenu(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/auditRoleMenu")
	public ModelAndView auditRoleMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		String type = request.getParameter("type");
		// An empty type defaults to the string 1, as in setupMenu's plain branch.
		if(CheckUtil.isEmpty(type)) type = "1";
		request.setAttribute("type", type);
		queryBean.addParam("operateCode", "roleMenu");
		String editFlag = roleService.isExistRoleAudit(queryBean);
		request.setAttribute("editFlag", editFlag);
		// Unlike setupMenu, this endpoint always forwards to the audit page whatever editFlag is,
		// and builds the audit data only when the role is found.
		RoleInfo roleInfo = roleService.getParentRoleInfo(queryBean.getCorpCode(), request.getParameter("id"));
		if (roleInfo != null) {
			request.setAttribute("roleName", roleInfo.getRoleName());
			request.setAttribute("roleUUID", request.getParameter("id"));
			queryBean.addParam("billCode", roleInfo.getRoleCode());
			queryBean.addParam("auditStatus", 10);
			List<Map> recordList = taskService.queryFlowRecord(queryBean);
			if(recordList != null && recordList.size() > 0)
			{
				queryBean.addParam("recordUUID", (String)recordList.get(0).get("recordUUID"));
				request.setAttribute("recordUUID", (String)recordList.get(0).get("recordUUID"));
				queryBean.addParam("roleUUID", roleInfo.getRoleUUID());
				// Fills the menu list from the first flow record, as in setupMenu's audit branch.
				List<Map> menuList = roleService.queryUserMenuForAudit(queryBean);
				request.setAttribute("menuList", menuList);
				request.setAttribute("menuListSize", menuList.size());
			}
		}
		return forward("system/role/auditMenu");
	}
	
	@RequestMapping("/auditMenu")
	public ModelAndView auditMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean user) {
				// The whole parameter map and the current user are passed to auditMenu.
				roleService.auditMenu(paramMap, user);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/checkRoleName")
	public ModelAndView checkExist(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean=this.getQueryBean(request, true);
		// The role name is read from the query params and checked within the current corp.
		Map<String,Object> register =this.roleService.checkRoleName(		
				(String)queryBean.getParam("roleName"),queryBean.getCorpCode());
		if(register!=null)
		{
			// The string true is written when checkRoleName returns a record for this name and
			// corp, and false when it returns null.
			JsonUtil.write(response, "true");
		}
		else
		{
		    JsonUtil.write(response,"false");
		}
		return null;
	}
}
