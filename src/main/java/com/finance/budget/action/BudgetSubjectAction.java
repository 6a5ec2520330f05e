/*
 * Serves the budget-subject screens under /budget/subject. Some handlers only forward to a view,
 * some put a subject record on the request before forwarding, and the rest write JSON straight to
 * the response and return null. Writes such as manage, insert and update run through an anonymous
 * ExecuteAction whose business callback gets the request parameters as a map plus the current user
 * and passes them to BudgetSubjectService. Trees from the service go through TreeBeanUtil before
 * they are serialized. Two import paths feed rows into importBudgetSubject: one reads an uploaded
 * Excel file directly, and the other rebuilds rows from Excel data already stored through
 * SystemService and validates each row first.
 */
package com.finance.budget.action;

import com.finance.budget.service.BudgetReportService;
import com.finance.budget.service.BudgetSubjectService;
import com.finance.budget.toolkit.SubjectInfoUtil;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.FieldLengthException;
import com.finance.exception.FieldNullException;
import com.finance.exception.FieldUsedException;
import com.finance.system.service.SystemService;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 预算科目，预算科目Action层
 */
@Controller
@RequestMapping("/budget/subject")
public class BudgetSubjectAction extends CommonAction {
	@Autowired
	private BudgetSubjectService budgetSubjectService;
	@Autowired
	private BudgetReportService budgetReportService;
	/**
	 * Supplies the stored upload records and Excel row data used by importDetail and
	 * importbudgetSubjectInfo.
	 */
	@Autowired
	private SystemService systemService;

	/**
	 * 预算管理：预算科目->主页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/subject/index");
	}

	/**
	 * 加载预算科目，显示树形结构
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// statusCode is added to the query only when the request carries a non-empty value, so a
		// missing parameter leaves the key out of the service query rather than passing an empty
		// string.
		QueryBean queryBean = getQueryBean(request, true);
		String statusCode = CheckUtil.getParam(request, "statusCode");//功能菜单是否需要区分使用状态(查询，修改状态)
		if (CheckUtil.isNotEmpty(statusCode)) {
			queryBean.addParam("statusCode", statusCode);
		}
		List<TreeBean> treeBeanList = budgetSubjectService.queryBudgetSubjectTreeBean(queryBean);
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		// addFirstTreeBean runs on the finished service result, so whatever it applies for showAll
		// and showName affects the list exactly as it is written.
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		JsonUtil.writeTreeList(response, treeBeanList);
		return null;// 服务器直接返回添加内容，路径不变
	}


	/**
	 * 管理预算科目：禁用/启用
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// id picks the subject, and type is handed through unchanged for manageBudgetSubject to
		// interpret; the handler itself makes no enable or disable decision.
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetSubjectService.manageBudgetSubject(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 创建预算科目：新增->一级科目->主页面
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/subject/create");
	}

	/**
	 * 执行预算科目：新增
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The whole parameter map goes to the service, so a new form field reaches
				// insertBudgetSubject without any change to this handler.
				budgetSubjectService.insertBudgetSubject(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 选择预算科目：新增->末级预算科目->树形结构
	 */
	@RequestMapping("/createLevelSubject")
	public ModelAndView createLevelSubject(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String subjectUUID = request.getParameter("id");
		String subjectType = request.getParameter("subjectType");
		// A missing or empty id becomes an empty string, so the view always receives a non-null
		// subjectUUID; subjectType gets no default and can be null when absent.
		if (CheckUtil.isEmpty(subjectUUID)) {
			subjectUUID = "";
		}
		request.setAttribute("subjectUUID", subjectUUID);
		request.setAttribute("subjectType", subjectType);
		return forward("budget/subject/createLevelSubject");
	}

