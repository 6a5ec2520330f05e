/*
 * Serves the ticket pledge screens under /ticket/pledge in six stages: apply, manage, arrive,
 * relieve, displace and transact. Each stage has four endpoints: a page forward, a load endpoint,
 * an info page and a confirm endpoint. A load endpoint builds a QueryBean from the request, tags
 * it with a stage-specific loadType and writes the rows from TicketPledgeService.queryTicketPledge
 * as a JSON list. A confirm endpoint hands the request to the service through an anonymous
 * ExecuteAction, and four of the info pages rewrite the ticketDate parameter before forwarding.
 * The injected service is the only state the handlers share.
 */
package com.finance.ticket.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.ticket.service.TicketPledgeService;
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
@RequestMapping("/ticket/pledge")
public class TicketPledgeAction extends CommonAction {

	/**
	 * Injected by Spring; every load and confirm handler in this controller delegates to this one
	 * service, so the controller keeps no other state of its own.
	 */
	@Autowired
	private TicketPledgeService ticketPledgeService;

	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// No request attributes are set here; the list data for this stage is produced by
		// loadPledge.
		return this.forward("ticket/pledge/index");
	}

	@RequestMapping("/loadPledge")
	public ModelAndView loadPledge(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// All six load handlers call the same queryTicketPledge, so the loadType added next is the
		// only thing that separates this list from the others.
		QueryBean queryBean = this.getQueryBean(request);
		// The code goes in as a string, here "60"; the other stages use 61 for manage, 62 for
		// arrive, 63 for relieve, 70 for displace and 71 for transact.
		queryBean.addParam("loadType", String.valueOf(60));
		List<Map> dataList = ticketPledgeService.queryTicketPledge(queryBean);
		// The total written with the rows is read from the query bean after the service call, not
		// taken from the size of dataList.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Returning null tells Spring MVC that no view is to be rendered, because the JSON has
		// already been written to the response.
		return null;
	}
	
	@RequestMapping("/applyInfo")
	public ModelAndView applyInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The raw ticketDate parameter is parsed with DateUtil.getDate and formatted again with
		// DateUtil.formatDate, so the view gets the re-formatted string as the ticketDate
		// attribute rather than the value as sent.
		String ticketDate = request.getParameter("ticketDate");
		String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
		request.setAttribute("ticketDate", date);
		return this.forward("ticket/pledge/applyInfo");
	}

	@RequestMapping("/applyConfirm")
	public ModelAndView applyConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The anonymous ExecuteAction supplies only the business step, passing the parameter map
		// and UserBean it receives straight to applyConfirm; the returned view is whatever execute
		// produces.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketPledgeService.applyConfirm(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pledge/manage");
	}

	@RequestMapping("/loadManage")
	public ModelAndView loadManage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Same query path as loadPledge; only loadType 61 marks this as the manage list.
		queryBean.addParam("loadType", String.valueOf(61));
		List<Map> dataList = ticketPledgeService.queryTicketPledge(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/manageInfo")
	public ModelAndView manageInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String ticketDate = request.getParameter("ticketDate");
		// Same parse-and-format round trip as applyInfo, here for the manage detail view.
		String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
		request.setAttribute("ticketDate", date);
		return this.forward("ticket/pledge/manageInfo");
	}

	@RequestMapping("/manageConfirm")
	public ModelAndView manageConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// No check runs in this controller before manageConfirm; the map and user bean reach the
		// service unchanged.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketPledgeService.manageConfirm(paramMap, userBean);
			}
		}.execute(request, response);
	}

	@RequestMapping("/arrive")
	public ModelAndView arrive(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pledge/arrive");
	}

	@RequestMapping("/loadArrive")
	public ModelAndView loadArrive(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Loadtype 62 selects the arrive list; everything else matches loadPledge.
		queryBean.addParam("loadType", String.valueOf(62));
		List<Map> dataList = ticketPledgeService.queryTicketPledge(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/arriveInfo")
	public ModelAndView arriveInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String ticketDate = request.getParameter("ticketDate");
		String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
		request.setAttribute("ticketDate", date);
		return this.forward("ticket/pledge/arriveInfo");
	}

	@RequestMapping("/arriveConfirm")
	public ModelAndView arriveConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketPledgeService.arriveConfirm(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/relieve")
	public ModelAndView relieve(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pledge/relieve");
	}

	@RequestMapping("/loadRelieve")
	public ModelAndView loadRelieve(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Loadtype 63 selects the relieve list.
		queryBean.addParam("loadType", String.valueOf(63));
		List<Map> dataList = ticketPledgeService.queryTicketPledge(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/relieveInfo")
	public ModelAndView relieveInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String ticketDate = request.getParameter("ticketDate");
		String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
		request.setAttribute("ticketDate", date);
		return this.forward("ticket/pledge/relieveInfo");
	}

	@RequestMapping("/relieveConfirm")
	public ModelAndView relieveConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketPledgeService.relieveConfirm(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/displace")
	public ModelAndView displace(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pledge/displace");
	}

	@RequestMapping("/loadDisplace")
	public ModelAndView loadDisplace(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Loadtype 70 selects the displace list.
		queryBean.addParam("loadType", String.valueOf(70));
		List<Map> dataList = ticketPledgeService.queryTicketPledge(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/displaceInfo")
	public ModelAndView displaceInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Unlike the apply, manage, arrive and relieve info pages, this one forwards without
		// preparing a ticketDate attribute.
		return this.forward("ticket/pledge/displaceInfo");
	}

	@RequestMapping("/displaceConfirm")
	public ModelAndView displaceConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketPledgeService.displaceConfirm(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/transact")
	public ModelAndView transact(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pledge/transact");
	}

	@RequestMapping("/loadTransact")
	public ModelAndView loadTransact(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Loadtype 71 selects the transact list.
		queryBean.addParam("loadType", String.valueOf(71));
		List<Map> dataList = ticketPledgeService.queryTicketPledge(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/transactInfo")
	public ModelAndView transactInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Forwards without setting ticketDate, as displaceInfo does.
		return this.forward("ticket/pledge/transactInfo");
	}

	@RequestMapping("/transactConfirm")
	public ModelAndView transactConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Follows the same pattern as the other five confirm handlers: the map and user
				// bean go to transactConfirm as given.
				ticketPledgeService.transactConfirm(paramMap, userBean);
			}
		}.execute(request, response);
	}
}
