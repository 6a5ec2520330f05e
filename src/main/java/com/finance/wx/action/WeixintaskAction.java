package com.finance.wx.action;

import com.finance.budget.service.BudgetAdditionService;
import com.finance.budget.service.BudgetAllocateService;
import com.finance.budget.service.BudgetCollectService;
import com.finance.budget.service.BudgetReportService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.service.LoginService;
import com.finance.system.service.SystemService;
import com.finance.system.service.TaskService;
import com.finance.system.service.UnitService;
import com.finance.system.toolkit.BusiInfoUtil;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.ticket.service.TicketService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.weixin.service.WxtaskService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 微信审批
 */
@Controller
@RequestMapping("/bt/wx/views/todo")
public class WeixintaskAction extends CommonAction{
	
	@Autowired
	private TaskService taskService;
	
	@Autowired
	private WxtaskService wxtaskService;
	
	@Autowired
	private LoginService loginService;
	
	@Autowired
	private BudgetReportService budgetReportService;
	
	@Autowired
	private BudgetAdditionService budgetAdditionService;
	
	@Autowired
	private BudgetCollectService budgetCollectService;
	
	@Autowired
	private BudgetAllocateService budgetAllocateService;
	
	@Autowired
	private TicketService ticketService;
	
	@Autowired
	private UnitService unitService;
	
	@Autowired
	private SystemService systemService;
	
