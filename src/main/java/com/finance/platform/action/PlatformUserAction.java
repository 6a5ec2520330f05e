/*
 * Spring MVC controller under /platform/user that serves the platform user screens: listing,
 * creating, editing and viewing users, and assigning menus, roles, units and companies to a user.
 * Page handlers put data into request attributes and forward to a view under platform/user, while
 * data handlers write JSON straight to the response and return null. Several handlers serve both
 * steps from one URL: without a load pageType they forward the page with the user's id as
 * userUUID, and with one they return the page's tree or list. Write handlers wrap a service call
 * in an ExecuteAction whose business override receives a parameter map and a UserBean. Menu, role
 * and unit setup first asks isExistUserAudit whether an audit is pending for that operation, and
 * if so shows the audit view tied to the first matching flow record instead of the editable view.
 */
package com.finance.platform.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.platform.service.PlatformUserService;
import com.finance.system.entity.UserInfo;
import com.finance.system.service.DefineService;
import com.finance.system.service.TaskService;
import com.finance.system.service.UserService;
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
 * 平台用户 Action 层
 */
@Controller
@RequestMapping("/platform/user")
public class PlatformUserAction extends CommonAction {

    // 引入平台用户 Service 层
	@Autowired
    private PlatformUserService platformUserService;
	// 任务 Service 层
	@Autowired
	private TaskService taskService;
	//引入用户 Service 层
	@Autowired
	private UserService userService;
	// 缺省设置 Service 层
	@Autowired
	private DefineService defineService;
   
