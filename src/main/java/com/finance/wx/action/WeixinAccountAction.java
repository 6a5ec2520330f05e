/*
 * Spring MVC controller under bt/wx/views/account that serves account data to the WeChat views as
 * JSON. Each handler builds its inputs from the request through CommonAction helpers (a QueryBean,
 * or the logged-in UserBean), calls AccountInfoService or WxAccountService, and writes the result
 * straight to the response instead of returning a view.
 */
package com.finance.wx.action;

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
@RequestMapping("bt/wx/views/account")
public class WeixinAccountAction extends CommonAction {
	/**
	 * Used for the list post-processing and the balance-distribution query.
	 */
	@Autowired
	private WxAccountService wxAccountService;
	/**
	 * Used for account lists, account detail and account users.
	 */
	@Autowired
	private AccountInfoService accountInfoService;

	/**
	 * 用户 关联账户列表-银行账户
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/queryAccountList")
	public void queryAccountList(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// queryFlag is always set to "1" here, whatever the request sends, so this list always
		// runs with that flag.
		queryBean.addParam("queryFlag", "1");
		List<Map> dataList = accountInfoService.queryEntityInfo(queryBean);
		// The raw rows and the same queryBean both go to togetherYue, and only its returned list
		// is written out.
		List<Map> datas = wxAccountService.togetherYue(dataList, queryBean);
		// getTotal is read only after both service calls, so it gives whatever total the queryBean
		// holds once they have run.
		JsonUtil.writeMapList(response, datas, queryBean.getTotal());
	}

	@RequestMapping("/acountdetail")
	public void acountdetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		JsonUtil.writeMap(response, accountInfoService.getEntityInfo(queryBean));
	}
	
	@RequestMapping("/queryAccountUser")
	public void queryAccountUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		 UserBean userBean = getUserBean(request);
		// The corp code comes from the session user rather than the request, so a caller can only
		// choose the account id, and only within their own corp.
		Integer  accountUUID = CheckUtil.getInteger(request, "accountUUID");
		List dataList = accountInfoService.queryAccountUserInfo(userBean.getCorpCode(), accountUUID);
		JsonUtil.writeMapList(response, dataList);
	}
	

	/**
	 * 查询某个企业下的账户余额分布
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/queryAccountDetail")
	public ModelAndView queryAccountDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = wxAccountService.queryAccountDtail(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Returning null tells Spring MVC the response is already handled, so no view is rendered
		// after the JSON write.
		return null;
	}
}
