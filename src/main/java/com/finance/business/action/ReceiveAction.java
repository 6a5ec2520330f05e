/*
 * Spring MVC controller for the business/receive screens. It renders the create, query and detail
 * pages, answers JSON lookups for accounts and entries, inserts new entries and exports entries to
 * a spreadsheet. Account lookups, listings, inserts and exports go through receiveService, while
 * the create page's option lists and the detail record come from paymentService. Handlers that
 * write JSON or a file straight to the response return null, so no view is rendered for them. Page
 * handlers return a forward to a view path.
 */
package com.finance.business.action;

import com.finance.business.service.PaymentService;
import com.finance.business.service.ReceiveService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("business/receive")
public class ReceiveAction extends CommonAction {

	/**
	 * Handles account queries, entry listings and inserts for this controller.
	 */
	@Autowired
	private ReceiveService receiveService;
	
	/**
	 * Supplies the option lists shown on the create page and the single-entry data shown on the
	 * detail page.
	 */
	@Autowired
	private PaymentService paymentService;
	
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) {
		// The create view builds its selection controls from these five lists, so each attribute
		// name must match what the view reads.
		request.setAttribute("cityFlagList", paymentService.getCityFlagList());
		request.setAttribute("urgentFlagList", paymentService.getUrgentFlagList());
		request.setAttribute("bankFlagList", paymentService.getBankFlagList());
		request.setAttribute("privateFlagList", paymentService.getPrivateFlagList());
		request.setAttribute("balanceFlagList", paymentService.getBalanceFlagList());
		return this.forward("business/receive/create");
	}
	
	@RequestMapping("/accountInfo")
	public ModelAndView accountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = this.getQueryBean(request);
		List<ComboBean> dataList = receiveService.queryAccountInfoList(queryBean);
		// The request is passed along with the combo list before it is serialized, so anything
		// taken from the request must happen before the JSON is written.
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		
		return null;
	}
	
	@RequestMapping("/payerAccountInfo")
	public ModelAndView payerAccountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = this.getQueryBean(request);
		List<ComboBean> dataList = receiveService.queryPayerAccountInfoList(queryBean);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		
		return null;
	}
	
	@RequestMapping("/queryAccount")
	public ModelAndView queryAccountByCode(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = this.getQueryBean(request);
		// Writes a single map rather than a list, so the client gets one account object for the
		// code in the query.
		Map<String, Object> map = receiveService.queryAccountByCode(queryBean);
		JsonUtil.writeMap(response, map);
		
		return null;
	}
	
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
				
		// Spring controllers are singletons by default, so locking on this makes insert requests
		// to this controller run one at a time within the instance.
		synchronized(this) {
	
			// execute gets the parameter map and user for business, and its returned view becomes
			// this handler's result.
			return new ExecuteAction() {
				@Override
				public void business(Map<String, String> paramMap, UserBean userBean) {
					receiveService.insertEntityInfo(paramMap, userBean);
				}
			}.execute(request, response);
			
		}
	}
	
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = this.getQueryBean(request, true);
		// Loads the entry through paymentService, not receiveService, so the detail page shows
		// whatever record that service returns for the query.
		Map<String, Object> entityMap = paymentService.getEntityInfo(queryBean);
		
		//弹出框名字
		String dialogName = request.getParameter("name");
		// A missing or empty name parameter falls back to paymentDialog, so the view always has a
		// dialog name to use.
		if(CheckUtil.isEmpty(dialogName)) {
			dialogName = "paymentDialog";
		}
		request.setAttribute("dialogName", dialogName);
		
		String flowFlag = request.getParameter("flowFlag");
		// A missing or empty flowFlag becomes the string 0, so the view always gets a value.
		if(CheckUtil.isEmpty(flowFlag)) {
			flowFlag = "0";
		}
		request.setAttribute("flowFlag", flowFlag);
		
		CheckUtil.getIntegerObj(entityMap.get("isNew"));
		
		request.setAttribute("entityInfo", entityMap);

		return this.forward("business/receive/detail");
	}
	
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		return this.forward("business/receive/query");
	}
	
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = receiveService.queryEntityInfo(queryBean);
		// Writes the rows together with the total held by queryBean, which is read only after the
		// query call.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		return null;
	}
	
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// Built with the same two-argument form as detail, unlike the one-argument form in load.
		QueryBean queryBean = this.getQueryBean(request, true);
		
		List<Map> dataList = receiveService.queryEntityInfo(queryBean);
		
		String fileName = "主动收款单据.xls";
		String sheetName = "主动收款";
		
		// Each ColumnBean pairs a row-map key with a header label and a width. createTime,
		// wishTime and tradeMoney also carry DATETIME, DATE and MONEY formats, and keys not
		// present in the row maps would give empty columns.
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		columnList.add(new ColumnBean("statusName", "单据状态", new Integer(30)));
		columnList.add(new ColumnBean("urgentFlagName", "是否加急", new Integer(20)));
		columnList.add(new ColumnBean("billCode", "付款单号", new Integer(30)));
		columnList.add(new ColumnBean("busiName", "业务类型", new Integer(30)));
		columnList.add(new ColumnBean("createTime", "制单日期", new Integer(30), ColumnBean.DATETIME));
		columnList.add(new ColumnBean("wishTime", "计划支付日期", new Integer(30), ColumnBean.DATE));
		columnList.add(new ColumnBean("unitName", "付款单位", new Integer(50)));
		columnList.add(new ColumnBean("payerAccount", "付款账号", new Integer(30)));
		columnList.add(new ColumnBean("payerName", "付款户名", new Integer(30)));
		columnList.add(new ColumnBean("receiveAccount", "收款账号", new Integer(30)));
		columnList.add(new ColumnBean("receiveName", "收款户名", new Integer(30)));
		columnList.add(new ColumnBean("tradeMoney", "支付金额", new Integer(30), ColumnBean.MONEY));
		columnList.add(new ColumnBean("currencyName", "币别", new Integer(20)));
		columnList.add(new ColumnBean("tradeUsage", "用途", new Integer(50)));
		columnList.add(new ColumnBean("postScript", "附言", new Integer(50)));
		
		// Sends the workbook with the fixed .xls file name and sheet name, and the column order
		// follows the list above.
		FileUtil.writeExcel(response, fileName, sheetName, dataList, columnList);
		
		return null;
	}
	
	@RequestMapping("/loadAccount")
	public ModelAndView loadAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = this.getQueryBean(request);
		// Same output shape as load, but the rows come from receiveService.loadAccount.
		List<Map> dataList = receiveService.loadAccount(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		return null;
	}
	
}
