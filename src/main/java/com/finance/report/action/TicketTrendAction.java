/*
 * Backs the inventory reconciliation (库存勾稽) pages. index and detail forward to views, while
 * loadReport, ticketStatus and load query TicketTrendService and write JSON straight to the
 * response, returning null so no view is rendered. loadReport sets displayFlag 1 and reshapes the
 * rows through TicketTrendUtil.parseTicketReport before writing them. load adds displayFlag and
 * ignoreCorp and returns a paged list with the bean's total.
 */
package com.finance.report.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.report.service.TicketTrendService;
import com.finance.report.toolkit.TicketTrendUtil;
import com.finance.system.toolkit.ComboBeanUtil;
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
 * @description: 库存勾稽
 */
@Controller
@RequestMapping("/report/tickettrend")
public class TicketTrendAction extends CommonAction {

	@Autowired
	private TicketTrendService ticketTrendService;
	
	/**
	 * @description: 首页
	 * @throws:		Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response)throws Exception{
		return forward("report/tickettrend/index");
	}
	
	/**
	 * @description: 库存勾稽表
	 * @throws:		Exception
	 */
	@RequestMapping("/loadReport")
	public ModelAndView loadReport(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// 封装基础查询数据
		QueryBean queryBean = getQueryBean(request,true);
		// 封装用户权限数据
		UserBean userBean = getUserBean(request);
		
		// 查询出数据
		queryBean.addParam("displayFlag", 1);
		// Unlike load, this query also takes the user bean. The raw rows are not written directly
		// but are passed with the query to TicketTrendUtil.parseTicketReport.
		List<Map> dataList = ticketTrendService.queryTicketReport(queryBean,userBean);
		// 解析数据信息
		JsonUtil.write(response, TicketTrendUtil.parseTicketReport(dataList,queryBean));
		return null;
	}
	
	/**
	 * @description: 查询状态
	 */
	@RequestMapping("/ticketStatus")
	public ModelAndView ticketStatus(HttpServletRequest request,HttpServletResponse response){
		// 封装基础查询数据
		QueryBean queryBean = getQueryBean(request);
		// 查询出数据
		List<ComboBean> dataList = ticketTrendService.queryTicketStatus(queryBean);
		// 展现到页面
		ComboBeanUtil.parseComboBeanList(dataList,request);
		// 输出到页面
		JsonUtil.writeEntityList(response,ComboBean.class,dataList);
		
		return null;
	}
	
	/**
	 * @description: 查看详细
	 * @throws:		Exception
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// 封装基础查询数据
		QueryBean queryBean = getQueryBean(request,true);
		// 跳转所需数据
		request.setAttribute("ticketStatus", queryBean.getParam("ticketStatus"));
		// These values come from the query bean's params rather than raw request parameters, and
		// they reach the detail view as attributes.
		request.setAttribute("type", queryBean.getParam("type"));
		request.setAttribute("nowStatusName", queryBean.getParam("nowStatusName"));
		return forward("report/tickettrend/detail");
	}
	
	/**
	 * @description: 详细查询
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response){
		// 封装基础查询数据
		QueryBean queryBean = getQueryBean(request);
		// 查询出数据
		queryBean.addParam("displayFlag", 1);
		// ignoreCorp "Y" is added only here, on top of the displayFlag that loadReport also sets.
		queryBean.addParam("ignoreCorp", "Y");
		List<Map> dataList = ticketTrendService.queryTicketReceive(queryBean);
		// 展现到页面
		JsonUtil.writeMapList(response,dataList,queryBean.getTotal());
		
		return null;
	}
}
