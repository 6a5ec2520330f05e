/*
 * Spring MVC controller for the ticket depute pages, built as three stages (apply, manage, arrive)
 * that share one pattern. Each stage has a page forward, a JSON list loader, an info page that
 * reformats the ticketDate parameter before rendering, and a confirm endpoint that passes the
 * request parameters and current user to TicketDeputeService through an ExecuteAction. The three
 * list loaders call the same service query and differ only in the loadType value they add to the
 * query bean. List loaders write JSON straight to the response and return null, while page
 * endpoints resolve a view name through forward.
 */
package com.finance.ticket.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.ticket.service.TicketDeputeService;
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
@RequestMapping("/ticket/depute")
public class TicketDeputeAction extends CommonAction
{
    
    /**
     * Single service behind every list query and confirm action in this controller.
     */
    @Autowired
    private TicketDeputeService ticketDeputeService;
    
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/depute/index");
    }
    
    /**
     * Returns the apply-stage list as JSON rows plus a total; returning a null ModelAndView tells
     * Spring MVC not to render any view.
     */
    @RequestMapping("/loadDepute")
    public ModelAndView loadDepute(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // loadType 30 is the only thing that separates this request from loadManage (31) and
        // loadArrive (32) when it reaches queryTicketDepute.
        queryBean.addParam("loadType", String.valueOf(30));
        List<Map> dataList = ticketDeputeService.queryTicketDepute(queryBean);
        // The total is read from the bean after the query, so any count the service stores on the
        // bean during the call is the one sent to the client.
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/applyInfo")
    public ModelAndView applyInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ticketDate = request.getParameter("ticketDate");
        // The raw ticketDate parameter is parsed and then formatted again, so the view receives
        // the string DateUtil.formatDate produces rather than the client's own text.
        String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
        request.setAttribute("ticketDate", date);
        return forward("ticket/depute/applyInfo");
    }
    
    @RequestMapping("/applyConfirm")
    public ModelAndView applyConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // ExecuteAction hands business the parameter map and current user; the three confirm
        // endpoints differ only in which service method they call.
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketDeputeService.applyConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    @RequestMapping("/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/depute/manage");
    }
    
    @RequestMapping("/loadManage")
    public ModelAndView loadManage(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // Manage-stage list, the same query as loadDepute but with loadType 31.
        queryBean.addParam("loadType", String.valueOf(31));
        List<Map> dataList = ticketDeputeService.queryTicketDepute(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/manageInfo")
    public ModelAndView manageInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ticketDate = request.getParameter("ticketDate");
        // Same ticketDate reformatting as applyInfo, for the manage page.
        String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
        request.setAttribute("ticketDate", date);
        return forward("ticket/depute/manageInfo");
    }
    
    @RequestMapping("/manageConfirm")
    public ModelAndView manageConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketDeputeService.manageConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    @RequestMapping("/arrive")
    public ModelAndView arrive(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/depute/arrive");
    }
    
    @RequestMapping("/loadArrive")
    public ModelAndView loadArrive(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // Arrive-stage list, loadType 32.
        queryBean.addParam("loadType", String.valueOf(32));
        List<Map> dataList = ticketDeputeService.queryTicketDepute(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/arriveInfo")
    public ModelAndView arriveInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ticketDate = request.getParameter("ticketDate");
        String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
        request.setAttribute("ticketDate", date);
        return forward("ticket/depute/arriveInfo");
    }
    
    @RequestMapping("/arriveConfirm")
    public ModelAndView arriveConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Arrival confirmation follows the same ExecuteAction path; what it changes is decided
        // inside arriveConfirm.
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketDeputeService.arriveConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
}
