/*
 * Serves the business-item pages under /system/busi and returns business and unit trees as JSON.
 * Read handlers build a QueryBean, call BusiService, and then either forward to a system/busi view
 * or write JSON. Write handlers run BusiService calls inside ExecuteAction with the request
 * parameters and the current user. UnitService is used only by detail, to attach the corporation's
 * units to a record. update chooses between two service methods by the "flag" parameter, which
 * modify passes to its form.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.BusiService;
import com.finance.system.service.UnitService;
import com.finance.system.toolkit.BusiInfoUtil;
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
 * 业务信息 Action
 * 
 */
@Controller
@RequestMapping("/system/busi")
public class BusiAction extends CommonAction {

	/** 业务信息服务接口 */
	@Autowired
	private BusiService busiService;

	/** 单位信息服务接口 */
	@Autowired
	private UnitService unitService;
	
	/**
	 * 数据主页面
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		 return forward("system/busi/index");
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
		List<Map> dataList = busiService.queryBusiInfo(queryBean);
		// Rows become TreeBean nodes and are written with no expansion step, unlike
		// AreaAction.load.
		List<TreeBean> treeBeanList = BusiInfoUtil.parseBusiInfoMap(dataList);
		JsonUtil.writeTreeList(response, treeBeanList);
		
		return null;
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
		Map busiMap = busiService.getBusiInfo(queryBean);

		// Appending "" turns holdFlag into text, so both Integer 1 and the string "1" match, while
		// a missing flag becomes "null" and does not. The null check keeps a missing record from
		// failing here; the view then gets null as entityInfo.
		if (busiMap != null && "1".equals(busiMap.get("holdFlag") + "")) {
			// The unit list is looked up by the query bean's corp code and stored in the same map
			// under "unitInfoList".
			busiMap.put("unitInfoList", unitService.queryUnitInfos(queryBean.getCorpCode()));
		}
		
		request.setAttribute("entityInfo", busiMap);
		
		return forward("system/busi/detail");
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
				busiService.manageBusiInfo(paramMap.get("id"), paramMap.get("type"), userBean);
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
		String busiUUID = request.getParameter("id");
		
		// An empty or absent id becomes "0", so busiUUID is never empty on the create page.
		if (CheckUtil.isEmpty(busiUUID)) {
			busiUUID = "0";
		}
		
		request.setAttribute("busiUUID", busiUUID);
		
		return forward("system/busi/create");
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
				busiService.insertBusiInfo(paramMap, userBean);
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

		request.setAttribute("entityInfo", busiService.getBusiInfo(queryBean));
		// The "flag" parameter is echoed to the form, so it can be sent back to update, which
		// branches on the same parameter name.
		request.setAttribute("flag", queryBean.getParam("flag"));
		
		return forward("system/busi/modify");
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
				String flag = paramMap.get("flag");
				
				// 初始化业务信息
				if ("1".equals(flag)) {
					busiService.updateInitializeBusiInfo(paramMap, userBean);
				} else {
					busiService.updateBusiInfo(paramMap, userBean);
				}
			}
		}.execute(request, response);
	}
	
	/**
	 * 确定启用标志
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/confirmFlowFlag")
	public ModelAndView confirmFlowFlag(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				busiService.confirmFlowFlag(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 查询业务关联单位信息列表
	 * 
	 * @return 跳转页面
	 */
	@RequestMapping("/queryBusiUnit")
	public ModelAndView queryBusiUnit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String pageType = CheckUtil.getParam(request, "pageType");
		// One URL serves two modes. When pageType counts as a load, the unit tree is written as
		// JSON and no view is used; otherwise the selection page is shown.
		if (CheckUtil.isLoad(pageType)) {
			QueryBean query = getQueryBean(request, true);
			List<TreeBean> treeBeanList = busiService.queryUnitInfoTreeBean(query);
			JsonUtil.writeTreeList(response, treeBeanList);

			return null;
		}
				
		// Unlike create, the raw id is passed with no "0" default, so busiUUID may be null here.
		request.setAttribute("busiUUID", request.getParameter("id"));
		
		return forward("system/busi/queryUnit");
	}
}
