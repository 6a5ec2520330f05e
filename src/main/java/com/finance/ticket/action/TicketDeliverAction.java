/*
 * Spring MVC controller for payable tickets, mapped under /ticket/deliver. It works in three ways.
 * Page handlers put lookup lists and entity details on the request as attributes and then forward
 * to a view. Loader handlers build a QueryBean from the request, add fixed filters, query
 * TicketService and write JSON straight to the response. Save handlers wrap one TicketService call
 * in an ExecuteAction, which supplies the parameter map and user bean. The injected service is the
 * only state the handlers share, so they can be called in any order.
 */
package com.finance.ticket.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.toolkit.BusiInfoUtil;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.ticket.service.TicketService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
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
 * 应付票据业务
 */
@Controller
@RequestMapping("/ticket/deliver")
public class TicketDeliverAction extends CommonAction {

	/**
	 * Spring injects this. Every handler sends its reads and writes through it, and the class
	 * keeps no other field.
	 */
	@Autowired
	private TicketService ticketService;

	/** 票据业务录入 */
	@RequestMapping(value = "/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The query bean is built here only so the operator's permission flag can be read.
		QueryBean queryBean = this.getQueryBean(request);
		// 查询操作员权限
		int userFlag = queryBean.getUserFlag();

		// Only this handler sets showBalanceFlag, and it sets it as the string "0". The other
		// pages sharing the form leave it unset.
		request.setAttribute("showBalanceFlag", "0");
		// create, handleSuccess, modifyApply and modifyMakeup all load the same two lookup lists,
		// codes 13 and 2. A change to these dropdowns has to be made in all four.
		request.setAttribute("guaranteeFlagList", ticketService.getTicketInit(13));// 担保方式
		request.setAttribute("assignFlagList", ticketService.getTicketInit(2));// 是否可转让

		return forward("ticket/deliver/create");
	}

	/** 票据业务录入保存 */
	@RequestMapping(value = "/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// ExecuteAction.execute takes the request and response, calls business with the parameter
		// map and user bean, and returns this handler's result. The only ticket-specific step is
		// the service call inside business.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketService.insertTicketInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/** 票据出票管理(出票成功操作 办理失败操作) */
	@RequestMapping(value = "/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Forwards to the view and attaches no data.
		return forward("ticket/deliver/manage");
	}

	/** 加载出票管理 */
	@RequestMapping(value = "/loadManage")
	public ModelAndView loadManage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Each filter is added as a string. loadDeliver adds the same four filters but uses
		// ticketStatus "3" instead of "2".
		QueryBean queryBean = this.getQueryBean(request);// 票据查询
		queryBean.addParam("ticketStatus", "2");// 票据状态
		queryBean.addParam("auditFlag", "0");// 审核标志
		queryBean.addParam("displayFlag", "1");// 有效标志
		queryBean.addParam("awaitAction", "0");// 待处理业务
		// The total passed to JsonUtil is read only after this query runs. Keep the query first so
		// the paging total belongs to the same filters.
		List<Map> dataList = ticketService.queryTicketInfo(queryBean);

		// 输出查询结果
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		// A null ModelAndView tells Spring the response is already written, so no view is
		// rendered.
		return null;
	}

	/** 票据出票成功操作 */
	@RequestMapping(value = "/handleSuccess")
	public ModelAndView handleSuccess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Unlike loadManage, this call uses the two-argument getQueryBean with true, and it adds
		// inviteStatus as an Integer rather than a string.
		QueryBean queryBean = this.getQueryBean(request, true);
		queryBean.addParam("queryFlag", "Y");
		queryBean.addParam("inviteStatus", 50);

		List<Map> dataList = ticketService.queryInviteInfo(queryBean);
		// The detail block runs only when exactly one invite row comes back. With zero or several
		// rows, entityInfo and subjectBalanceList stay unset, but the lookup lists below are still
		// attached.
		if (dataList != null && dataList.size() == 1) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap = dataList.get(0);

