/*
 * Serves the settlement-volume trend report under /report/cashtrend: index prepares the search
 * page, load returns the parsed query rows as JSON, and export pivots the same rows into an Excel
 * sheet. Each row from queryCashTrent carries a unit code, unit name, trade date and amount.
 * export gathers the distinct dates into sorted columns and the distinct units into lines. It then
 * fills each line's cells by matching a row's date text to a column key.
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
import com.finance.toolkit.ConvertUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/report/cashtrend")
public class CashTrendAction extends CommonAction {
    
    @Autowired
    private FinanceSettleService financeSettleService;
    
    /**
     * 跳转至 资金报表-结算量趋势 页面 
     */
    @RequestMapping(value = "/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        
        // 币别信息
        List<Map> currencyInfoList = financeSettleService.queryCurrencyInfo(queryBean);
        request.setAttribute("CurrencyInfoList", currencyInfoList);
        
        // 设置本位币
        request.setAttribute("StandardCurrencyInfo", FinanceTrendUtil.getStandardCurrency(currencyInfoList));
        
        // 开始日期、结束日期
        request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getFirstDate()));
        request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
        
        // 请求转发
        return forward("report/cashtrend/index");
    }
    
    /**
     * 加载 资金报表-结算量趋势 数据
     */
    @RequestMapping(value = "/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        UserBean userBean = this.getUserBean(request);
        
        // 查询报表数据
        List<Map> dataList = financeSettleService.queryCashTrent(queryBean, userBean);
        
        // 返回报表解析JSON
        JsonUtil.write(response, FinanceSettleUtil.parseCashTrent(dataList, queryBean));
        // Returning null means the JSON already written to the response is the whole reply.
        return null;
    }
    
    /**
     * 资金报表-结算量趋势 导出数据
     */
    @RequestMapping(value = "/export")
    public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // One pattern both parses the incoming tradeTime values and formats the column keys; it is
        // created per call, so it is not shared between requests.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        UserBean userBean = this.getUserBean(request);
        
        // 查询报表数据
        List<Map> dataList = financeSettleService.queryCashTrent(queryBean, userBean);
        // A set, so each date becomes one column however many units traded on it.
        Set<Date> dateList = new HashSet<Date>();
        Date[] dateArr = null;
        // 导出数据列表
        List<Map> resultList = new ArrayList<Map>();
        Map<String, String> unitInfoMap = new HashMap<String, String>();
        
        // 进行数据组装
        if (CheckUtil.isNotEmpty(dataList)) {
            for (Map<String, Object> checkUnit : dataList) {
                try {
                    // A tradeTime that cannot be parsed is logged and skipped, so it makes no
                    // column, but the row's unit is still recorded on the next line.
                    dateList.add(sdf.parse((String) checkUnit.get("tradeTime")));
                } catch (Exception e) {
                	LogUtil.printStackTrace(e);
                	System.out.println("时间转换异常");
                }
                // Keyed by unit code; when a code appears twice, the last name read wins.
                unitInfoMap.put((String) checkUnit.get("unitCode"), (String) checkUnit.get("unitName"));
            }
            int addIndex = 0;
            // The set is copied into an array because ConvertUtil.dateSort takes and returns
            // Date[]; the order it returns fixes the column order.
            dateArr = new Date[dateList.size()];
            for (Date dateT : dateList) {
                dateArr[addIndex] = dateT;
                addIndex++;
            }
            dateArr = ConvertUtil.dateSort(dateArr);
        }
        Map lineMap = null;
        // One output line per unit; HashMap iteration leaves the unit lines in no set order.
        for (Map.Entry<String, String> entry : unitInfoMap.entrySet()) {
            lineMap = new HashMap();
            String unitCode = entry.getKey();
            String unitName = entry.getValue();
            // Label example: code 001 with name Sales gives "(001)Sales".
            lineMap.put("unitName", "(" + unitCode + ")" + unitName);
            if (dataList.size() > 0) {
                for (Map<String, Object> checkUnit : dataList) {
                    String checkUnitCode = (String) checkUnit.get("unitCode");
                    if (checkUnitCode.equals(unitCode)) {
                        // The cell key is the raw tradeTime text, while the column keys come from
                        // sdf.format. A cell is shown only when that text is already in yyyy-MM-dd
                        // form, because a value without two-digit month and day parses but
                        // reformats with leading zeros. A unit with two rows on one date keeps the
                        // later amount.
                        lineMap.put(checkUnit.get("tradeTime"), checkUnit.get("tradeMoney"));
                    }
                }
            }
            resultList.add(lineMap);
        }
        
        // 文件名称
        String fileName = "结算量趋势表.xls";
        String sheetName = "结算量趋势报表";
        // 导出列 [字段名称、字段说明、栏位宽度、栏位类型]
        List<ColumnBean> columnList = new ArrayList<ColumnBean>();
        columnList.add(new ColumnBean("unitName", "单位", 30, ColumnBean.STRING));
        // dateArr stays null when there are no rows, leaving only the unit column.
        if (dateArr != null && dateArr.length > 0) {
            for (Date tra : dateArr) {
                String time = sdf.format(tra);
                // Date columns are typed ColumnBean.STRING here, unlike the money-typed date
                // columns in the fund trend export.
                columnList.add(new ColumnBean(time, time, 20, ColumnBean.STRING));
            }
        }
        
        // 写文件
        FileUtil.writeExcel(response, fileName, sheetName, resultList, columnList);
        return null;
    }
}
