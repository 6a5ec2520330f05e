/*
 * Spring MVC controller for customer records and their bank accounts under /business/customer.
 * Page handlers forward to views and sometimes attach an entity or status list. Load handlers
 * write JSON lists with a total count. Write handlers pass request data to CustomerService through
 * ExecuteAction. The Excel handlers export customers with nested accounts, serve an empty
 * 13-column template, parse uploaded sheets into batch inserts, and save a stored upload by its
 * uploadId, such as the one importDetail places on the request.
 */
package com.finance.business.action;

import com.finance.business.service.CustomerService;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Inherits forward and getQueryBean from CommonAction; every handler builds its query or view
 * through them.
 */
@Controller
@RequestMapping("/business/customer")
public class CustomerAction extends CommonAction {

	/**
	 * Performs every customer and account read and write that these handlers trigger.
	 */
	@Autowired
	private CustomerService customerService;

	/**
	 * Used only by importDetail, to read back an uploaded Excel table.
	 */
	@Autowired
	private SystemService systemService;

	/**
	 * 客商信息列表
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// Page-only handler: no data is attached to the request before forwarding.
		return forward("business/customer/index");
	}

	/**
	 * 客商信息查询
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = customerService.loadCustomerInfo(queryBean);
		// The total is read from the bean after the service call, so any count the service records
		// on the bean is included in the JSON.
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// The response body is already written by JsonUtil, so null tells Spring there is no view
		// to render.
		return null;
	}

	/**
	 * 客商信息查看
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		// The same getCustomerInfo lookup also feeds the modify page, so both views receive an
		// entity of the same shape.
		request.setAttribute("entityInfo",customerService.getCustomerInfo(queryBean));
		return forward("business/customer/detail");
	}

	/**
	 * 按合作单位查看客商信息
	 */
	@RequestMapping("/customerInfo")
	public ModelAndView customerInfo(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// Echoes the raw unitCode parameter to the view; it is null when the parameter is absent.
		request.setAttribute("unitCode",request.getParameter("unitCode"));
		return forward("business/customer/customer");
	}

	/**
	 * 客商信息查询
	 */
	@RequestMapping("/customerLoad")
	public ModelAndView customerLoad(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request);
		// Uses queryCustomerInfo rather than the loadCustomerInfo call behind /load, so the two
		// lists can differ in filters or columns.
		List<Map> dataList = customerService.queryCustomerInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 客商账户查看
	 */
	@RequestMapping("/detailAccount")
	public ModelAndView detailAccount(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		// Loads the account entity, not the customer entity; modifyAccount uses the same lookup.
		request.setAttribute("entityInfo",customerService.getCustomerAccount(queryBean));
		return forward("business/customer/detailAccount");
	}

