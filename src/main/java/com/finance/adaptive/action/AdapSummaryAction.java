/*
 * Serves the cost and expense report screens mapped under /adaptive/summary as a Spring MVC
 * controller. Page endpoints build a QueryBean from the request and ask SummaryReportService for
 * data; the create form asks SystemService instead. They then place the results in request
 * attributes and forward to a view under adaptive/summary. The insert, delReport and subReport
 * submissions go through an ExecuteAction, whose business hook receives the parameter map and user
 * and calls the service. Line edits and voiding call the service directly, write a JSON map with
 * success and message keys, and return no view.
 */
package com.finance.adaptive.action;

import com.finance.adaptive.service.SummaryReportService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.service.SystemService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 适配成本费用上报Action
 */
@Controller
@RequestMapping("/adaptive/summary")
public class AdapSummaryAction extends CommonAction {

	@Autowired
	private SummaryReportService reportService;
	@Autowired
    private SystemService systemService;
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// The fixed moudleType and showSysFlag values, and the bean's own unit code, are added as
		// query parameters so that queryUnitBusiInfo can select the business systems linked to
		// that unit.
		queryBean.addParam("moudleType", "9");
		queryBean.addParam("showSysFlag", "Y");
		queryBean.addParam("unitCode", queryBean.getUnitCode());
		//查询出当前运营公司关联的业务系统
		List<Map> dataList = this.systemService.queryUnitBusiInfo(queryBean);
		request.setAttribute("unitDateList", dataList);
		return this.forward("adaptive/summary/create");
	}


	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The service call sits in the business hook of an anonymous ExecuteAction, and its
		// execute(request, response) call produces the view this method returns.
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				reportService.insertEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	


	/**
	 * 删除提报单及提报单行信息
	 */
	@RequestMapping("/delReport")
	public ModelAndView delReport(HttpServletRequest request,HttpServletResponse response) throws Exception {
        return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				reportService.delReport(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 
	 * 根据工号查询制单人提报单列表
	 * 
	 */
	@RequestMapping("/summary")
	public ModelAndView summary(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		//时间降序
		queryBean.addParam("order", "timeDesc");
		// The worker code is copied from the bean into the parameter map so the query filters by
		// the preparer. Without a worker code no query runs, no dataList is set, and both paging
		// attributes are 0.
		String workerCode = queryBean.getWorkerCode();
		queryBean.addParam("workerCode",workerCode);
		if(CheckUtil.isNotEmpty(workerCode)){
			List<Map> dataList = reportService.querySumReport(queryBean);
			request.setAttribute("dataList", dataList);
			// The paging values come from the same bean passed to querySumReport and are read
			// after that call returns.
			request.setAttribute("currentPageNo", queryBean.getPage());
			request.setAttribute("pageCount", queryBean.getTotal());
		}else {
			request.setAttribute("currentPageNo", 0);
			request.setAttribute("pageCount",0);
		}
		return this.forward("adaptive/summary/summary");
	}


	/**
	 * 单据分页
	 * 
	 */
	@RequestMapping("/sumLoad")
	public ModelAndView sumLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// This uses the same query, order and worker-code guard as summary but forwards to the
		// sumLoad view used for paging, so any change to the filter in one method needs the same
		// change in the other.
		QueryBean queryBean = this.getQueryBean(request);
		//时间降序
		queryBean.addParam("order", "timeDesc");
		String workerCode = queryBean.getWorkerCode();
		queryBean.addParam("workerCode",workerCode);
		if(CheckUtil.isNotEmpty(workerCode)){
			List<Map> dataList = reportService.querySumReport(queryBean);
			request.setAttribute("dataList", dataList);
			request.setAttribute("currentPageNo", queryBean.getPage());
			request.setAttribute("pageCount", queryBean.getTotal());
		}else {
			request.setAttribute("currentPageNo", 0);
			request.setAttribute("pageCount",0);
		}
		return this.forward("adaptive/summary/sumLoad");
	}
	
	
	/**
	 * 查询成本费用行明细
	 */
	@RequestMapping("/lineDetail")
	public ModelAndView lineDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// lineDetail and updateSum load the same report through sumReportInfo and differ only in
		// the view they forward to.
		Map resultMap = this.reportService.sumReportInfo(queryBean);
		request.setAttribute("entityInfo", resultMap);
		return this.forward("adaptive/summary/lineDetail");
	}
	
	
	/**
	 * 更新
	 */
	@RequestMapping("/updateSum")
	public ModelAndView updateSum(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		Map resultMap = this.reportService.sumReportInfo(queryBean);
		request.setAttribute("entityInfo", resultMap);
		return this.forward("adaptive/summary/updateSum");
	}
	
	
	
	/**
	 * 删除提报单行信息
	 */
	@RequestMapping("/delLine")
	public ModelAndView delLine(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// The map starts with success false. When the service call returns, its map replaces this
		// one and receives success true and a message. When the call throws, this initial map is
		// kept, so the JSON reports failure.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		try {
			result = this.reportService.delReportLine(queryBean);
			result.put("success", true);
			result.put("message", "操作成功");
		} catch (BusinessException e) {
			// A BusinessException's message is appended to the failure text shown to the user; any
			// other exception is logged with its stack trace and only a generic message is
			// returned.
			result.put("message", "操作失败" + e.getMessage());
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			result.put("message", "系统异常!");
		}
		// The JSON is written straight to the response, and the null return tells Spring MVC there
		// is no view to render.
		JsonUtil.writeReturnMap(response, result);
		return null;
	}
	
	
	/**
	 * 月度成本费用，提报单行维护
	 */
	@RequestMapping("/updateLine")
	public ModelAndView updateLine(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		try {
			// This follows the same success-flag and JSON pattern as delLine, with
			// updateReportLine supplying the result map.
			result = this.reportService.updateReportLine(queryBean);
			result.put("success", true);
			result.put("message", "操作成功");
		} catch (BusinessException e) {
			result.put("message", "操作失败" + e.getMessage());
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			result.put("message", "系统异常!");
		}
		JsonUtil.writeReturnMap(response, result);
		return null;
	}
	
	
	/**
	 * 保存提报单
	 */
	@RequestMapping("/subReport")
	public ModelAndView subReport(HttpServletRequest request,HttpServletResponse response) throws Exception {
        return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				reportService.subReport(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	
	
	
	/**
	 * 作废单据，提报单及提报单行
	 */
	@RequestMapping("/voidReport")
	public ModelAndView voidReport(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		try {
			// Voiding follows the delLine pattern with its own success and failure texts. A
			// BusinessException still reports its message, while other errors are logged.
			result = reportService.voidReport(queryBean);
			result.put("success", true);
			result.put("message", "提报单已报废成功");
		} catch (BusinessException e) {
			result.put("message", "操作失败" + e.getMessage());
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			result.put("message", "报废失败!");
		}
		JsonUtil.writeReturnMap(response, result);
		return null;
	}
}
