/*
 * Spring controller that serves base data for the financing client as JSON written straight to the
 * response. unitInfo turns optional request flags into QueryBean filters, fetches the unit tree
 * from FinanceBaseService, post-processes it with TreeBeanUtil and serializes it. getSignCorpInfo
 * and accountInfo pass a lookup through to the same service. Every handler returns null because
 * the body has already been written.
 */
package com.finance.cgnb.action;

import com.finance.cgnb.service.FinanceBaseService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.system.toolkit.ComboBeanUtil;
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
 * 
 * FileName : FinanceBaseAction.java
 * Description : 理财客户端基础信息
 */
@Controller
@RequestMapping("/financing/base")
public class FinanceBaseAction extends CommonAction{

	@Autowired
	private FinanceBaseService service;

	@RequestMapping("/unitInfo")
	public ModelAndView unitInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		// Each flag below is tested only with CheckUtil.isNotEmpty and is not parsed as a boolean,
		// so its value matters only for that test.
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if(CheckUtil.isNotEmpty(showUsage)){
			// Restricts the query to units whose status code is "1".
			queryBean.addParam("statusCode", String.valueOf(1));
		}
		
		String showManage = CheckUtil.getParam(request, "showManage");
		if(CheckUtil.isNotEmpty(showManage))
		{
			queryBean.setManageUnit(true);
		}
		
		String platCode = CheckUtil.getParam(request, "platCode");
		if(CheckUtil.isNotEmpty(platCode))
		{
			// When given, platCode replaces the QueryBean's corp code for this query only.
			queryBean.setCorpCode(platCode);
		}
		
		List<TreeBean> treeBeanList = service.queryUnitInfoTreeBean(queryBean);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		
		// showAll and showName are passed on unchanged, whatever getParam returned for them.
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		// The JSON id field depends on whether the QueryBean carries an "authorized" parameter. If
		// it is present the id is unitCode; if absent it is unitUUID.
		String authorized = (String) queryBean.getParam("authorized");
		if(authorized != null)
			JsonUtil.writeTreeList(response, treeBeanList, "unitCode", null);
		else
			JsonUtil.writeTreeList(response, treeBeanList, "unitUUID", null);
		
		return null;	
	}
	
	@RequestMapping("/getSignCorpInfo")
	public ModelAndView getSignCorpInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// corpId goes to the service unchecked, and a missing parameter arrives as null.
		String corpId = request.getParameter("corpId");
		Map<String,Object> dataMap = service.getCorpTypeAndCert(corpId);
		JsonUtil.writeMap(response, dataMap);
		return null;
	}
	
	/**
	 * 查询客户账户信息
	 */
	@RequestMapping("/accountInfo")
	public ModelAndView accountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = service.queryAccountInfoList(queryBean);
		// The combo list is adjusted using request data before it is written out as ComboBean
		// entities.
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;	
	}
	
}
