/*
 * Serves the approval-flow pages under /system/flow. It handles page forwards, a JSON tree
 * listing, and write operations that go through ExecuteAction. Read pages build a QueryBean with
 * getQueryBean, look up the flow by corp code and the id parameter, and put flow, task, business,
 * unit, user and role data into request attributes for the view. The create and modify pages also
 * attach JSON for a user combobox and a role tree. setupUnit serves both the unit-setup page and
 * its save, chosen by the pageType parameter.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.FlowService;
import com.finance.system.service.RoleService;
import com.finance.system.service.UserService;
import com.finance.system.toolkit.FlowInfoUtil;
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
 * 说 明：审批流功能Action层
 */
@Controller
@RequestMapping("/system/flow")
public class FlowAction extends CommonAction{
	
	/**
	 * Flow queries and writes, used by load, manage, insert, modify, update, detail and setupUnit.
	 */
	@Autowired
	private FlowService flowService;
	
	/**
	 * Supplies the role tree that create and modify turn into JSON for the page.
	 */
	@Autowired
    private RoleService roleService;
    
    /**
     * Supplies the unit's users that create and modify turn into combobox JSON.
     */
    @Autowired
    private UserService userService;
    
	/**
	 * 功能：审批流功能初始化页面跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Forwards to the view without loading any data.
		return forward("system/flow/index");
	}
	
	/**
	 * 功能：加载审批流功能信息
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 1.将页面入参转换为查询对象
		QueryBean queryBean = getQueryBean(request);
		// 2.查询审批流程信息
		List<Map> dataList = flowService.queryFlowInfo(queryBean);
		// 3.解析树形菜单信息
		List<TreeBean> treeBeanList = FlowInfoUtil.parseFlowInfoMap(dataList);
		// 4.将查询结果和记录数量写入Json中
		JsonUtil.writeTreeList(response, treeBeanList, queryBean.getTotal());
		// 5.返回应答页面
		return null;
	}
	
	/**
	 * 功能：冻结、解冻、启用和禁用审批流程
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Only the business step is written here, and ExecuteAction.execute handles the request
		// and response; id, type and flag reach the service as raw strings, with no conversion.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// 冻结、解冻、启用和禁用审批流程
				flowService.manageEntityInfo(paramMap.get("id"),
						paramMap.get("type"), paramMap.get("flag"), userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * 功能：审批流程新增页面跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
        // 1.将页面入参转换为查询对象
        QueryBean queryBean = getQueryBean(request, true);
        // 2.获取审批流用户信息
        List<Map> userInfoList = userService.getUnitUser(queryBean);
        // The user rows become combobox JSON built from each row's userUUID and userName fields.
        String flowUserInfoJson = JsonUtil.getComboboxInfo(userInfoList, "userUUID", "userName");
        request.setAttribute("flowUserInfoJson", flowUserInfoJson);
        // 3.获取审批流角色信息
        List<TreeBean> roleTreeBeanList = roleService.queryRoleInfoTreeBean(queryBean);
        // The role tree becomes JSON keyed by roleUUID; modify builds the same two lists again.
        String flowRoleInfoJson = JsonUtil.getTreeBeanList(roleTreeBeanList, "roleUUID", null);
        request.setAttribute("flowRoleInfoJson", flowRoleInfoJson);
        // 4.返回应答页面
		return forward("system/flow/create");
	}
	
	/**
	 * 功能：新增审批流程
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Inserts a new flow from the request parameters and the current user through the shared
		// ExecuteAction path.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// 1.将新增的审批流程插入到数据库中
				flowService.insertEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * 功能：修改审批流程页面跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
	    // 1.将页面入参转换为查询对象
        QueryBean queryBean = getQueryBean(request, true);
        // 2.获得流程信息
        Map<String, Object> flowInfo = flowService.getFlowMapByFlowCode(queryBean.getCorpCode(), (String) queryBean.getParam("id"));
        // If no flow matches the corp code and id, no flow or task attributes are set, but the
        // user and role lists below are still loaded and the page is still forwarded.
        if (flowInfo != null) {
            request.setAttribute("flowInfo", flowInfo);
            // 3.查出任务信息
            queryBean.addParam("flowCode", (String) queryBean.getParam("id"));
            // These task queries run after flowCode, a copy of the id parameter, has been added to
            // queryBean.
            request.setAttribute("taskInfo", flowService.getFlowTaskInfo(queryBean));
            // 4.找出任务的用户信息
            request.setAttribute("taskUser", flowService.getFlowTaskUser(queryBean));
        }
        // 5.获取审批流用户信息
        List<Map> userInfoList = userService.getUnitUser(queryBean);
        // Same combobox and role-tree JSON as create, built from the queryBean that now may also
        // carry flowCode.
        String flowUserInfoJson = JsonUtil.getComboboxInfo(userInfoList, "userUUID", "userName");
        request.setAttribute("flowUserInfoJson", flowUserInfoJson);
        // 6.获取审批流角色信息
        List<TreeBean> roleTreeBeanList = roleService.queryRoleInfoTreeBean(queryBean);
        String flowRoleInfoJson = JsonUtil.getTreeBeanList(roleTreeBeanList, "roleUUID", null);
        request.setAttribute("flowRoleInfoJson", flowRoleInfoJson);
        // 7.返回应答页面
		return forward("system/flow/modify");
	}
	
	/**
	 * 功能：修改审批流程
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Updates the flow from the request parameters and the current user through ExecuteAction.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// 1.将修改过的审批流程更新到数据库中
				flowService.updateEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * 功能：查看审批流程页面跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
	    // 1.将页面入参转换为查询对象
        QueryBean queryBean = getQueryBean(request, true);
        // 2.获得流程信息
        Map<String, Object> flowInfo = flowService.getFlowMapByFlowCode(queryBean.getCorpCode(), (String) queryBean.getParam("id"));
        // As in modify, a missing flow leaves every detail attribute unset and the view is still
        // forwarded.
        if (flowInfo != null) {
            request.setAttribute("flowInfo", flowInfo);
            // 3.业务信息
            queryBean.addParam("flowCode", (String) queryBean.getParam("id"));
            // The business, unit, task and task-user lists all use the queryBean with flowCode
            // added from id.
            request.setAttribute("busiInfo", flowService.getFlowBusiInfo(queryBean));
            // 4.机构信息
            request.setAttribute("unitInfo", flowService.getFlowUnitInfo(queryBean));
            // 5.查出任务信息
            request.setAttribute("taskInfo", flowService.getFlowTaskInfo(queryBean));
            // 6.找出任务的用户信息
            request.setAttribute("taskUser", flowService.getFlowTaskUser(queryBean));
        }
        // 7.返回应答页面
        return forward("system/flow/detail");
	}
	
	/**
	 * 功能：查询审批流适用的业务和机构功能页面跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Forwards only; no data is attached.
		return forward("system/flow/query");
	}
	
	/**
	 * 功能：为审批流程设定业务和机构页面跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/setupUnit")
	public ModelAndView setupUnit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 1.获取传入信息
	    String pageType = CheckUtil.getParam(request, "pageType");
        // When CheckUtil.isLoad accepts pageType, this call is a save: the flow units are updated
        // through ExecuteAction and the method returns here, so nothing below runs.
        if (CheckUtil.isLoad(pageType)) {
            return new ExecuteAction() {
                @Override
                public void business(Map<String, String> paramMap, UserBean userBean) {
                    flowService.updateFlowUnit(paramMap, userBean);
                }
            }.execute(request, response);
        }
        // flowCode is set straight from the raw id parameter, before getQueryBean runs.
        request.setAttribute("flowCode", request.getParameter("id"));
        // 2.获得传入的单据识别码
        QueryBean queryBean = getQueryBean(request, true);
        // 3.获得流程信息
        Map<String, Object> flowInfo = flowService.getFlowMapByFlowCode(queryBean.getCorpCode(), (String) queryBean.getParam("id"));
        // Unlike modify and detail, flowInfo is stored even when it is null.
        request.setAttribute("flowInfo", flowInfo);
        // 4.业务信息  得出所有本机已经存在的 业务信息
        queryBean.addParam("flowCode", (String) queryBean.getParam("id"));
        List<Map> busiInfoList = flowService.getFlowBusiInfo(queryBean);
        // Collects the flow's busiUUID values into one comma-separated string for the view.
        StringBuffer busiUUID = new StringBuffer();
        if (CheckUtil.isNotEmpty(busiInfoList)) {
            for (Map<String, Object> busiInfo : busiInfoList) {
                // String.valueOf turns a missing busiUUID into the text null rather than a null
                // reference.
                String busiUID = String.valueOf(busiInfo.get("busiUUID"));
                if (CheckUtil.isNotEmpty(busiUID)) {
                    // A comma is added only once the buffer already has text, so rows A and B give
                    // A,B with no leading comma.
                    if (busiUUID.toString().length() > 0) {
                        busiUUID.append(",");
                    }
                    busiUUID.append(busiUID);
                }
            }
        }
        request.setAttribute("busiInfo", busiUUID.toString());
        // 5.机构信息 找出机构信息
        List<Map> unitInfoList = flowService.getFlowUnitInfo(queryBean);
        // Unit ids are joined the same way, but without the empty-value check used for business
        // ids.
        StringBuffer unitUUID = new StringBuffer();
        if (CheckUtil.isNotEmpty(unitInfoList)) {
            for (Map<String, Object> unitInfo : unitInfoList) {
                if (unitUUID.toString().length() > 0) {
                    unitUUID.append(",");
                }
                // StringBuffer.append writes a null unitUUID as the text null.
                unitUUID.append(unitInfo.get("unitUUID"));
            }
        }
        request.setAttribute("unitInfo", unitUUID.toString());
		return forward("system/flow/setupUnit");
	}
	
}
