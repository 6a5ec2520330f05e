/*
 * Serves account information, balance and transaction-detail pages mapped under /adaptive/account.
 * Each list endpoint builds a QueryBean from the request and asks one of three account services
 * for rows. It stores those rows as dataList, with the bean's page number and total as
 * currentPageNo and pageCount, and forwards to a view under adaptive/account. Most list endpoints
 * come in pairs, a full page and a Load page for paging, that run the same query with different
 * views.
 */
package com.finance.adaptive.action;

import com.finance.account.service.AccountBalanceService;
import com.finance.account.service.AccountDetailService;
import com.finance.account.service.AccountInfoService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 适配账户信息、余额及明细查询
 * 
 */
@Controller
@RequestMapping("/adaptive/account")
public class AdaptAccountAction extends CommonAction {

	@Autowired
	private AccountBalanceService accountBalanceService;

	@Autowired
	private AccountDetailService accountDetailService;

	@Autowired
	private AccountInfoService accountInfoService;

	/**
	 * 账户信息
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// index and accLine share accInfo, so the account list query and its three attributes stay
		// the same for both views.
		this.accInfo(request);

		return this.forward("adaptive/account/index");
	}

	@RequestMapping("/accLine")
	public ModelAndView accLine(HttpServletRequest request, HttpServletResponse response) throws Exception {
		this.accInfo(request);

		return this.forward("adaptive/account/accLine");
	}

	/**
	 * accInfo carries no request mapping. It fills the request with the account list and the
	 * paging values read from the bean after queryEntityInfo returns.
	 */
	public void accInfo(HttpServletRequest request) {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = this.accountInfoService.queryEntityInfo(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage());
		request.setAttribute("pageCount", queryBean.getTotal());

	}

	/**
	 * 查询账户金额明细信息
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// The accountUUID parameter is passed to the view as its own attribute, alongside the
		// balance detail map that queryAccountBalDetail returns for the same bean.
		request.setAttribute("accountUUID", queryBean.getParam("accountUUID"));
		Map resultMap = this.accountInfoService.queryAccountBalDetail(queryBean);
		request.setAttribute("entityInfo", resultMap);
		return this.forward("adaptive/account/detail");
	}

	/**
	 * 账户余额界面
	 */
	@RequestMapping("/balIndex")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// balIndex sets the bean's count to 1 before querying, but balLoad omits this call, so the
		// first page and later paging requests do not build the bean the same way.
		queryBean.setCount(1);
		request.setAttribute("accountUUID", queryBean.getParam("accountUUID"));
		List<Map> dataList = this.accountBalanceService.queryAccBal(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage());
		request.setAttribute("pageCount", queryBean.getTotal());

		return this.forward("adaptive/account/balIndex");
	}

	/**
	 * 账户余额分页
	 * 
	 */
	@RequestMapping("/balLoad")
	public ModelAndView balanceLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = this.accountBalanceService.queryAccBal(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage());
		request.setAttribute("pageCount", queryBean.getTotal());

		return this.forward("adaptive/account/balLoad");
	}

	/**
	 * 账户明细
	 * 
	 */
	@RequestMapping("/detIndex")
	public ModelAndView detIndex(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// detIndex and detLoad both pass the current user to queryEntityInfo and add sorting by
		// tradeTime in descending order, so the newest trades are listed first.
		UserBean userBean = this.getUserBean(request);
		queryBean.addParam("sort", "tradeTime");
		queryBean.addParam("order", "desc");
		// 查询下所有明细的初始数据
		List<Map> dataList = this.accountDetailService.queryEntityInfo(queryBean, userBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage());
		request.setAttribute("pageCount", queryBean.getTotal());
		return this.forward("adaptive/account/detIndex");
	}

	/**
	 * 查询账户明细分页
	 */
	@RequestMapping("/detLoad")
	public ModelAndView detLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		UserBean userBean = this.getUserBean(request);

		// These two parameters must match detIndex so that paged results follow the same order as
		// the first page.
		queryBean.addParam("sort", "tradeTime");
		queryBean.addParam("order", "desc");
		// 查询下所有明细的初始数据
		List<Map> dataList = this.accountDetailService.queryEntityInfo(queryBean, userBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage());
		request.setAttribute("pageCount", queryBean.getTotal());
		return this.forward("adaptive/account/detLoad");
	}

}
