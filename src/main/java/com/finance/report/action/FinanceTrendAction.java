/*
 * Serves the fund trend report under /report/trend: index prepares the search page with currencies
 * and a default date range, load sends FinanceTrendUtil.parseDataList output as JSON, and export
 * writes an Excel pivot. All data comes from financeTrendService.queryFinanceTrend. In export,
 * distinct trade dates become sorted columns and distinct unit codes become lines. Each line's
 * cells are then filled from every row whose unit code matches, keyed by the row's tradeTime text.
 */
package com.finance.report.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.report.service.FinanceTrendService;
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
@RequestMapping(value = "/report/trend")
public class FinanceTrendAction extends CommonAction {
    
    @Autowired
    private FinanceTrendService financeTrendService;
    
    /**
     * 跳转至 资金报表-资金趋势 页面 
     */
    @RequestMapping(value = "/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        
        // 币别信息
        List<Map> currencyInfoList = financeTrendService.queryCurrencyInfo(queryBean);
        // Both the currency list and the standard currency derived from it are put on the request
        // for the page.
        request.setAttribute("CurrencyInfoList", currencyInfoList);
        
        // 设置本位币
        request.setAttribute("StandardCurrencyInfo", FinanceTrendUtil.getStandardCurrency(currencyInfoList));
        
        // 开始日期、结束日期
        request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getFirstDate()));
        // The default range comes from DateUtil.getFirstDate and DateUtil.getDate, formatted by
        // DateUtil.formatDate.
        request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
        
        // 请求转发
        return forward("report/trend/index");
    }
    
    /**
     * 加载 资金报表-资金趋势 数据
     */
    @RequestMapping(value = "/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        UserBean userBean = this.getUserBean(request);
        
        // 查询报表数据
        List<Map> dataList = financeTrendService.queryFinanceTrend(queryBean, userBean);
        
        // 返回报表解析JSON
        JsonUtil.write(response, FinanceTrendUtil.parseDataList(dataList, queryBean));
        // Returning null means the JSON written to the response is the reply, and no view follows.
        return null;
    }
    
    /**
     * 资金报表-资金趋势 导出数据
     */
    @RequestMapping(value = "/export")
    public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // This pattern must match both how tradeTime arrives and the column keys built below; it
        // is made per call, so requests do not share it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        UserBean userBean = this.getUserBean(request);
        
        // 查询报表数据
        List<Map> dataList = financeTrendService.queryFinanceTrend(queryBean, userBean);
        // The set collapses repeated dates, so three units trading on one day still give a single
        // column.
        Set<Date> dateList = new HashSet<Date>();
        Date[] dateArr = null;
        // 导出数据列表
        List<Map> resultList = new ArrayList<Map>();
        Map<String, String> unitInfoMap = new HashMap<String, String>();
        
        // 进行数据组装
        if (CheckUtil.isNotEmpty(dataList)) {
            for (Map<String, Object> checkUnit : dataList) {
                try {
                    // A row whose date cannot be parsed loses its column but still registers its
                    // unit, because the put on the next line runs regardless.
                    dateList.add(sdf.parse((String) checkUnit.get("tradeTime")));
                } catch (Exception e) {
                	LogUtil.printStackTrace(e);
                	System.out.println("时间转换异常");
                }
                // A unit code repeated with different names keeps the name from the last row.
                unitInfoMap.put((String) checkUnit.get("unitCode"), (String) checkUnit.get("unitName"));
            }
            int addIndex = 0;
            dateArr = new Date[dateList.size()];
            for (Date dateT : dateList) {
                dateArr[addIndex] = dateT;
                addIndex++;
            }
            // The array exists only to feed ConvertUtil.dateSort, whose returned order sets the
            // left-to-right column order.
            dateArr = ConvertUtil.dateSort(dateArr);
        }
        Map lineMap = null;
        // Lines come from HashMap iteration, so their order across the sheet is not fixed.
        for (Map.Entry<String, String> entry : unitInfoMap.entrySet()) {
            lineMap = new HashMap();
            String unitCode = entry.getKey();
            String unitName = entry.getValue();
            lineMap.put("unitName", "(" + unitCode + ")" + unitName);
            if (dataList.size() > 0) {
                for (Map<String, Object> checkUnit : dataList) {
                    String checkUnitCode = (String) checkUnit.get("unitCode");
                    if (checkUnitCode.equals(unitCode)) {
                        // The cell is keyed by the unmodified tradeTime string. It lines up with a
                        // column only if that string equals sdf.format of its parsed date, i.e.
                        // zero-padded yyyy-MM-dd. Two rows for one unit and date leave the later
                        // amount.
                        lineMap.put(checkUnit.get("tradeTime"), checkUnit.get("tradeMoney"));
                    }
                }
            }
            resultList.add(lineMap);
        }
        
        // 文件名称
        String fileName = "资金趋势表.xls";
        String sheetName = "资金趋势报表";
        // 导出列 [字段名称、字段说明、栏位宽度、栏位类型]
        List<ColumnBean> columnList = new ArrayList<ColumnBean>();
        columnList.add(new ColumnBean("unitName", "单位", 30, ColumnBean.STRING));
        // With no data, dateArr is null and the sheet has only the unit column.
        if (dateArr != null && dateArr.length > 0) {
            for (Date tra : dateArr) {
                String time = sdf.format(tra);
                // Date columns here are typed ColumnBean.MONEY, since their cells hold amounts.
                columnList.add(new ColumnBean(time, time, 20, ColumnBean.MONEY));
            }
        }
        
        // 写文件
        FileUtil.writeExcel(response, fileName, sheetName, resultList, columnList);
        return null;
    }
}
