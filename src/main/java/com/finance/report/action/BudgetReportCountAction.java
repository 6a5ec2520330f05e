/*
 * Serves the budget submission report under the shared /report/budget prefix: an index page, a
 * JSON data feed, an Excel export and a per-unit detail page that doubles as a JSON tree feed. It
 * reads the cycle list from BudgetExecuteCountService, and report rows and unit names from
 * BudgetReportCountService. Its sub-paths (report, load, export, detail) do not overlap the
 * execute-prefixed paths of the execution controller on the same prefix.
 */
package com.finance.report.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.report.service.BudgetExecuteCountService;
import com.finance.report.service.BudgetReportCountService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;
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
 * <p>项目描述：预算上报统计（BudgetReportCountAction）</p>
 */
@Controller
@RequestMapping("/report/budget")
public class BudgetReportCountAction extends CommonAction{

	@Autowired
	private BudgetReportCountService budgetReportCountService;
	
	@Autowired
	private BudgetExecuteCountService budgetExecuteCountService;
	
	
	/**
	 * <p>功能说明：预算上报主页面</p>
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/report")
	public ModelAndView report(HttpServletRequest request,HttpServletResponse response){
		QueryBean queryBean = getQueryBean(request,true);
		
		List<Map> dataList = budgetExecuteCountService.queryCycleList(queryBean);
		// Unlike the execution page, cycleType is left unset here when the cycle list is empty.
		if(dataList!=null && dataList.size()>0){
			Map data = dataList.get(0);
			String cycleType = data.get("cycleType").toString();
			request.setAttribute("cycleType", cycleType);
		}
		request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
		
		return forward("report/budgetreport/index");
	}
	
	/**
	 * <p>功能说明：预算上报数据</p>
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response){
		QueryBean queryBean = getQueryBean(request,true);
		
		List<Map> dataList = budgetReportCountService.queryBudgetReportList(queryBean);
		
		// The rows are written without a total.
		JsonUtil.writeMapList(response, dataList);
		
		return null;
	}
	
	
	/**
	 * <p>功能说明：预算上报统计表导出</p>
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request,HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		
		//获取单位
		List<Map> unitList = budgetReportCountService.queryUnitName(queryBean);
		//获取表头数据
		List<Map> dataList = budgetExecuteCountService.queryBudgetExecuteList(queryBean,userBean);
		
		String fileName = "预算上报统计报表.xls";
		String sheetName = "预算上报统计报表";
		String findType = (String)queryBean.getParam("findType");
		FileUtil.writeReportCellExcel(response, fileName, sheetName, dataList, unitList, findType);
		
		return null;
	}
	
	
	/**
	 * <p>功能说明：单位上报明细</p>
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// This must run before the first parameter read, or the container will already have
		// decoded the parameters with its default charset.
		request.setCharacterEncoding("UTF-8");
		String pageType = CheckUtil.getParam(request,"pageType");
		QueryBean queryBean = getQueryBean(request,true);
		
		// With a load pageType the call answers with the subject tree as JSON; otherwise it
		// prepares the detail page.
		if(CheckUtil.isLoad(pageType)){
			JsonUtil.writeTreeList(response, budgetReportCountService.getsubjectReport(queryBean));
			return null;
		}else{
			String unitName = request.getParameter("unitName");
			// Re-encodes text the container decoded as ISO-8859-1 and decodes the bytes as UTF-8.
			// A character sent as three UTF-8 bytes arrives as three Latin-1 characters, and
			// getBytes restores those bytes. A missing unitName or typeName throws
			// NullPointerException here.
			unitName = new String(unitName.getBytes("iso-8859-1"), "UTF-8");
			String typeName = request.getParameter("typeName");
			typeName = new String(typeName.getBytes("iso-8859-1"), "UTF-8");
			Double budgetMoney = CheckUtil.getDouble(request.getParameter("budgetMoney"));
			// When getDouble gives null, the page shows 0.0 instead.
			if(budgetMoney == null){
				budgetMoney = 0.0d;
			}
			request.setAttribute("unitName", unitName);
			request.setAttribute("typeName", typeName);
			request.setAttribute("budgetMoney", budgetMoney);
			// The view's unitUUID comes from the id parameter.
			request.setAttribute("unitUUID", request.getParameter("id"));
			request.setAttribute("cycleType", request.getParameter("cycleType"));
			return forward("report/budgetreport/detail");
		}
	}
	
	
}
