/*
 * Spring MVC controller under /account/amount that serves only the index page, returning the
 * ModelAndView that the inherited forward builds for the account/amount/index view.
 */
package com.finance.account.action;

import com.finance.common.action.CommonAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/account/amount")
public class AccountAmountAction extends CommonAction {
	
	/**
	 * 首页
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return forward("account/amount/index");
	}
	
}
