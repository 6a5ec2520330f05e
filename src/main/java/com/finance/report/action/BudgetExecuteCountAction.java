/*
 * Serves the budget execution report under /report/budget: an index page that learns the budget
 * cycle type, a tree-shaped JSON feed of subjects, an Excel export, and modal pages with paged
 * JSON feeds for add, transfer and settlement detail. Each handler first builds a QueryBean from
 * the request. The feeds and export then query BudgetExecuteCountService, and the export also
 * draws unit names from BudgetReportCountService. Data handlers write straight to the response and
 * return null, while page handlers forward to a view.
 */
package com.finance.report.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.report.service.BudgetExecuteCountService;
import com.finance.report.service.BudgetReportCountService;
import com.finance.system.toolkit.TreeBeanUtil;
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
 * <p>项目描述：预算执行统计（BudgetExecuteCountAction）</p>
 */
@Controller
@RequestMapping("/report/budget")
public class BudgetExecuteCountAction extends CommonAction{

	@Autowired
	private BudgetExecuteCountService budgetExecuteCountService;
	
	@Autowired
	private BudgetReportCountService budgetReportCountService;
	
	
	/**
	 * <p>功能说明：履行情况主页面</p>
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/execute")
	public ModelAndView report(HttpServletRequest request, HttpServletResponse response){
		QueryBean queryBean = getQueryBean(request,true);
		//获取预算周期类型
		List<Map> dataList = budgetExecuteCountService.queryCycleList(queryBean);
		// Only the first cycle row is read. With no rows, cycleType stays an empty string, so the
		// view always gets the attribute. A row without a cycleType value makes toString throw
		// NullPointerException.
		String cycleType = "";
		if(dataList!=null && dataList.size()>0){
			Map data = dataList.get(0);
			cycleType = data.get("cycleType").toString();
		}
		
		request.setAttribute("cycleType", cycleType);
		request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
		
		return forward("report/budgetexecute/index");
	}
	
	/**
	 * <p>功能说明：履行情况数据</p>
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/executeLoad")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response){
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		
		List<Map> dataList = budgetExecuteCountService.queryBudgetExecuteList(queryBean,userBean);
		// Flat rows become a tree by linking the subjectCode and parentCode columns; the remaining
		// arguments are passed to TreeBeanUtil as given.
		List<TreeBean> treeBeanList = TreeBeanUtil.getTreeBeanFromMap(dataList, "subjectCode", "parentCode", "(,subjectCode,),subjectName", "subjectCode");
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		// showAll and showName come straight from the request and are handed to addFirstTreeBean
		// together with the built list.
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;
	}
	
	
	/**
	 * <p>功能说明：履行情况导出</p>
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/executeExport")
	public ModelAndView export(HttpServletRequest request,HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		
		//获取单位
		List<Map> unitList = budgetReportCountService.queryUnitName(queryBean);
		//获取表头数据
		List<Map> dataList = budgetExecuteCountService.queryBudgetExecuteList(queryBean,userBean);
		
		String fileName = "预算执行统计报表.xls";
		String sheetName = "预算执行统计报表";
		// findType is read from the query parameters and passed unchanged to the Excel writer,
		// together with the unit list and the data rows.
		String findType = (String)queryBean.getParam("findType");
		FileUtil.writeExecuteCellExcel(response, fileName, sheetName, dataList, unitList, findType);
		
		return null;
	}
	
	
	/**
	 * <p>功能说明：加拨，转让，结拨明细 模态窗口</p>
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/executeDetail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("subjectCode", request.getParameter("subjectCode"));
		request.setAttribute("unitUUID", request.getParameter("unitUUID"));
		request.setAttribute("cycleType", request.getParameter("cycleType"));
		request.setAttribute("startDate", request.getParameter("startDate"));
		request.setAttribute("endDate", request.getParameter("endDate"));
		
		// type has no default, so a request without it makes type.equals throw
		// NullPointerException.
		String type = request.getParameter("type");
		String dialogName = (String)queryBean.getParam("dialogName");
		// An empty dialogName falls back to detailDialog, so the modal view always receives a
		// name.
		if(CheckUtil.isEmpty(dialogName)){
			dialogName = "detailDialog";
		}
		request.setAttribute("dialogName", dialogName);
		
		// Type 3 opens the settlement detail, 2 the transfer detail and 1 the add detail. Any
		// other value returns null, and no view is rendered.
		if(type.equals("3")){
			return forward("report/budgetexecute/detail");
		}else if(type.equals("2")){
			return forward("report/budgetexecute/transitDetail");
		}else if(type.equals("1")){
			return forward("report/budgetexecute/addDetail");
		}
		return null;
	}
	
	/**
	 * <p>功能说明：加载结拨明细数据</p>
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/executeLoadDetail")
	public ModelAndView executeLoadDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Each of the three detail feeds follows the same pattern: a paged query, then the rows
		// and queryBean.getTotal() written as JSON.
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = budgetExecuteCountService.queryExecuteDeliver(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		return null;
	}
	
	/**
	 * <p>功能说明：加载加拨明细数据</p>
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/executeLoadAddDetail")
	public ModelAndView executeLoadAddDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = budgetExecuteCountService.queryAddDeliver(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		return null;
	}
	
	/**
	 * <p>功能说明：加载转拨明细数据</p>
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/executeLoadTransitDetail")
	public ModelAndView executeLoadTransitDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = budgetExecuteCountService.queryTransitDetail(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		return null;
	}
	
}