	/**
	 * 客商账户列表
	 */
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return forward("business/customer/query");
	}

	/**
	 * 客商账户查询
	 */
	@RequestMapping("/loadDetail")
	public ModelAndView loadDetail(HttpServletRequest request,HttpServletResponse response)throws Exception{
		QueryBean queryBean = getQueryBean(request);
		// The same queryDetailInfo call is made once per customer row during export.
		List<Map> dataList = customerService.queryDetailInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 客商信息修改
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		request.setAttribute("entityInfo",customerService.getCustomerInfo(queryBean));
		return forward("business/customer/modify");
	}

	/**
	 * 账户信息修改
	 */
	@RequestMapping("/modifyAccount")
	public ModelAndView modifyAccount(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		request.setAttribute("entityInfo",customerService.getCustomerAccount(queryBean));
		// The status list is attached for the form; createAccount attaches the same list.
		request.setAttribute("statusInfoList",customerService.getStatusInfoList());
		return forward("business/customer/modifyAccount");
	}

	/**
	 * 客商信息录入
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return forward("business/customer/create");
	}

	/**
	 * 账户信息录入
	 */
	@RequestMapping("/createAccount")
	public ModelAndView createAccount(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// The id parameter is re-exposed as custUUID, so the new-account form knows which customer
		// the account belongs to.
		request.setAttribute("custUUID",request.getParameter("id"));
		request.setAttribute("statusInfoList",customerService.getStatusInfoList());
		return forward("business/customer/createAccount");
	}

	/**
	 * 修改客商信息
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,HttpServletResponse response){
		// Only the business step is supplied here; execute, inherited from ExecuteAction, must
		// invoke it with the parameter map and user it builds from the request.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				customerService.updateCustomerInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 修改账户信息
	 */
	@RequestMapping("/updateAccount")
	public ModelAndView updateAccount(HttpServletRequest request,HttpServletResponse response){
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				customerService.updateAccountInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 录入客商信息
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,HttpServletResponse response){
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				customerService.insertCustomerInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 录入账户信息
	 */
	@RequestMapping("/insertAccount")
	public ModelAndView insertAccount(HttpServletRequest request,HttpServletResponse response){
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				customerService.insertAccountInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 管理客商信息
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request,HttpServletResponse response){
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The id and type parameters are passed through unchecked; the service decides
				// what each type value does.
				customerService.manageCustomerInfo(paramMap.get("id"),paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 管理账户信息
	 */
	@RequestMapping("/manageAccount")
	public ModelAndView manageAccount(HttpServletRequest request,HttpServletResponse response){
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Same pattern as manage, but applied to an account record instead of a customer.
				customerService.manageCustomerAccount(paramMap.get("id"),paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}


	/**
	 * 客商信息导出
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		// Uses the same loadCustomerInfo query as /load, so the export follows the list's filters.
		List<Map> dataList = customerService.loadCustomerInfo(queryBean);
		if (CheckUtil.isNotEmpty(dataList) && dataList.size() > 0) {
			for (Map<String,Object> data :dataList) {
				// String concatenation turns a missing value into the text "null"; for example, a
				// row with no custCode and custName "Li" gets billCode "(null)Li".
				String workerCode = ""+ data.get("custCode");
				String workerName = ""+ data.get("custName");
				data.put("billCode","("+workerCode+")"+workerName);

				// The shared queryBean keeps the list filters and is given this row's workerCode
				// and unitCode before each account query, so every customer's childrenList holds
				// that customer's accounts.
				queryBean.addParam("workerCode",workerCode);
				String unitCode = (String) data.get("unitCode");
				queryBean.addParam("unitCode",unitCode);
				// Nested account rows are stored under childrenList; the account columns below are
				// filled from them in the merged-cell sheet.
				data.put("childrenList",customerService.queryDetailInfo(queryBean));
			}
		}
		String fileName = "客商信息.xls";
		String sheetName = "客商信息";
		// The first nine columns are customer fields and the last four are account fields; the 9
		// passed to writeMergeCellExcel equals that count of customer columns.
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		columnList.add(new ColumnBean("custNo", "客商编号(必填)", 30));
		columnList.add(new ColumnBean("custName", "客商姓名(必填)", 30));
		columnList.add(new ColumnBean("unitName", "合作单位(必填)", 50));
		columnList.add(new ColumnBean("custPerson", "联系人员", 30));
		columnList.add(new ColumnBean("custPhone", "办公电话", 30));
		columnList.add(new ColumnBean("custMobile", "移动电话", 30));
		columnList.add(new ColumnBean("custEmail", "电子邮箱", 30));
		columnList.add(new ColumnBean("custAddress", "联系地址", 50));
		columnList.add(new ColumnBean("custMemo", "备注信息", 50));
		columnList.add(new ColumnBean("accountCode", "客商账号(必填)", 30));
		columnList.add(new ColumnBean("accountName", "客商账户名(必填)", 30));
		columnList.add(new ColumnBean("depositName", "开户行(必填)", 60));
		columnList.add(new ColumnBean("currencyName", "币别(必填)", 20));
		FileUtil.writeMergeCellExcel(response, fileName, sheetName, dataList, columnList, 9);
		return null;
	}

	/**
	 * 客商信息导入模板下载
	 */
	@RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request,HttpServletResponse response) throws Exception {
		getQueryBean(request,true);
		// With an empty list, only the header row of the 13 columns below is written.
		List<Map> dataList = new ArrayList<Map>();
		String fileName = "客商信息模板.xls";
		String sheetName = "客商信息模板";
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		// The 13 columns here match the 13 that uploadExcel asks getMergeCellExcelInfo to read, so
		// a filled template parses with the same width.
		columnList.add(new ColumnBean("custNo", "客商编号(必填)", 20));
		columnList.add(new ColumnBean("custName", "客商姓名(必填)", 20));
		columnList.add(new ColumnBean("accountCode", "客商账号(必填)", 25));
		columnList.add(new ColumnBean("accountName", "客商账户名(必填)", 20));
		columnList.add(new ColumnBean("depositName", "开户行(必填)", 30));
		columnList.add(new ColumnBean("currencyName", "币别(必填)", 15));
		columnList.add(new ColumnBean("unitName", "合作单位(必填)", 30));
		columnList.add(new ColumnBean("custPerson", "联系人员", 15));
		columnList.add(new ColumnBean("custPhone", "办公电话", 15));
		columnList.add(new ColumnBean("custMobile", "移动电话", 20));
		columnList.add(new ColumnBean("custEmail", "电子邮箱", 25));
		columnList.add(new ColumnBean("custAddress", "联系地址", 50));
		columnList.add(new ColumnBean("custMemo", "备注信息", 50));
		FileUtil.writeMergeCellExcel(response, fileName, sheetName, dataList, columnList, 9);
		return null;
	}

	/**
	 * 客商信息导入
	 */
	@RequestMapping("/importCustomers")
	public ModelAndView importDetail(HttpServletRequest request,HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.uploadExcelTable(queryBean);
		// Keys are lowercased so that uploadid, uploadname and directsave can be read whatever
		// case the stored table returns.
		List<Map> dataListInfo = CheckUtil.changeMapKeyToLowerCase(dataList);
		if(dataList.size()>0){
			// Only the first row's upload metadata is passed on; if the table is empty, the page
			// is rendered without these attributes.
			request.setAttribute("uploadId" ,dataListInfo.get(0).get("uploadid"));
			request.setAttribute("uploadName" ,dataListInfo.get(0).get("uploadname"));
			request.setAttribute("directSave" ,dataListInfo.get(0).get("directsave"));
			request.setAttribute("path", queryBean.getParam("path"));
		}
		return forward("common/importDetail");
	}

	/**
	 * 上传客商信息Excel文件
	 */
	@RequestMapping("/uploadExcel")
	public ModelAndView uploadExcel(HttpServletRequest request,HttpServletResponse response) throws Exception {
		try {
			// The outer try reports any upload or parse failure as a failed file upload; if no
			// file is returned, the method ends without writing a response.
			File file = FileUtil.uploadFile(request);
			if (file != null) {
				List<Map<String, Object>> mList = FileUtil.getMergeCellExcelInfo(file,13);
				try {
					// The login check runs after the file has been parsed; a missing LoginUserInfo
					// session attribute is reported as an expired session.
					UserBean userBean = (UserBean) request.getSession().getAttribute("LoginUserInfo");
					if(userBean==null){
						JsonUtil.writeFailure(response, "访问时间超时，请重新登录");
						return null;
					}
					// A BusinessException message is shown to the client, while any other
					// exception is logged and reported only as a generic system error.
					customerService.batchInsert(mList,userBean);
				} catch (BusinessException e) {
					JsonUtil.writeFailure(response, "操作失败：" + e.getMessage());
					return null;
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
					JsonUtil.writeFailure(response,"系统异常!");
					return null;
				}
				JsonUtil.writeSuccess(response, "操作成功！");
				return null;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传文件失败！");
			return null;
		}
		return null;
	}

	/**
	 * 保存已上传的客商信息
	 */
	@RequestMapping("/uploadExcelInfo")
	public ModelAndView uploadExcelInfo(HttpServletRequest request,HttpServletResponse response) throws Exception {
		try {
			String uploadId = request.getParameter("uploadId");
			UserBean userBean = (UserBean) request.getSession().getAttribute("LoginUserInfo");
			if(userBean==null){
				JsonUtil.writeFailure(response, "访问时间超时，请重新登录");
				return null;
			}
			// The service signals success by returning null; any other string is sent back as the
			// failure message.
			String errorMsgInfo = customerService.uploadExcelInfo(userBean,uploadId);
			if (errorMsgInfo != null) {
				JsonUtil.writeFailure(response, errorMsgInfo);
			}else{
				JsonUtil.writeSuccess(response, "上传成功！");
			}
		} catch (Exception e) {
			// Any exception, including one from the session lookup, is logged and reported as a
			// generic system error.
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "系统异常!");
			return null;
		}
		return null;
	}
}
