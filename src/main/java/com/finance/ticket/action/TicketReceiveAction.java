/*
 * Spring MVC controller under /ticket/receive that serves pages and JSON for receivable tickets
 * and their invites, delegating the work to TicketService. Page handlers put lookups on the
 * request and forward to a view. Grid handlers build a QueryBean from the request, add fixed
 * filter parameters and write the service result as JSON. Write handlers wrap one TicketService
 * call in an anonymous ExecuteAction. Several page handlers choose a ticket/deliver view over
 * ticket/receive when the loaded record's ticketSign is 1. Excel work runs both ways: export and
 * template write sheets from ColumnBean lists, while uploadExcel, importDetail and uploadExcelInfo
 * hand an uploaded sheet to the services.
 */
package com.finance.ticket.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.entity.CorpInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.system.service.AttachService;
import com.finance.system.service.SystemService;
import com.finance.system.service.UnitService;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.ticket.entity.InterestDetail;
import com.finance.ticket.service.TicketPoolService;
import com.finance.ticket.service.TicketService;
import com.finance.ticket.toolkit.TicketUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * The handlers rely on getQueryBean, getUserBean and forward inherited from CommonAction. The only
 * instance state is the injected services, so nothing is carried from one request to the next by
 * this class.
 */
@Controller
@RequestMapping(value="/ticket/receive")
public class TicketReceiveAction extends CommonAction 
{
	
	/**
	 * Backs the grid queries, page lookups, write operations and Excel storage below.
	 */
	@Autowired
	private TicketService ticketService;
	
	/**
	 * Used only by downloadAttach, to look up an attachment record by corp code and id.
	 */
	@Autowired
	private AttachService attachService;
	

	/**
	 * Used only by batchApply, to resolve the platform unit's name.
	 */
	@Autowired
	private UnitService unitService;
	
	/**
	 * Used by invDetail and modifyInvite to load balances for the tickets of an invite whose
	 * action type is 81 or 83.
	 */
	@Autowired
	private TicketPoolService ticketPoolService;
	
	/**
	 * Used only by importDetail, to read an uploaded Excel table.
	 */
	@Autowired
	private SystemService systemService;
	
