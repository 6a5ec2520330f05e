/*
 * Serves the budget allocation screens under /budget/allocate through BudgetAllocateService. View
 * handlers forward to pages. List handlers build a QueryBean and write rows as JSON together with
 * the total held by the query bean. Insert runs the service write inside an ExecuteAction that
 * supplies the request parameters and the current user, and detail loads one record into the
 * entityInfo attribute before forwarding.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetAllocateService;
import com.finance.budget.service.BudgetCycleService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.JsonUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 预算调剂Action
 * 
 */
@Controller("budgetAllocateAction")
@RequestMapping("/budget/allocate")
public class BudgetAllocateAction extends CommonAction {

  @Autowired
  private BudgetAllocateService budgetAllocateService;
  @Autowired
  private BudgetCycleService budgetCycleService;
	
  @RequestMapping("/index")
  public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
    return forward("budget/allocate/index");
  }
  
  @RequestMapping("/load")
  public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
    QueryBean queryBean = this.getQueryBean(request);
    List<Map> dataList = budgetAllocateService.queryBudgetAllocate(queryBean);
    // The total is taken from the query bean after the service call, so the query has to run
    // first.
    JsonUtil.writeMapList(response, dataList,queryBean.getTotal());
    return null;
  }
	
  @RequestMapping("/create")
  public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
    return forward("budget/allocate/create");
  }
  
  @RequestMapping("/loadReport")
  public ModelAndView loadReport(HttpServletRequest request, HttpServletResponse response) throws Exception {
    QueryBean queryBean = this.getQueryBean(request);
    // Three fixed values are added after the request parameters are read, so every call to this
    // endpoint sends allocateFlag 1, isAllocateFlag 0 and budgetStatus 50 to the report query.
    queryBean.addParam("allocateFlag", 1);
    queryBean.addParam("isAllocateFlag", 0);
    queryBean.addParam("budgetStatus", 50);
    List<Map> dataList = budgetAllocateService.queryBudgetReport(queryBean);
    JsonUtil.writeMapList(response, dataList,queryBean.getTotal());
    return null;
  }
  
  
  @RequestMapping("/insert")
  public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
      return new ExecuteAction(){
          public void business(Map<String,String> paramMap, UserBean userBean){
            // The whole parameter map goes to the service together with the UserBean supplied by
            // ExecuteAction. The handler returns whatever execute returns.
            budgetAllocateService.insertBudgetAllocate(paramMap,userBean);
          }
      }.execute(request, response);
  }
  
  @RequestMapping("/query")
  public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
      return forward("budget/allocate/query");
  }
  
  @RequestMapping("/detail")
  public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
      // Unlike the detail handlers in the addition and collect actions, this one calls
      // getQueryBean without the true argument.
      QueryBean queryBean = this.getQueryBean(request);
      request.setAttribute("entityInfo", budgetAllocateService.getBudgetAllocateInfo(queryBean));
      return forward("budget/allocate/detail");
  }
}
