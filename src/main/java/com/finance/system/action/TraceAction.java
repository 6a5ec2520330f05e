/*
 * Shows the trace page and serves its list. load fills in default dates when the request is not a
 * query, then returns TraceService results as JSON with the total taken from the QueryBean.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.system.service.TraceService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 链路追踪Action
 *
 */
@Controller
@RequestMapping("/system/trace")
public class TraceAction extends CommonAction{
	
	/**
	 * Supplies the trace records that load returns.
	 */
	@Autowired
	private TraceService traceService;

	/**
	 * 进入链路追踪页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception{

		return this.forward("system/trace/index") ;
	}
	
	
	/**
	 * 加载列表数据
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		String query = (String) queryBean.getParam("query");
		// Without a query flag, each missing date defaults to today, e.g. a request that sets only
		// beginDate keeps it and ends today, and one with neither date covers today alone.
		if(CheckUtil.isEmpty(query)) {
			// 非查询起始日期和截止日期如果为空,则设置默认值
			String currentDate = DateUtil.formatDate(new Date());
			
			String beginDate = (String) queryBean.getParam("beginDate");
			if(CheckUtil.isEmpty(beginDate)) {
				queryBean.addParam("beginDate", currentDate);
			}
			
			String endDate = (String) queryBean.getParam("endDate");
			if(CheckUtil.isEmpty(endDate)) {
				queryBean.addParam("endDate", currentDate);
			}
		}
		
		List<Map> dataList = traceService.queryTraceInfo(queryBean);
		// The total is read from queryBean after the query runs, not from the size of the returned
		// list.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		return null ;
	}
	
	
}