			request.setAttribute("entityInfo", dataMap); // 明细
			// These casts expect a String for the three codes and a java.util.Date for ticketDate.
			// A value of any other type throws ClassCastException. The holder unit is read from
			// "ticketUnitCode" here, while print reads "unitCode".
			String subjectCode = (String) dataMap.get("subjectCode"); // 事由
			String corpCode = (String) dataMap.get("corpCode"); // 机构
			String unitCode = (String) dataMap.get("ticketUnitCode"); // 持票单位
			Date ticketDate = (Date) dataMap.get("ticketDate");//出票日期

			// 读取余额信息
			if (CheckUtil.isNotEmpty(subjectCode)) {
				request.setAttribute("subjectBalanceList", ticketService.getSubjectBalanceList(subjectCode, corpCode, unitCode, queryBean, ticketDate));
			}
		}

		request.setAttribute("guaranteeFlagList", ticketService.getTicketInit(13));// 担保方式
		request.setAttribute("assignFlagList", ticketService.getTicketInit(2));// 是否可转让

		return forward("ticket/deliver/handleSuccess");
	}

	/** 票据处理成功保存 */
	@RequestMapping(value = "/updateHandleSuccess")
	public ModelAndView updateHandleSuccess(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The same ExecuteAction pattern as insert, with the save delegated to
		// updateHandleSuccess.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketService.updateHandleSuccess(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/** 应付票据承兑申请 */
	@RequestMapping(value = "/apply")
	public ModelAndView apply(HttpServletRequest request, HttpServletResponse response) throws Exception {

		return forward("ticket/deliver/apply");
	}

	/** 加载应付票据承兑申请 加载列表 这里是应付票据信息视图 */
	@RequestMapping(value = "/loadApply")
	public ModelAndView loadApply(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// No fixed filters are added here, so the list depends entirely on the request parameters.
		QueryBean queryBean = this.getQueryBean(request);

		List<Map> dataList = ticketService.queryTicketinviteview(queryBean);

		// 输出查询结果
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}

	/** 到期收款换票查询 */
	@RequestMapping(value = "/revokePayoffDetail")
	public ModelAndView revokePayoffDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The request parameters alone filter this list, and it is paged with the total read after
		// the query.
		QueryBean queryBean = this.getQueryBean(request);

		List<Map> dataList = ticketService.queryRevokePayoffDetail(queryBean);

		// 输出查询结果
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}

	/** 应付票据修改 */
	@RequestMapping(value = "/modifyApply")
	public ModelAndView modifyApply(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 查询条件
		QueryBean queryBean = this.getQueryBean(request, true);
		// entityInfo holds whatever getTicketInviteRegister returns for the request's keys, next
		// to the same two lookup lists as create.
		request.setAttribute("entityInfo", ticketService.getTicketInviteRegister(queryBean));
		request.setAttribute("guaranteeFlagList", ticketService.getTicketInit(13));// 担保方式
		request.setAttribute("assignFlagList", ticketService.getTicketInit(2));// 是否可转让

		return forward("ticket/deliver/modifyApply");
	}

	/** 应付票据修改保存 */
	@RequestMapping(value = "/updateApply")
	public ModelAndView updateApply(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The edit form posts here, and updateEntityInfo persists it through the ExecuteAction
		// wrapper.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketService.updateEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/** 应付票据换票 */
	@RequestMapping(value = "/manageApply")
	public ModelAndView manageApply(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The exchange is one service call, manageApply, wrapped the same way as the other saves.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketService.manageApply(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/** 应付票据补录 */
	@RequestMapping(value = "/makeup")
	public ModelAndView makeup(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Forwards to the view and attaches no data.
		return forward("ticket/deliver/makeup");
	}

	/** 应付票据补录 */
	@RequestMapping(value = "/modifyMakeup")
	public ModelAndView modifyMakeup(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 查询条件
		QueryBean queryBean = this.getQueryBean(request);
		// This call uses the single-argument getQueryBean, while detail and modifyApply pass true.
		// Both modifyMakeup and detail read getTicketDayBookInfo.
		request.setAttribute("entityInfo", ticketService.getTicketDayBookInfo(queryBean));
		request.setAttribute("guaranteeFlagList", ticketService.getTicketInit(13));// 担保方式
		request.setAttribute("assignFlagList", ticketService.getTicketInit(2));// 是否可转让

		return forward("ticket/deliver/modifyMakeup");
	}

	/** 补录保存 */
	@RequestMapping(value = "/updateMakeup")
	public ModelAndView updateMakeup(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The makeup edit form is saved through updateMakeup.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketService.updateMakeup(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/** 应付票据到期解付 */
	@RequestMapping(value = "/payoff")
	public ModelAndView payoff(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Forwards to the view and attaches no data.
		return forward("ticket/deliver/payoff");
	}

	/** 应付票据撤销 */
	@RequestMapping(value = "/revoke")
	public ModelAndView revoke(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Forwards to the view and attaches no data.
		return forward("ticket/deliver/revoke");
	}

	/** 业务确认框 */
	@RequestMapping(value = "/confirm")
	public ModelAndView confirm(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Three request parameters are copied back as attributes for the dialog. The action type
		// is stored under "CurrentActionType", not under its parameter name.
		String actionType = request.getParameter("actionType");//权限代码
		request.setAttribute("CurrentActionType", actionType);

		String TicketId = request.getParameter("ticketUUID"); // 票据ID
		request.setAttribute("ticketUUID", TicketId);

		String busiCode = request.getParameter("busiCode"); // 业务类型
		request.setAttribute("busiCode", busiCode);

		// The title code picks the dialog. "1" gives the failure title plus a date and forwards to
		// the endorse confirm view. "2" and "4" set a title and the reformatted date. "3" sets a
		// title only. Any other value, including none, sets no title. Every case except "1" uses
		// the deliver confirm view.
		String title = request.getParameter("confirmTitle");//判断是办理失败还是到期解付or 3票据作废 
		if ("1".equals(title)) {
			String confirmTitle = "办理失败";//确认标题
			request.setAttribute("confirmTitle", confirmTitle);
			String ticketDate = request.getParameter("ticketDate");//获取出票日期
			// The posted ticketDate string is parsed with DateUtil.getDate and formatted again
			// with DateUtil.formatDate. The dialog gets the date in DateUtil's standard format,
			// whatever format was posted.
			String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));//处理一下日期的格式
			request.setAttribute("ticketDate", date);//给页面返回出票日期
			//返回到endorse下的确认框confirm
			return forward("ticket/endorse/confirm");
		} else if ("2".equals(title)) {
			// This branch sets its title and date but forwards to the deliver confirm view, not
			// the endorse one.
			String confirmTitle = "到期解付";
			request.setAttribute("confirmTitle", confirmTitle);
			String ticketDate = request.getParameter("ticketDate");
			String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
			request.setAttribute("ticketDate", date);

		} else if ("3".equals(title)) {
			//票据作废
			String confirmTitle = "票据作废";
			// Only the title is set here. The dialog receives no ticketDate for this case.
			request.setAttribute("confirmTitle", confirmTitle);
		} else if ("4".equals(title)) {
			//办理失败
			String confirmTitle = "办理失败";
			// This branch uses the same failure title as case "1" but forwards to the deliver
			// confirm view.
			String ticketDate = request.getParameter("ticketDate");
			request.setAttribute("confirmTitle", confirmTitle);
			String date = DateUtil.formatDate(DateUtil.getDate(ticketDate));
			request.setAttribute("ticketDate", date);
		}

		return forward("ticket/deliver/confirm");
	}

	/** 查询授信额度 */
	@RequestMapping(value = "/busiInfo")
	public ModelAndView busiInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 查询条件
		QueryBean queryBean = this.getQueryBean(request, true);
		// The flat rows from queryBusiInfo become a TreeBean list. The tree is expanded before it
		// is written, and "busiCode" is passed as the key field for the JSON tree.
		List<Map> dataList = ticketService.queryBusiInfo(queryBean);

		List<TreeBean> treeBeanList = BusiInfoUtil.parseBusiInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);

		JsonUtil.writeTreeList(response, treeBeanList, "busiCode", null);

		return null;
	}

	/** 到期解付换票 */
	@RequestMapping(value = "/deliverRevoke")
	public ModelAndView deliverRevoke(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The exchange on expiry payment is delegated to dealDeliverRevoke through ExecuteAction.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				ticketService.dealDeliverRevoke(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/** 加载到期解付 */
	@RequestMapping(value = "/loadDeliver")
	public ModelAndView loadDeliver(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The filters are the same as loadManage apart from ticketStatus "3". Editing one set
		// without the other makes the two grids filter differently.
		QueryBean queryBean = this.getQueryBean(request);// 票据查询
		queryBean.addParam("ticketStatus", "3");// 票据状态
		queryBean.addParam("auditFlag", "0");// 审核标志
		queryBean.addParam("displayFlag", "1");// 有效标志
		queryBean.addParam("awaitAction", "0");// 待处理业务
		List<Map> dataList = ticketService.queryTicketInfo(queryBean);

		// 输出查询结果
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}

	/** 加载应收票 */
	@RequestMapping(value = "/loadTicket")
	public ModelAndView loadTicket(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// These two filters go in as Integers. export adds the same pair, so the exported rows
		// match this grid except that export turns off counting.
		QueryBean queryBean = this.getQueryBean(request);// 票据查询
		queryBean.addParam("ticketSign", 1);// 刷票标志
		queryBean.addParam("displayFlag", 1);// 有效标志
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);

		// 输出查询结果
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}

	/** 查询应付票借据 */
	@RequestMapping(value = "/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Forwards to the view and attaches no data.
		return forward("ticket/deliver/query");
	}

	/** 查询明细 */
	@RequestMapping(value = "/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 查询条件
		QueryBean queryBean = this.getQueryBean(request, true);
		// 查询借据信息
		request.setAttribute("entityInfo", ticketService.getTicketDayBookInfo(queryBean));

		// entityInfo is whatever getTicketDayBookInfo returns for the request's keys.
		return forward("ticket/deliver/detail");
	}

	/** 打印借据明细表 */
	@RequestMapping(value = "/print")
	public ModelAndView print(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 查询条件
		QueryBean queryBean = this.getQueryBean(request);
		// ignoreCorp stays on this query bean, so it applies to all three later service calls that
		// reuse the bean, not only to the entity lookup.
		queryBean.addParam("ignoreCorp", "Y");
		// 查询借据信息
		Map entity = ticketService.getTicketDayBookInfo(queryBean);

		// 查询借据列表
		queryBean.setCount(0);
		// setCount(0) is applied after the entity lookup, so only the day-book list and the
		// balance query run with counting off.
		List<Map> dayBookList = ticketService.queryTicketDayBook(queryBean);
		request.setAttribute("dayBookList", dayBookList);

		request.setAttribute("entityInfo", entity);//明细

		// These keys are read from the day-book entity. The holder unit comes from "unitCode"
		// here, not from "ticketUnitCode" as in handleSuccess.
		String subjectCode = (String) entity.get("subjectCode"); //事由
		String corpCode = (String) entity.get("corpCode"); //机构
		String unitCode = (String) entity.get("unitCode"); //持票单位
		Date ticketDate = (Date) entity.get("ticketDate");//出票日期

		// 读取余额信息
		if (CheckUtil.isNotEmpty(subjectCode)) {
			// As in handleSuccess, balances are attached only when the subject code is non-empty.
			request.setAttribute("subjectBalanceList", ticketService.getSubjectBalanceList(subjectCode, corpCode, unitCode, queryBean, ticketDate));
		}

		return forward("ticket/deliver/print");
	}

	/** 查询流程信息 */
	@RequestMapping(value = "/loadFlowDetail")
	public ModelAndView loadFlowDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);

		// The flow detail is written without a total, unlike the paged loaders, so the grid gets
		// the rows alone.
		List<Map> dataList = ticketService.queryFlowDetail(queryBean);

		// 输出查询结果
		JsonUtil.writeMapList(response, dataList);

		return null;
	}

	/** 借据列表 */
	@RequestMapping(value = "/loadDayBooks")
	public ModelAndView loadDayBooks(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);

		// The day-book rows are written without a total, like loadFlowDetail.
		List<Map> dataList = ticketService.queryDayBooks(queryBean);

		// 输出查询结果
		JsonUtil.writeMapList(response, dataList);

		return null;
	}

	/** 上传附件 */
	@RequestMapping(value = "/uploadAttach")
	public ModelAndView uploadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Any exception from the upload or the JSON write is logged and turned into a failure
		// message. Nothing propagates to Spring.
		try {
			JsonUtil.writeMap(response, FileUtil.uploadAttach(request));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传附件失败！");
		}

		return null;
	}

	/** 下载附件 */
	@RequestMapping(value = "/downloadAttach")
	public ModelAndView downloadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 查询条件
		QueryBean queryBean = this.getQueryBean(request, true);
		// The attachment map and the query's corp code are passed to FileUtil.writeAttach, which
		// writes the file to the response.
		Map<String, Object> attachMap = ticketService.getAttachFile(queryBean);

		FileUtil.writeAttach(response, attachMap, queryBean.getCorpCode());

		return null;
	}

	/** 票据类别 */
	@RequestMapping(value = "/ticketType")
	public ModelAndView ticketType(HttpServletRequest request, HttpServletResponse response) {
		// A missing or empty showAll gives true. Any non-empty value, "0" included, gives false.
		// For example, ?showAll=0 passes false to queryTicketType.
		String showAll = request.getParameter("showAll");

		boolean isOk = false;
		if (CheckUtil.isEmpty(showAll)) {
			isOk = true;
		}

		List<ComboBean> dataList = ticketService.queryTicketType(isOk);
		ComboBeanUtil.parseComboBeanList(dataList, request);

		JsonUtil.writeEntityList(response, ComboBean.class, dataList);

		return null;
	}

	/** 担保方式 */
	@RequestMapping(value = "/guaranteeWay")
	public ModelAndView guaranteeWay(HttpServletRequest request, HttpServletResponse response) {
		// This works the same way as ticketType: an absent or empty defaultFlag passes true, and
		// any non-empty value passes false.
		String defaultFlag = request.getParameter("defaultFlag");

		boolean isOk = false;
		if (CheckUtil.isEmpty(defaultFlag)) {
			isOk = true;
		}

		// The init list is looked up with code 14 together with the flag worked out above.
		List<ComboBean> dataList = ticketService.queryTicketInit(14, isOk);
		ComboBeanUtil.parseComboBeanList(dataList, request);

		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}

	/** 业务类别 */
	@RequestMapping(value = "/actionType")
	public ModelAndView actionType(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = this.getQueryBean(request);
		// The isNotEmpty check comes first, so a missing parameter never reaches ticket.equals.
		String ticket = (String) queryBean.getParam("ticket");//票据应付
		Object[] objs = null;
		// Only "deliver" sends the five action codes 1 to 5. Any other value, or none, passes null
		// to queryTicketAction.
		if (CheckUtil.isNotEmpty(ticket) && ticket.equals("deliver")) {
			objs = new Object[] { 1, 2, 3, 4, 5 };
		}
		List<ComboBean> dataList = ticketService.queryTicketAction(objs);
		ComboBeanUtil.parseComboBeanList(dataList, request);

		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}

	/** 待处理业务 */
	@RequestMapping(value = "/awaitAction")
	public ModelAndView awaitAction(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = this.getQueryBean(request); //票据查询
		// Same guard as actionType, with the same codes 1 to 5 for "deliver" and null otherwise.
		String ticket = (String) queryBean.getParam("ticket");
		Object[] objs = null;
		if (CheckUtil.isNotEmpty(ticket) && ticket.equals("deliver")) {//应付新增
			objs = new Object[] { 1, 2, 3, 4, 5 };
		}
		List<ComboBean> dataList = ticketService.queryAwaitAction(objs);
		ComboBeanUtil.parseComboBeanList(dataList, request);

		JsonUtil.writeEntityList(response, ComboBean.class, dataList);

		return null;
	}

	/** 读取账号 */
	@RequestMapping(value = "/accountInfo")
	public ModelAndView accountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The account details come back as one map, written as a JSON object.
		QueryBean queryBean = this.getQueryBean(request);

		Map<String, Object> map = ticketService.accountInfo(queryBean);

		JsonUtil.writeMap(response, map);

		return null;
	}

	/** 检查票据代码是否存在 */
	@RequestMapping(value = "/checkExist")
	public ModelAndView checkExist(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// The ticket code is cast to String from the query parameters and checked within the
		// query's corp. The response body is the plain text "true" when a record is found and
		// "false" when it is not.
		Map<String, Object> register = ticketService.checkExist((String) queryBean.getParam("ticketCode"), queryBean.getCorpCode());
		if (register != null) { // 如果存在
			JsonUtil.write(response, "true");
		} else { // 如果不存在
			JsonUtil.write(response, "false");
		}

		return null;
	}

	/** 应付票据查询列表导出 */
	@RequestMapping(value = "/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = this.getQueryBean(request, true);
		// Counting is turned off because the export writes every matching row and needs no total.
		queryBean.setCount(0); // 不需要记录总数
		queryBean.addParam("ticketSign", 1);// 刷票标志
		queryBean.addParam("displayFlag", 1);// 有效标志
		// 读取票据信息
		List<Map> dataList = ticketService.queryTicketReceive(queryBean);

		// 设置输出结果每列属性
		String fileName = "票据信息.xls"; // 输出文件名
		String sheetName = "票据信息"; // 输出标题
		// The order in which columns are added is the column order of the sheet. Each ColumnBean
		// takes the row key, the header text and a size value, and some also take a format: MONEY,
		// DATE or STRING.
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		//票据号码
		columnList.add(new ColumnBean("ticketCode", "票据号码", 30));
		//单位名称  
		columnList.add(new ColumnBean("unitName", "持票单位", 20));
		//票据金额 
		columnList.add(new ColumnBean("ticketMoney", "票据金额", 20, ColumnBean.MONEY));
		//出票日期
		columnList.add(new ColumnBean("ticketDate", "出票日期", 20, ColumnBean.DATE));
		//汇票到期日期
		columnList.add(new ColumnBean("expireDate", "汇票到期日期", 20, ColumnBean.DATE));
		//票据类型  
		columnList.add(new ColumnBean("ticketTypeName", "票据类型", 20));
		//票据状态  
		columnList.add(new ColumnBean("statusName", "票据状态", 20));
		//当前处理业务  
		columnList.add(new ColumnBean("awaitActionName", "当前处理业务", 20));

		// 出票人信息
		//出票人全称
		columnList.add(new ColumnBean("payerName", "出票人全称", 30));
		//出票人账号
		columnList.add(new ColumnBean("payerAccount", "出票人账号", 30));
		//出票人开户行
		columnList.add(new ColumnBean("payerBankName", "付款行全称", 30));
		//出票人行号
		columnList.add(new ColumnBean("payerBankCode", "付款行行号", 30));

		// 收款人信息
		//收款方全称
		columnList.add(new ColumnBean("payeeName", "收款方全称", 30));
		//收款方账号
		columnList.add(new ColumnBean("payeeAccount", "收款方账号", 30));
		//收款方开户行
		columnList.add(new ColumnBean("payeeBankName", "收款方开户行", 30));
		//收款方行号
		columnList.add(new ColumnBean("payeeBankCode", "收款行行号 ", 30));
		//是否可转让
		columnList.add(new ColumnBean("assignFlagName", "是否可转让", 20));
		//票据金额大写
		columnList.add(new ColumnBean("chineseMoney", "出票金额大写", 30, ColumnBean.STRING));
		//承兑协议编号
		columnList.add(new ColumnBean("protocolCode", "承兑协议编号", 40));
		//交易合同号  
		columnList.add(new ColumnBean("contractCode", "交易合同号码", 40));
		//承兑人
		columnList.add(new ColumnBean("acceptorName", "承兑人", 20));
		//是否担保
		columnList.add(new ColumnBean("guaranteeFlagName", "是否担保", 20));
		//保证金到期日期
		columnList.add(new ColumnBean("bondDate", "保证金到期日期", 20, ColumnBean.DATE));
		//保证金
		columnList.add(new ColumnBean("bondMoney", "保证金", 20, ColumnBean.MONEY));
		//保证金比例
		columnList.add(new ColumnBean("bondScale", "保证金比例", 20, ColumnBean.MONEY));
		//手续费  
		columnList.add(new ColumnBean("counterFee", "手续费", 20, ColumnBean.MONEY));
		//保证金利率 
		columnList.add(new ColumnBean("bondRate", "保证金利率", 20, ColumnBean.MONEY));
		//保证担保合同编号
		columnList.add(new ColumnBean("assureBondCode", "保证担保合同号", 20));
		//抵押担保合同编号
		columnList.add(new ColumnBean("assureCollateralCode", "抵押担保合同号", 20));
		//质押担保合同编号
		columnList.add(new ColumnBean("assurePledgeCode", "质押担保合同号", 20));
		//信用担保合同编号
		columnList.add(new ColumnBean("assureCreditCode", "信用/免担保合同号", 20));
		//其他担保合同编号
		columnList.add(new ColumnBean("assureOtherCode", "其他担保合同号", 20));

		// The workbook is written before the trace entry. If writeExcel throws, the exception
		// propagates and no export is logged.
		FileUtil.writeExcel(response, fileName, sheetName, dataList, columnList);

		// The user bean is read here only for the trace message, which records the operator's
		// name.
		UserBean userBean = this.getUserBean(request);
		// 记录操作日志
		ticketService.insertTraceInfo(userBean, "ticket_deliver_query", TraceUtil.EXPORT, "操作员：" + userBean.getUserName() + ",导出了应付票据信息");

		return null;
	}

	/** 检测持票单位是否属于额度占用单位 */
	@RequestMapping(value = "/checkUnitCode")
	public ModelAndView checkUnitCode(HttpServletRequest request, HttpServletResponse response) {
		// The service's result map is written directly as JSON.
		QueryBean queryBean = this.getQueryBean(request, true);
		Map<String, Object> dataList = ticketService.checkUnitCode(queryBean);
		JsonUtil.writeMap(response, dataList);
		return null;
	}

	/** 查询额度占用单位 */
	@RequestMapping(value = "/queryUnitCode")
	public ModelAndView queryUnitCode(HttpServletRequest request, HttpServletResponse response) {
		// Like checkUnitCode, this sends the service's map straight to the response.
		QueryBean queryBean = this.getQueryBean(request, true);
		Map<String, Object> dataList = ticketService.queryUnitCode(queryBean);
		JsonUtil.writeMap(response, dataList);
		return null;
	}
}