	private Logger logger = Logger.getLogger(this.getClass());
	

	
	/**
	 * Builds the list from the session user, not from a QueryBean; any exception turns into a null
	 * list, so the client gets whatever JsonUtil.writeMapList writes for null instead of an error.
	 */
	@RequestMapping("/querytodoList")
	public void querytodoList(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserBean userBean=getUserBean(request);
		List<Map> todoList = null;
		try {
			todoList = loginService.queryTodo(userBean);
		} catch (Exception e) {
			todoList=null;
		}
		JsonUtil.writeMapList(response, todoList);
	}
	@RequestMapping("/queryalCurrenttodoList")
	public void queryalCurrenttodoList(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList=null;
		try {
			// queryBean.getTotal() is read only after this call, so a total filled in during the
			// query is the one written with the page.
			dataList=taskService.queryTodo(queryBean);
		} catch (Exception e) {
			dataList=null;
		}
		JsonUtil.writeMapList(response, dataList,queryBean.getTotal());
	}
	@RequestMapping("/queryalreadyList")
	public void queryalreadyList(HttpServletRequest request,HttpServletResponse response) throws Exception {
		List<Map> alreadyList=null;
		QueryBean queryBean = getQueryBean(request);
		// Sets oneShowOne to "y" before calling the single-argument queryAlreadyTodo; what the
		// flag does is decided inside the service.
		queryBean.addParam("oneShowOne", "y");
		try {
			alreadyList=wxtaskService.queryAlreadyTodo(queryBean);
		} catch (Exception e) {
			alreadyList=null;
		}
		JsonUtil.writeMapList(response, alreadyList,queryBean.getTotal());
	}
	@RequestMapping("/querygenzong")
	public void querygenzong(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList=null;
		// statusCode is set to "0" on every call to queryMine.
		queryBean.addParam("statusCode", "0");
		try {
			dataList=taskService.queryMine(queryBean);
		} catch (Exception e) {
			dataList=null;
		}
		JsonUtil.writeMapList(response, dataList,queryBean.getTotal());
	}
	@RequestMapping("/queryRepulse")
	public void queryRepulse(HttpServletRequest request,HttpServletResponse response) throws Exception {
		List<Map> alreadyList=null;
		QueryBean queryBean = getQueryBean(request);
		try {
			// Calls the two-argument queryAlreadyTodo overload with "20" and does not set the
			// oneShowOne flag that queryalreadyList adds.
			alreadyList=wxtaskService.queryAlreadyTodo(queryBean,"20");
		} catch (Exception e) {
			alreadyList=null;
		}
		JsonUtil.writeMapList(response, alreadyList,queryBean.getTotal());
	}
	/**
	 * 查看详情
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/querydetail")
	public void querydetail(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// No exception is caught here, so service failures reach the framework. billType, billCode
		// and busiCode go to the service as separate arguments, and billCode is also copied into
		// the QueryBean.
		QueryBean queryBean = getQueryBean(request);
		Integer billType=CheckUtil.getInteger(request, "billType");
		String billCode=request.getParameter("billCode");
		String busiCode=request.getParameter("busiCode");
		Integer auditType=CheckUtil.getInteger(request,"auditType");
		//是否是流程审批
		queryBean.addParam("code", billCode);
		// Sets flowFlag to "1" for every detail lookup.
		queryBean.addParam("flowFlag", "1");
		Map map=wxtaskService.queryAllDetails(queryBean,billType,billCode,busiCode);
		// Gson is used directly because the result is one Map; Date values are written as
		// yyyy-MM-dd HH:mm:ss and the body is sent as UTF-8 text/plain.
		Gson json = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		response.setContentType("text/plain;charset=UTF-8");
		response.getWriter().write(json.toJson(map));
	}
	/**
	 * 查看详情
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/queryWorkerDetail")
	public void queryWorkerDetail(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// Unlike the task list handlers, exceptions are not caught, and the total is read from the
		// QueryBean after the query.
		List<Map> list=wxtaskService.queryWorkerDetail(queryBean);
		JsonUtil.writeMapList(response, list,queryBean.getTotal());
	}
	/**
	 * 查询会计预算信息数据
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/queryAccountYusuan")
	public void queryAccountYusuan(HttpServletRequest request,HttpServletResponse response) throws Exception {
		String busiCode=request.getParameter("busiCode");
		QueryBean queryBean = getQueryBean(request);
		// Chooses the service by busiCode: "95" writes a single map, "91" and "92" write subject
		// trees from two different services, and "93" writes a combined map; any other or missing
		// busiCode writes nothing, so the response body stays empty.
		if("95".equals(busiCode)) {
			JsonUtil.writeMap(response, budgetAllocateService.getBudgetAllocateInfo(queryBean));
		}else if("91".equals(busiCode)) {
			JsonUtil.writeTreeList(response, budgetReportService.queryReportSubject(queryBean));
		}else if("92".equals(busiCode)) {
			JsonUtil.writeTreeList(response, budgetAdditionService.queryReportSubject(queryBean));
		}else if("93".equals(busiCode)) {
			// For busiCode "93" the output has the form
			// {"SubjectInfo":[...],"BudgetCollectDetail":{...}}, and both service calls get the
			// same QueryBean.
			Map map=new HashMap<>();
			List<Map> subjectList= budgetCollectService.querySubjectInfo(queryBean);
			map.put("SubjectInfo", subjectList);
			Map data=budgetCollectService.getBudgetCollectDetail(queryBean);
			map.put("BudgetCollectDetail", data);
			Gson json = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write(json.toJson(map));
		}
	}
	/**
	 * 查询票数数据
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/queryTicktList")
	public void queryTicktList(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// ignoreCorp is set to "Y" before the ticket query.
		queryBean.addParam("ignoreCorp", "Y");
		// The ticket list is queried only when inviteUUID is non-empty; otherwise nothing is
		// written. The cast means a non-String value under that key throws ClassCastException.
		if(CheckUtil.isNotEmpty((String) queryBean.getParam("inviteUUID"))) {
			List<Map> dataList=null;
			dataList = ticketService.queryTicketReceive(queryBean);		
			JsonUtil.writeMapList(response, dataList,queryBean.getTotal());
		}
	}
	/**
	 * 收单详情
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/queryTicktdetail")
	public void queryTicktdetail(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		queryBean.addParam("ignoreCorp", "Y");
		// Same guard for ticketUUID: with no ticket id the response body is left empty.
		if(CheckUtil.isNotEmpty((String) queryBean.getParam("ticketUUID"))) {
			Map entity = ticketService.getTicketDayBookInfo(queryBean);	
			Gson json = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write(json.toJson(entity));
		}
	}
	/**
	 * 通过
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/pass")
	public void pass(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		List<Map> dataList = new ArrayList<Map>();
		String billCode = (String) queryBean.getParam("billCode");// 单据编码
		String auditOpinion = (String) queryBean.getParam("auditOpinion");// 审批意见
		// billCode may hold several codes; EntityUtil.split turns it into a list, and each code is
		// audited by its own auditPass call with the same QueryBean, user and opinion.
		List<String> billCodeList = EntityUtil.split(billCode);
		for (String checkBillCode : billCodeList) {
			Map<String, String> resultMap = null;
			try {
	   			resultMap = taskService.auditPass(queryBean, userBean,
	   						checkBillCode, auditOpinion);
	   		} catch (BusinessException e) {
	   			resultMap = new HashMap<String, String>();
	   			resultMap.put("billCode", checkBillCode);
	   			resultMap.put("message", e.getMessage());
	   		}
			dataList.add(resultMap);
		}
		// The total sent is the number of codes attempted, successful or not.
		JsonUtil.writeMapList(response, dataList, dataList.size());
	}

	/**
	 * 驳回
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/back")
	public ModelAndView back(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		QueryBean queryBean = getQueryBean(request);
		UserBean userBean = getUserBean(request);
		List<Map> dataList = new ArrayList<Map>();
		String billCode = (String) queryBean.getParam("billCode");// 单据编码
		String auditOpinion = (String) queryBean.getParam("auditOpinion");// 审批意见
		// Read from the QueryBean as a String, unlike querydetail, which reads billType as an
		// Integer from the raw request.
		String billType= (String) queryBean.getParam("billType");
		List<String> billCodeList = EntityUtil.split(billCode);
		for (String checkBillCode : billCodeList) {
			Map<String, String> resultMap = null;
			try {
				// Same per-code pattern as pass, but calls auditBack; a BusinessException for one
				// code does not stop the others.
				resultMap = taskService.auditBack(queryBean, userBean,
						checkBillCode, auditOpinion);
			} catch (BusinessException e) {
				resultMap = new HashMap<String, String>();
				resultMap.put("billCode", checkBillCode);
				resultMap.put("message", e.getMessage());
			}
			dataList.add(resultMap);
		}
		JsonUtil.writeMapList(response, dataList, dataList.size());
		// Runs once for the whole batch, after the results are written and whatever the individual
		// outcomes were; if it throws, the response already holds the audit results.
		wxtaskService.sendTempBak(queryBean,userBean);
		// Returning null means no view is rendered, because the handler has already written the
		// response.
		return null;
	}
	/**
	 * 微信端选择单位 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/unitInfo")
	public ModelAndView unitInfo(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if(CheckUtil.isNotEmpty(showUsage)){
			// Only presence is checked, so any non-empty showUsage value adds statusCode "1".
			queryBean.addParam("statusCode", String.valueOf(1));
		}
		String showManage = CheckUtil.getParam(request, "showManage");
		if(CheckUtil.isNotEmpty(showManage)){
			// Any non-empty showManage value calls setManageUnit(true).
			queryBean.setManageUnit(true);
		}
		String platCode = CheckUtil.getParam(request, "platCode");
		if (CheckUtil.isNotEmpty(platCode)) {
			// A non-empty platCode replaces the corp code the QueryBean was built with.
			queryBean.setCorpCode(platCode);
		}
		List<TreeBean> treeBeanList = unitService.queryUnitInfoTreeBean(queryBean);
		// The unit tree is expanded first, and then addFirstTreeBean is applied with the raw
		// showAll and showName parameters; "unitUUID" is passed to writeTreeList with the result.
		TreeBeanUtil.expandTreeBeanList(treeBeanList,0);
		String showAll = CheckUtil.getParam(request,  "showAll");
		String showName = CheckUtil.getParam(request,  "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList,showAll,showName);
		JsonUtil.writeTreeList(response, treeBeanList, "unitUUID", null);
		return null;
	}

	/**
	 * 微信端选择填票单位
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/newunitInfo")
	public ModelAndView newunitInfo(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if(CheckUtil.isNotEmpty(showUsage)){
			queryBean.addParam("statusCode", String.valueOf(1));
		}
		String showManage = CheckUtil.getParam(request, "showManage");
		if(CheckUtil.isNotEmpty(showManage)){
			queryBean.setManageUnit(true);
		}
		String platCode = CheckUtil.getParam(request, "platCode");
		if (CheckUtil.isNotEmpty(platCode)) {
			queryBean.setCorpCode(platCode);
		}
		// Uses the same three filters as unitInfo but returns a flat map list from wxtaskService,
		// with no tree building or leading entry.
		List<Map> dataList = wxtaskService.queryUnitList(queryBean);
		JsonUtil.writeMapList(response, dataList);
		return null;
	}


	
	/**
	 * 微信端选择项目 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/busiInfo")
	public ModelAndView busiInfo(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		List<Map> dataList = systemService.queryBusiInfo(queryBean);
		// Raw project rows are turned into TreeBeans by BusiInfoUtil and then get the same expand
		// and leading-entry steps as unitInfo, written with "busiUUID".
		List<TreeBean> treeBeanList = BusiInfoUtil.parseBusiInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList,0);
		String showAll = CheckUtil.getParam(request,  "showAll");
		String showName = CheckUtil.getParam(request,  "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList,showAll,showName);
		JsonUtil.writeTreeList(response, treeBeanList, "busiUUID", null);
		return null;
	}

	/**
	 * 查询关联的档案数据 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("queryAccount")
	public ModelAndView queryAccount(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		List<ComboBean> dataList = systemService.queryReportAccountList(queryBean);
		// parseComboBeanList gets the request along with the list, before the list is written as
		// ComboBean entities.
		ComboBeanUtil.parseComboBeanList(dataList,request);
		JsonUtil.writeEntityList(response,ComboBean.class, dataList);
		return null;
	}
}
