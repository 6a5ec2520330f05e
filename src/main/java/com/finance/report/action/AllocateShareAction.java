/*
 * Serves the allocated-share report under /report/allocate: a page with a default date range, a
 * JSON data feed with a footer, a per-account detail feed and an Excel export. The load and export
 * handlers follow the same path. Each builds a QueryBean from the request, fetches parent account
 * info for the current user, then passes that map and an empty unit map to queryInternalInfo
 * before writing the result. load, detailAccount and export write straight to the response and
 * return null.
 */
package com.finance.report.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.report.service.ReportService;
import com.finance.report.toolkit.ReportUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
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
 * 类名称：AllocateShareAction
 * 类描述：分配份额报表
 * 
 */
@Controller
@RequestMapping("/report/allocate")
public class AllocateShareAction extends CommonAction {
	
	@Autowired
	private ReportService reportService;
		
	/**
	 * 功能说明：内部计价主页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//判断当天是否为1号，如果为1号，则开始日期默认为前一个月1号，否则默认为本月1号；结束日期默认为当天的后一天
		if(DateUtil.formatDate(DateUtil.getDate()).equals(DateUtil.formatDate(DateUtil.getFirstDate()))){
			// Example: on 1 March both formatted strings match, so the page opens on 1 February.
			// On 15 March they differ and the else branch uses 1 March.
			request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getPrevMonth(DateUtil.formatDate(DateUtil.getFirstDate()))));
		}else{
			request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getFirstDate()));
		}
		// The end date is the day after today, for example 16 March when today is 15 March.
		request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getNextDay(DateUtil.getDate())));
		
		return forward("report/allocate/index");
	}

	
	/**
	 * 功能说明：内部计价主页面：分配份额明细表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		
		Map<String, Object> map = reportService.queryParentAccountInfo(queryBean, userBean);
		// A LinkedHashMap keeps the insertion order of any entries queryInternalInfo stores. The
		// export below uses a plain HashMap instead.
		Map<String,Map> unitMap = new LinkedHashMap<String,Map>();
		
		List<Map> dataList = reportService.queryInternalInfo(queryBean,map,unitMap);
		
		// The rows, the parent account map and the unit map all go to one writer, with the total
		// taken from the query bean.
		ReportUtil.writeMapListFooter(response, dataList, map, unitMap, queryBean.getTotal());
		
		return null;
	}
	
	
	/**
	 * 功能说明：内部计价详细页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/detail/load")
	public ModelAndView detailLoad(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		getQueryBean(request);
		
		return null;
	}
	
	/**
	 * <p>功能说明：内部计价详细页面</p>
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/detailAccount")
	public ModelAndView detailAccount(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		QueryBean queryBean = getQueryBean(request);
		request.setAttribute("accountCode",request.getParameter("accountCode"));
		
		List<Map> dataList = reportService.queryDetailAccount(queryBean);
		
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		return null;
	}
	
	
	/**
	 * 功能说明：内部计价主页面：柱状图数据获取
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/img/load")
	public ModelAndView imgLoad(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		getQueryBean(request,true);
		
		return null;
	}
	
	
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		// Passes accountCode from the query string to the detail view unchanged; a missing
		// parameter stores null.
		request.setAttribute("accountCode",request.getParameter("accountCode"));
		return forward("report/allocate/detail");
	}
	
	/**
	 * 功能说明：内部计价 导出
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		Map<String, Object> map = reportService.queryParentAccountInfo(queryBean, userBean);
		Map<String,Map> unitMap = new HashMap<String,Map>();
		
		List<Map> dataList = reportService.queryInternalInfo(queryBean,map,unitMap);
		// A null result ends the request without writing any file, while an empty list still goes
		// on to produce a workbook.
		if(dataList==null){
			return null;
		}
		
		// The file name gets a DateUtil.getSignDate() suffix, so each export carries its own
		// stamp.
		String fileName = "内部计价统计表"+DateUtil.getSignDate()+".xls";
		String sheetName = "结算量占比分配报表";
		FileUtil.writeAllocateShareExcel(response,fileName,sheetName,map,dataList);
		return null;
	}
}
