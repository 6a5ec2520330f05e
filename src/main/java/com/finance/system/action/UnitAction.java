/*
 * Spring MVC controller under /system/unit for units and their registration applications. Two tree
 * loads serve JSON: one for existing units, one for applications. Several routes load one unit
 * into "entityInfo" and all forward to the same detail view. showDetail takes its key from a
 * combined "code" parameter. Write actions run through ExecuteAction with the parameter map and
 * current user. The queryUser page stores the unit id and user type under the same names that
 * queryUnitUser later reads as request parameters, where the current user's corp code scopes the
 * user list.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.UnitService;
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
 * 机构Action
 */
@Controller
@RequestMapping(value ="/system/unit")
public class UnitAction extends CommonAction {
	
	// ------------------ 注入服务 Start --------------------
	@Autowired
	private UnitService unitService;
	// ------------------ 注入服务 End -----------------------
	
	// ------------------ 查询机构页面 Start -----------------
	/**
	 * 查询页面
	 */
	@RequestMapping(value="/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return forward("system/unit/index");
	}
	
	/**
	 * 加载已有机构Store
	 */
	@RequestMapping(value="/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		// Unlike TradeAction, the service returns TreeBean nodes directly, so no conversion step
		// is needed here.
		List<TreeBean> treeBeanList = unitService.queryUnitInfoTreeBean(queryBean);
		
		JsonUtil.writeTreeList(response, treeBeanList);
	    
		return null;
	}
	
	/**
	 * 加载申请机构Store
	 */
	@RequestMapping(value="/loadApprove")
    public ModelAndView loadApprove(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		// Same output shape as load, but drawn from a separate service query for units under
		// application.
		List<TreeBean> treeBeanList = unitService.queryApproveUnitInfoTreeBean(queryBean);
		
		JsonUtil.writeTreeList(response, treeBeanList);
	    
		return null;
	}
	// ------------------ 查询机构页面 End ---------------------
	
	
	// ------------------ 审批机构页面 Start --------------------
	/**
	 * 审批注册
	 */
	@RequestMapping(value="/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Passes both "id" and "type" to the service; either is null if its parameter is
				// missing.
				unitService.manageUnitInfo(paramMap.get("id"), paramMap.get("type"), userBean);	
			}
		}.execute(request, response);		
	}
	
	/**
	 * 批准登记/冻结/启用禁用
	 */
	@RequestMapping(value="/approveManage")
    public ModelAndView approveManage(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Only "id" is read here; any "type" parameter is ignored by this route.
				unitService.approveManageUnitInfo(paramMap.get("id"), userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 审批机构页面 End ---------------------
	
    // ------------------ 新增机构页面 Start -----------------
	/**
	 * 请求新增页面
	 */
	@RequestMapping("/create")
    public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		String unitUUID = request.getParameter("id");
		// An empty or missing id is replaced by "0", so the create view always receives a
		// non-empty unitUUID; for example, a request with no id forwards with unitUUID = "0".
		if(CheckUtil.isEmpty(unitUUID)) {
			unitUUID = "0";
		}

		request.setAttribute("unitUUID", unitUUID);		
		return forward("system/unit/create");
	}

	/**
	 * 新增存盘机构
	 */
	@RequestMapping("/insert")
    public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				unitService.insertUnitInfo(paramMap, userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 新增机构页面 End ----------------------
	
	// ------------------ 修改机构页面 Start ---------------------
	/**
	 * 查看修改页面
	 */
	@RequestMapping("/modify")
    public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Modify and detail look the unit up through the whole QueryBean rather than a single id
		// parameter.
		QueryBean queryBean = getQueryBean(request, true);
		
		request.setAttribute("entityInfo", unitService.getUnitInfo(queryBean));
		
		return forward("system/unit/modify");
	}
	
	/**
	 * 修改存盘机构
	 */
	@RequestMapping("/update")
    public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return new ExecuteAction() {
			@Override()
			public void business(Map<String, String> paramMap, UserBean userBean) {
				unitService.updateUnitInfo(paramMap, userBean);	
			}
		}.execute(request, response);		
	}
	// ------------------ 修改机构页面 End ---------------------
	
	// ------------------ 查看机构详情 Start -------------------	
	/**
	 * 查看详情页面
	 */
	@RequestMapping("/detail")
    public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		request.setAttribute("entityInfo", unitService.getUnitInfo(queryBean));
		
		return forward("system/unit/detail");	
	}
	// ------------------ 查看机构详情 End ---------------------		
	
	// ------------------ 查看申请详情 Start -------------------
	/**
	 * 查看详情页面
	 */
	@RequestMapping("/approveDetail")
    public ModelAndView approveDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		// Reuses the detail view, but fills it from the application record instead of the
		// registered unit.
		request.setAttribute("entityInfo", unitService.getApproveUnitInfo(queryBean));
		
		return forward("system/unit/detail");			
	}
	// ------------------ 查看申请详情 End ---------------------

	// ------------------ 查看机构明细详情 Start -----------------		
	/**
	 * 查看明细页面
	 */
	@RequestMapping("/showDetail")
    public ModelAndView showDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		// code 格式为 "企业编码-机构编码"
		String code = (String) queryBean.getParam("code");
		// Precondition: the "code" value must be non-null and contain "-". For example "C01-U02"
		// splits into ["C01", "U02"]; anything after a second "-" is ignored.
		String[] codeParts = code.split("-");
		
		// The two parts overwrite the corp and unit codes in the QueryBean, so getUnitInfoDtl
		// looks up the pair named in "code".
		queryBean.setCorpCode(codeParts[0]);
		queryBean.setUnitCode(codeParts[1]);
		
		request.setAttribute("entityInfo", unitService.getUnitInfoDtl(queryBean));
		
		return forward("system/unit/detail");	
	}
	// ------------------ 查看机构明细详情 End ---------------------
	
	// ------------------ 人员开户  Start -----------------
	/**
	 * 查询页面
	 */
	@RequestMapping("/query")
    public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		return forward("system/unit/query");
	}
	
	/**
	 * 查询用户页面
	 */
	@RequestMapping("/queryUser")
    public ModelAndView queryUser(HttpServletRequest request, HttpServletResponse response) throws Exception {			
		// The raw "id" is forwarded as unitUUID without an empty check, unlike create.
		String unitUUID = request.getParameter("id");
		request.setAttribute("unitUUID", unitUUID);		
		
		// unitUUID and userType are the parameter names queryUnitUser reads back with
		// CheckUtil.getInteger.
		String userType = request.getParameter("type");
		request.setAttribute("userType", userType);		
		
		return forward("system/unit/queryUser");
	}

	/**
	 * 加载用户Store
	 */
	@RequestMapping(value="/queryUnitUser")
    public ModelAndView queryUnitUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The current user's corp code, not a request parameter, limits which corp's users are
		// listed.
		UserBean userBean = getUserBean(request);
		
		Integer unitUUID = CheckUtil.getInteger(request, "unitUUID");
		Integer userType = CheckUtil.getInteger(request, "userType");
		
		List dataList = unitService.queryUnitUserMap(userBean.getCorpCode(), unitUUID, userType);
		
		// Written without a total count, unlike the paged map list in UnitTypeAction.
		JsonUtil.writeMapList(response, dataList);
	    
		return null;
	}	
	
	// ------------------ 人员开户 End -----------------------	
	
}
