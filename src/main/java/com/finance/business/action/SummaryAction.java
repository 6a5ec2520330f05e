/*
 * Serves the pages and JSON for entry bills and their detail lines under /business/summary, as
 * well as summary reports, worker account lookup, Excel import and export, and attachments. Page
 * handlers put data on the request and return forward(view). List handlers write JSON or a file
 * straight to the response and return null, so no view is rendered. Each write runs inside an
 * anonymous ExecuteAction whose business(map, userBean) gets a string map and the current user.
 * When paymentService.getUkeyInfo() returns "1", the signature is checked with UKEYSignUtil before
 * the write, and insert and insertSummary also lock on the controller instance.
 */
package com.finance.business.action;

import com.finance.adaptive.service.SummaryReportService;
import com.finance.business.service.PaymentService;
import com.finance.business.service.SummaryService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.service.SystemService;
import com.finance.system.service.TaskService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.TraceUtil;
import com.interfaces.toolkit.UKEYSignUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
 * 录入操作
 */
@Controller
@RequestMapping("/business/summary")
public class SummaryAction extends CommonAction {
	
	/**
	 * Used here only for getUkeyInfo(); a result of "1" turns on USB key signing, both for the
	 * attributes given to pages and for the checks before writes.
	 */
	@Autowired
	private PaymentService paymentService; //支付功能操作
	/**
	 * Backs most of the queries, and every write reached through ExecuteAction goes to one of its
	 * methods, as does the export trace record.
	 */
	@Autowired
	private SummaryService summaryService; //录入功能操作
	/**
	 * Used by reportDetail, repPhoneDetailLine, loadReport and selReport to read summary report
	 * data.
	 */
	@Autowired
	private SummaryReportService reportService; //汇总单操作
	/**
	 * Used only by reportDetail, to fetch the flow detail rows of one report by corpCode and
	 * reportCode.
	 */
	@Autowired
	private TaskService taskService;
	/**
	 * Supplies the uploaded Excel table for importDetail and the account payment record that
	 * erpConfirm and untreadInfo read the balance from.
	 */
	@Autowired
	private SystemService systemService; //系统功能操作
	
