/*
 * Drives the ticket pool screens under /ticket/pool: putting tickets into the pool (apply in, then
 * confirm in), taking them out (apply out, then confirm out), and viewing or maintaining pledge
 * balances. List endpoints tag a QueryBean with a loadType and write
 * TicketPoolService.queryTicketPool rows as JSON. Submit endpoints pass the request parameters and
 * user to one service method through an ExecuteAction. The two confirm detail pages load balance
 * data and expose it as request attributes together with the ticket id and an action flag.
 * checkCorpInfo answers in JSON whether the chosen tickets resolve to exactly one access
 * institution.
 */
package com.finance.ticket.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.ticket.service.TicketPoolService;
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

/**
 * 票据池Controller
 */
@Controller
@RequestMapping("/ticket/pool")
public class TicketPoolAction extends CommonAction {

	/**
	 * The only collaborator; every data endpoint in this controller goes through it.
	 */
	@Autowired
	private TicketPoolService ticketPoolService;

	@RequestMapping("/applyIn")
	public ModelAndView applyIn(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Plain forward; the apply-in rows are fetched separately by loadApplyIn.
		return this.forward("ticket/pool/applyIn");
	}

	@RequestMapping("/loadApplyIn")
	public ModelAndView loadApplyIn(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Loadtype 80 picks the apply-in list; loadConfirmIn, loadApplyOut and loadConfirmOut use
		// 81, 82 and 83 on the same queryTicketPool call.
		queryBean.addParam("loadType", String.valueOf(80));
		List<Map> dataList = ticketPoolService.queryTicketPool(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Null means no view is rendered, because the JSON list and the total taken from the bean
		// after the query are already written.
		return null;
	}

	@RequestMapping("/applyInInfo")
	public ModelAndView applyInInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pool/applyInInfo");
	}

