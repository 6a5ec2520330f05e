/*
 * Spring MVC controller under /account/confirm for confirming bank transaction records, backed by
 * AccountDetailService. Load returns the current user's filtered records as a JSON list with the
 * query total. Update passes the request parameters and user to updateEntityInfo through
 * ExecuteAction for a batch change of the confirm state.
 */
package com.finance.account.action;

import com.finance.account.service.AccountDetailService;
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

@Controller
@RequestMapping("/account/confirm")
public class AccountConfirmAction extends CommonAction {

	@Autowired
	private AccountDetailService  accountDetailService;

	/**
	 * 主页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return forward("account/confirm/index");
	}

	/**
	 * 加载银行流水信息
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		// This calls the same two-argument queryEntityInfo that /account/detail uses for its
		// ordinary statement listing and its export.
		List<Map> dataList = accountDetailService.queryEntityInfo(queryBean,userBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 修改确认状态(批量)
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			public void business(Map<String,String> paramMap,UserBean userBean){
				accountDetailService.updateEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

}