	/**
	 * 进入主页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// The user is read before the flag check because the key number and certificate serial
		// come from it.
		UserBean userBean = getUserBean(request);
		//发起ukeyFlag
		String ukeyFlag = paymentService.getUkeyInfo();
		// Only flag "1" exposes uKey and serialNum to the page. UkeyFlag is set in every case, so
		// the page can always tell whether it must sign.
		if ("1".equals(ukeyFlag)) {
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum", userBean.getCertSerial());
		}
		request.setAttribute("UkeyFlag", ukeyFlag);
		return forward("business/summary/index");
	}
	/**
	 * 加载主页面列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// The query bean holds the paging and filter values; the service uses it to pick rows, and
		// getTotal() is read only after the query has run.
		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = summaryService.queryEntityInfo(queryBean);
		// The total is written with the rows so a paged grid can show the full count. Returning
		// null tells Spring MVC that the response has already been written.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 加载录入全部明细
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadAllDetail")
	public ModelAndView loadAllDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// This is the only difference from loadDetail: the count is set to 0 here, while the phone
		// detail lists set it to 5 before the same queryDetailInfo call.
		queryBean.setCount(0);
		List<Map> dataList = summaryService.queryDetailInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 修改状态
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// The service gets the bill id and the type value and decides the status change from them.
		// Whatever execute returns becomes this handler's result.
		return new ExecuteAction(){
			public void business(Map<String,String> map,UserBean userBean){
				summaryService.manageEntityInfo(map.get("id"),map.get("type"),userBean);
			}
		}.execute(request,response);
	}
	/**
	 * 进入新增页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,HttpServletResponse response)throws Exception{
		//查询交易用途
		List<Map> balanceFlagList = summaryService.getBalanceFlagList();
		// Both the create and modify pages get the usage list under balanceFlagList.
		request.setAttribute("balanceFlagList", balanceFlagList);
		
		//发起ukeyFlag
		UserBean userBean = getUserBean(request);
		String ukeyFlag = paymentService.getUkeyInfo();
		if ("1".equals(ukeyFlag)) {
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum", userBean.getCertSerial());
		}
		request.setAttribute("UkeyFlag", ukeyFlag);
		return forward("business/summary/create");
	}
	/**
	 * 保存录入信息
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Spring controllers are singletons by default, so this monitor serializes every insert
		// request handled by this instance, and insertSummary locks the same monitor. The lock is
		// released when execute returns.
		synchronized(this){
			return new ExecuteAction(){
				public void business(Map<String,String> map,UserBean userBean){
					String sign = map.get("sign");
					String ukeyFlag = paymentService.getUkeyInfo();
					// A sign value of "storage" inserts straight away and skips the signature
					// check, even when the key flag is "1".
					if("storage".equals(sign)){
						summaryService.insertEntityInfo(map,userBean);
					}else{
						if("1".equals(ukeyFlag)){
							String uKey = map.get("uKey");
			                String certSerial = map.get("certSerial");
			                // The signed text is rebuilt on the server from the submitted map
			                // under the "reimburse" scope. update uses the same scope, confirm
			                // uses "repay" and insertSummary uses "batchSubmit".
			                String data2Sign = UKEYSignUtil.getData2Sign("reimburse",map);
			                String signData = map.get("signData");
			            	try {
								// A false result throws BusinessException before insertEntityInfo
								// is reached, so nothing is saved. An IOException from the check
								// is turned into a different BusinessException.
								boolean flag = UKEYSignUtil.validSignData(uKey, certSerial,
								                                              data2Sign, signData, userBean);
							
								if(!flag){
							 		throw new BusinessException("\u9a8c\u7b7e\u5931\u8d25\uff01");
							 	}
							} catch (IOException e) {
								throw new BusinessException("\u9a8c\u7b7e\u901a\u4fe1\u5931\u8d25\uff01");
							}
			            
						}
						// This line is reached on the non-storage path when no key is required, or
						// after the signature check has passed.
						summaryService.insertEntityInfo(map,userBean);
					}
				}
			}.execute(request,response);
		}
	}
	/**
	 * 进入修改页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Loads the same usage list as create, plus the bill itself under entityInfo, then the
		// same key attributes.
		QueryBean queryBean = this.getQueryBean(request,true);
		//查询交易用途
		List<Map> balanceFlagList = summaryService.getBalanceFlagList();
		request.setAttribute("balanceFlagList", balanceFlagList);
		
		request.setAttribute("entityInfo", summaryService.getEntityInfo(queryBean));
		
		//发起ukeyFlag
		UserBean userBean = getUserBean(request);
		String ukeyFlag = paymentService.getUkeyInfo();
		if ("1".equals(ukeyFlag)) {
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum", userBean.getCertSerial());
		}
		request.setAttribute("UkeyFlag", ukeyFlag);
		return forward("business/summary/modify");
	}
	/**
	 * 进入重填页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/reFiling")
	public ModelAndView reFiling(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Same page data as modify, but no key attributes are set, so this page gets no UkeyFlag.
		QueryBean queryBean = this.getQueryBean(request,true);
		//查询交易用途
		List<Map> balanceFlagList = summaryService.getBalanceFlagList();
		request.setAttribute("balanceFlagList", balanceFlagList);
		
		request.setAttribute("entityInfo", summaryService.getEntityInfo(queryBean));
		return forward("business/summary/reFiling");
	}
	/**
	 * 更新录入信息
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Same signature check as insert under the "reimburse" scope, but there is no storage
		// bypass and no lock.
		return new ExecuteAction(){
			public void business(Map<String,String> map,UserBean userBean){
				String ukeyFlag = paymentService.getUkeyInfo();
				if ("1".equals(ukeyFlag)) {
					String uKey = map.get("uKey");
	                String certSerial = map.get("certSerial");
	                String data2Sign = UKEYSignUtil.getData2Sign("reimburse",map);
	                String signData = map.get("signData");
	            	try {
						boolean flag = UKEYSignUtil.validSignData(uKey, certSerial,
						                                              data2Sign, signData, userBean);
					
						if(!flag){
					 		throw new BusinessException("\u9a8c\u7b7e\u5931\u8d25\uff01");
					 	}
					} catch (IOException e) {
						throw new BusinessException("\u9a8c\u7b7e\u901a\u4fe1\u5931\u8d25\uff01");
					}
	            
				}
				// Only runs when signing is off or the signature has been verified; a failed check
				// throws first.
				summaryService.updateEntityInfo(map,userBean);
			}
		}.execute(request,response);
	}
	/**
	 * 进入明细页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		request.setAttribute("entityInfo", summaryService.getEntityInfo(queryBean));
		// The dialog name falls back to "paymentDialog" when the name parameter is empty, so the
		// page always gets a value to target.
		String dialogName = request.getParameter("name");
		if (CheckUtil.isEmpty(dialogName))
		{
			dialogName = "paymentDialog";
		}
		request.setAttribute("dialogName", dialogName);
		
		// flowFlag defaults to "0" when absent; phoneDetail and repPhoneDetail apply the same
		// default.
		String flowFlag = request.getParameter("flowFlag");
		if (CheckUtil.isEmpty(flowFlag))
		{
			flowFlag = "0";
		}
		request.setAttribute("flowFlag", flowFlag);
		return forward("business/summary/detail");
	}
	
	/**
	 * 进入手机明细页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/phoneDetail")
	public ModelAndView phoneDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Mobile variant of detail: the same entity lookup and flowFlag default, but no dialog
		// name.
		QueryBean queryBean = this.getQueryBean(request,true);
		request.setAttribute("entityInfo", summaryService.getEntityInfo(queryBean));
		String flowFlag = request.getParameter("flowFlag");
		if (CheckUtil.isEmpty(flowFlag))
		{
			flowFlag = "0";
		}
		request.setAttribute("flowFlag", flowFlag);
		return forward("business/summary/phoneDetail");
	}
	
	/**
	 * 查询录入的明细
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/phoneDetailLine")
	public ModelAndView loadPhoneDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// The count is fixed at 5 for the mobile list. The rows are forwarded into a page fragment
		// rather than written as JSON.
		queryBean.setCount(5);
		List<Map> dataList = summaryService.queryDetailInfo(queryBean);
		request.setAttribute("dataList", dataList);
		// currentPageNo and pageCount are read from the bean after the query call, for the
		// fragment's paging controls.
		request.setAttribute("currentPageNo", queryBean.getPage());
		request.setAttribute("pageCount", queryBean.getTotal());
		return forward("business/summary/phoneDetailLine");
	}
	/**
	 * 进入汇总单明细页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/reportDetail")
	public ModelAndView reportDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		// The report map supplies the corpCode and reportCode that select the flow detail rows.
		// These rows are then stored back into the same map under flowDetailList, so the page
		// reads everything from entityInfo.
		Map resultMap = reportService.sumReportInfo(queryBean);
		String corpCode = (String) resultMap.get("corpCode");
		List<Map> flowDetailList = taskService.queryDetail(corpCode,(String) resultMap.get("reportCode"));
		resultMap.put("flowDetailList",flowDetailList);
		request.setAttribute("entityInfo", resultMap);
		return forward("business/summary/reportDetail");
	}
	/**
	 * 进入汇总单手机明细页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/repPhoneDetail")
	public ModelAndView repPhoneDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		// Unlike reportDetail, the mobile report header comes from
		// summaryService.getReportEntityInfo and carries no flow detail list.
		request.setAttribute("entityInfo", summaryService.getReportEntityInfo(queryBean));
		String flowFlag = request.getParameter("flowFlag");
		if (CheckUtil.isEmpty(flowFlag))
		{
			flowFlag = "0";
		}
		request.setAttribute("flowFlag", flowFlag);
		return forward("business/summary/repPhoneDetail");
	}
	/**
	 * 查询汇总单的明细
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/repPhoneDetailLine")
	public ModelAndView repPhoneDetailLine(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		queryBean.setCount(5);
		// Same fixed page size of 5 as the entry mobile list, but the rows come from
		// reportService.querySumReportInfo.
		List<Map> dataList = reportService.querySumReportInfo(queryBean);
		request.setAttribute("dataList", dataList);
		request.setAttribute("currentPageNo", queryBean.getPage());
		request.setAttribute("pageCount", queryBean.getTotal());
		return forward("business/summary/repPhoneDetailLine");
	}
	/**
	 * 进入录入汇总页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/reportCreate")
	public ModelAndView reportCreate(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Plain page forward, with no data loaded here.
		return forward("business/summary/reportCreate");
	}
	/**
	 * 进入汇总单页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/reportInfo")
	public ModelAndView reportInfo(HttpServletRequest request,HttpServletResponse response)throws Exception{
		return forward("business/summary/report");
	}
	/**
	 * 加载报销汇总单页面列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadReport")
	public ModelAndView loadReport(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// Every call adds the same three fixed filters, isSubmit 1, isApproval "N" and billStatus
		// 50, to whatever the request supplied.
		queryBean.addParam("isSubmit", 1);
		queryBean.addParam("isApproval", "N");
		queryBean.addParam("billStatus", 50);
		List<Map> dataList = reportService.querySumReport(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 选择汇总单一行查询
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/selReport")
	public ModelAndView selReport(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		// Same fixed filters as loadReport; the only difference is the second argument to
		// getQueryBean.
		queryBean.addParam("isSubmit", 1);
		queryBean.addParam("isApproval", "N");
		queryBean.addParam("billStatus", 50);
		List<Map> dataList = reportService.querySumReport(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 进入查询页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Plain page forward; the data for the page comes from the load handlers.
		return forward("business/summary/query");
	}
	/**
	 * 异常录入信息处理
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/unusual")
	public ModelAndView unusual(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Plain page forward for the unusual bill page.
		return forward("business/summary/unusual");
	}
	/**
	 * 加载录入主页面列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadAll")
	public ModelAndView loadAll(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// Adds queryFlag "1", which is what sets this list apart from load, since both call
		// queryEntityInfo.
		queryBean.addParam("queryFlag", "1");
		List<Map> dataList = summaryService.queryEntityInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 加载录入明细页面列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadDetail")
	public ModelAndView loadDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// Unlike loadAllDetail, the count set by getQueryBean is left as it is.
		List<Map> dataList = summaryService.queryDetailInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 进入查找员工帐号页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/workerInfo")
	public ModelAndView workerInfo(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// Passes unitUUID from the query bean to the worker page, so that page's later load calls
		// can send it back.
		request.setAttribute("unitUUID", queryBean.getParam("unitUUID"));
		return forward("business/summary/worker");
	}
	/**
	 * 加载员工列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadWorker")
	public ModelAndView loadWorker(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// loadWorker and selectWorker both call queryWorkerAccount; they differ only in how the
		// query bean is built.
		List<Map> dataList = summaryService.queryWorkerAccount(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 选择员工帐号
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/selectWorker")
	public ModelAndView selectWorker(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		List<Map> dataList = summaryService.queryWorkerAccount(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 查找上次录入明细页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/prevDetail")
	public ModelAndView prevDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// unitUUID and salaryDate are echoed to the page so that its list requests can send them
		// back.
		Integer unitUUID = CheckUtil.getInteger(request, "unitUUID");
		String salaryDate = CheckUtil.getParam(request, "salaryDate");
		request.setAttribute("unitUUID", unitUUID);
		request.setAttribute("salaryDate", salaryDate);
		
		// The window runs from the date DateUtil.getPrevMonth gives for salaryDate to the date
		// getPrevDate gives. Both are formatted with formatDate before going to the page.
		String beginDate=DateUtil.formatDate(DateUtil.getPrevMonth(salaryDate));
		String endDate=DateUtil.formatDate(DateUtil.getPrevDate(salaryDate));
			
		request.setAttribute("beginDate", beginDate);
		request.setAttribute("endDate", endDate);
		
		return forward("business/summary/prevDetail");
	}
	/**
	 * 上次录入明细列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/loadPrevDetail")
	public ModelAndView loadPrevDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// Lists the earlier detail lines that match the parameters posted by the prevDetail page.
		List<Map> dataList = summaryService.queryPrevDetail(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 选择上次录入明细
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/selectPrevDetail")
	public ModelAndView selectPrevDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		List<Map> dataList = summaryService.queryPrevDetail(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 进入导入明细页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/importDetail")
	public ModelAndView importDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		// The uploaded table rows are copied with lower-cased keys, which is why the reads below
		// use uploadid, uploadname and directsave. Only the first row is used.
		List<Map> dataList = systemService.uploadExcelTable(queryBean);
		List<Map> dataListInfo = CheckUtil.changeMapKeyToLowerCase(dataList);
		// The emptiness check is made on the original list. When it is empty, no upload attributes
		// are set, but the import page is still forwarded.
		if(dataList.size()>0){
			request.setAttribute("uploadId",dataListInfo.get(0).get("uploadid"));
			request.setAttribute("uploadName", dataListInfo.get(0).get("uploadname"));
			request.setAttribute("directSave", dataListInfo.get(0).get("directsave"));
			request.setAttribute("path", queryBean.getParam("path"));
		}
		return forward("common/importDetail");
	}
	/**
	 * 上传excel并校验明细
	 */
	@RequestMapping("/uploadExcel")
	public ModelAndView uploadExcel(HttpServletRequest request,HttpServletResponse response)throws Exception{
		try{
			// When no file is returned, or the sheet has no rows, nothing is written and the
			// handler just returns null.
			File file = FileUtil.uploadFile(request);
			if (file != null){
				UserBean userBean = getUserBean(request);
				// Each row is a String array. Cells 0 to 7 are read by position, so a row with
				// fewer than eight cells, or a null cell, throws and ends in the generic failure
				// response from the catch.
				List<String[]> detailList = FileUtil.getExcelInfo(file);
				if(CheckUtil.isNotEmpty(detailList)){
					// This builds one comma-joined string of account codes from every row,
					// including the first row that the later loop skips. A comma goes in before
					// each row once the buffer is non-empty, so codes A, empty, B give "A,,B".
					StringBuffer checkAccountCode = new StringBuffer();
					//拼装查询条件
					for (String[] detail : detailList) {
						if(checkAccountCode.length()>0){
							checkAccountCode.append(",");
						}
						if(CheckUtil.isNotEmpty(detail[3])){
							checkAccountCode.append(detail[3]);
						}
					}
					// The lookup returns a map keyed by account code. A null result becomes an
					// empty map, so every row is then treated as an unknown account and no lookup
					// throws.
					Map<String, Map> accountMap = summaryService.getWorkerMap(userBean.getCorpCode(),checkAccountCode.toString());
					if(accountMap==null){
						accountMap = new HashMap<String, Map>();
					}
					
					List<Map> dataList = new ArrayList<Map>();
					// Starts at index 1, so row 0 never becomes an output line.
					for (int i=1;i<detailList.size();i++) {
						String[] detail = detailList.get(i);
						String errorMessage="";
						String warnShow="";
						Integer errorLevel = 0;
						boolean workerFlag = true;
						String unitName = detail[0].trim();
						String workerCode = detail[1].trim();
						String workerName = detail[2].trim();
						String accountCode = detail[3].trim();
						String accountName = detail[4].trim();
						String tradeMoney = detail[5].trim();
						String tradeUsage = detail[6].trim();
						String depositName = detail[7].trim();
						// A fully blank row stops the scan with break, so any rows after it are
						// ignored, not just skipped.
						if(CheckUtil.isEmpty(unitName)&&CheckUtil.isEmpty(workerCode)&&CheckUtil.isEmpty(workerName)&&CheckUtil.isEmpty(accountCode)
								&&CheckUtil.isEmpty(accountName)&&CheckUtil.isEmpty(tradeMoney)&&CheckUtil.isEmpty(tradeUsage)
								&&CheckUtil.isEmpty(depositName)){
							break;
						}
						
						/////////////////////////////////////////////////////////////////////////////////加载员工托管帐号信息/////////////////////////////////////////////////////////////////
						Map<String, Object> checkMap = accountMap.get(accountCode);
						
						Map<String, Object> lineMap = new HashMap<String, Object>();
						// An unknown account gives a warning with level 1, and workerFlag false
						// turns off the comparisons below. The row gets blank worker fields and
						// bankFlag and cityFlag set to "0".
						if(checkMap==null){
							warnShow=warnShow+"\u8be5\u5458\u5de5\u8d26\u53f7\u672a\u5728\u7cfb\u7edf\u4e2d\u7ef4\u62a4\n";
							errorLevel = 1;
							workerFlag = false;
							lineMap.put("unitName", "");
							lineMap.put("workerCode", "");
							lineMap.put("workerName", "");
							lineMap.put("accountName", "");
							lineMap.put("depositCode", "");
							lineMap.put("depositName", "");
							lineMap.put("bankFlag", "0");
							lineMap.put("cityFlag", "0");
							lineMap.put("accountCode", accountCode);
						}else{
							// For a known account, the stored worker, bank and flag values are
							// copied into the line. Some of them are overwritten by file values
							// further down.
							lineMap.put("unitName", checkMap.get("unitName"));
							lineMap.put("workerCode", checkMap.get("workerCode"));
							lineMap.put("workerName", checkMap.get("workerName"));
							lineMap.put("accountName", checkMap.get("accountName"));
							lineMap.put("depositCode", checkMap.get("depositCode"));
							lineMap.put("depositName", checkMap.get("depositName"));
							lineMap.put("bankFlag", checkMap.get("bankFlag"));
							lineMap.put("cityFlag", checkMap.get("cityFlag"));
							lineMap.put("accountCode", accountCode);
						}


						///////////////////////////////////////////////////////////////判断所属单位，工号，工资,职工基础信息与系统维护信息是否一致////////////////////////////////////	
						if (workerFlag){
							// The comparisons need checkMap, which is why they run only when the
							// account was found. A mismatch adds a warning naming the stored value
							// and sets the level to 1.
							String checkWorkerCode = (String) checkMap.get("workerCode");
							String checkUnitName = (String) checkMap.get("unitName");
							//判断所属单位
							if (CheckUtil.isEmpty(unitName)) {
								errorMessage=errorMessage+"\u6240\u5c5e\u5355\u4f4d\u4e0d\u80fd\u4e3a\u7a7a\n";
								errorLevel = 2;
							}
							if(!unitName.equals(checkUnitName))
							{
								warnShow=warnShow+"\u5458\u5de5\u6240\u5c5e\u5355\u4f4d\u4e0e\u7cfb\u7edf\u7ef4\u62a4\u4fe1\u606f\u4e0d\u4e00\u81f4,\u539f\u4e3a\uff1a"+checkUnitName+"\n";
								errorLevel = 1;
							}
							//判断职工工号
							if (CheckUtil.isEmpty(checkWorkerCode)) {
								errorMessage=errorMessage+"\u5458\u5de5\u5de5\u53f7\u4e0d\u80fd\u4e3a\u7a7a\n";
								errorLevel = 2;
							}
							if(!workerCode.equals(checkWorkerCode))
							{
								warnShow=warnShow+"\u5458\u5de5\u5de5\u53f7\u4e0e\u7cfb\u7edf\u7ef4\u62a4\u4fe1\u606f\u4e0d\u4e00\u81f4,\u539f\u4e3a\uff1a"+checkWorkerCode+"\n";
								errorLevel = 1;
							}
						}
						
						///////////////////////////////////////////////////////////////判断员工姓名与系统维护信息是否一致////////////////////////////////////	
						if (workerFlag)
						{
							// Same pattern for the worker name: an empty name in the file adds an
							// error, and a mismatch with the stored name adds a warning that
							// quotes it.
							String checkWorkerName = (String) checkMap.get("workerName");
							if (CheckUtil.isEmpty(workerName)) {
								errorMessage=errorMessage+"\u5458\u5de5\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a\n";
								errorLevel = 2;
							}
							if(!workerName.equals(checkWorkerName))
							{
								warnShow=warnShow+"\u5458\u5de5\u59d3\u540d\u4e0e\u7cfb\u7edf\u7ef4\u62a4\u4fe1\u606f\u4e0d\u4e00\u81f4,\u539f\u4e3a\uff1a"+checkWorkerName+"\n";
								errorLevel = 1;
							}
						}
						
						// The file's unit, name and code overwrite the stored values copied above,
						// so the output always shows what was uploaded. depositCode, bankFlag and
						// cityFlag keep the stored values or the "0" defaults.
						lineMap.put("unitName", unitName);
						lineMap.put("workerName", workerName);
						lineMap.put("workerCode", workerCode);
						//判断职工帐号
						if (CheckUtil.isEmpty(accountCode)) {
							errorMessage=errorMessage+"\u5458\u5de5\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a\n";
							errorLevel = 2;
						}
						// The account code must pass checkDigitLetter. An empty code fails the
						// emptiness check just above and is also passed to this one.
						if(!CheckUtil.checkDigitLetter(accountCode)){
							errorMessage=errorMessage+"\u5458\u5de5\u8d26\u53f7\u5fc5\u987b\u662f\u6570\u5b57\u6216\u8005\u5b57\u6bcd\n";
							errorLevel = 2;
						}
						//判断户名
						if (CheckUtil.isEmpty(accountName)) {
							errorMessage=errorMessage+"\u5458\u5de5\u8d26\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\n";
							errorLevel = 2;
						}
						// As with the worker fields, the file's account name replaces the stored
						// one.
						lineMap.put("accountName", accountName);
						//判断报销金额
						if (CheckUtil.isEmpty(tradeMoney)) {
							errorMessage=errorMessage+"\u62a5\u9500\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\n";
							errorLevel = 2;
						}else{
							// The amount checks only run when the text is non-empty. An
							// unparseable value adds one error; otherwise length over 20, any "-"
							// sign and a zero value each add their own error.
							Double realMoney = CheckUtil.getDouble(tradeMoney);
							if(realMoney==null){
								errorMessage=errorMessage+"\u62a5\u9500\u91d1\u989d\u683c\u5f0f\u9519\u8bef";
								errorLevel = 2;
							}else{
								int length = tradeMoney.length();
								if (length>20) {
									errorMessage=errorMessage+"\u62a5\u9500\u91d1\u989d\u957f\u5ea6\u8d85\u51fa20";
									errorLevel = 2;
								}
								if (tradeMoney.indexOf("-")>-1) {
									errorMessage=errorMessage+"\u62a5\u9500\u91d1\u989d\u4e0d\u80fd\u4e3a\u8d1f\u6570";
									errorLevel = 2;
								}
								if (realMoney.doubleValue()==0)
								{
									errorMessage=errorMessage+"\u5de5\u8d44\u4e0d\u80fd\u4e3a0";
									errorLevel = 2;
								}
							}						
						}
						//处理逗号分隔的情况
						String[] strArr = tradeMoney.split(",");
						String tradeMoneyTemp = "";
						if(strArr.length>1){
							for(String str : strArr){
								tradeMoneyTemp += str;
							}
						}else{
							tradeMoneyTemp = tradeMoney;
						}
						// 金额为空或格式错误的行已记入错误信息，这里不再抛出异常
						lineMap.put("tradeMoney", CheckUtil.getDouble(tradeMoneyTemp));
						//判断用途
						if (CheckUtil.isEmpty(tradeUsage)) {
							// An empty usage adds an error, and the file's value is stored either
							// way.
							errorMessage=errorMessage+"\u7528\u9014\u4e0d\u80fd\u4e3a\u7a7a\n";
							errorLevel = 2;
						}
						lineMap.put("tradeUsage", tradeUsage);
						//判断开户行
						if (CheckUtil.isEmpty(depositName)) {
							// An empty bank name adds an error. The file's bank name replaces the
							// stored one, while depositCode stays as looked up.
							errorMessage=errorMessage+"\u5f00\u6237\u884c\u4e0d\u80fd\u4e3a\u7a7a\n";
							errorLevel = 2;
						}
						lineMap.put("depositName", depositName);
						
						// Warnings always go into the orange element. The red element gets the
						// error text only when the level is 2 after all checks have run, so
						// collected errors are left out at lower levels.
						String showMessage = "<font color='orange' id='warnShow'>"+warnShow.toString()+"<font><font color='red' id='errorShow'>";
						if (errorLevel==2) {
							showMessage=showMessage+errorMessage.toString();
						}
						showMessage = showMessage+"<font>";
						// errMsg carries the display markup and errorLevel the number, so the
						// import page can both show and filter the lines.
						lineMap.put("errMsg",showMessage);
						lineMap.put("errorLevel",errorLevel);
						dataList.add(lineMap);
					}
					// All checked lines are written at once, with their own count as the total.
					JsonUtil.writeMapList(response,dataList,dataList.size());
					return null;
				}
			}
		}catch(Exception e){
			// Any exception in parsing or checking is logged, and one generic failure message is
			// written instead of partial results.
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "\u4e0a\u4f20\u6587\u4ef6\u5931\u8d25\uff01");
		}
		return null;
	}
	/**
	 * 导出数据
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// The parent bills are queried first. Then billUUID is set on the same bean for each bill
		// to fetch its lines, so each loop pass replaces the previous billUUID, which stays set
		// after the loop.
		QueryBean queryBean = this.getQueryBean(request,true);
		List<Map> dataList = summaryService.queryEntityInfo(queryBean);
		if(CheckUtil.isNotEmpty(dataList)){
			for(Map<String,Object> data : dataList){
				queryBean.addParam("billUUID", ""+data.get("billUUID"));
				data.put("childrenList", summaryService.queryDetailInfo(queryBean));
			}
		}
		String fileName = "\u5458\u5de5\u62a5\u9500\u5355\u636e.xls";
		String sheetName = "\u5458\u5de5\u62a5\u9500";
		// Each ColumnBean takes a map key, a header, a width and an optional format such as DATE
		// or MONEY. The parent columns read keys from the bill maps and the child columns read
		// keys from each childrenList entry.
		List<ColumnBean> parentList = new ArrayList<ColumnBean>();
		parentList.add(new ColumnBean("billCode","\u62a5\u9500\u5355\u53f7",30));
		parentList.add(new ColumnBean("busiName","\u4e1a\u52a1\u7c7b\u578b",30));
		parentList.add(new ColumnBean("createTime","\u5236\u5355\u65e5\u671f",30,ColumnBean.DATETIME));
		parentList.add(new ColumnBean("salaryDate","\u62a5\u9500\u65e5\u671f",30,ColumnBean.DATE));
		parentList.add(new ColumnBean("wishTime","\u8ba1\u5212\u652f\u4ed8\u65e5\u671f",30,ColumnBean.DATE));
		parentList.add(new ColumnBean("unitName","\u6240\u5c5e\u5355\u4f4d",50));
		parentList.add(new ColumnBean("accountCode","\u4ed8\u6b3e\u8d26\u53f7",30));
		parentList.add(new ColumnBean("accountName","\u4ed8\u6b3e\u8d26\u6237\u540d",30));
		parentList.add(new ColumnBean("workerNumber","\u5458\u5de5\u4eba\u6570",30));
		parentList.add(new ColumnBean("tradeMoney","\u6c47\u603b\u91d1\u989d",30,ColumnBean.MONEY));
		parentList.add(new ColumnBean("currencyName","\u5e01\u522b",20));
		
		List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
		childrenList.add(new ColumnBean("unitName","\u6240\u5c5e\u5355\u4f4d",50));
		childrenList.add(new ColumnBean("workerCode","\u5458\u5de5\u5de5\u53f7",30));
		childrenList.add(new ColumnBean("workerName","\u5458\u5de5\u59d3\u540d",30));
		childrenList.add(new ColumnBean("accountCode","\u5458\u5de5\u8d26\u53f7",30));
		childrenList.add(new ColumnBean("accountName","\u5458\u5de5\u8d26\u6237\u540d",30));
		childrenList.add(new ColumnBean("tradeMoney","\u91d1\u989d",30,ColumnBean.MONEY));
		childrenList.add(new ColumnBean("tradeUsage","\u7528\u9014",50));
		childrenList.add(new ColumnBean("depositCode","\u8054\u884c\u53f7",30));
		childrenList.add(new ColumnBean("depositName","\u5f00\u6237\u884c",60));
		childrenList.add(new ColumnBean("provinceName","\u7701\u4efd",20));
		childrenList.add(new ColumnBean("cityName","\u5730\u5e02",20));
		childrenList.add(new ColumnBean("billStatusName","\u5355\u636e\u72b6\u6001",30));
		childrenList.add(new ColumnBean("returnCode","\u94f6\u884c\u8fd4\u56de\u4ee3\u7801",30));
		childrenList.add(new ColumnBean("returnInfo","\u94f6\u884c\u8fd4\u56de\u7ed3\u679c",60));
		// The trace record is only inserted after writeExcel has returned, so a failed export
		// leaves no export entry.
		FileUtil.writeExcel(response, fileName, sheetName, dataList, parentList, childrenList);
		
		//操作日志
		UserBean userBean = getUserBean(request);
		summaryService.insertTraceInfo(userBean, "business_summary_query",TraceUtil.EXPORT,"\u64cd\u4f5c\u5458\uff1a"+userBean.getUserName()+",\u5bfc\u51fa\u4e86\u5458\u5de5\u62a5\u9500\u660e\u7ec6");
		return null;
	}
	/**
	 * 生成excel模板
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// The template has only the eight child columns. Its order matches the cell positions that
		// uploadExcel reads, from index 0 to 7.
		String fileName = "\u5458\u5de5\u62a5\u9500\u5355\u636e\u6a21\u7248.xls";
		String sheetName = "\u5458\u5de5\u62a5\u9500";
		
		List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
		childrenList.add(new ColumnBean("unitName","\u6240\u5c5e\u5355\u4f4d",30));
		childrenList.add(new ColumnBean("workerCode","\u5458\u5de5\u5de5\u53f7",30));
		childrenList.add(new ColumnBean("workerName","\u5458\u5de5\u59d3\u540d",30));
		childrenList.add(new ColumnBean("accountCode","\u5458\u5de5\u8d26\u53f7(\u5fc5\u586b)",30));
		childrenList.add(new ColumnBean("accountName","\u5458\u5de5\u8d26\u6237\u540d(\u5fc5\u586b)",30));
		childrenList.add(new ColumnBean("tradeMoney","\u62a5\u9500\u91d1\u989d(\u5fc5\u586b)",30,ColumnBean.MONEY));
		childrenList.add(new ColumnBean("tradeUsage","\u7528\u9014(\u5fc5\u586b)",50));
		childrenList.add(new ColumnBean("depositName","\u5f00\u6237\u884c(\u5fc5\u586b)",50));
		FileUtil.writeTemplate(response, fileName, sheetName, childrenList);
		return null;
	}
	/**
	 * 确认报销/驳回
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/confirm")
	public ModelAndView confirm(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// The key attributes are set before the branch, so both the submit path and the page path
		// get them.
		UserBean userBean = getUserBean(request);
		String ukeyFlag = paymentService.getUkeyInfo();
		if ("1".equals(ukeyFlag)) {
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum", userBean.getCertSerial());
		}
		request.setAttribute("UkeyFlag", ukeyFlag);
		// The type parameter chooses the path: a submit runs the signed confirmation and returns
		// what execute returns, while anything else loads the page data and forwards to the
		// confirm view.
		if(CheckUtil.isSubmit(request.getParameter("type"))){
			//数据处理
			return new ExecuteAction(){
				public void business(Map<String,String> map,UserBean userBean){
					String ukeyFlag = paymentService.getUkeyInfo();
					if ("1".equals(ukeyFlag)) {
						String uKey = map.get("uKey");
		                String certSerial = map.get("certSerial");
		                // Confirmation signs under the "repay" scope, not the "reimburse" scope
		                // used by insert and update.
		                String data2Sign = UKEYSignUtil.getData2Sign("repay",map);
		                String signData = map.get("signData");
		            	try {
							boolean flag = UKEYSignUtil.validSignData(uKey, certSerial,
							                                              data2Sign, signData, userBean);
						
							if(!flag){
						 		throw new BusinessException("\u9a8c\u7b7e\u5931\u8d25\uff01");
						 	}
						} catch (IOException e) {
							throw new BusinessException("\u9a8c\u7b7e\u901a\u4fe1\u5931\u8d25\uff01");
						}
		            
					}
					// The confirmation only runs after any required signature has been verified.
					summaryService.confirmEntityInfo(map,userBean);
				}
			}.execute(request,response);
		}else{
			//页面信息
			request.setAttribute("billUUID", request.getParameter("id"));
			// The bill id and flag are sent back to the page as billUUID and billFlag, next to the
			// entityInfo from queryUnusualInfo.
			request.setAttribute("billFlag", request.getParameter("flag"));
			QueryBean queryBean = getQueryBean(request,true);
			request.setAttribute("entityInfo", summaryService.queryUnusualInfo(queryBean));
		}
		return forward("business/summary/confirm");
	}
	/**
	 * 上传附件
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/uploadAttach")
	public ModelAndView uploadAttach(HttpServletRequest request,HttpServletResponse response)throws Exception{
		try {
			// The map returned by uploadAttach is written as JSON. Any exception is logged and
			// replaced by a failure message.
			JsonUtil.writeMap(response, FileUtil.uploadAttach(request));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "\u4e0a\u4f20\u9644\u4ef6\u5931\u8d25\uff01");
		}
		return null;
	}
	/**
	 * 下载附件
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/downloadAttach")
	public ModelAndView downloadAttach(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		// The attachment record and the corp code from the query bean are both handed to
		// writeAttach, which writes the file to the response.
		Map<String,Object> attachMap = summaryService.getAttachFile(queryBean);
		FileUtil.writeAttach(response, attachMap, queryBean.getCorpCode());
		return null;
	}
	/**
	 * 检查是否存在符合条件的数据
	 */
	@RequestMapping("/checkExist")
	public ModelAndView checkExist(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		int count=summaryService.checkExist(queryBean);
		// A positive count writes a success message with the number in it; for example, 3 matches
		// put "3" in the text. Zero writes a failure message.
		if(count>0){
			JsonUtil.writeSuccess(response, "\u6709"+count+"\u6761\u6570\u636e");
		}else{
			JsonUtil.writeFailure(response,"\u6ca1\u6709\u6570\u636e");
		}
		return null;
	}
	/**
	 * 安全提示
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/securityAlert")
	public ModelAndView securityAlert(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// These four request parameters are passed to the page unchanged, next to the define map
		// from the service.
		request.setAttribute("flag", request.getParameter("flag"));
		request.setAttribute("messageFlag", request.getParameter("messageFlag"));
		request.setAttribute("checkFlow", request.getParameter("checkFlow"));
		request.setAttribute("sign", request.getParameter("sign"));
		request.setAttribute("defineValue", summaryService.getDefineMap(queryBean));
		return forward("business/summary/securityAlert");
	}
	/**
	 * 安全提示LOAD
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/securityAlertLoad")
	public ModelAndView securityAlertLoad(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		List paymentlist = summaryService.securityAlert(queryBean);
		// Written without a total, unlike the paged lists.
		JsonUtil.writeMapList(response, paymentlist);
		return null;
	}
	/**
	 * 查询在途信息
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/checkTransit")
	public ModelAndView checkTransit(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		List paymentlist = summaryService.checkTransit(queryBean);
		// Uses writeMapArray rather than writeMapList for the in-transit rows.
		JsonUtil.writeMapArray(response, paymentlist);
		return null;
	}
	/**
	 * 重新确定:已提交状态刷新
	 */
	@RequestMapping("/queryResult")
	public ModelAndView queryResult(HttpServletRequest request,HttpServletResponse response)throws Exception{
		return new ExecuteAction(){
			public void business(Map<String,String> map,UserBean userBean){
				// Passes billCode and billStatus with the user; the service decides the refresh
				// for the submitted bill.
				summaryService.queryResult(map.get("billCode"),map.get("billStatus"), userBean);
			}
		}.execute(request,response);
	}
	/**
	 * 保存录入汇总
	 */
	@RequestMapping("/insertSummary")
	public ModelAndView insertSummary(HttpServletRequest request, HttpServletResponse response)
	                                                                                          throws Exception {
	  
	  // Shares the controller-wide monitor with insert, so an insert and a summary insert in this
	  // instance never run at the same time.
	  synchronized(this){
	    return new ExecuteAction() {
	      @Override
	      public void business(Map<String, String> map, UserBean userBean) {
	        String ukeyFlag = paymentService.getUkeyInfo();
	        if ("1".equals(ukeyFlag)) {
	          String uKey = map.get("uKey");
	          String certSerial = map.get("certSerial");
	          // The summary is signed under the "batchSubmit" scope, and there is no storage
	          // bypass here.
	          String data2Sign = UKEYSignUtil.getData2Sign("batchSubmit", map);
	          String signData = map.get("signData");
	          try {
	            boolean flag = UKEYSignUtil.validSignData(uKey, certSerial, data2Sign, signData, userBean);
	
	            if (!flag) {
	              throw new BusinessException("\u9a8c\u7b7e\u5931\u8d25\uff01");
	            }
	          } catch (IOException e) {
	            throw new BusinessException("\u9a8c\u7b7e\u901a\u4fe1\u5931\u8d25\uff01");
	          }
	
	        }
	        // Only runs when signing is off or the signature has been verified.
	        summaryService.insertSummary(map, userBean);
	      }
	    }.execute(request, response);
	  }
	}
	/**
	 * 进入ERP主页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/erp")
	public ModelAndView erpIndex(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// Plain page forward; erpLoad fills its list.
		return forward("business/summary/erpIndex");
	}
	/**
	 * 加载ERP主页面列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/erpLoad")
	public ModelAndView erpLoad(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request);
		// Same JSON paging pattern as load, but the rows come from queryEntityERPInfo.
		List<Map> dataList = summaryService.queryEntityERPInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	/**
	 * 确认报销/驳回
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/erpConfirm")
	public ModelAndView erpConfirm(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		// getEntityInfo is called twice with the same bean: once for the page attribute and once
		// to read accountUUID.
		request.setAttribute("entityInfo", summaryService.getEntityInfo(queryBean));
		String accountUUID = "";
		Double accountBalance = null;
		Map<String, Object> accountInfo = summaryService.getEntityInfo(queryBean);
		if (accountInfo != null) {
			accountUUID = CheckUtil.getStringEmpty(accountInfo.get("accountUUID"));
		}
		// accountUUID is "" when no entity is found, and it is added to the same query bean before
		// the payment lookup.
		queryBean.addParam("accountUUID", accountUUID);
		// The balance is read from the payment record's accountBalance through
		// EntityUtil.getMoney.
		Map<String, Object> resultMap = systemService.queryAccountPayment(queryBean);
		if(resultMap!=null){
			//查询账户余额
			accountBalance = EntityUtil.getMoney(resultMap.get("accountBalance"));							
		}
		// A missing record or an unreadable balance leaves null, which is shown as 0.
		if (accountBalance==null) {
			accountBalance=0d;
		}
		request.setAttribute("accountBalance", accountBalance);
		return forward("business/summary/erpConfirm");
	}
	/**
	 * 确认报销/驳回
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/erpManage")
	public ModelAndView erpManage(HttpServletRequest request,HttpServletResponse response)throws Exception{
		return new ExecuteAction(){
			public void business(Map<String,String> map,UserBean userBean){
				// The whole submitted map goes to erpManageInfo, and no signature check is made.
				summaryService.erpManageInfo(map,userBean);
			}
		}.execute(request,response);
	}
	/**
	 * 进入退回页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/untreadInfo")
	public ModelAndView untreadInfo(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = this.getQueryBean(request,true);
		// Same entity and balance loading as erpConfirm, forwarded to the return page instead.
		request.setAttribute("entityInfo", summaryService.getEntityInfo(queryBean));
		String accountUUID = "";
		Double accountBalance = null;
		Map<String, Object> accountInfo = summaryService.getEntityInfo(queryBean);
		if (accountInfo != null) {
			accountUUID = CheckUtil.getStringEmpty(accountInfo.get("accountUUID"));
		}
		queryBean.addParam("accountUUID", accountUUID);
		Map<String, Object> resultMap = systemService.queryAccountPayment(queryBean);
		if(resultMap!=null){
			//查询账户余额
			accountBalance = EntityUtil.getMoney(resultMap.get("accountBalance"));							
		}
		// A missing balance is shown as 0, as in erpConfirm.
		if (accountBalance==null) {
			accountBalance=0d;
		}
		request.setAttribute("accountBalance", accountBalance);
		
		return forward("business/summary/untread");
	}
	/**
	 * 修改单据状态
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/updateStatus")
	public ModelAndView updateStatus(HttpServletRequest request,HttpServletResponse response)throws Exception{
		// confirm always runs first. On a submit its result is returned as it is, including the
		// signed confirmation. Otherwise its page attributes stay on the request and only its
		// forward is replaced by the updateStatus view.
		ModelAndView confirmView = confirm(request, response);// 与支付确认相同的验签与确认，页面不同
		return CheckUtil.isSubmit(request.getParameter("type")) ? confirmView : forward("business/summary/updateStatus");
	}
	
	
}
