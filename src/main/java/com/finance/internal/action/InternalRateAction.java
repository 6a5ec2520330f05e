/*
 * Manages internal-account interest rates: it lists accounts and their rate rows as JSON, shows a
 * detail dialog, and inserts, updates or deletes rate rows. Read handlers build a QueryBean and
 * either write JSON or forward to a view, returning null after writing. Write handlers go through
 * ExecuteAction, whose business method receives the request parameters as a map plus the current
 * user. Each write repeats its service call once per row index from 0 to rows-1, and
 * InternalRateService handles each row. The detail view's header data comes from
 * InternalInterestService, which the interest screens also use.
 */
package com.finance.internal.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.entity.AccountRevenue;
import com.finance.internal.service.InternalInterestService;
import com.finance.internal.service.InternalRateService;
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
 * 功能说明：内部账户利率设置
 */
@Controller
@RequestMapping("/internal/rate")
public class InternalRateAction extends CommonAction {
	@Autowired
	private InternalRateService internalRateService;
	
	/**
	 * Used only by detail, to load the same account header that the interest detail page shows.
	 */
	@Autowired
	private InternalInterestService internalInterestService;
	
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("accountRevenueList", internalRateService.getAccountTypeList());
		return forward("internal/rate/index");
	}
	
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = internalRateService.queryEntityInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", internalInterestService.getEntityInfo(queryBean));
		String dialogName = request.getParameter("name");
		if (CheckUtil.isEmpty(dialogName)) {
			// Falls back to "rateDialog" when no name parameter is given.
			dialogName = "rateDialog";
		}
		request.setAttribute("dialogName", dialogName);
		// The account code from the query parameters is also exposed to the view as its own
		// attribute.
		request.setAttribute("accountCode", queryBean.getParam("accountCode"));
		return forward("internal/rate/detail");
	}
	
	@RequestMapping("/loadDetail")
	public ModelAndView loadDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = internalRateService.queryEntityDetail(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/revenueList")
	public ModelAndView revenueList(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<AccountRevenue> dataList = internalRateService.getAccountTypeList();
		JsonUtil.writeEntityList(response, AccountRevenue.class, dataList);
		return null;
	}
	
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// rows gives the number of indexed rows submitted. A missing or empty value counts
				// as 0, so nothing is inserted. A non-numeric value makes Integer.parseInt throw
				// NumberFormatException. For rows=3 the service is called with i=0, 1 and 2.
				int rows = Integer.parseInt(CheckUtil.isEmpty(paramMap.get("rows")) ? "0" : paramMap.get("rows"));
				for (int i = 0; i < rows; i++) {
					internalRateService.insertEntityInfo(paramMap, userBean, i);
				}
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/delDetail")
	public ModelAndView delDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Same row-count handling as insert: each index from 0 to rows-1 is deleted
				// through its own service call.
				int rows = Integer.parseInt(CheckUtil.isEmpty(paramMap.get("rows")) ? "0" : paramMap.get("rows"));
				for (int i = 0; i < rows; i++) {
					internalRateService.delDetail(paramMap, userBean, i);
				}
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Same row loop for updates. An exception on one row ends the loop, so the later
				// indexes are not processed.
				int rows = Integer.parseInt(CheckUtil.isEmpty(paramMap.get("rows")) ? "0" : paramMap.get("rows"));
				for (int i = 0; i < rows; i++) {
					internalRateService.update(paramMap, userBean, i);
				}
			}
		}.execute(request, response);
	}
}
