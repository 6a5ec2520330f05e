/*
 * Spring MVC controller for the ticket discount pages, built as five stages (apply, manage,
 * arrive, buyback, transact) and one flag lookup. Each stage has a page forward, a JSON list
 * loader, an info page that reformats ticketDate into a request attribute, and a confirm endpoint
 * that passes the request parameters and current user to TicketDiscountService through an
 * ExecuteAction. All five list loaders call queryTicketDiscount and differ only in the loadType
 * they add, from 50 through 54 in stage order. The manage and transact info pages also carry a
 * currentActionFlag that defaults to "1", and the manage page passes discountFlag and ticketMoney
 * through unchanged. JSON endpoints write to the response and return null, so no view is rendered
 * for them.
 */
package com.finance.ticket.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.ticket.service.TicketDiscountService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.JsonUtil;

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
@RequestMapping("/ticket/discount")
public class TicketDiscountAction extends CommonAction
{
    /**
     * Single service behind every list, confirm and flag lookup in this controller.
     */
    @Autowired
    private TicketDiscountService ticketDiscountService;
    
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/discount/index");
    }
    
    /**
     * Apply-stage list; the rows and the bean's total are written as JSON.
     */
    @RequestMapping("/loadDiscount")
    public ModelAndView loadDiscount(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // loadType 50 is what separates this list from the other four stages, which use 51 to 54
        // on the same service call.
        queryBean.addParam("loadType", String.valueOf(50));
        List<Map> dataList = ticketDiscountService.queryTicketDiscount(queryBean);
        // The total is read after the query, so a count the service stores on the bean during the
        // call is what the client receives.
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/applyInfo")
    public ModelAndView applyInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ticketDate = request.getParameter("ticketDate");
        // The incoming ticketDate is parsed and formatted again, so the page always gets
        // DateUtil's formatted string rather than the raw parameter.
        String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
        request.setAttribute("ticketDate", date);
        return forward("ticket/discount/applyInfo");
    }
    
    @RequestMapping("/applyConfirm")
    public ModelAndView applyConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // ExecuteAction supplies the parameter map and current user to business; each confirm
        // endpoint in this class differs only in the service method it calls.
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketDiscountService.applyConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    @RequestMapping("/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/discount/manage");
    }
    
    @RequestMapping("/loadManage")
    public ModelAndView loadManage(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // Manage-stage list, loadType 51.
        queryBean.addParam("loadType", String.valueOf(51));
        List<Map> dataList = ticketDiscountService.queryTicketDiscount(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/manageInfo")
    public ModelAndView manageInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        
        // An absent or empty actionFlag falls back to "1": a request without it renders with
        // currentActionFlag "1", while actionFlag=2 renders with "2".
        String actionFlag = request.getParameter("actionFlag");
        if (CheckUtil.isEmpty(actionFlag))
        {
            actionFlag = "1";
        }
        request.setAttribute("currentActionFlag", actionFlag);
        // discountFlag and ticketMoney are copied from the request as they arrive, with no parsing
        // or default, so a missing parameter becomes a null attribute.
        request.setAttribute("discountFlag", request.getParameter("discountFlag"));
        request.setAttribute("ticketMoney", request.getParameter("ticketMoney"));
        
        // Same ticketDate parse-then-format step as the other info pages, done here after the flag
        // attributes are set.
        Date date = DateUtil.getDate(request.getParameter("ticketDate"));
        String ticketDate = DateUtil.formatDate(date);
        request.setAttribute("ticketDate", ticketDate);
        return forward("ticket/discount/manageInfo");
    }
    
    @RequestMapping("/manageConfirm")
    public ModelAndView manageConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                // Manage confirmation goes to manageConfirm with the same parameter map and user
                // as every other confirm here.
                ticketDiscountService.manageConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    @RequestMapping("/arrive")
    public ModelAndView arrive(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/discount/arrive");
    }
    
    @RequestMapping("/loadArrive")
    public ModelAndView loadArrive(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // Arrive-stage list, loadType 52.
        queryBean.addParam("loadType", String.valueOf(52));
        List<Map> dataList = ticketDiscountService.queryTicketDiscount(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/arriveInfo")
    public ModelAndView arriveInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ticketDate = request.getParameter("ticketDate");
        // Reformats ticketDate for the arrive page; unlike manageInfo, no action flag is set.
        String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
        request.setAttribute("ticketDate", date);
        return forward("ticket/discount/arriveInfo");
    }
    
    @RequestMapping("/arriveConfirm")
    public ModelAndView arriveConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketDiscountService.arriveConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    @RequestMapping("/buyback")
    public ModelAndView buyback(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/discount/buyback");
    }
    
    @RequestMapping("/loadBuyback")
    public ModelAndView loadBuyback(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // Buyback-stage list, loadType 53.
        queryBean.addParam("loadType", String.valueOf(53));
        List<Map> dataList = ticketDiscountService.queryTicketDiscount(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/buybackInfo")
    public ModelAndView buybackInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Buyback info page only needs the reformatted ticketDate.
        Date date = DateUtil.getDate(request.getParameter("ticketDate"));
        String ticketDate = DateUtil.formatDate(date);
        request.setAttribute("ticketDate", ticketDate);
        return forward("ticket/discount/buybackInfo");
    }
    
    @RequestMapping("/buybackConfirm")
    public ModelAndView buybackConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Buyback confirmation, routed through ExecuteAction to buybackConfirm.
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketDiscountService.buybackConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    @RequestMapping("/transact")
    public ModelAndView transact(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/discount/transact");
    }
    
    @RequestMapping("/loadTransact")
    public ModelAndView loadTransact(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // Transact-stage list, loadType 54.
        queryBean.addParam("loadType", String.valueOf(54));
        List<Map> dataList = ticketDiscountService.queryTicketDiscount(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/transactInfo")
    public ModelAndView transactInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String actionFlag = request.getParameter("actionFlag");
        // Same "1" default as manageInfo: an empty or missing actionFlag renders as
        // currentActionFlag "1", but no discountFlag or ticketMoney attribute is set here.
        if (CheckUtil.isEmpty(actionFlag))
        {
            actionFlag = "1";
        }
        request.setAttribute("currentActionFlag", actionFlag);
        String ticketDate = request.getParameter("ticketDate");
        String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
        request.setAttribute("ticketDate", date);
        return forward("ticket/discount/transactInfo");
    }
    
    @RequestMapping("/transactConfirm")
    public ModelAndView transactConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Transaction confirmation, routed through ExecuteAction to transactConfirm.
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketDiscountService.transactConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    /**
     * Returns one map rather than a list, so it is written with writeMap and carries no total; the
     * query bean is built from the request without adding a loadType.
     */
    @RequestMapping("/queryDiscountFlag")
    public ModelAndView queryDiscountFlag(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        Map<String, Object> map = ticketDiscountService.queryDiscountFlag(queryBean);
        JsonUtil.writeMap(response, map);
        return null;
    }
}