	/**
	 * 修改预算科目：主页面
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", budgetSubjectService.getBudgetSubject(queryBean));// 预算科目信息
		return forward("budget/subject/modify");
	}

	/**
	 * 执行预算科目：修改
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				budgetSubjectService.updateBudgetSubject(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 查看预算科目
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// Loads the record the same way as modify and differs only in the view it forwards to.
		request.setAttribute("entityInfo", budgetSubjectService.getBudgetSubject(queryBean));
		return forward("budget/subject/detail");
	}

	/**
	 * 预算科目：查询功能->主页面
	 */
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("budget/subject/query");
	}

	/**
	 * 导入预算科目详细信息->主页面
	 */
	@RequestMapping("/importDetail")
	public ModelAndView importDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// Keys are lower-cased next, so the lookups below can use uploadid, uploadname and
		// directsave whatever case the service returns.
		List<Map> dataList = systemService.uploadExcelTable(queryBean); 
		List<Map> dataListInfo = CheckUtil.changeMapKeyToLowerCase(dataList);
		// Only the first record is read; with an empty list no attributes are set, and the shared
		// import page is still shown.
		if(dataList.size()>0){
			request.setAttribute("uploadId", dataListInfo.get(0).get("uploadid"));
			request.setAttribute("uploadName", dataListInfo.get(0).get("uploadname"));
			request.setAttribute("directSave", dataListInfo.get(0).get("directsave"));
			request.setAttribute("path", queryBean.getParam("path"));
		}
		return forward("common/importDetail");
	}

	/**
	 * 选择上传的Excel文件，导入预算科目详细信息
	 */
	@RequestMapping("/uploadExcel")
	public ModelAndView uploadExcel(HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			// A null file leads to the failure message below; otherwise every Excel row, as string
			// arrays, goes straight to importBudgetSubject without the per-row checkError
			// validation used in importbudgetSubjectInfo.
			File file = FileUtil.uploadFile(request);// 选择上传的Excel文件
			if (file != null) {
				List<String[]> detailList = FileUtil.getExcelInfo(file);// 将Excel文件所有的数据，读到列表中
				budgetSubjectService.importBudgetSubject(detailList, getUserBean(request));
				JsonUtil.writeSuccess(response, "导入预算科目成功！");
				return null;
			}
			JsonUtil.writeFailure(response, "无法读取上传文件！");
		} catch (Exception e) {
			// Every exception from upload, parsing or import is caught, so the client gets a JSON
			// failure carrying the exception message, and the handler still returns null.
			JsonUtil.writeFailure(response, "导入预算科目失败！" + e.getMessage());
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 查询本单位维护的预算科目信息
	 */
	@RequestMapping("/unitSubjectInfo")
	public ModelAndView unitSubjectInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// Unlike load, this tree is built from raw maps by SubjectInfoUtil, passed through
		// expandTreeBeanList with 0, and written with subjectCode as the extra argument to
		// writeTreeList.
		List<Map> dataList = budgetSubjectService.queryunitSubjectInfo(queryBean);
		List<TreeBean> treeBeanList = SubjectInfoUtil.parseSubjectInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		JsonUtil.writeTreeList(response, treeBeanList, "subjectCode", null);
		return null;
	}

	/**
	 * 判断预算科目是否为受控且有预算
	 */
	@RequestMapping("/checkControlFlag")
	public ModelAndView checkControlFlag(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// The service builds the whole answer map and this handler only serializes it; the other
		// single-map lookups below follow the same pattern.
		Map<String, Object> map = budgetSubjectService.checkControlFlag(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}

	/**
	 * 查询科目可用预算
	 */
	@RequestMapping("/subjectBalance")
	public ModelAndView subjectBalance(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// The three balance handlers differ only in which service query fills the list, and each
		// writes it as a JSON array of maps.
		List<Map> balanceList = budgetSubjectService.querySubjectBalance(queryBean);
		JsonUtil.writeMapArray(response, balanceList);
		return null;
	}
	
	/**
	 * 查询预算执行的科目可用预算
	 */
	@RequestMapping("/budgetExecuteBalance")
	public ModelAndView budgetExecuteBalance(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> balanceList = budgetSubjectService.queryExeSubjectBalance(queryBean);
		JsonUtil.writeMapArray(response, balanceList);
		return null;
	}

	/**
	 * 查询科目业务可用预算
	 */
	@RequestMapping("/subjectBusinessBalance")
	public ModelAndView subjectBusinessBalance(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> balanceList = budgetSubjectService.subjectBusinessBalance(queryBean);
		JsonUtil.writeMapArray(response, balanceList);
		return null;
	}


	/**
	 * 预算科目导入模版
	 */
	@RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String fileName = "预算科目信息模版.xls";// 模版的名称
		String sheetName = "预算科目";// 模版的sheet
		// The four columns use the same keys, in the same order, as the first four entries of
		// cellArray in importbudgetSubjectInfo.
		List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
		childrenList.add(new ColumnBean("subjectCode", "科目代码", 30, ColumnBean.STRING));
		childrenList.add(new ColumnBean("subjectName", "科目名称", 30, ColumnBean.STRING));
		childrenList.add(new ColumnBean("parentCode", "上级科目", 30, ColumnBean.STRING));
		childrenList.add(new ColumnBean("subjectType", "科目类型", 30, ColumnBean.STRING));
		FileUtil.writeTemplate(response, fileName, sheetName, childrenList);
		return null;
	}

	/**
	 * 查询上级科目的科目类型
	 */
	@RequestMapping("/queryParentSubjectType")
	public ModelAndView queryParentSubjectType(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request);
		// The service method is called budgetSubjectService; it returns the map for the
		// parent-subject lookup, and this handler only writes it out.
		Map<String,Object> map = budgetSubjectService.budgetSubjectService(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}

	/**
	 * 查询科目代码
	 */
	@RequestMapping("/querySubjectCode")
	public ModelAndView querySubjectCode(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request);
		Map<String,Object> map = budgetSubjectService.querySubjectCode(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}

	/**
	 * 查询科目使用状态（启用，禁用）
	 */
	@RequestMapping("/queryStatusCode")
	public ModelAndView queryStatusCode(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request);
		Map<String,Object> map = budgetSubjectService.queryStatusCode(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}

	/**
	 * 判断是否末级科目
	 */
	@RequestMapping("/isLeaf")
	public ModelAndView isLeaf(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request);
		Map<String,Object> map = budgetSubjectService.isLeafSubject(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}

	/**
	 * 导入预算科目信息(跟上面uploadExcel一样的功能)
	 */
	@RequestMapping("/importbudgetSubjectInfo")
	public ModelAndView importbudgetSubjectInfo(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.queryExcelDataInfo(queryBean);
		List<Map> dataListInfo = CheckUtil.changeMapKeyToLowerCase(dataList);
		// detailList starts with cellArray as a header row, so importBudgetSubject receives the
		// field names first, followed only by rows that passed checkError.
		List<String[]> detailList = new ArrayList();
		Map<String, String> dataMap = new HashMap();
		ObjectMapper mapper = new ObjectMapper();
		// 科目代码	科目名称	上级科目代码	科目类型	内部往来	关联科目	备注	使用状态
		String[] cellArray = {"subjectCode","subjectName","parentCode","subjectType","controlFlag","subjectRelation","showMemo","statusCode"};
		detailList.add(cellArray);
		String allErrorMessage = "";
		int successCount = 0;
		try {
			for (int i = 0; i < dataListInfo.size(); i++) {
				String[] row = new String[cellArray.length];
				String headError = "第"+(i+1)+"行错误信息：";
				String errorMessage = "";
				Map<String, Object> excelData = dataListInfo.get(i);
				String dataValue = (String) excelData.get("datavalue");
				// Each stored record keeps one spreadsheet row as a JSON string in datavalue; it
				// is parsed into a map and copied into row in cellArray order, and keys absent
				// from the map stay null.
				dataMap = mapper.readValue(dataValue, HashMap.class);
				row[0] = dataMap.get("subjectCode");
				row[1] = dataMap.get("subjectName");
				row[2] = dataMap.get("parentCode");
				row[3] = dataMap.get("subjectType");
				row[4] = dataMap.get("controlFlag");
				row[5] = dataMap.get("subjectRelation");
				row[6] = dataMap.get("showMemo");
				row[7] = dataMap.get("statusCode");
				// checkError returns an empty value for a valid row; otherwise the row is skipped
				// and its message is appended with a 1-based position, so the third record gets
				// the prefix 第3行错误信息：.
				String errorMsg = budgetSubjectService.checkError(row,queryBean);//验证导入的科目信息
				if(CheckUtil.isEmpty(errorMsg)){
					detailList.add(row);
					successCount ++;
				}else{
					allErrorMessage += headError + errorMsg;
				}
			}
			// The import runs even when some or all rows failed; if every row failed, detailList
			// holds only the header.
			budgetSubjectService.importBudgetSubject(detailList, getUserBean(request));
			if(CheckUtil.isEmpty(allErrorMessage)){
				JsonUtil.writeSuccess(response, "导入预算科目成功！");
			}else{
				// Counts come from dataList: for example, 5 records with 3 valid ones give
				// 共5条，成功导入3条，失败2条 followed by the collected row messages.
				JsonUtil.writeFailure(response, "共"+dataList.size()+"条，成功导入"+successCount+"条，失败"+(dataList.size()-successCount)+"条 "+allErrorMessage);
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FieldLengthException e) {
			// The three field exceptions from the service each reach the client as a failure
			// response carrying the exception message.
			JsonUtil.writeFailure(response, "导入预算科目失败！"+e.getMessage());
		} catch (FieldUsedException e) {
			JsonUtil.writeFailure(response, "导入预算科目失败！"+e.getMessage());
		} catch (FieldNullException e) {
			JsonUtil.writeFailure(response, "导入预算科目失败！"+e.getMessage());
		}
		return null;
	}	
}
