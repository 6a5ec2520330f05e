/*
 * Serves ticket warning lists under /ticket/warn for five kinds: receive, deliver, depute,
 * discount and pledge. Each kind has an index page and a load endpoint. The load endpoint stamps
 * its defineCode onto the QueryBean, runs checkWarnParam against the stored warning definition,
 * and then writes the TicketWarnService.queryWarnTicket results as a JSON list. warnDetail uses
 * the same defineCode to choose a detail view.
 */
package com.finance.ticket.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.system.service.DefineService;
import com.finance.ticket.service.TicketWarnService;
import com.finance.ticket.toolkit.TicketUtil;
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
@RequestMapping("/ticket/warn")
public class TicketWarnAction extends CommonAction {

	/**
	 * Runs the warning query for every load endpoint.
	 */
	@Autowired
	private TicketWarnService ticketWarnService;
	
	/**
	 * Used only by checkWarnParam to look up the warning definition.
	 */
	@Autowired
	private DefineService defineService;
	
	@RequestMapping("/receiveIndex")
	public ModelAndView receiveIndex(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/warn/receiveIndex");
	}

	@RequestMapping("/loadReceive")
	public ModelAndView loadReceive(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// The defineCode is set before checkWarnParam, because getDefine and commonParamCheck
		// receive this same bean and the warn query runs on it afterwards.
		queryBean.addParam("defineCode", "warn_receive");
		// Runs before the query, so anything commonParamCheck does to the bean is already in place
		// when queryWarnTicket sees it.
		checkWarnParam(queryBean);
		List<Map> dataList = ticketWarnService.queryWarnTicket(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	@RequestMapping("/deliverIndex")
	public ModelAndView deliverIndex(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/warn/deliverIndex");
	}

	@RequestMapping("/loadDeliver")
	public ModelAndView loadDeliver(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Same flow as loadReceive, with defineCode warn_deliver.
		queryBean.addParam("defineCode", "warn_deliver");
		checkWarnParam(queryBean);
		List<Map> dataList = ticketWarnService.queryWarnTicket(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	@RequestMapping("/deputeIndex")
	public ModelAndView deputeIndex(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/warn/deputeIndex");
	}

	@RequestMapping("/loadDepute")
	public ModelAndView loadDepute(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		queryBean.addParam("defineCode", "warn_depute");
		checkWarnParam(queryBean);
		List<Map> dataList = ticketWarnService.queryWarnTicket(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	@RequestMapping("/discountIndex")
	public ModelAndView discountIndex(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/warn/discountIndex");
	}

	@RequestMapping("/loadDiscount")
	public ModelAndView loadDiscount(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Same flow, with defineCode warn_discount.
		queryBean.addParam("defineCode", "warn_discount");
		checkWarnParam(queryBean);
		List<Map> dataList = ticketWarnService.queryWarnTicket(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/pledgeIndex")
	public ModelAndView pledgeIndex(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/warn/pledgeIndex");
	}

	@RequestMapping("/loadPledge")
	public ModelAndView loadPledge(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Same flow, with defineCode warn_pledge.
		queryBean.addParam("defineCode", "warn_pledge");
		checkWarnParam(queryBean);
		List<Map> dataList = ticketWarnService.queryWarnTicket(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/warnDetail")
	public ModelAndView warnDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// The defineCode is read from the request's query parameters, so the caller has to send
		// one of the codes the load handlers use.
		String defineCode = (String) queryBean.getParam("defineCode");		
		// For example, warn_discount forwards to discountDetail; warn_pledge and any code not
		// matched above fall through to pledgeDetail.
		if (defineCode.equals("warn_receive")) {
			return this.forward("ticket/warn/receiveDetail");
		} else if (defineCode.equals("warn_deliver")) {
			return this.forward("ticket/warn/deliverDetail");
		} else if (defineCode.equals("warn_depute")) {
			return this.forward("ticket/warn/deputeDetail");
		} else if (defineCode.equals("warn_discount")) {
			return this.forward("ticket/warn/discountDetail");
		} else {
			return this.forward("ticket/warn/pledgeDetail");
		}
	}
	
	/**
	 * Fetches the definition for the bean's parameters through defineService, then hands both to
	 * TicketUtil.commonParamCheck; all five load handlers share this step.
	 */
	private void checkWarnParam(QueryBean queryBean) {
		// 检查报警定义
		Map<String, Object> defineInfo = defineService.getDefine(queryBean);
		TicketUtil.commonParamCheck(queryBean, defineInfo);
	}
}
