/*
 * Serves the settlement-volume share report under /report/cashscale: index prepares the search
 * page, load returns chart data as JSON, and export writes the same data to an Excel sheet. load
 * and export both read financeSettleService.queryCashScale with the same query and user beans, so
 * the JSON and the spreadsheet come from one query. export adds to each unit row its percentage of
 * the overall total, plus unit, period and currency labels taken from the request parameters.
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

@Controller
@RequestMapping(value = "/report/cashscale")
public class CashScaleAction extends CommonAction {
    
    @Autowired
    private FinanceSettleService financeSettleService;
    
    /**
     * 跳转至 资金报表-结算量占比 页面 
     */
    @RequestMapping(value = "/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        
        // 币别信息
        List<Map> currencyInfoList = financeSettleService.queryCurrencyInfo(queryBean);
        // The page gets the full currency list, and also the entry
        // FinanceTrendUtil.getStandardCurrency picks from that same list as the default currency.
        request.setAttribute("CurrencyInfoList", currencyInfoList);
        
        // 设置本位币
        request.setAttribute("StandardCurrencyInfo", FinanceTrendUtil.getStandardCurrency(currencyInfoList));
        
        // 开始日期、结束日期
        request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getFirstDate()));
        // The default search range runs from DateUtil.getFirstDate to DateUtil.getDate, both
        // formatted by DateUtil.formatDate.
        request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
        
        // 请求转发
        return forward("report/cashscale/index");
    }
    
    /**
     * 加载 资金报表-结算量占比 数据
     */
    @RequestMapping(value = "/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        // The service receives the logged-in user's bean along with the filters; export passes the
        // same pair.
        UserBean userBean = getUserBean(request);
        
        // 查询报表数据
        List<Map> dataList = financeSettleService.queryCashScale(queryBean, userBean);
        
        // 返回报表解析JSON
        JsonUtil.write(response, FinanceSettleUtil.parseCashScale(dataList, queryBean));
        // Returning null tells Spring MVC that the response is already written, so no view is
        // rendered after the JSON.
        return null;
    }
    
    /**
     * 资金报表-结算量占比 导出数据
     */
    @RequestMapping(value = "/export")
    public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        UserBean userBean = getUserBean(request);
        
        // 查询报表数据
        List<Map> dataList = financeSettleService.queryCashScale(queryBean, userBean);
        
        // 导出数据列表
        List<Map> resultList = new ArrayList<Map>();
        
        // 结算量合计
        Double allValue;
        
        // 进行数据组装
        if (CheckUtil.isNotEmpty(dataList)) {
        	NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(false);
            Map outMap = null;
            // The total starts at zero only when rows exist, and it is read only inside this
            // branch.
            allValue = 0.0;
            for (Map<String, Object> checkUnit : dataList) {
            	// String.valueOf turns a missing tradeMoney into the text "null" rather than
            	// failing; only values that CheckUtil.getDouble returns as non-null add to the
            	// total.
            	String tradeMoney = String.valueOf(checkUnit.get("tradeMoney"));
            	Double realMoney = CheckUtil.getDouble(tradeMoney);
            	if(realMoney != null){
            		allValue = allValue + realMoney;
            	}
            }
            // This is a second pass because the total must be complete before any share is
            // computed. Example: units with 300 and 100 give allValue 400, so the first gets
            // 300*100/400 = 75 and the second gets 25.
            for (Map<String, Object> checkUnit : dataList) {
                outMap = new HashMap();
                outMap.put("unitName", checkUnit.get("unitName"));
                outMap.put("tradeMoney", checkUnit.get("tradeMoney"));
                // As in the summing loop, a tradeMoney that CheckUtil.getDouble cannot read counts
                // as nothing, so its share is zero.
                Double realMoney = CheckUtil.getDouble(String.valueOf(checkUnit.get("tradeMoney")));
                double tradeMoney = realMoney != null ? realMoney : 0.0;
                // Math.round gives a whole percent, so 33.4 becomes "33%", and the rounded shares
                // need not add up to exactly 100.
                double tradeScale = tradeMoney * 100 / allValue;
                outMap.put("scale", Math.round(tradeScale) + "%");
                // 设置金额单位
                String moneyStyle = (String) queryBean.getParam("moneyStyle");
                String moneyStyleName = "";
                // Only codes "1", "2" and "3" get a unit label, and any other code leaves the
                // column blank. The label is text only: the amounts stay as the service returned
                // them.
                if (moneyStyle.equals("1")) {// 元
                    moneyStyleName = "元";
                } else if (moneyStyle.equals("2")) {// 万元
                    moneyStyleName = "万元";
                } else if (moneyStyle.equals("3")) {// 亿元
                    moneyStyleName = "亿元";
                }
                outMap.put("moneyStyleName", moneyStyleName);
                // 设置统计时段
                String beginDate = (String) queryBean.getParam("beginDate");
                String endDate = (String) queryBean.getParam("endDate");
                // The begin and end request values are joined by a dash and written unchanged into
                // every row.
                String dateScope = beginDate + "—" + endDate;
                outMap.put("dateScope", dateScope);
                // 设置币别
                String currencyCode = (String) queryBean.getParam("currencyCode");// 取得币别代码
                // The currency name is looked up by the requested code within the caller's
                // corporation and read from the "chineseName" key. The lookup runs once per row.
                Map<String, Object> map = financeSettleService.getCurrencyName(currencyCode, queryBean.getCorpCode());
                String currencyName = (String) map.get("chineseName");
                outMap.put("currencyName", currencyName);
                
                resultList.add(outMap);
            }
        }
        
        // 文件名称
        String fileName = "结算量占比分配表.xls";
        String sheetName = "结算量占比分配报表";
        // 导出列 [字段名称、字段说明、栏位宽度、栏位类型]
        List<ColumnBean> columnList = new ArrayList<ColumnBean>();
        // These field names are the same keys put into each outMap above.
        columnList.add(new ColumnBean("unitName", "单位", 40, ColumnBean.STRING));
        columnList.add(new ColumnBean("tradeMoney", "金额", 20, ColumnBean.MONEY));
        columnList.add(new ColumnBean("scale", "占比", 20, ColumnBean.STRING));
        columnList.add(new ColumnBean("moneyStyleName", "金额单位", 20, ColumnBean.STRING));
        columnList.add(new ColumnBean("dateScope", "统计时段", 30, ColumnBean.STRING));
        columnList.add(new ColumnBean("currencyName", "币别", 20, ColumnBean.STRING));
        
        // 写文件
        FileUtil.writeExcel(response, fileName, sheetName, resultList, columnList);
        return null;
    }
}
