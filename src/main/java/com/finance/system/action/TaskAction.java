package com.finance.system.action;

import com.finance.business.service.PaymentService;
import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.entity.BusiInfo;
import com.finance.system.service.BusiService;
import com.finance.system.service.TaskService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.XmlUtil;
import com.interfaces.toolkit.UKEYSignUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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
 * 
 * 工作流Action
 *
 */
@Controller
@RequestMapping("/system/task")
public class TaskAction extends CommonAction{
	
	/**
	 * Used here only for getUkeyInfo, whose value decides signature checks and the key attributes
	 * set on pages.
	 */
	@Autowired
	private PaymentService paymentService;
	@Autowired
	private TaskService taskService;
	/**
	 * Resolves busiCode to the business record whose name and payment flag label the list pages.
	 */
	@Autowired
	private BusiService busiService;

	/**
	 * 审核
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/audit")
	public ModelAndView audit(HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Passes the raw type and billCode parameters to the audit view unchanged.
		request.setAttribute("auditType", request.getParameter("type"));
		request.setAttribute("selectBillCode", request.getParameter("billCode"));
		
		return this.forward("system/task/audit") ;
	}
	
	/**
	 * 审核通过
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/pass")
	public ModelAndView pass(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		UserBean userBean = this.getUserBean(request);
		
		
		List<Map> dataList = new ArrayList<Map>() ;
		
		String billCode = (String) queryBean.getParam("billCode") ;
		
		String auditOpinion = (String) queryBean.getParam("auditOpinion") ;
		
		// billCode may carry several codes; the split list drives the loop below, while the
		// unsplit string is what goes into the signed data.
		List<String> billCodeList = EntityUtil.split(billCode) ;
		
		String ukeyFlag = paymentService.getUkeyInfo();
		
		// Users whose corp code equals the platform code skip signature checking, because the flag
		// is forced to "0".
		boolean isManager = queryBean.getPlatCode().equals(queryBean.getCorpCode());
		if (isManager) {
			ukeyFlag = "0";
		}
		
		// Only the exact value "1" triggers verification; any other flag, including null, skips
		// it.
		if("1".equals(ukeyFlag)) {
			String uKey = (String) queryBean.getParam("uKey");
			String certSerial = (String) queryBean.getParam("certSerial");
			
			Map<String,String> paramMap = new HashMap<String,String>();
			paramMap.put("billCode", billCode);
			
			String serialNum = (String) queryBean.getParam("serialNum");
			String ts = (String) queryBean.getParam("ts");
			String auditType = (String) queryBean.getParam("auditType");
			
			paramMap.put("serialNum", serialNum);
			paramMap.put("ts", ts);
			paramMap.put("auditType", auditType);
			
			// The data to verify is rebuilt on the server from the submitted billCode, serialNum,
			// ts and auditType under the "audit" type.
			String data2Sign = UKEYSignUtil.getData2Sign("audit", paramMap);
			
			String signData = (String) queryBean.getParam("signData");
			
			// A false result and an IOException both become a BusinessException that is not caught
			// here, so no bill is processed when verification fails.
			try {
				boolean flag = UKEYSignUtil.validSignData(uKey, certSerial, data2Sign, signData, userBean);
				if (!flag) {
					throw new BusinessException("验签失败！");
				}
			} catch (IOException e) {
				throw new BusinessException("验签通信失败！");
			}
		}

		// Each code is audited separately; e.g. for codes A and B where B fails, the list holds
		// A's service result and a map with billCode B and its error message.
		for(String checkBillCode : billCodeList) {
			
			Map<String, String> resultMap = null;
			try {
				resultMap = taskService.auditPass(queryBean, userBean, checkBillCode, auditOpinion);
			}catch (BusinessException e) {
				resultMap = new HashMap<String, String>();
				resultMap.put("billCode", checkBillCode);
				resultMap.put("message", e.getMessage());
			}
			dataList.add(resultMap);
		}
		// The list size serves as the total, since each bill code adds exactly one entry.
		JsonUtil.writeMapList(response, dataList, dataList.size());
		
		return null ;
	}
	
	
	/**
	 * 驳回
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/back")
	public ModelAndView back(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		UserBean userBean = this.getUserBean(request);
		
		List<Map> dataList = new ArrayList<Map>() ;
		
		String billCode = (String) queryBean.getParam("billCode") ;
		
		String auditOpinion = (String) queryBean.getParam("auditOpinion") ;
		
		// Same batch and signature flow as pass, differing only in calling auditBack for each
		// bill.
		List<String> billCodeList = EntityUtil.split(billCode) ;
		
		String ukeyFlag = paymentService.getUkeyInfo();
		
		boolean isManager = queryBean.getPlatCode().equals(queryBean.getCorpCode());
		if (isManager) {
			ukeyFlag = "0";
		}
		
		if("1".equals(ukeyFlag)) {
			String uKey = (String) queryBean.getParam("uKey");
			String certSerial = (String) queryBean.getParam("certSerial");
			
			Map<String,String> paramMap = new HashMap<String,String>();
			paramMap.put("billCode", billCode);
			
			String serialNum = (String) queryBean.getParam("serialNum");
			String ts = (String) queryBean.getParam("ts");
			String auditType = (String) queryBean.getParam("auditType");
			
			paramMap.put("serialNum", serialNum);
			paramMap.put("ts", ts);
			paramMap.put("auditType", auditType);
			
			// Rejections are signed under the same "audit" type as approvals, so both check the
			// same four values.
			String data2Sign = UKEYSignUtil.getData2Sign("audit", paramMap);
			
			String signData = (String) queryBean.getParam("signData");
			
			try {
				boolean flag = UKEYSignUtil.validSignData(uKey, certSerial, data2Sign, signData, userBean);
				if (!flag) {
					throw new BusinessException("验签失败！");
				}
			} catch (IOException e) {
				throw new BusinessException("验签通信失败！");
			}
		}
		
		for(String checkBillCode : billCodeList) {
			Map<String, String> resultMap = null;
			try {
				// A BusinessException is recorded against its own bill code as in pass, leaving
				// the other bills unaffected.
				resultMap = taskService.auditBack(queryBean, userBean, checkBillCode, auditOpinion);
			}catch (BusinessException e) {
				resultMap = new HashMap<String, String>();
				resultMap.put("billCode", checkBillCode);
				resultMap.put("message", e.getMessage());
			}
			dataList.add(resultMap);
		}
		JsonUtil.writeMapList(response, dataList, dataList.size());
		
		return null ;
	}
	
	
	/**
	 * 进入待办事项页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/todo")
	public ModelAndView todo(HttpServletRequest request, HttpServletResponse response) throws Exception{
		UserBean userBean = this.getUserBean(request);
		String ukeyFlag = paymentService.getUkeyInfo();
		if("1".equals(ukeyFlag)) {
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum", userBean.getCertSerial());
		}
		// UkeyFlag is set on every path, while uKey and serialNum are set only when the flag is
		// "1".
		request.setAttribute("UkeyFlag", ukeyFlag);
		return this.forward("system/task/todo") ;
	}
	
	
	/**
	 * 查看待办事项
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/showTodo")
	public ModelAndView showTodo(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		String busiCode = request.getParameter("busiCode");
		// Looks up the business under the user's corp code to label the page with its name and
		// payment flag.
		BusiInfo busiInfo = busiService.getBusiInfoByBusiCode(queryBean.getCorpCode(), busiCode);
		request.setAttribute("busiCode", busiCode);
		request.setAttribute("busiName", busiInfo.getBusiName());
		request.setAttribute("busiFlag", busiInfo.getPaymentFlag());
		
		UserBean userBean = this.getUserBean(request);
		
		String ukeyFlag = paymentService.getUkeyInfo();
		
		// Platform-level users get flag "0" here as well, so the page omits their key number and
		// certificate serial.
		boolean isManager = queryBean.getPlatCode().equals(queryBean.getCorpCode());
		if (isManager) {
			ukeyFlag = "0";
		}
		
		if("1".equals(ukeyFlag)) {
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum", userBean.getCertSerial());
		}
		request.setAttribute("UkeyFlag", ukeyFlag);
		return this.forward("system/task/showTodo");
	}
	
	/**
	 * 加载待办事项
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadTodo")
	public ModelAndView loadTodo(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		List<Map> dataList = taskService.queryTodo(queryBean);
		// The total is read from queryBean after queryTodo runs, not from the size of the returned
		// list.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null ;
	}
	
	/**
	 * 已审核信息
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/over")
	public ModelAndView over(HttpServletRequest request, HttpServletResponse response) throws Exception{
		return this.forward("system/task/over");
	}
	
	
	/**
	 * 查看已审核信息
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/showOver")
	public ModelAndView showOver(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		String busiCode = request.getParameter("busiCode");
		BusiInfo busiInfo = busiService.getBusiInfoByBusiCode(queryBean.getCorpCode(), busiCode);
		request.setAttribute("busiCode", busiCode);
		request.setAttribute("busiName", busiInfo.getBusiName());
		return this.forward("system/task/showOver");
	}
	
	/**
	 * 加载已审核信息
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadOver")
	public ModelAndView loadOver(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		// auditStatus 0 is always added to the query conditions.
		queryBean.addParam("auditStatus", 0);
		String query = (String) queryBean.getParam("query");
		// Without a query flag, missing dates default to a three-day window, e.g. on the 10th
		// beginDate becomes the 8th and endDate the 10th; with a query flag, dates are left as
		// given.
		if(CheckUtil.isEmpty(query)) {
			// 非查询起始日期和截止日期如果为空,则设置默认值
			String currentDate = DateUtil.formatDate(new Date());
			
			String beginDate = (String) queryBean.getParam("beginDate");
			if(CheckUtil.isEmpty(beginDate)) {
				Date date = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date); 
				// Calendar.add crosses month and year boundaries, e.g. March 1 minus two days
				// gives February 27, or February 28 in a leap year.
				calendar.add(Calendar.DATE,-2);
				date = calendar.getTime();
				queryBean.addParam("beginDate", DateUtil.formatDate(date));
			}
			
			String endDate = (String) queryBean.getParam("endDate");
			if(CheckUtil.isEmpty(endDate)) {
				queryBean.addParam("endDate", currentDate);
			}
		}
		List<Map> dataList = taskService.queryOver(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null ;
	}
	
	
	/**
	 * 进入我申请的业务页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/mine")
	public ModelAndView mine(HttpServletRequest request, HttpServletResponse response) throws Exception{
		return this.forward("system/task/mine");
	}
	
	
	/**
	 * 查看我申请的信息
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/showMine")
	public ModelAndView showMine(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		String busiCode = request.getParameter("busiCode");
		// For busiCode "141" the business is looked up under the platform code instead of the
		// user's corp code.
		if ("141".equals(busiCode)) {
			queryBean.setCorpCode(queryBean.getPlatCode());
		}
		BusiInfo busiInfo = busiService.getBusiInfoByBusiCode(queryBean.getCorpCode(), busiCode);
		request.setAttribute("busiCode", busiCode);
		request.setAttribute("busiName", busiInfo.getBusiName());
		return this.forward("system/task/showMine");
	}
	
	
	/**
	 * 查询我的申请
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadMine")
	public ModelAndView loadMine(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		// statusCode "0" is added as a fixed condition before querying.
		queryBean.addParam("statusCode", "0");
		List<Map> dataList = taskService.queryMine(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null ;
	}
	
	
	/**
	 * 查看任务明细
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception{
		UserBean userBean = this.getUserBean(request);
		QueryBean queryBean = this.getQueryBean(request) ;
		String ukeyFlag = paymentService.getUkeyInfo();
		// Same platform-level override as pass and back, so these users never see the key
		// attributes.
		boolean isManager = queryBean.getPlatCode().equals(queryBean.getCorpCode());
		if (isManager) {
			ukeyFlag = "0";
		}
		if("1".equals(ukeyFlag)) {
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum", userBean.getCertSerial());
		}
		request.setAttribute("UkeyFlag", ukeyFlag);
		String detailType = request.getParameter("detailType");
		// A non-empty detailType sends the user to the result view with only that attribute;
		// otherwise the bill parameters go to the detail view.
		if(CheckUtil.isNotEmpty(detailType)) {
			request.setAttribute("detailType", detailType);
			return this.forward("system/task/result") ;
		}else {
			// billType and auditType are read as Integers through CheckUtil, while billCode and
			// busiCode stay strings.
			Integer billType = CheckUtil.getInteger(request, "billType");
			String billCode = request.getParameter("billCode");
			String busiCode = request.getParameter("busiCode");
			Integer auditType = CheckUtil.getInteger(request, "auditType");
			
			request.setAttribute("billType", billType);
			request.setAttribute("billCode", billCode);
			request.setAttribute("busiCode", busiCode);
			request.setAttribute("auditType", auditType);
			return this.forward("system/task/detail") ;
		}
	}
	
	/**
	 * 查看银行监控信息
	 * @param request
	 * @param response
	 * @throws Exception
	 * @return
	 */
	@RequestMapping("/showBankMonitor")
	public ModelAndView showBankMonitor(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = this.getQueryBean(request) ;
		String canalCode = (String) queryBean.getParam("canalCode");
		// Reads the cached monitor record under key corpCode + ".BANK.MONITOR" with the channel
		// code, e.g. corp A01 reads A01.BANK.MONITOR.
		String msg = (String) JedisUtil.get(queryBean.getCorpCode()+".BANK.MONITOR", canalCode);
		HashMap<String,Object> map = new HashMap<String,Object>() ;
		// Each of the six fields is taken from the record by passing its literal opening and
		// closing tags to XmlUtil.splitValue, and the view receives them as entityInfo.
		map.put("corpCode", XmlUtil.splitValue(msg, "<corpCode>", "</corpCode>"));
		map.put("canalCode", XmlUtil.splitValue(msg, "<canalCode>", "</canalCode>"));
		map.put("canalName", XmlUtil.splitValue(msg, "<canalName>", "</canalName>"));
		map.put("successTime", XmlUtil.splitValue(msg, "<successTime>", "</successTime>"));
		map.put("failTime", XmlUtil.splitValue(msg, "<failTime>", "</failTime>"));
		map.put("monitorStatus", XmlUtil.splitValue(msg, "<monitorStatus>", "</monitorStatus>"));
		request.setAttribute("entityInfo", map) ;
		return this.forward("system/task/bankMonitorDetail") ;
		
	}
	
}
