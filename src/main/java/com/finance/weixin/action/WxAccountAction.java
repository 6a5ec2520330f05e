/*
 * Serves account data for the weixin/wx/account paths as JSON. Each handler builds a QueryBean or
 * UserBean from the request using the inherited helpers. It passes them to AccountInfoService, or
 * to both services for the list, and writes the rows straight to the response. No handler renders
 * a view.
 */
package com.finance.weixin.action;

import com.finance.account.service.AccountInfoService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.weixin.service.WxAccountService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("weixin/wx/account")
public class WxAccountAction extends CommonAction{

	@Autowired
	private WxAccountService wxAccountService;
	
	@Autowired
	private AccountInfoService accountInfoService;
	
    /**
     * 账户信息查询
     * @param request
     * @param response
     * @throws Exception
     */
	@RequestMapping(value="/queryAccountList")
	public void queryAccountList(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request);
		// Adds queryFlag "1" to the same bean that is later handed to togetherYue, so both the
		// base query and the merge step see it.
		queryBean.addParam("queryFlag", "1");
		List<Map> dataList = accountInfoService.queryEntityInfo(queryBean);//基本数据
		// This must run after the base query, since togetherYue takes those rows plus the same
		// bean and returns the list that is actually written.
		List<Map> datas = wxAccountService.togetherYue(dataList, queryBean);
		// The total is read from the bean only after both service calls, so it holds whatever
		// count those calls leave there.
		JsonUtil.writeMapList(response, datas, queryBean.getTotal());
	}
	
	/**
     * 账户信息详细
     * @param request
     * @param response
     * @throws Exception
     */
    @RequestMapping("/acountdetail")
    public void acountdetail(HttpServletRequest request, HttpServletResponse response) throws Exception{
        QueryBean queryBean = getQueryBean(request);
        JsonUtil.writeMap(response, accountInfoService.getEntityInfo(queryBean));
    }
    
    /**
     * 账户权限查询
     * 
     * @param request
     * @param response
     * @throws Exception
     */
    @RequestMapping("/queryAccountUser")
    public void queryAccountUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
        UserBean userBean = getUserBean(request);
        // The account id comes from the request, while the corp code comes from the logged-in
        // user's bean; both go together into the permission lookup.
        Integer accountUUID = CheckUtil.getInteger(request, "accountUUID");
        List dataList = accountInfoService.queryAccountUserInfo(userBean.getCorpCode(), accountUUID);
        JsonUtil.writeMapList(response, dataList);
    }
    
	/**
	 * 账户资金明细
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/queryAccountDetail")
	public ModelAndView queryAccountDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The account-detail handler gets its paging and filters from the request alone.
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = wxAccountService.queryAccountDtail(queryBean);//基本数据
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Returning null after the JSON has already been written tells Spring MVC the response is
		// handled, so no view is resolved.
		return null;
	}
}
