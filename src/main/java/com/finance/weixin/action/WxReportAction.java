/*
 * Serves report data for the weixin/wx/report paths as JSON. For settlement, cash-flow rows from
 * FinanceSettleService are reshaped by FinanceSettleUtil before they are written. For balances,
 * the begin and end dates default to today before AccountBalanceService is queried. Both handlers
 * build a QueryBean and a UserBean from the request, and neither renders a view.
 */
package com.finance.weixin.action;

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
@RequestMapping("weixin/wx/report")
public class WxReportAction extends CommonAction{

	@Autowired
	private WxReportService wxReportService;
	
	@Autowired
	private AccountBalanceService accountBalanceService;
	
	@Autowired
	private FinanceSettleService financeSettleService;
	
	/**
	 * 获取结算类型
	 * 
	 * @param request
	 * @param response
	 * @throws Exception 
	 */
	@RequestMapping("/queryJieSuan")
	public void queryJieSuan(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		List<Map> datas = financeSettleService.queryCashFlow(queryBean,userBean);
		// Unlike the other handlers, this one does not write the raw rows. parseCashFlow converts
		// them using the same query bean, and that result is what gets serialized.
		JsonUtil.write(response, FinanceSettleUtil.parseCashFlow(datas, queryBean));
	}
	
	/**
	 * 获取账户结余情况
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/queryyue")
	public ModelAndView queryyue(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request, true);
		UserBean userBean = getUserBean(request);
		// Today's date is formatted once and used as the default for each missing bound. With
		// neither date sent, the range is just today; with only beginDate, say the 1st, it runs
		// from the 1st to today.
		String currentDate = DateUtil.formatDate(new Date());
		String beginDate = (String) queryBean.getParam("beginDate");
        if (CheckUtil.isEmpty(beginDate)) {
        	queryBean.addParam("beginDate", currentDate);
        }
		String endDate = (String) queryBean.getParam("endDate");
        if (CheckUtil.isEmpty(endDate)) {
        	queryBean.addParam("endDate", currentDate);
        }
		// By now the bean always carries both dates. It is queried together with the user bean,
		// and the total left on the bean goes into the response.
		List<Map> dataList = accountBalanceService.queryEntityInfo(queryBean,userBean);//基本数据
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Returning null after writing the JSON leaves Spring MVC with no view to render.
		return null;
	}
}
