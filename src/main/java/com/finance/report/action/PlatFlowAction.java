/*
 * Serves the platform-company cash-flow report under /report/platflow, with two entry pages that
 * render one view. index is the platform-company entry and marks the page with isPlat "Y".
 * bankindex first sets platCode to the caller's corporation code and marks the page "N". load
 * reads isPlat from the request and, unless it is "Y", applies the same platCode before running
 * queryPlatFlow and writing FinanceSettleUtil.parseCashFlow output as JSON.
 */
package com.finance.report.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.report.service.FinanceSettleService;
import com.finance.report.toolkit.FinanceSettleUtil;
import com.finance.report.toolkit.FinanceTrendUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.JsonUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/report/platflow")
public class PlatFlowAction extends CommonAction {
    
    @Autowired
    private FinanceSettleService financeSettleService;
    
    /**
     * 平台公司 跳转至 资金报表-平台公司资金流 页面 
     */
    @RequestMapping(value = "/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        
        // The corporation list is queried without any platCode added by this class.
        List<Map> corpInfoList = financeSettleService.queryPlatCorpInfo(queryBean);
        request.setAttribute("CorpInfoList", corpInfoList);
        
        // 币别信息
        List<Map> currencyInfoList = financeSettleService.queryCurrencyInfo(queryBean);
        request.setAttribute("CurrencyInfoList", currencyInfoList);
        
        // 设置本位币
        request.setAttribute("StandardCurrencyInfo", FinanceTrendUtil.getStandardCurrency(currencyInfoList));
        
        // 开始日期、结束日期
        request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getFirstDate()));
        request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
        // Marks this as the platform-company entry; bankindex renders the same view with "N".
        request.setAttribute("isPlat", "Y");
        // 请求转发
        return forward("report/platflow/index");
    }
    
    /**
     * 银行公司 跳转至 资金报表-平台公司资金流 页面 
     */
    @RequestMapping(value = "/bankindex")
    public ModelAndView bankindex(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        // platCode is added before both queries, so the corporation list and the currency query
        // both see the caller's code.
        queryBean.addParam("platCode", queryBean.getCorpCode());
        List<Map> corpInfoList = financeSettleService.queryPlatCorpInfo(queryBean);
        request.setAttribute("CorpInfoList", corpInfoList);
        
        // 币别信息
        List<Map> currencyInfoList = financeSettleService.queryCurrencyInfo(queryBean);
        request.setAttribute("CurrencyInfoList", currencyInfoList);
        
        // 设置本位币
        request.setAttribute("StandardCurrencyInfo", FinanceTrendUtil.getStandardCurrency(currencyInfoList));
        
        // 开始日期、结束日期
        request.setAttribute("CurrentBeginDate", DateUtil.formatDate(DateUtil.getFirstDate()));
        request.setAttribute("CurrentEndDate", DateUtil.formatDate(DateUtil.getDate()));
        request.setAttribute("isPlat", "N");
        // 请求转发
        return forward("report/platflow/index");
    }
    
    /**
     * 加载 资金报表-平台公司资金流 数据
     */
    @RequestMapping(value = "/load")
    public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // 查询条件对象
        QueryBean queryBean = getQueryBean(request, true);
        String isPlat = (String) queryBean.getParam("isPlat");
        // Anything other than exactly "Y", including a missing parameter, takes the bank path and
        // filters by the caller's corporation code. Comparing from the literal keeps a null value
        // from failing.
        if(!"Y".equals(isPlat)){
            queryBean.addParam("platCode", queryBean.getCorpCode());
        }
        // 查询报表数据
        List<Map> dataList = financeSettleService.queryPlatFlow(queryBean);
        // 返回报表解析JSON
        JsonUtil.write(response, FinanceSettleUtil.parseCashFlow(dataList, queryBean));
        // Returning null means the JSON already written is the whole response.
        return null;
    }
    
}
