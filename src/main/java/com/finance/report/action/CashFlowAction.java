/*
 * Serves the cash flow analysis under /report/cashflow: an index page with currency choices and a
 * date range, a JSON feed and an Excel export. The feed and the export read the same rows from
 * FinanceSettleService.queryCashFlow. The feed hands them to FinanceSettleUtil.parseCashFlow. The
 * export derives income, balance and count columns itself and writes them with a fixed column
 * list.
 */
package com.finance.report.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.report.service.FinanceSettleService;
import com.finance.report.toolkit.FinanceSettleUtil;
import com.finance.report.toolkit.FinanceTrendUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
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
 * 类名称：CashFlowAction
 * 类描述：现金流量Action
 * 
 */
@Controller
@RequestMapping("/report/cashflow")
public class CashFlowAction extends CommonAction {
	
	@Autowired
	private FinanceSettleService financeSettleService;
	
	/**
	 * 功能说明：收支分析主页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		
		List<Map> currencyInfoList = financeSettleService.queryCurrencyInfo(queryBean);
		
		request.setAttribute("CurrencyInfoList", currencyInfoList);
		// The standard currency is picked out of the same currency list the page receives.
		request.setAttribute("StandardCurrencyInfo", FinanceTrendUtil.getStandardCurrency(currencyInfoList));
		// The range runs from the first date to today, for example 1 March to 15 March.
		request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getFirstDate()));
		request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
		
		return forward("report/cashflow/index");
	}
	

	/**
	 * 功能说明：收支分析数据
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		
		List<Map> dataList = financeSettleService.queryCashFlow(queryBean, userBean);
		
		JsonUtil.write(response, FinanceSettleUtil.parseCashFlow(dataList,queryBean));
		
		return null;
	}
	
	
	/**
	 * 功能说明：收支分析主页面：详细页面 导出
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		UserBean userBean = getUserBean(request);
		List<Map> dataList = financeSettleService.queryCashFlow(queryBean, userBean);
		List<Map> resultList = new ArrayList<Map>();
		Map<String,Object> checkUnit;
		Map outMap = null;
		// With no rows, resultList stays empty and is still passed to writeExcel.
		if(CheckUtil.isNotEmpty(dataList)){
			NumberFormat numberFormat = NumberFormat.getInstance();
			// With grouping off and the default limit of three fraction digits, 1234567.8 becomes
			// "1234567.8" and 10.12345 becomes "10.123".
			numberFormat.setGroupingUsed(false);//不使用逗号分割数字
			for(int i=0;i<dataList.size();i++){
				checkUnit = dataList.get(i);
				outMap = new HashMap();
				outMap.put("unitName", checkUnit.get("unitName"));
				// Concatenating with "" turns a missing value into the text "null". Whenever
				// getDouble gives null, the figure falls back to 0.0, and the same holds for the
				// three fields below.
				Double tradeMoney = CheckUtil.getDouble(""+checkUnit.get("tradeMoney"));
				if(tradeMoney==null){
					tradeMoney=0.0;
				}
				Double paymentMoney = CheckUtil.getDouble(""+checkUnit.get("paymentMoney"));
				if(paymentMoney==null){
					paymentMoney=0.0;
				}
				Double tradeNumber = CheckUtil.getDouble(""+checkUnit.get("tradeNumber"));
				if(tradeNumber==null){
					tradeNumber=0.0;
				}
				Double paymentNumber = CheckUtil.getDouble(""+checkUnit.get("paymentNumber"));
				if(paymentNumber==null){
					paymentNumber=0.0;
				}
				// Example row: tradeMoney 1000, paymentMoney 300, tradeNumber 10 and paymentNumber
				// 4 give receiveMoney "700", incomExpen "400" (1000 - 2*300) and receiveNumber 6.
				Double receiveNumber = tradeNumber-paymentNumber;
				
				outMap.put("receiveMoney", numberFormat.format(tradeMoney-paymentMoney));
				outMap.put("paymentMoney", paymentMoney);
				outMap.put("incomExpen", numberFormat.format(tradeMoney-2*paymentMoney));
				outMap.put("tradeMoney", tradeMoney);
				// intValue truncates, so 6.9 becomes 6, while tradeNumber keeps its Double value.
				outMap.put("receiveNumber", receiveNumber.intValue());
				outMap.put("paymentNumber", paymentNumber.intValue());
				outMap.put("tradeNumber", tradeNumber);
				
				resultList.add(outMap);
			}
		}
		String fileName = "结算量分析报表.xls";
		String sheetName = "结算量分析报表";
		// Each ColumnBean names an outMap key, a sheet header and a width, and the four money
		// columns carry the MONEY type.
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		columnList.add(new ColumnBean("unitName", "单位", 30, ColumnBean.STRING));
		columnList.add(new ColumnBean("receiveMoney", "收入", 20, ColumnBean.MONEY));
		columnList.add(new ColumnBean("paymentMoney", "支出", 20, ColumnBean.MONEY));
		columnList.add(new ColumnBean("incomExpen", "收支差", 20, ColumnBean.MONEY));
		columnList.add(new ColumnBean("tradeMoney", "结算量", 20, ColumnBean.MONEY));
		columnList.add(new ColumnBean("receiveNumber", "收入笔数", 20));
		columnList.add(new ColumnBean("paymentNumber", "支出笔数", 20));
		columnList.add(new ColumnBean("tradeNumber", "结算笔数", 20));
		FileUtil.writeExcel(response, fileName, sheetName, resultList, columnList);
		return null;
	}
	
	
}
