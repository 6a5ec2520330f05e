/*
 * Spring MVC controller for maintaining employee records and their bank accounts, with every route
 * under /business/worker. Page routes put records and choice lists from WorkerService into request
 * attributes and forward to views. Load routes write JSON lists directly to the response. Write
 * routes wrap one WorkerService call in an ExecuteAction, which receives the request and response
 * and passes the parameter map and user to business(). Excel routes export merged worker rows with
 * child account rows, serve a one-row sample template, and import uploaded sheets through
 * batchInsert or through a prior upload id.
 */
package com.finance.business.action;

import com.finance.business.service.WorkerService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.service.SystemService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;
import com.finance.toolkit.TraceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description: 员工信息维护ACTION
 */
@Controller
@RequestMapping("/business/worker")
public class WorkerAction extends CommonAction {

	/**
	 * Handles every worker and account read and write in this controller, as well as the export
	 * trace entry.
	 */
	@Autowired
	private WorkerService workerService;
	
	/**
	 * Used only by importDetail, to read the uploaded table behind the import page.
	 */
	@Autowired
	private SystemService systemService;
	
	@RequestMapping(value = "/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("business/worker/index");
	}

	@RequestMapping(value = "/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Built without the second flag, unlike the detail and edit routes; the same bean carries
		// the paging and filter parameters to the service.
		QueryBean queryBean = getQueryBean(request);
		
		List<Map> dataList = workerService.loadWorkerInfo(queryBean);
		// getTotal is read only after loadWorkerInfo has run, so any total the service stores in
		// the query bean appears in the JSON.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		// A null ModelAndView tells Spring MVC that the response is already written, so no view is
		// rendered.
		return null;
	}
	
	@RequestMapping(value = "/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {		
		QueryBean queryBean = getQueryBean(request,true);
		
		// detail and modify both read getWorkerInfo into entityInfo and differ only in the view
		// they forward to.
		request.setAttribute("entityInfo", workerService.getWorkerInfo(queryBean));
		
		return forward("business/worker/detail");
	}
	
	@RequestMapping(value = "/detailAccount")
	public ModelAndView detailAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {		
		QueryBean queryBean = getQueryBean(request,true);
		
		// detailAccount and modifyAccount both load the account record, but only the edit page
		// also gets the choice lists.
		request.setAttribute("entityInfo", workerService.getWorkerAccount(queryBean));
		
		return forward("business/worker/detailAccount");
	}
	
	@RequestMapping(value = "/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("business/worker/query");
	}
	