    /**
     * 初始页
     */
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// 获得缺省设置内容
    	QueryBean queryBean = this.getQueryBean(request,true);
		// Looks up the default setting with the code double_audit, on top of whatever
		// getQueryBean(request, true) already put on the bean from the request.
		queryBean.addParam("defineCode","double_audit");
	  	// Only the exact string Y enables auditing. A null map, a missing defineValue or any other
	  	// value leaves auditFlag unset rather than setting it to N, so the view must treat an
	  	// absent attribute as disabled.
	  	Map defineInfo = defineService.getDefine(queryBean);
	  	// 得到配置参数 是否启用审核环节
		if(defineInfo!=null && "Y".equals(defineInfo.get("defineValue"))){
	  		 // 标记启用审核环节 Y 
	  		 request.setAttribute("auditFlag","Y");
	  	}
        return forward("platform/user/index");
    }
    
    /**
     * 加载平台用户信息
     */
    @RequestMapping("/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Unlike the other handlers this one calls the one-argument getQueryBean, and its rows
        // come from UserService rather than PlatformUserService.
        QueryBean queryBean = this.getQueryBean(request);
        // 获取平台用户信息集合
        List<Map> dataList = userService.queryUserRecordInfo(queryBean);
        // getTotal is read after the service call, so any total recorded on the bean during the
        // query is sent with the rows; returning null tells Spring MVC that no view should render
        // because the response is already written.
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }

    /**
     * 管理 平台用户信息
     */
    @RequestMapping("/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The raw id and type strings are passed through unchecked and unconverted; what each type
        // value does is decided inside manageUserInfo.
        return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // 按操作类型处理用户信息
            	platformUserService.manageUserInfo(paramMap.get("id"), paramMap.get("type"), userBean);
            }
        }.execute(request, response);
    }

    /**
     * 跳转到新增页
     */
    @RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return forward("platform/user/create");
    }

    /**
     * 新增平台用户信息
     */
    @RequestMapping("/insert")
    public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
        return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
                // The whole parameter map goes to insertUserInfo together with the UserBean given
                // to business.
                platformUserService.insertUserInfo(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 跳转到维护页
     */
    @RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 获取 queryBean
    	QueryBean queryBean = this.getQueryBean(request,true);
        // 获取平台用户信息
    	request.setAttribute("entityInfo", platformUserService.getUserInfo(queryBean));
        // modify and detail build the same entityInfo from getUserInfo and differ only in the view
        // they forward to.
        return forward("platform/user/modify");
    }

    /**
     * 修改平台用户信息
     */
    @RequestMapping("/update")
    public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The anonymous class reads request from the enclosing method, which compiles because that
        // parameter is effectively final. When updateUserInfo returns true, the session attribute
        // LoginUserInfo is replaced by the UserBean given to business; on false the session keeps
        // its previous value.
        return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
            	// 调用修改用户信息方法
            	if(platformUserService.updateUserInfo(paramMap, userBean)){
            		// 更新用户信息
            		request.getSession().setAttribute("LoginUserInfo",userBean);
            	}
            }
        }.execute(request, response);
    }

    /**
     * 跳转到明细页
     */
    @RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 获取queryBean
    	QueryBean queryBean = this.getQueryBean(request,true);
        // 获取平台用户信息
    	request.setAttribute("entityInfo", platformUserService.getUserInfo(queryBean));
        return forward("platform/user/detail");
    }
    
    /**
     * 显示用户已经参与的功能目录
     */
    @RequestMapping("/queryUserMenu")
    public ModelAndView queryUserMenu(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// pageType picks the phase: when CheckUtil.isLoad accepts it the menu tree is written as
    	// JSON, and otherwise, including when it is absent, the page shell is rendered.
    	String pageType = CheckUtil.getParam(request, "pageType"); 
    	if(CheckUtil.isLoad(pageType)){
    		QueryBean queryBean = this.getQueryBean(request,true);
    		// 获取用户树结构集合
    		JsonUtil.writeTreeList(response, this.platformUserService.queryUserMenuInfo(queryBean));
    		return null;
    	}else{
    		// The id parameter is handed to the view unparsed as userUUID.
    		request.setAttribute("userUUID", request.getParameter("id"));
    		return forward("platform/user/queryMenu");	
    	}
    }
    
    /**
     * 配置用户功能目录权限
     */
    @RequestMapping("/setupUserMenu")
    public ModelAndView setupUserMenu(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// 获取查询实例
    	QueryBean queryBean = this.getQueryBean(request,true);
    	// 根据用户ID获得用户信息
    	UserInfo user = this.userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
    	// 设置操作字符串
    	queryBean.addParam("operateCode", "userMenu");
		// id is used in two forms: parsed by CheckUtil.getInteger for the user lookup above, and
		// passed as the raw string to the view as userUUID.
		request.setAttribute("userUUID",request.getParameter("id"));
		// 获取操作类型
		String editFlag = this.userService.isExistUserAudit(queryBean);
		// isExistUserAudit runs with operateCode userMenu already on the bean, so the check is
		// scoped to menu changes; its result chooses the view below and is also exposed to the
		// page.
		request.setAttribute("editFlag", editFlag);
		// 获取menu显示类型
		String type = request.getParameter("type");
		// A missing or empty type falls back to 1, so the page always receives a type attribute.
		if(CheckUtil.isEmpty(type)){
			type = "1";
		}
		request.setAttribute("type", type);
		// Only the exact value Y selects the audit branch and any other value goes to the editable
		// setup view; editFlag must be non-null here because equals is called on it.
		if(editFlag.equals("Y")){
			// 设置单据代码
			if(user!=null){
				// billCode is the user's code, not the id; if the lookup found no user, the flow
				// query runs without a billCode filter.
				queryBean.addParam("billCode", user.getUserCode());
			}
			// 设置审核状态
			queryBean.addParam("auditStatus", 10);
			// 查询未审核记录
			List<Map> recordList = this.taskService.queryFlowRecord(queryBean);
			// Only the first returned record is used. If the query with auditStatus 10 returns
			// nothing, recordUUID and menuList stay unset and the audit view still renders without
			// them.
			if(recordList!=null && recordList.size()>0){
		  		// 设置recordUUID
		  		queryBean.addParam("recordUUID",(String)recordList.get(0).get("recordUUID"));
		  		request.setAttribute("recordUUID",(String)recordList.get(0).get("recordUUID"));
				queryBean.addParam("userUUID", request.getParameter("id"));
				// recordUUID and userUUID must be on the bean before this call so the pending menu
				// changes are read for that record and that user.
				request.setAttribute("menuList", this.userService.queryUserMenuForAudit(queryBean));
		  	}
			return forward("platform/user/auditMenu");	
		}else{
			// No flow record is looked up in the setup branch; the bean carries only operateCode
			// and userUUID on top of what getQueryBean added.
			queryBean.addParam("userUUID", request.getParameter("id"));
			request.setAttribute("menuList", this.userService.queryUserMenuForAll(queryBean));
			return forward("platform/user/setupMenu");
		}
    }
    
    /**
     * 用户功能目录权限 维护 （直接修改）
     */
    @RequestMapping("/updateUserMenu")
    public ModelAndView updateUserMenu(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// This handler does not consult isExistUserAudit; in the shown code, the choice between
    	// direct edit and audit is made only when setupUserMenu picks the view.
    	return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap,UserBean userBean) {
				// 设置权限处理
				userService.updateUserMenu(paramMap, userBean);
			}
		}.execute(request, response);
    }
    
    /**
     * 加载角色树结构
     */
    @RequestMapping("/queryUserRole")
    public ModelAndView queryUserRole(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// 获取pageType
    	String pageType = CheckUtil.getParam(request, "pageType");
    	// Same two-phase pattern as queryUserMenu, with the tree coming from queryUserRoleInfo.
    	if(CheckUtil.isLoad(pageType)){
    		// 获取查询实例
        	QueryBean queryBean = this.getQueryBean(request,true);
    		// 获取角色集合
	    	List<TreeBean> treeBeanList = this.platformUserService.queryUserRoleInfo(queryBean);
	    	JsonUtil.writeTreeList(response, treeBeanList);
	    	return null;
    	}else{
    		request.setAttribute("userUUID", request.getParameter("id"));
    		return forward("platform/user/queryRole");
    	} 	
    }
    
    /**
     * 审核 用户功能目录 
     */
    @RequestMapping("/auditUserMenu")
    public ModelAndView auditUserMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// 获取queryBean
    	QueryBean queryBean = this.getQueryBean(request,true);
    	// 根据用户ID获得用户信息
		UserInfo user = this.userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
		//获得用户信息
		if(user!=null){
			request.setAttribute("userName",user.getUserName());
			// Here billCode is on the bean before isExistUserAudit is called, so that check sees
			// it, whereas setupUserMenu adds billCode only after its check.
			queryBean.addParam("billCode", user.getUserCode());
		}
		// 获取显示类型
		String type = request.getParameter("type");
		if(CheckUtil.isEmpty(type)){
			type = "1";
		}
		request.setAttribute("type",type);
		request.setAttribute("userUUID",request.getParameter("id"));
		// 设置操作字符串
    	queryBean.addParam("operateCode", "userMenu");
		// editFlag is exposed to the view but, unlike in setupUserMenu, does not choose the view:
		// this handler always forwards to auditMenu.
		String editFlag = this.userService.isExistUserAudit(queryBean);
		request.setAttribute("editFlag",editFlag);
		// 设置审核状态
	  	queryBean.addParam("auditStatus", 10);
	  	// The flow query runs with billCode (when the user was found), operateCode userMenu and
	  	// auditStatus 10; the first hit supplies recordUUID to both the bean and the view.
	  	List<Map> recordList = this.taskService.queryFlowRecord(queryBean);
	  	if(recordList!=null && recordList.size()>0){
	  		// 设置recordUUID
	  		queryBean.addParam("recordUUID",(String)recordList.get(0).get("recordUUID"));
	  		request.setAttribute("recordUUID",(String)recordList.get(0).get("recordUUID"));
	  		queryBean.addParam("userUUID", request.getParameter("id"));
	  		// 获取用户未审核记录
	  		request.setAttribute("menuList",this.userService.queryUserMenuForAudit(queryBean));
	  	}
        return forward("platform/user/auditMenu");
    }

    /**
     * 审核用户已经参与的功能目录
     */
    @RequestMapping("/auditMenu")
    public ModelAndView auditMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
            	// The parameter map is passed whole to auditMenu, so the audit form's field names
            	// must match what that service reads.
            	userService.auditMenu(paramMap, userBean);
            }
        }.execute(request, response);
    }

    /**
     * 配置 用户与角色的关联关系
     */
    @RequestMapping("/setupUserRole")
    public ModelAndView setupUserRole(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// The query bean is built before the phase check because both phases use it.
    	QueryBean queryBean = this.getQueryBean(request,true);
        // 加载页面信息
    	String pageType = CheckUtil.getParam(request, "pageType"); 
    	// 如果需要加载数据
    	if(CheckUtil.isLoad(pageType)){
    		// 获取用户树结构集合
    		List<TreeBean> treeBeanList = this.userService.queryUserRoleInfoAll(queryBean);
    		// The load phase returns the full role tree from queryUserRoleInfoAll rather than only
    		// the roles already linked to the user.
    		JsonUtil.writeTreeList(response, treeBeanList);
    		return null;
    	}else {
    		queryBean.addParam("operateCode", "userRole");
    		request.setAttribute("userUUID",request.getParameter("id"));
    		// 判断是否存在待审核记录
    		String editFlag = this.userService.isExistUserAudit(queryBean);
    		// As with menus, a Y for operateCode userRole sends the user to the audit view instead
    		// of the editable one.
    		request.setAttribute("editFlag",editFlag);
			// 如果是审核，查询流程情况
    		if(editFlag.equals("Y")){
				// 根据用户ID获得用户信息
				UserInfo user = this.userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
				//获得用户信息
				if(user!=null){
					request.setAttribute("userName",user.getUserName());
					queryBean.addParam("billCode", user.getUserCode());
				}
				request.setAttribute("userUUID",request.getParameter("id"));
				// 设置审核状态
			  	queryBean.addParam("auditStatus", 10);
			  	// operateCode is set again to the same value; the flow query filters on it
			  	// together with auditStatus 10 and billCode.
			  	queryBean.addParam("operateCode", "userRole");
	    		// 查询流程情况
			  	List<Map> recordList = this.taskService.queryFlowRecord(queryBean);
			  	// Only recordUUID is exposed here; unlike setupUserMenu, no menu or role list is
			  	// loaded on this request and recordUUID is not added to the bean.
			  	if(recordList!=null && recordList.size()>0){
			  		// 设置recordUUID
			  		request.setAttribute("recordUUID",(String)recordList.get(0).get("recordUUID"));
			  	}
				return forward("platform/user/auditRole");	
			}else{
				request.setAttribute("userUUID",request.getParameter("id"));
				return forward("platform/user/setupRole");	
			}
    	}
    }
    
    /**
     * 用户角色关联更新
     */
    @RequestMapping("/updateUserRole")
    public ModelAndView updateUserRole(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// Saves role links directly; the parameter map goes unchanged to updateUserRole.
    	return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap,UserBean userBean) {
				// 处理用户角色 关联关系
				userService.updateUserRole(paramMap, userBean);
			}
		}.execute(request, response);
    }
    
    /**
     * 审核用户角色关联关系
     */
    @RequestMapping("/auditUserRole")
    public ModelAndView auditUserRole(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	QueryBean queryBean = this.getQueryBean(request,true);
    	// 获取页面请求类型
    	String pageType = CheckUtil.getParam(request, "pageType"); 
        // The load phase returns roles awaiting audit; no userUUID or recordUUID is added first,
        // so the filter is whatever getQueryBean built from the request.
        if(CheckUtil.isLoad(pageType)){
        	List<TreeBean> treeBeanList = this.userService.queryUserRoleForAudit(queryBean);
    		JsonUtil.writeTreeList(response, treeBeanList);
    		return null;
        }else{
        	// 根据用户ID查询用户信息 
    		UserInfo user = this.userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
    		//获得用户信息
    		if(user!=null){
    			request.setAttribute("userName",user.getUserName());
    			queryBean.addParam("billCode", user.getUserCode());
    		}
    		request.setAttribute("userUUID",request.getParameter("id"));
    		// 设置审核状态
		  	queryBean.addParam("auditStatus", 10);
		  	queryBean.addParam("operateCode", "userRole");
		  	// 查询流程情况
		  	List<Map> recordList = this.taskService.queryFlowRecord(queryBean);
		  	// recordUUID goes to the view only, not onto the bean; when no record matches, the
		  	// view renders without it.
		  	if(recordList!=null && recordList.size()>0){
		  		// 设置recordUUID
		  		request.setAttribute("recordUUID",(String)recordList.get(0).get("recordUUID"));
		  	}
        }
        // Reached only in the page phase, since the load phase has already returned null.
        return forward("platform/user/auditRole");
    }
    
    /**
     * 审核用户角色关联关系 
     */
    @RequestMapping("/auditRole")
    public ModelAndView auditRole(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
            	// The parameter map goes whole to auditRole, so the form's field names must match
            	// what that service reads.
            	userService.auditRole(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    /**
     * 显示用户已经参与的单位
     */
    @RequestMapping("/queryUserUnit")
    public ModelAndView queryUserUnit(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	String pageType = CheckUtil.getParam(request, "pageType"); 
    	// Same two-phase pattern as queryUserMenu, with the tree coming from queryUserUnitInfo.
    	if(CheckUtil.isLoad(pageType)){
    		QueryBean queryBean = this.getQueryBean(request,true);
    		// 获取用户树结构集合
    		List<TreeBean> treeBeanList = this.platformUserService.queryUserUnitInfo(queryBean);
    		JsonUtil.writeTreeList(response, treeBeanList);
    		return null;
    	}else{
    		request.setAttribute("userUUID", request.getParameter("id"));
    		return forward("platform/user/queryUnit");	
    	}
    }
    
    /**
     * 配置用户与单位的关联关系
     */
    @RequestMapping("/setupUserUnit")
    public ModelAndView setupUserUnit(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// Mirrors setupUserRole step for step, with operateCode userUnit and the unit views.
    	QueryBean queryBean = this.getQueryBean(request,true);
        // 加载页面信息
    	String pageType = CheckUtil.getParam(request, "pageType"); 
    	// 如果需要加载数据
    	if(CheckUtil.isLoad(pageType)){
    		// 获取用户树结构集合
    		List<TreeBean> treeBeanList = this.userService.queryUserUnitInfoAll(queryBean);
    		// The load phase returns every unit from queryUserUnitInfoAll as a tree.
    		JsonUtil.writeTreeList(response, treeBeanList);
    		return null ;
    	}else {
    		// 设置操作字符串
    		queryBean.addParam("operateCode", "userUnit");
    		request.setAttribute("userUUID",request.getParameter("id"));
    		// 判断是否存在待审核记录
    		String editFlag = this.userService.isExistUserAudit(queryBean);
    		// A Y for operateCode userUnit means unit changes are pending audit, so the audit view
    		// is chosen below.
    		request.setAttribute("editFlag",editFlag);
    		// 如果是审核，查询流程情况
    		if(editFlag.equals("Y")){
    			// 根据用户ID查询用户信息 
    			UserInfo user = this.userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
    			//获得用户信息
    			if(user!=null){
    				request.setAttribute("userName",user.getUserName());
    				queryBean.addParam("billCode", user.getUserCode());
    			}
    			request.setAttribute("userUUID",request.getParameter("id"));
    			// 设置审核状态
    			queryBean.addParam("auditStatus", 10);
    			queryBean.addParam("operateCode", "userUnit");
    			// 查询流程情况
    			List<Map> recordList = this.taskService.queryFlowRecord(queryBean);
    			// Only the first matching flow record's recordUUID is used, and only as a view
    			// attribute.
    			if(recordList!=null && recordList.size()>0){
    				request.setAttribute("recordUUID",(String)recordList.get(0).get("recordUUID"));
    			}
				return forward("platform/user/auditUnit");	
			}else{
				request.setAttribute("userUUID",request.getParameter("id"));
				return forward("platform/user/setupUnit");	
			}
    	}
    }
    
    /**
     * 更新用户与单位的关联关系
     */
    @RequestMapping("/updateUserUnit")
    public ModelAndView updateUserUnit(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// Saves unit links directly; the parameter map goes unchanged to updateUserUnit.
    	return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap,UserBean userBean) {
				// 处理　用户与单位的关联关系
				userService.updateUserUnit(paramMap, userBean);
			}
		}.execute(request, response);
    }
    
    /**
     * 审核用户单位信息
     */
    @RequestMapping("/auditUserUnit")
    public ModelAndView auditUserUnit(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	QueryBean queryBean = this.getQueryBean(request,true);
    	// 获取页面请求类型
    	String pageType = CheckUtil.getParam(request, "pageType"); 
        // Mirrors auditUserRole, with units awaiting audit read through queryUserUnitForAudit.
        if(CheckUtil.isLoad(pageType)){
        	List<TreeBean> treeBeanList = this.userService.queryUserUnitForAudit(queryBean);
    		JsonUtil.writeTreeList(response, treeBeanList);
    		return null;
        }else{
        	// 根据用户ID查询用户信息 
    		UserInfo user = this.userService.getUserInfoByUserUUID(queryBean.getCorpCode(), CheckUtil.getInteger(request.getParameter("id")));
    		//获得用户信息
    		if(user!=null){
    			request.setAttribute("userName",user.getUserName());
    			queryBean.addParam("billCode", user.getUserCode());
    		}
    		request.setAttribute("userUUID",request.getParameter("id"));
    		// 设置审核状态
		  	queryBean.addParam("auditStatus", 10);
		  	queryBean.addParam("operateCode", "userUnit");
		  	// 查询流程情况
		  	List<Map> recordList = this.taskService.queryFlowRecord(queryBean);
		  	// When the query with operateCode userUnit and auditStatus 10 finds nothing, the audit
		  	// view renders without recordUUID.
		  	if(recordList!=null && recordList.size()>0){
		  		// 设置recordUUID
		  		request.setAttribute("recordUUID",(String)recordList.get(0).get("recordUUID"));
		  	}
        }
        // Reached only in the page phase, because the load phase returns null earlier.
        return forward("platform/user/auditUnit");
    }
    
    /**
     * 审核用户与单位的关联关系
     */
    @RequestMapping("/auditUnit")
    public ModelAndView auditUnit(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
            	// The parameter map goes whole to auditUnit, so the form's field names must match
            	// what that service reads.
            	userService.auditUnit(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    /**
     * 查询用户
     */
    @RequestMapping("/queryUserCorp")
    public ModelAndView queryUserCorp(HttpServletRequest request, HttpServletResponse response) throws Exception { 
    	// 获取页面请求类型
    	String pageType = CheckUtil.getParam(request, "pageType");
        // The load phase answers with the rows from queryUserCorpInfo plus the bean's total;
        // otherwise the page shell gets the raw id as userUUID.
        if(CheckUtil.isLoad(pageType)){
        	QueryBean queryBean = this.getQueryBean(request,true);
    		// 获取用户信息
    		List<Map> dataList = this.platformUserService.queryUserCorpInfo(queryBean);
    		JsonUtil.writeMapList(response, dataList,queryBean.getTotal());
    		return null;
        }else{
        	request.setAttribute("userUUID",request.getParameter("id"));
        	return forward("platform/user/queryCorp");
        }
    }
    
    /**
     * 加载用户信息
     */
    @RequestMapping("/getUserCorp")
    public ModelAndView getUserCorp(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// Unlike queryUserCorp this handler has no page phase and always answers with JSON from
    	// getUserCorpInfo.
    	QueryBean queryBean = this.getQueryBean(request,true);
    	List<Map> dataList = platformUserService.getUserCorpInfo(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    /**
     * 配置用户多公司
     */
    @RequestMapping("/setupUserCorp")
    public ModelAndView setupUserCorp(HttpServletRequest request, HttpServletResponse response) throws Exception{
       	// Only forwards the company setup page with the raw id as userUUID; no data is loaded on
       	// this request.
       	request.setAttribute("userUUID",request.getParameter("id"));
       	return forward("platform/user/setupCorp");
    }
}
