/*
 * Spring MVC controller for the ticket endorse pages, with apply and manage stages, a budget
 * subject tree lookup and a result page for a ticket invite. Each stage has a page forward, a JSON
 * list loader that calls queryTicketEndorse with loadType 40 or 41, an info page, and a confirm
 * endpoint that passes the request parameters and current user to TicketEndorseService through an
 * ExecuteAction. The subject lookup turns the service's flat rows into a tree and writes it as
 * JSON keyed by subjectCode. The invite result page reads from TicketService instead and shows
 * only the first matching row.
 */
package com.finance.ticket.action;

import com.finance.budget.toolkit.SubjectInfoUtil;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.ticket.service.TicketEndorseService;
import com.finance.ticket.service.TicketService;
import com.finance.toolkit.CheckUtil;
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
@RequestMapping("/ticket/endorse")
public class TicketEndorseAction extends CommonAction
{
    /**
     * Handles endorse lists, confirmations and the subject rows for the tree.
     */
    @Autowired
    private TicketEndorseService ticketEndorseService;
    /**
     * Used only by handleSuccess to read invite records.
     */
    @Autowired
    private TicketService ticketService;
    
    @RequestMapping("/index")
    public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/endorse/index");
    }
    
    @RequestMapping("/loadEndorse")
    public ModelAndView loadEndorse(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // loadType 40 separates the apply list from the manage list, which uses 41 on the same
        // service call.
        queryBean.addParam("loadType", String.valueOf(40));
        List<Map> dataList = ticketEndorseService.queryTicketEndorse(queryBean);
        // The total is read after the query, so a count the service stores on the bean during the
        // call is what the client receives.
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/applyInfo")
    public ModelAndView applyInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Apply info also carries unitCode through unchanged, next to the reformatted ticketDate.
        request.setAttribute("unitCode", request.getParameter("unitCode"));
        String ticketDate = request.getParameter("ticketDate");
        String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
        request.setAttribute("ticketDate", date);
        return forward("ticket/endorse/applyInfo");
    }
    
    @RequestMapping("/applyConfirm")
    public ModelAndView applyConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // ExecuteAction supplies the parameter map and current user; apply and manage
        // confirmations differ only in the service method they call.
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketEndorseService.applyConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    @RequestMapping("/manage")
    public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return forward("ticket/endorse/manage");
    }
    
    @RequestMapping("/loadManage")
    public ModelAndView loadManage(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request);
        // Manage-stage list, loadType 41.
        queryBean.addParam("loadType", String.valueOf(41));
        List<Map> dataList = ticketEndorseService.queryTicketEndorse(queryBean);
        JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
        return null;
    }
    
    @RequestMapping("/manageInfo")
    public ModelAndView manageInfo(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Unlike applyInfo, no attributes are set before the manage info page is rendered.
        return forward("ticket/endorse/manageInfo");
    }
    
    @RequestMapping("/manageConfirm")
    public ModelAndView manageConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        return new ExecuteAction()
        {
            @Override
            public void business(Map<String, String> paramMap, UserBean userBean)
            {
                ticketEndorseService.manageConfirm(paramMap, userBean);
            }
        }.execute(request, response);
    }
    
    @RequestMapping("/queryBudgetSubject")
    public ModelAndView queryBudgetSubject(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        QueryBean queryBean = this.getQueryBean(request, true);
        List<Map> dataList = ticketEndorseService.queryunitSubjectInfo(queryBean);
        // The flat subject rows become tree beans, are expanded from level 0, and only then get
        // the optional leading entry driven by showAll and showName.
        List<TreeBean> treeBeanList = SubjectInfoUtil.parseSubjectInfoMap(dataList);
        TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
        String showAll = CheckUtil.getParam(request, "showAll");
        String showName = CheckUtil.getParam(request, "showName");
        TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
        // The tree is written as JSON with subjectCode as the key field.
        JsonUtil.writeTreeList(response, treeBeanList, "subjectCode", null);
        return null;
    }
    
    /**
     * 接票邀请处理结果
     */
    @RequestMapping("/handleSuccess")
    public ModelAndView handleSuccess(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Invite records are looked up with queryFlag "Y" and inviteStatus 50 added to the
        // request's own filters.
        QueryBean queryBean = this.getQueryBean(request, true);
        queryBean.addParam("queryFlag", "Y");
        queryBean.addParam("inviteStatus", 50);
        List<Map> dataList = ticketService.queryInviteInfo(queryBean);
        // Only the first matching record is shown; with no match, entityInfo is never set and the
        // page is still rendered without it.
        if (dataList != null && !dataList.isEmpty())
        {
            request.setAttribute("entityInfo", dataList.get(0));
        }
        return forward("ticket/endorse/handleSuccess");
    }
}