	@RequestMapping(value="/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/index");
	}
	
	/**
	 * Prepares the single-ticket storage form. The two option lists come from ticket init types 13
	 * and 2, the same codes modifyDetail and modifyInvite use, so the dropdowns match across those
	 * views. depositFlag is taken from the query bean's user flag.
	 */
	@RequestMapping(value="/storage")
	public ModelAndView storage(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		request.setAttribute("guaranteeFlagList", ticketService.getTicketInit(13));
		request.setAttribute("assignFlagList", ticketService.getTicketInit(2));
		request.setAttribute("depositFlag", queryBean.getUserFlag());
		return forward("ticket/receive/storage");
	}
	
	/**
	 * Only business is overridden, so the response is whatever ExecuteAction.execute returns. The
	 * anonymous class captures ticketService and hands it the String parameter map and the current
	 * UserBean. Every write handler in this class follows this pattern.
	 */
	@RequestMapping(value="/insert")
	public ModelAndView insert(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				ticketService.insertReceiveInvite(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * Same ExecuteAction pattern, delegating to updateTicketInfo. The mapping has no leading
	 * slash, unlike most in this class; Spring still combines it with the class-level
	 * /ticket/receive path.
	 */
	@RequestMapping(value="updateTicket")
	public ModelAndView updateTicket(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				ticketService.updateTicketInfo(paramMap, userBean);
			}
		}.execute(request, response);		
	}
	
	@RequestMapping(value="updateInvite")
	public ModelAndView updateInvite(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				ticketService.updateTickeInvite(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping(value="/invDetail")
	public ModelAndView invDetail(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		// With none of inviteUUID, ticketUUID or inviteCode supplied there is nothing to look up.
		// The receive detail view is then returned without entityInfo, flowFlag or dialogName
		// attributes.
		if (CheckUtil.isEmpty((String)queryBean.getParam("inviteUUID"))
				&& CheckUtil.isEmpty((String)queryBean.getParam("ticketUUID"))
				&& CheckUtil.isEmpty((String)queryBean.getParam("inviteCode"))) {
			return forward("ticket/receive/invDetail");
		}
		// The lookup may come back null or empty. Both cases are checked before anything is read
		// from the map.
		Map entity = ticketService.getInviteTicket(queryBean);		
		
		String flowFlag = (String)queryBean.getParam("flowFlag");
		request.setAttribute("flowFlag", flowFlag);		
		
		// dialogName falls back to inviteDialog when the request gives none; modifyInvite applies
		// the same default.
		String dialogName = (String) queryBean.getParam("dialogName");
		if(CheckUtil.isEmpty(dialogName))
		{
			dialogName = "inviteDialog";
		}
		request.setAttribute("dialogName", dialogName);
		
		if (entity != null && !entity.isEmpty()) {
			request.setAttribute("entityInfo", entity);
			// Appending "" turns whatever object is stored into a String for CheckUtil.getInteger;
			// a null value becomes the text "null".
			int actionType = CheckUtil.getInteger(entity.get("actionType") + "");
			// Only invites with action type 81 or 83 load ticket balances. ignoreCorp=Y and the
			// invite's UUID are added first, so queryTicketReceive is filtered by this invite.
			if(actionType==81 || actionType==83)
			{
				queryBean.addParam("ignoreCorp", "Y");
				queryBean.addParam("inviteUUID", (String)entity.get("inviteUUID"));
				List<Map> dataList = ticketService.queryTicketReceive(queryBean);
				if(dataList != null && dataList.size() > 0)
				{
					// Joins the ticket UUIDs with commas. The literal "" start value is the same
					// interned reference as the literal it is compared to, so the first pass adds
					// no comma. After += the variable holds a new String, so each later pass adds
					// one. Tickets a1 and b2 give "a1,b2".
					String ticketUUID = "";
					for(Map ticket :dataList)
					{
						if(ticketUUID != "")
						{
							ticketUUID += ",";
						}
						ticketUUID += (String)ticket.get("ticketUUID");
					}
					// The joined string becomes the id parameter of queryTicketBalance, and the
					// result is exposed as ticketInfo.
					queryBean.addParam("id", ticketUUID);
					request.setAttribute("ticketInfo", ticketPoolService.queryTicketBalance(queryBean));
				}
			}
		}
		// A record whose ticketSign is 1 is shown with the deliver view. A missing or empty
		// record, or any other sign, uses the receive view. detail, modifyDetail and modifyInvite
		// route the same way.
		if(entity != null && !entity.isEmpty() && CheckUtil.getInteger(entity.get("ticketSign") + "")==1)
		{
			return forward("ticket/deliver/invDetail");
		}
		return forward("ticket/receive/invDetail");
	}
	
	@RequestMapping(value="/detail")
	public ModelAndView detail(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		// ignoreCorp=Y is added before the lookup, as in print and loadTicket.
		queryBean.addParam("ignoreCorp", "Y");
		String isOrgFlag = (String) queryBean.getParam("isOrgFlag");
		Map entity = ticketService.getTicketDayBookInfo(queryBean);
		// Any non-empty isOrgFlag reaches the view as the fixed value Y.
		if(CheckUtil.isNotEmpty(isOrgFlag))
		{
			request.setAttribute("isOrgFlag", "Y");
		}
		request.setAttribute("entityInfo", entity);
		// The null check guards the ticketSign read. A null entity still forwards to the receive
		// detail view, with a null entityInfo.
		if(entity != null && CheckUtil.getInteger(entity.get("ticketSign") + "")==1)
		{
			return forward("ticket/deliver/detail");
		}
		return forward("ticket/receive/detail");
	}
	
	/**
	 * Writes the flow rows plus the query bean's total as JSON. It returns null so Spring MVC
	 * renders no view. All the load* handlers answer in this same shape.
	 */
	@RequestMapping(value="/loadFlow")
	public ModelAndView loadFlow(HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
		QueryBean queryBean = super.getQueryBean(request, true);
		List<Map> dataList = ticketService.queryFlowDetail(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
    }
	
	@RequestMapping(value="/print")
	public ModelAndView print(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		queryBean.addParam("ignoreCorp", "Y");
		//票据日记账详情
		Map entity = ticketService.getTicketEntity(queryBean);
		//当前兑付锁定的所有日记账信息
		queryBean.setCount(0);
		List<Map> dayBookList = ticketService.queryTicketDayBook(queryBean);
		request.setAttribute("dayBookList", dayBookList);	
		request.setAttribute("entityInfo", entity);
		// The subject, corp and unit codes and the ticket date are read from the detail record, so
		// the record has to be present here. They are passed to getSubjectBalanceList together
		// with the query bean.
		String subjectCode = (String)entity.get("subjectCode");
		String corpCode = (String) entity.get("corpCode");
		String unitCode = (String) entity.get("unitCode");
		Date ticketDate = (Date) entity.get("ticketDate");
		
		// The balance list is fetched only when the record carries a subject code. Otherwise the
		// view gets no subjectBalanceList attribute.
		if(CheckUtil.isNotEmpty(subjectCode))
		{
			request.setAttribute("subjectBalanceList", ticketService.getSubjectBalanceList(subjectCode,corpCode,unitCode,queryBean,ticketDate));
		}
		return forward("ticket/receive/print");
	}
	
	@RequestMapping(value="/query")
	public ModelAndView query(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/query");
	}
	
	@RequestMapping(value="/modifyIndex")
	public ModelAndView modifyIndex(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/modifyIndex");
	}

	@RequestMapping(value="/modifyDetail")
	public ModelAndView modifyDetail(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		List<Map> dataList = ticketService.getTicketInfo(queryBean);
		// Exactly one matching ticket is required. Zero, several or a null list set errMessage and
		// fall through to the receive modifyDetail view without entityInfo.
		if(dataList != null && dataList.size()==1)
		{
			Map ticketMap = dataList.get(0);
			request.setAttribute("entityInfo", ticketMap);
			request.setAttribute("guaranteeFlagList", ticketService.getTicketInit(13));
			request.setAttribute("assignFlagList", ticketService.getTicketInit(2));
			// Only the single-ticket branch can switch to the deliver view. Its option lists use
			// the same init types as storage.
			if(CheckUtil.getInteger((ticketMap.get("ticketSign") + ""))==1)
			{
				return forward("ticket/deliver/modifyDetail");
			}
		}
		else
		{
			request.setAttribute("errMessage", "票据信息异常，请确认后重试");
		}
		return forward("ticket/receive/modifyDetail");
	}
	
	@RequestMapping(value="/ticketAction")
	public ModelAndView ticketAction(HttpServletRequest request,HttpServletResponse response)
	{
		QueryBean queryBean = super.getQueryBean(request);
		// actionType is fixed to receive before the action combo list is queried.
		// parseComboBeanList is given the request and the list before the list is written as
		// ComboBean JSON.
		queryBean.addParam("actionType", "receive");
		List<ComboBean> dataList = ticketService.queryTicketAction(queryBean);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping(value="/export")
	public ModelAndView export(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		// Applies the same ticketSign 0 and displayFlag 1 filters as load, so the sheet is drawn
		// with the filters of that grid. It also sets the count to 0 and adds an export marker
		// parameter.
		QueryBean queryBean = super.getQueryBean(request,true);
		queryBean.setCount(0);
		queryBean.addParam("ticketSign", 0);
		queryBean.addParam("displayFlag", 1);
		queryBean.addParam("export", "export");
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);
		
		String fileName = "票据信息.xls";
		String sheetName = "票据信息";
		// Column order here is the column order of the sheet. Each ColumnBean names the row key to
		// read, the header text and a width. MONEY, DATE or STRING is added where a value type is
		// given.
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		
		columnList.add(new ColumnBean("ticketCode", "票据号码", Integer.valueOf(30)));
		columnList.add(new ColumnBean("unitName", "持票单位", Integer.valueOf(20)));
		columnList.add(new ColumnBean("ticketMoney", "票据金额", Integer.valueOf(20), ColumnBean.MONEY));
		columnList.add(new ColumnBean("ticketDate", "开票日期", Integer.valueOf(20), ColumnBean.DATE));
		columnList.add(new ColumnBean("expireDate", "汇票到期日期", Integer.valueOf(20), ColumnBean.DATE));
		columnList.add(new ColumnBean("ticketTypeName", "票据类型", Integer.valueOf(20)));
		columnList.add(new ColumnBean("statusName", "票据状态", Integer.valueOf(20)));
		columnList.add(new ColumnBean("awaitActionName", "当前处理业务", Integer.valueOf(20)));
		columnList.add(new ColumnBean("payerName", "出票人全称", Integer.valueOf(30)));
		columnList.add(new ColumnBean("payerAccount", "出票人账号", Integer.valueOf(30)));
		columnList.add(new ColumnBean("payerBankName", "付款行全称", Integer.valueOf(30)));
		columnList.add(new ColumnBean("payerBankCode", "付款行行号", Integer.valueOf(30)));
		columnList.add(new ColumnBean("payeeName", "收款方全称", Integer.valueOf(30)));
		columnList.add(new ColumnBean("payeeAccount", "收款方账号", Integer.valueOf(30)));
		columnList.add(new ColumnBean("payeeBankName", "收款方开户行", Integer.valueOf(30)));
		columnList.add(new ColumnBean("payeeBankCode", "收款行行号 ", Integer.valueOf(30)));
		columnList.add(new ColumnBean("depositFlagName", "库存状态", Integer.valueOf(20)));
		columnList.add(new ColumnBean("assignFlagName", "是否可转让", Integer.valueOf(20)));
		columnList.add(new ColumnBean("frontHand", "前手", Integer.valueOf(20)));
		columnList.add(new ColumnBean("backHand", "后手", Integer.valueOf(20)));
		columnList.add(new ColumnBean("chineseMoney", "出票金额大写", Integer.valueOf(30), ColumnBean.STRING));
		columnList.add(new ColumnBean("receiveDate", "收票日期", Integer.valueOf(20), ColumnBean.DATE));
		columnList.add(new ColumnBean("protocolCode", "承兑协议编号", Integer.valueOf(40)));
		columnList.add(new ColumnBean("contractCode", "交易合同号码", Integer.valueOf(40)));
		columnList.add(new ColumnBean("endorsementNum", "背书次数", Integer.valueOf(40)));
		FileUtil.writeExcel(response, fileName, sheetName, dataList, columnList);
		
		// The trace record is written only after writeExcel returns. If writing the workbook
		// throws, the exception propagates and no export is logged.
		UserBean userBean = getUserBean(request);
		/** 记录用户操作日志 */
		ticketService.insertTraceInfo(userBean, "ticket_query_query", TraceUtil.EXPORT, "操作员：" + userBean.getUserName() + ",导出了应收票据信息");
		return null;
	}
	
	@RequestMapping(value="/apply")
	public ModelAndView apply(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/apply");
	}
	
	@RequestMapping(value="/loadInvite")
	public ModelAndView loadInvite(HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
		QueryBean queryBean = super.getQueryBean(request);
		// Adds queryFlag=Y before querying invites. loadInvManage calls the same service method
		// with an invite status filter instead.
		queryBean.addParam("queryFlag", "Y");
		List<Map> dataList = ticketService.queryInviteTicketInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
    }
	
	@RequestMapping(value="/loadInvManage")
	public ModelAndView loadInvManage(HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		QueryBean queryBean = super.getQueryBean(request);
		
		// Statuses 10, 20 and 30 are passed as one comma-separated inviteStatuss value.
		queryBean.addParam("inviteStatuss", "10,20,30");
		List<Map> dataList = ticketService.queryInviteTicketInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping(value="/manage")
	public ModelAndView manage(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/manage");
	}
	
	@RequestMapping(value="/handle")
	public ModelAndView handle(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/handle");
	}
	
	@RequestMapping(value="/manageTicket")
	public ModelAndView manageTicket(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		// Delegates to manageTicket through the ExecuteAction pattern; manageApply below does the
		// same with manageApply.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				ticketService.manageTicket(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping(value="/manageApply")
	public ModelAndView manageApply(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				ticketService.manageApply(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping(value="/modifyInvite")
	public ModelAndView modifyInvite(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request,true);
		Map entity = ticketService.getInviteTicket(queryBean);
		
		String dialogName = (String) queryBean.getParam("dialogName");
		if(CheckUtil.isEmpty(dialogName))
		{
			dialogName = "inviteDialog";
		}
		// Same dialogName default as invDetail.
		request.setAttribute("dialogName", dialogName);
		
		// Unlike invDetail, only null is checked, so an empty map still reaches the actionType
		// read.
		if (entity != null) {
			request.setAttribute("entityInfo", entity);
			int actionType = CheckUtil.getInteger(entity.get("actionType") + "");
			
			// Action types 1, 2, 4 and 20 edit through the single-ticket form. They get the same
			// option lists and depositFlag as storage, then continue to the ticketSign switch at
			// the end.
			if(actionType == 1 || actionType == 2 || actionType == 4 || actionType == 20)
			{
				request.setAttribute("guaranteeFlagList", ticketService.getTicketInit(13));
				request.setAttribute("assignFlagList", ticketService.getTicketInit(2));
				request.setAttribute("depositFlag", queryBean.getUserFlag());
			}
			else
			{	
				// Every other action type loads the invite's tickets as ticketList and returns the
				// batch view from inside this branch. The ticketSign switch below therefore never
				// applies to it.
				queryBean.addParam("ignoreCorp", "Y");
				queryBean.addParam("inviteUUID", (String)entity.get("inviteUUID"));
				List<Map> dataList = ticketService.queryTicketReceive(queryBean);
				request.setAttribute("ticketList", dataList);
				// Type 51 also gets the interest detail rows for the invite's corp code and invite
				// UUID.
				if(actionType == 51)
				{
					List<InterestDetail> dateList =  ticketService.queryInterestDetailList((String)entity.get("corpCode"),(String)entity.get("inviteUUID"));
					request.setAttribute("interestDetail", dateList);
				}
				// Types 81 and 83 join the ticket UUIDs with the same comma logic as invDetail.
				// The joined string is exposed as currentTicketUUID and is also the id for the
				// balance query.
				if(actionType==81 || actionType==83)
				{
					String ticketUUID = "";
					for(Map ticket :dataList)
					{
						if(ticketUUID != "")						{
							ticketUUID += ",";
						}
						ticketUUID += ticket.get("ticketUUID");
					}
					queryBean.addParam("id",ticketUUID);
					request.setAttribute("currentTicketUUID", ticketUUID);
					request.setAttribute("ticketInfo", ticketPoolService.queryTicketBalance(queryBean));
				}
				return forward("ticket/deliver/modifyInviteBatch");
			}
		}
		
		// Reached only for action types 1, 2, 4 and 20, or when no invite was found. ticketSign 1
		// picks the deliver form.
		if(entity != null && CheckUtil.getInteger(entity.get("ticketSign") + "")==1)
		{
			return forward("ticket/deliver/modifyInvite");
		}
		return forward("ticket/receive/modifyInvite");
	}
	
	@RequestMapping(value="/deposit")
	public ModelAndView deposit(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/deposit");
	}
	
	@RequestMapping(value="/batchApply")
	public ModelAndView batchApply(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		String platUnitName="";
		String platCorpName = "";
		
		// Resolves the platform unit name. The corp record for the query bean's corp code supplies
		// a unit code, which is then looked up under the platform code.
		CorpInfo corpInfo = (CorpInfo) ticketService.getEntity(CorpInfo.class, queryBean.getCorpCode());
		UnitInfo unit = unitService.getUnitInfoByUnitCode(queryBean.getPlatCode(), corpInfo.getUnitCode());
		platUnitName = unit.getUnitName();
		request.setAttribute("platUnitName", platUnitName);
		request.setAttribute("platCorpName", platCorpName);
		
		// busiCode and actionType are copied from the raw request parameters. actionType is
		// exposed under the attribute name CurrentActionType, as in batchBankApply.
		request.setAttribute("busiCode", request.getParameter("busiCode"));
		request.setAttribute("CurrentActionType", request.getParameter("actionType"));
		return forward("ticket/receive/batchApply");
	}
	
	@RequestMapping(value="/subBankBatchOption")
	public ModelAndView subBankBatchOption(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		// Bank batch invites go to insertBankBatchInvite; subBatchOption below sends its map to
		// insertOrgBatchInvite instead.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				ticketService.insertBankBatchInvite(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping(value="/subBatchOption")
	public ModelAndView subBatchOption(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				ticketService.insertOrgBatchInvite(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	@RequestMapping(value="/receive")
	public ModelAndView receive(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/receive");
	}
	
	@RequestMapping(value="/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
		QueryBean queryBean = super.getQueryBean(request);
		// These are the ticketSign and displayFlag filters that export also applies.
		queryBean.addParam("ticketSign", 0);
		queryBean.addParam("displayFlag", 1);
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
    }
	
	@RequestMapping(value="/loadTicket")
	public ModelAndView loadTicket(HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
		QueryBean queryBean = super.getQueryBean(request);
		queryBean.addParam("ignoreCorp", "Y");
		// Without an inviteUUID nothing is queried or written before returning null.
		if(CheckUtil.isNotEmpty((String)queryBean.getParam("inviteUUID")))
		{
			List<Map> dataList = ticketService.queryTicketReceive(queryBean);
			JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		}		
		return null;
    }
	
	@RequestMapping(value="/loadModify")
	public ModelAndView loadModify(HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
		QueryBean queryBean = super.getQueryBean(request);
		
		// Filters on actualFlag 1, auditFlag 0 and awaitAction 0. Ticket statuses 3 and 21 are
		// passed as one comma-separated ticketStatuss value.
		queryBean.addParam("actualFlag", 1);
		queryBean.addParam("auditFlag", 0);
		queryBean.addParam("awaitAction", 0);
		queryBean.addParam("ticketStatuss", "3,21");
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
    }
	
	@RequestMapping(value="/loadDeposit")
	public ModelAndView loadDeposit(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		// loadDeposit, loadReceive, loadExtract and loadBankDeposit differ only in the code handed
		// to TicketUtil.combinQueryData: 21, 22, 23 and 24. Each adds its filters to the query
		// bean before the shared queryTicketReceive call.
		TicketUtil.combinQueryData(queryBean, 21);
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping(value="/loadReceive")
	public ModelAndView loadReceive(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		TicketUtil.combinQueryData(queryBean, 22);
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping(value="/loadExtract")
	public ModelAndView loadExtract(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		TicketUtil.combinQueryData(queryBean, 23);
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping(value="/loadBankDeposit")
	public ModelAndView loadBankDeposit(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		TicketUtil.combinQueryData(queryBean, 24);
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping(value="/loadBank")
	public ModelAndView loadBank(HttpServletRequest request, HttpServletResponse response) throws Exception
	{	
		QueryBean queryBean = super.getQueryBean(request);
		// Bank listing: ticketSign 0 and actualFlag 1 with isOrgFlag=Y. Unlike load, no
		// displayFlag is added.
		queryBean.addParam("ticketSign", 0);
		queryBean.addParam("actualFlag", 1);
		queryBean.addParam("isOrgFlag", "Y");
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping(value="/loadTypeTicket")
	public ModelAndView loadTypeTicket(HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
		QueryBean queryBean = super.getQueryBean(request);
		
		// The request's type plays the role of the fixed codes in loadDeposit and its siblings.
		// When CheckUtil.isNotEmpty rejects it, nothing is queried or written.
		Integer type = CheckUtil.getInteger((String) queryBean.getParam("type"));
		if (CheckUtil.isNotEmpty(type)) 
		{
			TicketUtil.combinQueryData(queryBean, type);
			// For types 81 and 83 the ticketCorp parameter is also copied into corpCodes, after
			// combinQueryData has run. For example, type=81 with ticketCorp=C1 adds corpCodes=C1
			// to the filters.
			if(type == 81 || type == 83)
			{
				queryBean.addParam("corpCodes", (String) queryBean.getParam("ticketCorp"));
			}
			List<Map> dataList = ticketService.queryTicketReceive(queryBean);
			JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		}
			
		return null;
    }
	
	@RequestMapping(value="/ticketInfo")
	public ModelAndView ticketInfo(HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
		QueryBean queryBean = super.getQueryBean(request);		
		// Copies type, unitUUID, unitCode and ticketCorp unchanged into request attributes. type
		// and ticketCorp are also the parameter names loadTypeTicket reads.
		request.setAttribute("type", queryBean.getParam("type"));
		request.setAttribute("unitUUID", queryBean.getParam("unitUUID"));
		request.setAttribute("unitCode", queryBean.getParam("unitCode"));
		request.setAttribute("ticketCorp", queryBean.getParam("ticketCorp"));
		return forward("ticket/receive/ticketInfo");
    }
	
	@RequestMapping(value="/assignFlag")
	public ModelAndView assignFlag(HttpServletRequest request, HttpServletResponse response)
	{
		// isOk is true only when showAll is missing or empty, so any non-empty showAll value
		// passes false.
		String showAll = request.getParameter("showAll");
		boolean isOk = false;
		if(CheckUtil.isEmpty(showAll))
		{
			isOk = true;
		}
		// type stays 0 when initType is missing or not accepted by isNotEmpty. For example,
		// ?initType=13&showAll=1 calls queryTicketInit(13, false).
		int type = 0;
		Integer initType = CheckUtil.getInteger(request.getParameter("initType"));
		if(CheckUtil.isNotEmpty(initType))
		{
			type = initType;
		}
		List<ComboBean> dataList = ticketService.queryTicketInit(type, isOk);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * The four status endpoints differ only in the statusType they pass to shareTicketStatusFu:
	 * receive, pay, bank and modify.
	 */
	@RequestMapping(value="/ticketStatus")
	public ModelAndView ticketStatus(HttpServletRequest request, HttpServletResponse response)
	{
		shareTicketStatusFu(request, response, "receive");
		return null;
	}
	
	@RequestMapping(value="/deliverTicketStatus")
	public ModelAndView deliverTicketStatus(HttpServletRequest request, HttpServletResponse response)
	{
		shareTicketStatusFu(request, response, "pay");
		return null;
	}
	
	@RequestMapping(value="/bankTicketStatus")
	public ModelAndView bankTicketStatus(HttpServletRequest request, HttpServletResponse response)
	{
		shareTicketStatusFu(request, response, "bank");
		return null;
	}
	
	@RequestMapping(value="/eitTicketStatus")
	public ModelAndView eitTicketStatus(HttpServletRequest request, HttpServletResponse response)
	{
		shareTicketStatusFu(request, response, "modify");
		return null;
	}
	
	@RequestMapping("/accountInfo")
	public ModelAndView accountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = super.getQueryBean(request);
		// Writes the map returned by accountInfo as JSON and renders no view.
		Map<String, Object> map = ticketService.accountInfo(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	@RequestMapping(value="/extract")
	public ModelAndView extract(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/extract");
	}

	@RequestMapping(value="/bankQuery")
	public ModelAndView bankQuery(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/bankQuery");
	}
	
	@RequestMapping(value="/bankStorage")
	public ModelAndView bankStorage(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		return forward("ticket/receive/bankStorage");
	}
	
	@RequestMapping(value="/bankBatchApply")
	public ModelAndView batchBankApply(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = super.getQueryBean(request);
		// Unlike batchApply, no unit lookup is made here; only the corp code is exposed, as
		// platCorpCode.
		request.setAttribute("platCorpCode", queryBean.getCorpCode());
		request.setAttribute("busiCode", request.getParameter("busiCode"));
		request.setAttribute("CurrentActionType", request.getParameter("actionType"));
		return forward("ticket/receive/bankBatchApply");
	}
	
	@RequestMapping(value="/checkExist")
	public ModelAndView checkExist(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		QueryBean queryBean = super.getQueryBean(request,true);
		// Writes the bare text true or false, depending on whether checkExist returns a map for
		// the ticket code in the query bean's corp.
		Map<String,Object> register = ticketService.checkExist((String)queryBean.getParam("ticketCode"), queryBean.getCorpCode());
		if(register != null) {
			JsonUtil.write(response, "true");
		} else {
			JsonUtil.write(response, "false");
		}
		return null;
	}
	
	@RequestMapping(value="/downloadAttach")
	public ModelAndView downloadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		QueryBean queryBean = super.getQueryBean(request, true);
		// The attachment id is parsed to an Integer and looked up together with the corp code.
		// writeAttach is also handed that corp code.
		Integer attachUUID = CheckUtil.getInteger((String)queryBean.getParam("attachUUID"));
		Map<String, Object> attachMap = attachService.getAttachInfo(queryBean.getCorpCode(), attachUUID);
		FileUtil.writeAttach(response, attachMap, queryBean.getCorpCode());
		return null;
	}
	
	@RequestMapping(value="/uploadAttach")
	public ModelAndView uploadAttach(HttpServletRequest request,HttpServletResponse response) throws Exception 
	{
		// Any exception from the upload is logged and answered with a failure JSON message rather
		// than propagating to Spring.
		try 
		{
			JsonUtil.writeMap(response, FileUtil.uploadAttach(request));
		} 
		catch (Exception e) 
		{
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传附件失败！");
		}
		return null;
	}

	/**
	 * Shared body of the status endpoints. It adds the caller's statusType to the query bean,
	 * queries the status combo list, parses it against the request and writes it as ComboBean
	 * JSON.
	 */
	public void shareTicketStatusFu(HttpServletRequest request, HttpServletResponse response,
			String type) 
	{
		QueryBean queryBean = super.getQueryBean(request,true);
		queryBean.addParam("statusType", type);		
		List<ComboBean> dataList = ticketService.queryTicketStatus(queryBean);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);		
	}
	
	@RequestMapping(value="/queryUnitUUID")
	public ModelAndView queryUnitUUID(HttpServletRequest request, HttpServletResponse response)
	{
		QueryBean queryBean = super.getQueryBean(request,true);		
		// Writes the map from queryUnitUUID as JSON; queryUnitName below does the same with
		// queryUnitName.
		Map<String, Object> dataList = ticketService.queryUnitUUID(queryBean);		
		JsonUtil.writeMap(response, dataList);
		return null;
	}
	
	@RequestMapping(value="/queryUnitName")
	public ModelAndView queryUnitName(HttpServletRequest request, HttpServletResponse response)
	{
		QueryBean queryBean = super.getQueryBean(request,true);	
		Map<String, Object> dataList = ticketService.queryUnitName(queryBean);		
		JsonUtil.writeMap(response, dataList);
		return null;
	}
	
	@RequestMapping(value="/template")
	public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String fileName = "入库申请模版.xls";
		String sheetName = "入库申请";
		List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
		// Column order defines the template layout, and headers marked (必填) are the required
		// fields. The order and keys are what an upload of a filled-in template would be read
		// against.
		childrenList.add(new ColumnBean("unitName", "持票单位(必填)", Integer.valueOf(30)));
		childrenList.add(new ColumnBean("ticketCode", "票据号码(必填)", Integer.valueOf(30)));
		childrenList.add(new ColumnBean("ticketMoney", "出票金额(必填)", Integer.valueOf(30), ColumnBean.MONEY));
		childrenList.add(new ColumnBean("ticketType", "票据类型(必填)", Integer.valueOf(30)));
		childrenList.add(new ColumnBean("receiveDate", "收票日期(必填)", Integer.valueOf(30), ColumnBean.DATE));
		childrenList.add(new ColumnBean("ticketDate", "出票日期(必填)", Integer.valueOf(30), ColumnBean.DATE));
		childrenList.add(new ColumnBean("expireDate", "汇票到期日期(必填)", Integer.valueOf(30), ColumnBean.DATE));
		childrenList.add(new ColumnBean("payerAccount", "出票人账号(必填)", Integer.valueOf(30)));
		childrenList.add(new ColumnBean("payerName", "出票人全称(必填)", Integer.valueOf(30)));
		childrenList.add(new ColumnBean("payerBankName", "付款行全称(必填)", Integer.valueOf(50)));
		childrenList.add(new ColumnBean("payeeAccount", "收款方账号(必填)", Integer.valueOf(50)));
		childrenList.add(new ColumnBean("payeeName", "收款方全称(必填)", Integer.valueOf(50)));
		childrenList.add(new ColumnBean("payeeBankName", "收款开户行(必填)", Integer.valueOf(50)));
		childrenList.add(new ColumnBean("frontHand", "前手(必填)", Integer.valueOf(20)));
		
		childrenList.add(new ColumnBean("protocolCode", "承兑协议编号", Integer.valueOf(30)));
		childrenList.add(new ColumnBean("contractCode", "交易合同号码", Integer.valueOf(30)));
		
		childrenList.add(new ColumnBean("assignFlag", "是否可转让", Integer.valueOf(20)));
		// depositFlag has to be an integer string, since Integer.parseInt throws
		// NumberFormatException otherwise. Only a value of 1 inserts the 是否托管 column, between
		// assignFlag and endorsementNum.
		Integer depositFlag = Integer.parseInt(request.getParameter("depositFlag"));
		if(CheckUtil.isNotEmpty(depositFlag) && depositFlag == 1)
		{
			childrenList.add(new ColumnBean("ticketInit", "是否托管(必填)", Integer.valueOf(20)));
		}	
		childrenList.add(new ColumnBean("endorsementNum", "背书次数", Integer.valueOf(20)));		
		childrenList.add(new ColumnBean("actionDate", "办理日期", Integer.valueOf(20), ColumnBean.DATE));
		childrenList.add(new ColumnBean("actionUser", "办理人员", Integer.valueOf(20)));
		childrenList.add(new ColumnBean("ticketMemo", "备注", Integer.valueOf(50)));
		FileUtil.writeTemplate(response, fileName, sheetName,childrenList);
		return null;
	}
	
	@RequestMapping(value="/importDetail")
	public ModelAndView importDetail(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.uploadExcelTable(queryBean);
		// Keys are lowercased, so uploadid, uploadname and directsave can be read in whatever case
		// the table returns them. Only the first row is used.
		List<Map> dataListInfo = CheckUtil.changeMapKeyToLowerCase(dataList);
		// When the table is empty no attributes are set, and the common import view is still
		// returned.
		if(dataList.size() > 0)
		{
			request.setAttribute("uploadId", dataListInfo.get(0).get("uploadid"));
			request.setAttribute("uploadName", dataListInfo.get(0).get("uploadname"));
			request.setAttribute("directSave", dataListInfo.get(0).get("directsave"));
			request.setAttribute("path", queryBean.getParam("path"));
		}
		return forward("common/importDetail");
	}
	
	@RequestMapping(value="/uploadExcel")
	public ModelAndView uploadExcel(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try 
		{
			QueryBean queryBean = super.getQueryBean(request,true);
			List<Map> dataList = ticketService.getStorageExcelData(request, response, queryBean);
			// The row count itself is sent as the total. Any exception is logged and answered with
			// a failure message instead.
			JsonUtil.writeMapList(response, dataList, dataList.size());
		} 
		catch (Exception e) 
		{
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传文件失败！");
		}
		return null;
	}
	
	@RequestMapping(value="/batchInsert")
	public ModelAndView batchInsert(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		// Delegates batch storage to batchInsert through the ExecuteAction pattern.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				ticketService.batchInsert(paramMap, userBean);
			}
		}.execute(request, response);		
	}
	
	@RequestMapping(value="/checkTicketCodeExists")
	public ModelAndView checkTicketCodeExists(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		UserBean userBean = getUserBean(request);
		// The corp code comes from the logged-in user, not from a request parameter. isExists
		// starts false and stays false for an empty ticketCode, without calling the service.
		String corpCode = userBean.getCorpCode();
		String ticketCode = request.getParameter("ticketCode");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isExists", false);
		if(CheckUtil.isNotEmpty(ticketCode))
		{
			if(ticketService.checkTicketCodeExists(corpCode,ticketCode))
			{
				map.put("isExists", true);
			}
		}
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	@RequestMapping(value="/uploadExcelInfo")
	public ModelAndView uploadExcelInfo(HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		// The outer catch only sees exceptions thrown while an inner catch writes its failure
		// response. The inner catches already take BusinessException and every other Exception.
		try
		{
			try 
			{
				String uploadId = request.getParameter("uploadId");
				// The user is read straight from the LoginUserInfo session attribute. A missing
				// user gets a timeout message instead of an import.
				UserBean userBean = (UserBean) request.getSession().getAttribute("LoginUserInfo");	
				if (null == userBean) {
					JsonUtil.writeFailure(response, "访问时间超时，请重新登录");
					return null;
				}
				String allErrorMsg = ticketService.uploadExcelInfo(userBean,uploadId);
				// An empty error string from uploadExcelInfo means success. Otherwise that text is
				// sent back as the failure message.
				if(CheckUtil.isEmpty(allErrorMsg))
				{
					JsonUtil.writeSuccess(response, "上传票据入库成功！");
				}
				else
				{
					JsonUtil.writeFailure(response, allErrorMsg);
				}
			} 
			catch(BusinessException e)
			{
				// Business errors show their own message after the 操作失败 prefix. Other exceptions
				// are logged and reported with a generic message.
				JsonUtil.writeFailure(response, "操作失败：" + e.getMessage());
			}
			catch(Exception e)
			{
				LogUtil.printStackTrace(e);
				JsonUtil.writeFailure(response, "系统异常!");
			}
		}
		catch(Exception e)
		{
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传文件失败！" + e.getMessage());
		}
		return null;
	}
}
