/*
 * Serves the account information screens under /account/info by forwarding to view pages, writing
 * query results to the response as JSON, or running changes through ExecuteAction. Every data read
 * and write goes through the injected AccountInfoService. Paged lists are built from a QueryBean
 * taken from the request, and the bean's total is written beside the rows. Handlers that write
 * JSON return null, so no view is rendered. Handlers that change data put the service call in an
 * anonymous ExecuteAction's business(), which receives a parameter map and the current UserBean,
 * and return whatever its execute(request, response) produces.
 */
package com.finance.account.action;

import com.finance.account.service.AccountInfoService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.CheckUtil;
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
@RequestMapping(value="/account/info")
public class AccountInfoAction extends CommonAction {
	@Autowired
    private AccountInfoService accountInfoService;
	
	@RequestMapping(value="/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		return forward("account/info/index");
	}
	
	@RequestMapping(value="/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The same QueryBean is later asked for its total, so it must be the instance the service
		// used for the query.
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = this.accountInfoService.queryEntityInfo(queryBean);
		JsonUtil.writeMapList(response,dataList,queryBean.getTotal());
		return null;
	}
	
	@RequestMapping(value="/manage")
	public ModelAndView manage(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The target record comes from the id parameter and the operation from type; both are
		// passed to the service unchecked.
		return new ExecuteAction(){
			public void business(Map<String, String> paramMap, UserBean userBean) {
				accountInfoService.manageEntityInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping(value="/create")
    public ModelAndView create(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// The create and modify pages need the same three option lists, so a list added here must
		// also be added in modify.
		request.setAttribute("accountNatureList", this.accountInfoService.getAccountNatureList());
		request.setAttribute("accountRevenueList", this.accountInfoService.getAccountRevenueList());
		request.setAttribute("accountTypeList", this.accountInfoService.getAccountTypeList());
        return forward("account/info/create");
    }
	
	@RequestMapping(value="/insert")
    public ModelAndView insert(HttpServletRequest request,HttpServletResponse response) throws Exception{
        return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
            	accountInfoService.insertEntityInfo(paramMap, userBean);
            }
        }.execute(request,response);
    }
	
	@RequestMapping(value="/modify")
    public ModelAndView modify(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The account's uuid comes from parameter id and the account code from accountCode; both
		// are read from this bean for the user lookup below.
		QueryBean queryBean = getQueryBean(request,true);
		Map<String,Object> map = this.accountInfoService.getEntityInfo(queryBean);
		// If no account is found, the user lookup is skipped and the page receives a null
		// entityInfo.
		if (map != null){
			List<Map> allUserInfo = this.accountInfoService.setupAccountUserInfo(queryBean.getCorpCode(),
					CheckUtil.getInteger((String)queryBean.getParam("id")),
					(String)queryBean.getParam("accountCode"));
			// The loop stops at the first row carrying authMark. For example, with three user rows
			// where only the second has it, authorization is set to 1 and the third row is not
			// examined. With no such row, the map gets no authorization key at all.
			if (allUserInfo != null && allUserInfo.size() > 0){
				// mark the account as authorized if any user holds an authorization
				for (Map checkMap:allUserInfo){
					if (checkMap.containsKey("authMark")){
						map.put("authorization",1);
						break;
					}
				}
			}
		}
		request.setAttribute("entityInfo", map);
		request.setAttribute("accountNatureList", this.accountInfoService.getAccountNatureList());
		request.setAttribute("accountRevenueList", this.accountInfoService.getAccountRevenueList());
		request.setAttribute("accountTypeList", this.accountInfoService.getAccountTypeList());
		return forward("account/info/modify");
    }
	
	@RequestMapping(value="/update")
    public ModelAndView update(HttpServletRequest request,HttpServletResponse response) throws Exception{
        return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
            	accountInfoService.updateEntityInfo(paramMap, userBean);
            }
        }.execute(request,response);
    }
	
	@RequestMapping(value="/detail")
    public ModelAndView detail(HttpServletRequest request,HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", this.accountInfoService.getEntityInfo(queryBean));
		// An empty or missing name parameter falls back to accountDialog.
		String dialogName = request.getParameter("name");
		if (CheckUtil.isEmpty(dialogName)){
			dialogName = "accountDialog";
		}
        request.setAttribute("dialogName", dialogName);
        return forward("account/info/detail");
    }
	
	@RequestMapping(value="/query")
    public ModelAndView query(HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		return forward("account/info/query");
	}
	
	@RequestMapping(value="/queryAccountUser")
    public ModelAndView queryAccountUser(HttpServletRequest request,HttpServletResponse response) throws Exception{
		String pageType = CheckUtil.getParam(request, "pageType");
		// pageType selects the mode: a load request returns the user rows as JSON, and any other
		// value renders the page.
		if (CheckUtil.isLoad(pageType)) {
            UserBean userBean = getUserBean(request);
            // The JSON branch reads parameter accountUUID, while the page branch exposes the
            // request's id under that attribute name.
            Integer accountUUID = CheckUtil.getInteger(request,"accountUUID");
            List dataList = accountInfoService.queryAccountUserInfo(userBean.getCorpCode(),accountUUID);
            JsonUtil.writeMapList(response,dataList);
            return null;
        } else {
        	// No lookup is done when the page is first rendered; only the id is handed on.
        	request.setAttribute("accountUUID", request.getParameter("id"));
            return forward("account/info/queryUser");
        }
	}
	
	@RequestMapping(value="/setupAccountUser")
    public ModelAndView setupAccountUser(HttpServletRequest request,HttpServletResponse response) throws Exception{
		String pageType = CheckUtil.getParam(request, "pageType");
		if (CheckUtil.isLoad(pageType)) {
            UserBean userBean = getUserBean(request);
            Integer accountUUID = CheckUtil.getInteger(request,"accountUUID");
            // The same service call is used by modify to derive the authorization flag, here with
            // the account code taken straight from the request.
            List<Map> dataList = accountInfoService.setupAccountUserInfo(userBean.getCorpCode(),accountUUID, request.getParameter("accountCode"));
            JsonUtil.writeMapList(response,dataList);
            return null;
        } else {
        	request.setAttribute("accountUUID", request.getParameter("id"));
            return forward("account/info/setupUser");
        }
	}
	
	@RequestMapping(value="/updateAccountUser")
    public ModelAndView updateAccountUser(HttpServletRequest request,HttpServletResponse response) throws Exception{
        return new ExecuteAction() {
            public void business(Map<String, String> paramMap, UserBean userBean) {
            	accountInfoService.updateAccountUser(paramMap, userBean);
            }
        }.execute(request,response);
    }
	
	@RequestMapping(value="/queryTypeCode")
    public ModelAndView queryTypeCode(HttpServletRequest request,HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request);
		
		Map<String,Object> map = this.accountInfoService.queryTypeCode(queryBean);
		JsonUtil.writeMap(response,map);
		return null;
	}
	
	@RequestMapping(value="/resultRecord")
	public ModelAndView resultRecord(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The record page only receives the account code; its rows are fetched later through
		// loadResultRecord.
		request.setAttribute("accountCode", request.getParameter("accountCode"));
		return forward("account/info/resultRecord");
	}
	
	@RequestMapping(value="/loadResultRecord")
	public ModelAndView loadResultRecord(HttpServletRequest request,HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = this.accountInfoService.queryResultRecord(queryBean);
		JsonUtil.writeMapList(response,dataList,queryBean.getTotal());
		return null;
	}
	
	@RequestMapping(value="/queryAccountInfo")
    public ModelAndView queryAccountInfo(HttpServletRequest request,HttpServletResponse response) throws Exception{
		String accountCode = request.getParameter("accountCode");
		// The account code is passed to the service exactly as sent, which may be null if the
		// parameter is absent.
		Map<String,Object> map = this.accountInfoService.queryAccountInfo(accountCode);
		JsonUtil.writeMap(response,map);
		return null;
	}
	
}