	@RequestMapping("/applyInSubmit")
	public ModelAndView applyInSubmit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// ApplyInSubmit gets the parameter map and UserBean exactly as ExecuteAction hands
				// them to business.
				ticketPoolService.applyInSubmit(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/confirmIn")
	public ModelAndView confirmIn(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pool/confirmIn");
	}

	@RequestMapping("/loadConfirmIn")
	public ModelAndView loadConfirmIn(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		queryBean.addParam("loadType", String.valueOf(81));
		List<Map> dataList = ticketPoolService.queryTicketPool(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/confirmInInfo")
	public ModelAndView confirmInInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// When CheckUtil.isEmpty reports the actionFlag as empty, it falls back to "1". A request
		// without the flag therefore sees currentActionFlag "1", while actionFlag=2 passes "2"
		// through unchanged.
		String actionFlag = request.getParameter("actionFlag");
		if (CheckUtil.isEmpty(actionFlag)) {
			actionFlag = "1";
		}
		request.setAttribute("currentActionFlag", actionFlag);
		// The id parameter is exposed as currentTicketUUID without change; the balance query below
		// works from a bean built from this same request.
		String ticketUUID = request.getParameter("id");
		request.setAttribute("currentTicketUUID", ticketUUID);
		QueryBean queryBean = this.getQueryBean(request);
		// The same queryTicketBalance call that ticketBalance returns as JSON; here the map is
		// placed in entityInfo for the view.
		Map<String, Object> entityInfoMap = ticketPoolService.queryTicketBalance(queryBean);
		request.setAttribute("entityInfo", entityInfoMap);
		return this.forward("ticket/pool/confirmInInfo");
	}
	
	@RequestMapping("/checkCorpInfo")
	public ModelAndView checkCorpInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The count for the id parameter is an Integer, so the comparisons below unbox it and
		// compare by value.
		Integer corpInfoSize = ticketPoolService.checkCorpInfoSize(request.getParameter("id"));
		// A count of 1 writes success; 0 writes a failure saying the ticket selection is wrong;
		// any other value, such as 2, writes a failure saying only tickets of the same access
		// institution may be chosen.
		if (corpInfoSize == 0) {
			JsonUtil.writeFailure(response, "票据选择错误！");
		} else if (corpInfoSize == 1) {
			JsonUtil.writeSuccess(response, "票据选择正确！");
		} else {
			JsonUtil.writeFailure(response, "只能选择相同接入机构的票据！");
		}
		return null;
	}

	@RequestMapping("/confirmInSubmit")
	public ModelAndView confirmInSubmit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// This handler does not require checkCorpInfo to have been called first;
				// confirmInSubmit receives the map and user as given.
				ticketPoolService.confirmInSubmit(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/applyOut")
	public ModelAndView applyOut(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pool/applyOut");
	}

	@RequestMapping("/loadApplyOut")
	public ModelAndView loadApplyOut(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		queryBean.addParam("loadType", String.valueOf(82));
		List<Map> dataList = ticketPoolService.queryTicketPool(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/applyOutInfo")
	public ModelAndView applyOutInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pool/applyOutInfo");
	}

	@RequestMapping("/applyOutSubmit")
	public ModelAndView applyOutSubmit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketPoolService.applyOutSubmit(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/confirmOut")
	public ModelAndView confirmOut(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pool/confirmOut");
	}

	@RequestMapping("/loadConfirmOut")
	public ModelAndView loadConfirmOut(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Same list path as loadApplyIn, with loadType 83 for the confirm-out list.
		QueryBean queryBean = this.getQueryBean(request);
		queryBean.addParam("loadType", String.valueOf(83));
		List<Map> dataList = ticketPoolService.queryTicketPool(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/ticketBalance")
	public ModelAndView ticketBalance(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Returns the same balance map that the confirm detail pages put in entityInfo, written as
		// a single JSON object rather than a list with a total.
		QueryBean queryBean = this.getQueryBean(request);
		Map<String, Object> entityInfoMap = ticketPoolService.queryTicketBalance(queryBean);
		JsonUtil.writeMap(response, entityInfoMap);
		return null;
	}
	
	@RequestMapping("/confirmOutInfo")
	public ModelAndView confirmOutInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Same actionFlag default, ticket id attribute and balance lookup as confirmInInfo, ending
		// in the confirm-out view.
		String actionFlag = request.getParameter("actionFlag");
		if (CheckUtil.isEmpty(actionFlag)) {
			actionFlag = "1";
		}
		request.setAttribute("currentActionFlag", actionFlag);
		String ticketUUID = request.getParameter("id");
		request.setAttribute("currentTicketUUID", ticketUUID);
		QueryBean queryBean = this.getQueryBean(request);
		Map<String, Object> entityInfoMap = ticketPoolService.queryTicketBalance(queryBean);
		request.setAttribute("entityInfo", entityInfoMap);
		return this.forward("ticket/pool/confirmOutInfo");
	}

	@RequestMapping("/confirmOutSubmit")
	public ModelAndView confirmOutSubmit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketPoolService.confirmOutSubmit(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping("/pledgeQuery")
	public ModelAndView pledgeQuery(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pool/pledgeQuery");
	}
	
	@RequestMapping("/balanceQuery")
	public ModelAndView balanceQuery(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pool/balanceQuery");
	}

	@RequestMapping("/balanceManage")
	public ModelAndView balanceManage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.forward("ticket/pool/balanceManage");
	}

	@RequestMapping("/createBalance")
	public ModelAndView createBalance(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Sets no entityInfo, whereas modifyBalance fills it before forwarding.
		return this.forward("ticket/pool/createBalance");
	}
	
	@RequestMapping("/modifyBalance")
	public ModelAndView modifyBalance(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request);
		// Uses getTicketBalance, a different service method from the queryTicketBalance used by
		// the confirm pages, to fill entityInfo for the modifyBalance view.
		Map<String, Object> entityInfoMap = ticketPoolService.getTicketBalance(queryBean);
		request.setAttribute("entityInfo", entityInfoMap);
		return this.forward("ticket/pool/modifyBalance");
	}

	@RequestMapping("/manageBalance")
	public ModelAndView manageBalance(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The only endpoint in this controller that changes balances; it delegates to
				// confirmManageBalance.
				ticketPoolService.confirmManageBalance(paramMap, userBean);
			}
		}.execute(request, response);
	}

	@RequestMapping("/loadPledgeBalance")
	public ModelAndView loadPledgeBalance(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// No loadType is added here, because queryPledgeBalance is a separate service method from
		// queryTicketPool.
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = ticketPoolService.queryPledgeBalance(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
}
