/*
 * Spring MVC controller under bt/wx/views/report that answers two report queries for the WeChat
 * views with JSON written straight to the response. queryJieSuan turns cash-flow rows from
 * FinanceSettleService into a JSON string through FinanceSettleUtil. queryyue fills in missing
 * dates and then returns balance rows from AccountBalanceService.
 */
package com.finance.wx.action;

import com.finance.account.service.AccountBalanceService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.report.service.FinanceSettleService;
import com.finance.report.toolkit.FinanceSettleUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.weixin.service.WxReportService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("bt/wx/views/report")
public class WeixinReportAction extends CommonAction {
	@Autowired
	private WxReportService wxReportService;// report报表
	@Autowired
	private AccountBalanceService accountBalanceService;
	@Autowired
	private FinanceSettleService financeSettleService;
	/**
	 * 查询资金结算
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/queryJieSuan")
	public void queryJieSuan(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		List<Map> datas = financeSettleService.queryCashFlow(queryBean, userBean);
		// The rows are not written as they are; parseCashFlow builds the final JSON text from the
		// rows and the query, and that string is written as it stands.
		String json = FinanceSettleUtil.parseCashFlow(datas, queryBean);
		JsonUtil.write(response, json);
	}

	@RequestMapping("/queryyue")
	public ModelAndView queryyue(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// This handler uses the two-argument getQueryBean overload with true, unlike queryJieSuan.
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		// Today's date is computed once, so when both bounds are empty they get the same value and
		// the query covers only today.
		String currentDate = DateUtil.formatDate(new Date());
		String beginDate = (String) queryBean.getParam("beginDate");
		// Each bound defaults on its own: a request with only endDate=2024-01-31 would get
		// beginDate set to today while keeping its own endDate.
		if (CheckUtil.isEmpty(beginDate)){
			queryBean.addParam("beginDate",currentDate);
		}
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isEmpty(endDate)){
			queryBean.addParam("endDate",currentDate);
		}
		List<Map> dataList = accountBalanceService.queryEntityInfo(queryBean, userBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// The JSON is already written, so the null return means Spring MVC renders no view.
		return null;
	}
}
