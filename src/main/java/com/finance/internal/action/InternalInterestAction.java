/*
 * Serves the internal-account interest pages: an index view with the account revenue types, JSON
 * grid data for the summary list, a detail view with its interest rows, the linked bank accounts,
 * and an Excel export. Each handler builds a QueryBean from the request and passes it to
 * InternalInterestService. It then either forwards to a view or writes straight to the response.
 * Handlers that write the response return null, so no view is rendered afterwards. The export
 * reuses the service queries behind the detail screens and then records a trace entry.
 */
package com.finance.internal.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.AccountRevenue;
import com.finance.internal.service.InternalInterestService;
import com.finance.report.toolkit.ReportUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.TraceUtil;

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
 * 功能说明：内部账户计息
 */
@Controller
@RequestMapping("/internal/interest")
public class InternalInterestAction extends CommonAction {
	@Autowired
	private InternalInterestService internalInterestService;
	
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("accountRevenueList", internalInterestService.getAccountTypeList());
		return forward("internal/interest/index");
	}
	
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = internalInterestService.queryEntityInfo(queryBean);
		// The total is read from the bean only after the query has run, and it is sent with the
		// rows for paging.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", internalInterestService.getEntityInfo(queryBean));
		String dialogName = request.getParameter("name");
		// The dialog name falls back to "accountDialog" when the name parameter is missing or
		// empty. The view receives it as dialogName.
		if (CheckUtil.isEmpty(dialogName)) {
			dialogName = "accountDialog";
		}
		request.setAttribute("dialogName", dialogName);
		return forward("internal/interest/detail");
	}
	
	@RequestMapping("/loadDetail")
	public ModelAndView loadDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = internalInterestService.queryEntityDetail(queryBean);
		// The interest total comes from a separate service call over the same QueryBean. It is
		// sent as a footer row keyed sumInterest next to the page of detail rows.
		double sumInterest = internalInterestService.sumInterestMoney(queryBean);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("sumInterest", sumInterest);
		// 单位数据为空
		Map<String, Map> unitMap = new LinkedHashMap<String, Map>();
		// An empty LinkedHashMap is passed as the unit data, so no unit rows are written.
		ReportUtil.writeMapListFooter(response, dataList, map, unitMap, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/internalBankAcc")
	public ModelAndView internalBankAcc(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = internalInterestService.queryInternalBankAccList(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/revenueList")
	public ModelAndView revenueList(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<AccountRevenue> dataList = internalInterestService.getAccountTypeList();
		JsonUtil.writeEntityList(response, AccountRevenue.class, dataList);
		return null;
	}
	
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		Map<String, Object> entityInfo = internalInterestService.getEntityInfo(queryBean);
		// The export gathers the header info, the bank-account list, the rate rows and the
		// interest total with one QueryBean. These are the same queries the detail screens use,
		// and they are written under the sheet name below.
		List<Map> dataList = internalInterestService.queryInternalBankAccList(queryBean);
		List<Map> rateList = internalInterestService.queryEntityDetail(queryBean);
		double sumInterest = internalInterestService.sumInterestMoney(queryBean);
		String fileName = "内部账户计息明细.xls";
		String sheetName = "内部账户计息明细";
		FileUtil.writeBalanceExcel(response, fileName, sheetName, entityInfo, dataList, rateList, sumInterest);
		// The trace entry is written only after the workbook has been sent to the response. If
		// writing the file throws, no export is recorded.
		UserBean userBean = getUserBean(request);
		internalInterestService.insertTraceInfo(userBean, "internal_info_query"
				, TraceUtil.EXPORT, "操作员：" + userBean.getUserName() + ",导出了内部账户计息明细");
		return null;
	}
}