	@RequestMapping(value = "/loadDetail")
	public ModelAndView loadDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		
		List<Map> dataList = workerService.queryDetailInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		
		return null;
	}
	
	@RequestMapping(value = "/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {		
		QueryBean queryBean = getQueryBean(request,true);
		
		request.setAttribute("entityInfo", workerService.getWorkerInfo(queryBean));
		
		return forward("business/worker/modify");
	}
	
	@RequestMapping(value = "/modifyAccount")
	public ModelAndView modifyAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {		
		QueryBean queryBean = getQueryBean(request,true);
		
		// The usage and status lists fill the edit form's select options next to the current
		// account in entityInfo.
		request.setAttribute("entityInfo", workerService.getWorkerAccount(queryBean));
		request.setAttribute("accountUsageList", workerService.getAccountUsageList());
		request.setAttribute("statusInfoList", workerService.getStatusInfoList());
		
		return forward("business/worker/modifyAccount");
	}
	
	@RequestMapping(value = "/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {		
		return forward("business/worker/create");
	}
	
	@RequestMapping(value = "/createAccount")
	public ModelAndView createAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The worker's id and unit code from the request are handed to the form, so the new
        // account is linked to that worker when insertAccount runs.
        request.setAttribute("workerUUID", request.getParameter("id"));
        request.setAttribute("unitCode", request.getParameter("unitCode"));
        request.setAttribute("accountUsageList", workerService.getAccountUsageList());
        request.setAttribute("statusInfoList", workerService.getStatusInfoList());
		
		return forward("business/worker/createAccount");
	}
	
	@RequestMapping(value = "/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) {
		
		// Each write route follows this pattern: execute() receives the request and response, and
		// business() holds the single service call.
		return new ExecuteAction() {
			
			public void business(Map<String, String> paramMap, UserBean userBean) {
				
				workerService.updateWorkerInfo(paramMap, userBean);
			}
			
		}.execute(request, response);
	}
	
	@RequestMapping(value = "/updateAccount")
	public ModelAndView updateAccount(HttpServletRequest request, HttpServletResponse response) {
		
		return new ExecuteAction() {
			
			public void business(Map<String, String> paramMap, UserBean userBean) {
				
				workerService.updateAccountInfo(paramMap, userBean);
			}
			
		}.execute(request, response);
	}
	
	@RequestMapping(value = "/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) {
		
		return new ExecuteAction() {
			
			public void business(Map<String, String> paramMap, UserBean userBean) {
				
				workerService.insertWorkerInfo(paramMap, userBean);
			}
			
		}.execute(request, response);
	}
	
	@RequestMapping(value = "/insertAccount")
	public ModelAndView insertAccount(HttpServletRequest request, HttpServletResponse response) {
		
		return new ExecuteAction() {
			
			public void business(Map<String, String> paramMap, UserBean userBean) {
				
				workerService.insertAccountInfo(paramMap, userBean);
			}
			
		}.execute(request, response);
	}
	
	@RequestMapping(value = "/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) {
		
		return new ExecuteAction() {
			
			public void business(Map<String, String> paramMap, UserBean userBean) {
				
				// Only the id and type parameters are forwarded; any other submitted fields are
				// ignored by this route.
				workerService.manageWorkerInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
			
		}.execute(request, response);
	}
	
	@RequestMapping(value = "/manageAccount")
	public ModelAndView manageAccount(HttpServletRequest request, HttpServletResponse response) {
		
		return new ExecuteAction() {
			
			public void business(Map<String, String> paramMap, UserBean userBean) {
				
				// Mirrors manage, but passes id and type to the account-level service method.
				workerService.manageWorkerAccount(paramMap.get("id"), paramMap.get("type"), userBean);
			}
			
		}.execute(request, response);
	}
	
	@RequestMapping(value = "/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Same query as the list page, so the export follows the filters currently applied.
		QueryBean queryBean = getQueryBean(request, true);
		//查询数据
		List<Map> dataList = workerService.loadWorkerInfo(queryBean);

		// First pass: mapdat counts rows per worker code and mapData joins their unit names with
		// commas. For rows (W1,A), (W1,B), (W2,C) this gives W1=2 with "A,B" and W2=1 with "C".
		Map<String, Integer> mapdat = new HashMap<>();
		Map<String, Object> mapData = new HashMap<>();
		for (Map<String, Object> map : dataList) {
			String workerCode = (String) map.get("workerCode");
			String unitName = (String) map.get("unitName");
			if (!mapdat.containsKey(workerCode)) {
				mapdat.put(workerCode, 1);
			} else {
				int i = mapdat.get(workerCode) + 1;
				mapdat.put(workerCode, i);
			}
			String unitNames = (String) mapData.get(workerCode);
			if (unitNames == null) {
				unitNames = unitName;
			} else {
				unitNames = unitNames + "," + unitName;
			}
			mapData.put(workerCode, unitNames);
		}
		// Second pass: a code that appears once is left as is. For a repeated code, the first row
		// takes the joined unit names and later rows are removed, so the example above becomes W1
		// "A,B" and W2 "C".
		Iterator<Map> iterator = dataList.iterator();
		List<String> workerCodeDo = new ArrayList<>();
		while (iterator.hasNext()) {
			Map map = iterator.next();
			String workerCode = (String) map.get("workerCode");
			int i = mapdat.get(workerCode);
			if (i <= 1) {
				continue;
			}
			// workerCodeDo records codes whose first row was already kept; each contains call is a
			// linear scan of this list.
			if (workerCodeDo.contains(workerCode)) {
				// Removing through the iterator avoids the ConcurrentModificationException that
				// list.remove would raise during this loop.
				iterator.remove();
				continue;
			}
			String unitNames = (String) mapData.get(workerCode);
			map.put("unitName",unitNames);
			workerCodeDo.add(workerCode);
		}

		//处理子数据
		if (CheckUtil.isNotEmpty(dataList)) {
			for (Map<String, Object> data : dataList) {
				// String concatenation turns a null code or name into the text "null" rather than
				// throwing.
				String workerCode = "" +data.get("workerCode");
				String workerName = "" +data.get("workerName");
				// billCode combines both values, for example "(001)张三".
				data.put("billCode","("+workerCode+")"+workerName);
				// The shared query bean is given each worker's code before the detail query, so
				// childrenList holds only that worker's rows; after the loop the bean keeps the
				// last code.
				queryBean.addParam("workerCode",workerCode);
				data.put("childrenList", workerService.queryDetailInfo(queryBean));
			}
		}
		
		//Excel名称
		String fileName = "员工信息.xls";
		//SHEET名称
		String sheetName = "员工信息";
		//需要导出的字段
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		// The header and width of each column follow the field key; this order sets the column
		// layout of the exported sheet.
		columnList.add(new ColumnBean("workerCode", "员工工号(必填)", 30));
		columnList.add(new ColumnBean("workerName", "员工姓名(必填)", 30));
		columnList.add(new ColumnBean("unitName", "隶属单位(必填)", 50));
		columnList.add(new ColumnBean("workerBranch", "所在部门", 30));
		columnList.add(new ColumnBean("workerJob", "职务", 30));
		columnList.add(new ColumnBean("workerCard", "身份证", 30));
		columnList.add(new ColumnBean("workerPhone", "办公电话", 30));
		columnList.add(new ColumnBean("workerMobile", "移动电话", 30));
		columnList.add(new ColumnBean("workerEmail", "电子邮箱", 30));
		columnList.add(new ColumnBean("workerAddress", "联系地址", 50));
		columnList.add(new ColumnBean("workerMemo", "备注信息", 50));
		columnList.add(new ColumnBean("accountCode", "员工账号(必填)", 30));
		columnList.add(new ColumnBean("accountName", "员工账户名(必填)", 30));
		columnList.add(new ColumnBean("depositName", "开户行(必填)", 60));
		columnList.add(new ColumnBean("currencyName", "币别(必填)", 20));
		columnList.add(new ColumnBean("accountUsageName", "账号类型(必填)", 30));
		//将list传递到导出文件类FileUtil中导出
		FileUtil.writeMergeCellExcel(response, fileName, sheetName, dataList, columnList, 11);
		
		// 记录操作日志
		UserBean userBean = getUserBean(request);
		// The trace entry is written only after the file has been sent to the response, so a
		// failed export records nothing.
		workerService.insertTraceInfo(userBean, "business_worker_index", TraceUtil.EXPORT, "操作员："+userBean.getUserName()+",导出了员工信息");

		return null;
	}
	
	@RequestMapping(value = "/template")
	public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Builds a single sample worker with one nested account in childrenList, so the template
		// shows how worker and account rows are laid out.
		List<Map> dataList=new ArrayList<>();
		Map<String,Object> hMap=new HashMap<>();
		hMap.put("workerCode", "001");
		hMap.put("workerName", "张三");
		hMap.put("unitName", "XXX有限公司");
		hMap.put("workerBranch", "人事部");
		hMap.put("workerJob", "人事经理");
		hMap.put("workerCard", "123456789123456789");
		hMap.put("workerPhone", "12345678");
		hMap.put("workerMobile", "12345678911");
		hMap.put("workerEmail", "XXXX@company.example");
		hMap.put("workerAddress", "公司地址");
		hMap.put("workerMemo", "员工信息");
		
		List<Map<String, Object>> lMaps = new ArrayList<>();
		Map<String, Object> hMap1=new HashMap<>();
		hMap1.put("accountCode", "123454522");
		hMap1.put("accountName", "张三");
		hMap1.put("depositName", "中国人民银行深圳分行");
		hMap1.put("currencyName", "人民币");
		hMap1.put("accountUsageName", "其他号/工资号");
		lMaps.add(hMap1);
		
		hMap.put("childrenList", lMaps);
		dataList.add(hMap);
		
		//Excel名称
		String fileName = "员工信息模板.xls";
		//SHEET名称
		String sheetName = "员工信息";
		//需要导出的字段
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		// Unlike export, every template column is marked ColumnBean.STRING, and worker and account
		// columns are interleaved in a different order.
		columnList.add(new ColumnBean("workerCode", "员工工号(必填)", 20, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerName", "员工姓名(必填)", 15, ColumnBean.STRING));
		columnList.add(new ColumnBean("unitName", "隶属单位(必填)", 40, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerBranch", "所在部门", 20, ColumnBean.STRING));
		columnList.add(new ColumnBean("accountCode", "员工账号(必填)", 25, ColumnBean.STRING));
		columnList.add(new ColumnBean("accountName", "员工账户名(必填)", 15, ColumnBean.STRING));
		columnList.add(new ColumnBean("depositName", "开户行(必填)", 60, ColumnBean.STRING));
		columnList.add(new ColumnBean("currencyName", "币别(必填)", 20, ColumnBean.STRING));
		columnList.add(new ColumnBean("accountUsageName", "账号类型(必填)", 15, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerJob", "职务", 20, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerCard", "身份证", 25, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerPhone", "办公电话", 20, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerMobile", "移动电话", 15, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerEmail", "电子邮箱", 25, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerAddress", "联系地址", 50, ColumnBean.STRING));
		columnList.add(new ColumnBean("workerMemo", "备注信息", 50, ColumnBean.STRING));
		
		// No trace entry is written for template downloads.
		FileUtil.writeMergeCellExcel(response, fileName, sheetName, dataList, columnList, 11);
		return null;
	}
	
	@RequestMapping(value = "/importWorkers")
	public ModelAndView importDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		
		List<Map> dataList = systemService.uploadExcelTable(queryBean);
		// Keys are lower-cased so the lookups below can use the fixed names uploadid, uploadname
		// and directsave whatever case the upload table returns.
		List<Map> dataListInfo = CheckUtil.changeMapKeyToLowerCase(dataList);
		// Only the first upload row is used; if there are no rows the page is forwarded without
		// these attributes.
		if(dataList.size()>0){
			request.setAttribute("uploadId", dataListInfo.get(0).get("uploadid"));
			request.setAttribute("uploadName", dataListInfo.get(0).get("uploadname"));
			request.setAttribute("directSave", dataListInfo.get(0).get("directsave"));
			request.setAttribute("path", queryBean.getParam("path"));
		}
		
		return forward("common/importDetail");
	}
	
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/uploadExcel")
	public ModelAndView uploadExcel(HttpServletRequest request,HttpServletResponse response) throws Exception {
		File file = null;
		try {
			// On failure a failure JSON is written and file stays null, so the method falls
			// through to the final return without writing again.
			file = FileUtil.uploadFile(request);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传文件失败！");
		}
		if(file != null){
			// Parsing is outside the try, so an unreadable sheet makes this method throw instead
			// of writing a failure JSON.
			List<Map<String, Object>> mList=FileUtil.getMergeCellExcelInfo1(file,16);
			try {
				// The login check runs after parsing; a missing session user gets the timeout
				// message and nothing is inserted.
				UserBean userBean = (UserBean) request.getSession().getAttribute("LoginUserInfo");
				if(userBean == null){
					JsonUtil.writeFailure(response, "访问时间超时，请重新登录");
					return null;
				}
			workerService.batchInsert(mList, userBean);
			} catch (BusinessException e) {
				JsonUtil.writeFailure(response, "操作失败：" + e.getMessage());
				return null;
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				JsonUtil.writeFailure(response, "系统异常!");
				return null;
			}
			JsonUtil.writeSuccess(response,"操作成功！");
			return null;
		}
		return null;
	}
	
	@RequestMapping(value = "/uploadExcelInfo")
	public ModelAndView uploadExcelInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			String uploadId = request.getParameter("uploadId");
			UserBean userBean = (UserBean) request.getSession().getAttribute("LoginUserInfo");
			if (userBean == null) {
				JsonUtil.writeFailure(response, "访问时间超时，请重新登录");
				return null;
			}
			// A null result means the upload was processed; any other string is the error text
			// returned to the client.
			String errorMsgInfo = workerService.uploadExcelInfo(userBean,uploadId);
			if (errorMsgInfo != null) {
				JsonUtil.writeFailure(response, errorMsgInfo);
			}else{
				JsonUtil.writeSuccess(response,"上传成功！");
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "系统异常!");
			return null;
		}
		return null;
	}	
}
