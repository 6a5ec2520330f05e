/*
 * Spring MVC controller at /business/batch for batch payment bills. It forwards to JSP views for
 * the create page, the security alert and the detail dialogs, and answers JSON requests for the
 * business-type combo, security alert rows and state checks. It also saves bills and builds Excel
 * exports. insertPayment splits a mixed selection of bill IDs by business type code and hands each
 * group to the transfer payment, salary or reimbursement service. The only shared state is the
 * four injected services, and insert and insertPayment lock on the controller instance so their
 * saves run one at a time.
 */
package com.finance.business.action;

import com.finance.business.service.BatchPaymentService;
import com.finance.business.service.DefrayalService;
import com.finance.business.service.SalaryService;
import com.finance.business.service.SummaryService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.FieldNullException;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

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
 * 批量支付
 */
@Controller
@RequestMapping("/business/batch")
public class BatchPaymentAction extends CommonAction {
	
	/**
	 * Serves the batch-specific queries and the save behind insert; the other three services only
	 * receive the per-type groups built in insertPayment.
	 */
	@Autowired
	private BatchPaymentService batchPaymentService;
	/** 转账支付 */
	@Autowired
	private DefrayalService defrayalService;
	/** 工资单据 */
	@Autowired
	private SalaryService salaryService;
	/** 员工报销 */
	@Autowired
	private  SummaryService summaryService;
	
	/**
	 * 批量支付
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Fixed flag "1" handed to the create page on every request.
		request.setAttribute("busiFlag", "1");
		return forward("business/batch/create");
	}
	
	/**
	 * 业务类型下拉框
	 */
	@RequestMapping("/busiInfo")
	public ModelAndView busiInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean=this.getQueryBean(request,true);
		
		// Each row is expected to carry typeCode and typeName, which become the combo option's id
		// and text.
		List<Map> busiList=batchPaymentService.queryBusiType(queryBean);
		List<ComboBean> dataList=new ArrayList<ComboBean>();
		// An empty or absent result still writes an empty JSON list.
		if(CheckUtil.isNotEmpty(busiList)){
			for(Map busiMap:busiList){
				ComboBean comboBean=new ComboBean();
				
				// String concatenation turns a missing key into the literal text "null" rather
				// than null, so a row lacking typeCode or typeName yields an option whose id or
				// text is "null".
				comboBean.setId(""+busiMap.get("typeCode"));
				comboBean.setText(""+busiMap.get("typeName"));
				
				dataList.add(comboBean);
			}
		}
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		// The JSON is already written to the response, so returning null tells Spring MVC not to
		// render a view; the other JSON and export handlers return null for the same reason.
		return null;
	}
	
	/**
	 * 安全提醒
	 */
	@RequestMapping("/securityAlert")
	public ModelAndView securityAlert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Copies the incoming detailUUID into the view unchanged; it is null when the parameter is
		// absent.
		request.setAttribute("detailUUID", request.getParameter("detailUUID"));

		return forward("business/batch/securityAlert");
	}
	
	/**
	 * 安全提醒
	 */
	@RequestMapping("/securityAlertLoad")
	public ModelAndView securityAlertLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// queryBean.getTotal() is read only after securityAlert has run on this same queryBean.
		QueryBean queryBean = this.getQueryBean(request);
			
		// 查询安全提醒数据
		List<Map> dataList = batchPaymentService.securityAlert(queryBean);

		// 组装前台数据
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}
	
	/**
	 * 检验是否已经修改
	 */
	@RequestMapping("/checkState")
	public ModelAndView checkState(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		QueryBean queryBean = this.getQueryBean(request);
		// A BusinessException's own message goes back to the client as the failure text; any other
		// exception is logged and answered with a generic system error message instead.
		try {
						
			String deatailUUID=batchPaymentService.checkState(queryBean);
			
			Map map=new HashMap();
			map.put("detailUUID", deatailUUID);
			JsonUtil.writeMap(response,map);
		
		} catch (BusinessException e) {
			JsonUtil.writeFailure(response, e.getMessage());
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "系统异常!");
		}
		
		return null;
	}
	
	
	/**
	 * 保存批量支付单据
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ModelAndView view;
		// Locking on the controller instance makes this save and the one in insertPayment
		// exclusive of each other, so concurrent requests to this instance run these service calls
		// one after another.
		synchronized (this) {
			// The anonymous ExecuteAction supplies only the business step; execute(request,
			// response) drives the call and its ModelAndView is returned unchanged.
			view = new ExecuteAction() {
				public void business(Map<String, String> paramMap, UserBean userBean) {
					batchPaymentService.insertEntityInfo(paramMap, userBean);
				}
			}.execute(request, response);
		}
		
		return view;
	}
	
	/**
	 * 工资明细dialog窗口
	 * 
	 */
	@RequestMapping("/detailSalary")
	public ModelAndView detailSalary(HttpServletRequest request, HttpServletResponse response) throws Exception {
		//获取前端的查询参数
		QueryBean queryBean = this.getQueryBean(request,true);
		
		// 获取明细单据信息.
		Map dataObj = batchPaymentService.getSalaryEntityInfo(queryBean);
		
		// 组装前台数据
		request.setAttribute("entityInfo", dataObj);
		// Without a name parameter the dialog is called paymentDialog, and flowFlag likewise falls
		// back to "0".
		String dialogName = request.getParameter("name");
		if(CheckUtil.isEmpty(dialogName)){
			dialogName = "paymentDialog";
		} 
		
		request.setAttribute("dialogName", dialogName);
		String flowFlag = request.getParameter("flowFlag");
		if(CheckUtil.isEmpty(flowFlag)){
			flowFlag = "0";
		} 
		request.setAttribute("flowFlag", flowFlag);
		
		// Set only for the salary dialog; detailSummary leaves it unset.
		request.setAttribute("showSalary", "yes");
		
		return forward("business/batch/detailSalary");
	}
	
	/**
	 * 报销明细dialog窗口
	 * 
	 */
	@RequestMapping("/detailSummary")
	public ModelAndView detailSummary(HttpServletRequest request, HttpServletResponse response) throws Exception {
		//获取前端的查询参数
		QueryBean queryBean = this.getQueryBean(request,true);
		
		// 获取明细单据信息.
		Map dataObj = batchPaymentService.getSummaryEntityInfo(queryBean);
		
		// 组装前台数据
		request.setAttribute("entityInfo", dataObj);
		// Same defaults as detailSalary: paymentDialog and flowFlag "0" when the parameters are
		// missing or empty.
		String dialogName = request.getParameter("name");
		if(CheckUtil.isEmpty(dialogName)){
			dialogName = "paymentDialog";
		} 
		
		request.setAttribute("dialogName", dialogName);
		String flowFlag = request.getParameter("flowFlag");
		if(CheckUtil.isEmpty(flowFlag)){
			flowFlag = "0";
		} 
		request.setAttribute("flowFlag", flowFlag);
		return forward("business/batch/detailSummary");
	}
	
	
	/**
	 * 批量支付
	 */
	@RequestMapping("/insertPayment")
	public ModelAndView insertPayment(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ModelAndView view;
		synchronized (this) {
			view = new ExecuteAction() {
				public void business(Map<String, String> paramMap, UserBean userBean) {
					// billUUIDs is a comma-separated list; if it is empty or missing,
					// FieldNullException is thrown before any service is called.
					String billUUIDs=paramMap.get("billUUIDs");
					
					if (CheckUtil.isEmpty(billUUIDs)){
						throw new FieldNullException("支付单据");
					}
					
					String[] ids=billUUIDs.split(",");
					
					StringBuffer sPayment=new StringBuffer();
					StringBuffer sSalary=new StringBuffer();
					StringBuffer sSummary=new StringBuffer();
					
					Map<String,String> paymentMap=new HashMap<String,String>();
					Map<String,String> salaryMap=new HashMap<String,String>();
					Map<String,String> summaryMap=new HashMap<String,String>();
					
					// 每项格式为 单据UUID@业务类型
					for(String id:ids){
						// Each entry must contain '@'; without it idb[1] throws
						// ArrayIndexOutOfBoundsException, and since the services are called only
						// after the loop, nothing is saved for this request.
						String[] idb=id.split("@");
						
						String billUUID=idb[0];
						// Codes other than "1", "2" and "3" match none of the three checks, so
						// such an entry is dropped.
						String busiCode=idb[1];
						
						//转账支付
						if("1".equals(busiCode)){
							
							// The separator goes in only once the buffer already holds an ID,
							// giving "a,b,c" with no leading comma; a repeated ID is appended
							// again, not deduplicated.
							if(sPayment.length()>0){
								sPayment.append(",");
							}
							sPayment.append(billUUID);
							
							// Every entry of one type has the same code, so overwriting it changes
							// nothing; its presence is what makes the map non-empty for the check
							// below.
							paymentMap.put("busiCode", busiCode);
						}
						//工资单据
						if("2".equals(busiCode)){
							
							if(sSalary.length()>0){
								sSalary.append(",");
							}
							sSalary.append(billUUID);
							
							salaryMap.put("busiCode", busiCode);
						}
						//员工报销
						if("3".equals(busiCode)){
							
							if(sSummary.length()>0){
								sSummary.append(",");
							}
							sSummary.append(billUUID);
							
							summaryMap.put("busiCode", busiCode);
						}
						
					}
					
					// Example: "A@1,B@2,C@1" leaves sPayment "A,C" and sSalary "B", so paymentMap
					// gets billUUIDs "A,C", salaryMap gets "B" and summaryMap stays empty.
					if(sPayment.length()>0){
						paymentMap.put("billUUIDs", sPayment.toString());
					}
					if(sSalary.length()>0){
						salaryMap.put("billUUIDs", sSalary.toString());
					}
					if(sSummary.length()>0){
						summaryMap.put("billUUIDs", sSummary.toString());
					}
					
					//转账支付
					if(paymentMap!=null&&paymentMap.size()>0){
						// Groups are sent in the fixed order transfer, salary, reimbursement; if
						// one call throws, the later services are not called.
						defrayalService.insertPayment(paymentMap,userBean);
					}
					//工资单据
					if(salaryMap!=null&&salaryMap.size()>0){
						salaryService.insertSalary(salaryMap,userBean);
					}
					//员工报销
					if(summaryMap!=null&&summaryMap.size()>0){
						summaryService.insertSummary(summaryMap,userBean);
					}
				}
			}.execute(request, response);
		}
		
		return view;
	}
	
	/**
	 * 导出Excel
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Sets the body encoding before getQueryBean reads the parameters.
		request.setCharacterEncoding("utf-8");
		QueryBean queryBean=this.getQueryBean(request,true);
		
		// 组装数据
		List<Map> dataList = new ArrayList<Map>();
		
		// formLength is the row count, and row i's fields arrive as parameters suffixed with _i,
		// so formLength 3 reads id_0, id_1 and id_2.
		Integer l = CheckUtil.getIntegerObj(queryBean.getParam("formLength"));
		
		// busiType picks the type-specific fields here and the sheet name and columns below: "1"
		// transfer payment, "2" salary, "3" reimbursement.
		String busiType = CheckUtil.getStringEmpty(queryBean.getParam("busiType"));
		
		for (int i=0;i<l;i++){
				Map<String,Object> map = new HashMap<String,Object>();
				
				String detialUUID=CheckUtil.getStringEmpty(queryBean.getParam("id_"+i));									
				map.put("detialUUID", detialUUID);		
				//日期类型
				String wishTime=CheckUtil.getStringEmpty(queryBean.getParam("wishTime_"+i));			
				// A missing date or the literal "undefined" becomes the current time instead of a
				// blank cell.
				if ("undefined".equalsIgnoreCase(wishTime) ||CheckUtil.isEmpty(wishTime)){
					map.put("wishTime",new Date());
				}else{
					map.put("wishTime",DateUtil.getBeginDate(wishTime));
				}
				
				// salaryDate is read only for type "2", and summaryDate only for "3", matching the
				// columns added for them below.
				if ("2".equals(busiType)){
					String salaryDate=CheckUtil.getStringEmpty(queryBean.getParam("salaryDate_"+i));			
					if ("undefined".equalsIgnoreCase(salaryDate) ||CheckUtil.isEmpty(salaryDate)){
						map.put("salaryDate",new Date());
					}else{
						map.put("salaryDate",DateUtil.getBeginDate(salaryDate));
					}
					
				}
				if ("3".equals(busiType)){
					String summaryDate=CheckUtil.getStringEmpty(queryBean.getParam("summaryDate_"+i));			
					if ("undefined".equalsIgnoreCase(summaryDate) ||CheckUtil.isEmpty(summaryDate)){
						map.put("summaryDate",new Date());
					}else{
						map.put("summaryDate",DateUtil.getBeginDate(summaryDate));
					}
				}
				//下拉框类型 下拉框为空，显示undefined
				if("1".equals(busiType)){
					// The value's characters are turned back into ISO-8859-1 bytes and decoded as
					// UTF-8, recovering UTF-8 text, such as Chinese names, that was read as
					// ISO-8859-1. Because of the cast, the parameter must be present, or getBytes
					// throws NullPointerException.
					String urgentFlag=new String(((String)queryBean.getParam("urgentFlag_"+i)).getBytes("ISO-8859-1"), "utf-8");			
					if ("undefined".equalsIgnoreCase(urgentFlag)){
						urgentFlag=null;
					}
					map.put("urgentFlag",urgentFlag);
					
					String privateFlag=new String(((String)queryBean.getParam("privateFlag_"+i)).getBytes("ISO-8859-1"), "utf-8");			
					if ("undefined".equalsIgnoreCase(privateFlag)){
						privateFlag=null;
					}
					map.put("privateFlag",privateFlag);
					
				}
				//文本框类型
				String unitName=new String(((String)queryBean.getParam("unitName_"+i)).getBytes("ISO-8859-1"), "utf-8");			
				
				// An "undefined" value is stored as null so the cell stays empty.
				if ("undefined".equalsIgnoreCase(unitName)){
					unitName=null;
				}
				map.put("unitName",unitName);
				
				String payerName=new String(((String)queryBean.getParam("payerName_"+i)).getBytes("ISO-8859-1"), "utf-8");			
				if ("undefined".equalsIgnoreCase(payerName)){
					payerName=null;
				}
				map.put("payerName",payerName);
				
				// Account numbers, like workerCode, depositCode and tradeMoney, are read without
				// the re-decoding step.
				String payerAccount=CheckUtil.getStringEmpty(queryBean.getParam("payerAccount_"+i));	
				if ("undefined".equalsIgnoreCase(payerAccount)){
					payerAccount=null;
				}
				map.put("payerAccount",payerAccount);
				
				String payerBank=new String(((String)queryBean.getParam("payerBank_"+i)).getBytes("ISO-8859-1"), "utf-8");			
				if ("undefined".equalsIgnoreCase(payerBank)){
					payerBank=null;
				}
				map.put("payerBank",payerBank);
				
				String currencyName=new String(((String)queryBean.getParam("currencyName_"+i)).getBytes("ISO-8859-1"), "utf-8");	
				if ("undefined".equalsIgnoreCase(currencyName)){
					currencyName=null;
				}
				map.put("currencyName",currencyName);
				
				String balanceFlag=new String(((String)queryBean.getParam("balanceFlag_"+i)).getBytes("ISO-8859-1"), "utf-8");			
				if ("undefined".equalsIgnoreCase(balanceFlag)){
					balanceFlag=null;
				}
				map.put("balanceFlag",balanceFlag);			
				
				// Worker fields are read only for salary and reimbursement rows.
				if("2".equals(busiType)||"3".equals(busiType)){
					String workerCode=CheckUtil.getStringEmpty(queryBean.getParam("workerCode_"+i));	
					if ("undefined".equalsIgnoreCase(workerCode)){
						workerCode=null;
					}
					map.put("workerCode",workerCode);
					
					String workerName=new String(((String)queryBean.getParam("workerName_"+i)).getBytes("ISO-8859-1"), "utf-8");	
					if ("undefined".equalsIgnoreCase(workerName)){
						workerName=null;
					}
					map.put("workerName",workerName);
				}
				
				String receiveName=new String(((String)queryBean.getParam("receiveName_"+i)).getBytes("ISO-8859-1"), "utf-8");	
				if ("undefined".equalsIgnoreCase(receiveName)){
					receiveName=null;
				}
				map.put("receiveName",receiveName);
				
				String receiveAccount=CheckUtil.getStringEmpty(queryBean.getParam("receiveAccount_"+i));			
				if ("undefined".equalsIgnoreCase(receiveAccount)){
					receiveAccount=null;
				}
				map.put("receiveAccount",receiveAccount);
				
				String receiveBank=new String(((String)queryBean.getParam("receiveBank_"+i)).getBytes("ISO-8859-1"), "utf-8");			
				if ("undefined".equalsIgnoreCase(receiveBank)){
					receiveBank=null;
				}
				map.put("receiveBank",receiveBank);
				
				String depositCode=CheckUtil.getStringEmpty(queryBean.getParam("depositCode_"+i));			
				if ("undefined".equalsIgnoreCase(depositCode)){
					depositCode=null;
				}
				map.put("depositCode",depositCode);
				
				// Empty or "undefined" amounts reach CheckUtil.getDouble as null.
				String tradeMoney=CheckUtil.getStringEmpty(queryBean.getParam("tradeMoney_"+i));			
				if ("undefined".equalsIgnoreCase(tradeMoney) ||CheckUtil.isEmpty(tradeMoney)){
					tradeMoney=null;
				}
				map.put("tradeMoney",CheckUtil.getDouble(tradeMoney));
				
				String busiName=new String(((String)queryBean.getParam("busiName_"+i)).getBytes("ISO-8859-1"), "utf-8");			
				if ("undefined".equalsIgnoreCase(busiName)){
					busiName=null;
				}
				map.put("busiName",busiName);
				
				String subjectName=new String(((String)queryBean.getParam("subjectName_"+i)).getBytes("ISO-8859-1"), "utf-8");			
				if ("undefined".equalsIgnoreCase(subjectName)){
					subjectName=null;
				}
				map.put("subjectName",subjectName);
				
				String tradeUsage=new String(((String)queryBean.getParam("tradeUsage_"+i)).getBytes("ISO-8859-1"), "utf-8");			
				if ("undefined".equalsIgnoreCase(tradeUsage)){
					tradeUsage=null;
				}
				map.put("tradeUsage",tradeUsage);
				// One map is added per row in index order, so rows keep the form's order.
				dataList.add(map);
		}

		
		// 导出文件
		String fileName = "批量支付单据.xls";
		// Any busiType other than "2" or "3" keeps the transfer payment sheet name.
		String sheetName="转账支付";
		if ("2".equals(busiType)){
			sheetName="员工工资";
		}
		if ("3".equals(busiType)){
			sheetName="员工报销";
		}

		// The first argument of each ColumnBean repeats a key put into the row maps above.
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		columnList.add(new ColumnBean("wishTime", "计划支付日期", 30,ColumnBean.DATE));
		// Example: busiType "2" adds salaryDate here and the two worker columns below but neither
		// flag column; a value outside 1, 2 and 3 gets none of the type-specific columns.
		if ("2".equals(busiType)){
			columnList.add(new ColumnBean("salaryDate", "工资日期", 30,ColumnBean.DATE));
		}
		if ("3".equals(busiType)){
			columnList.add(new ColumnBean("summaryDate", "报销日期", 30,ColumnBean.DATE));
		}
		if ("1".equals(busiType)){
			columnList.add(new ColumnBean("urgentFlag", "加急/普通", 20));
		}
		columnList.add(new ColumnBean("unitName", "付款单位", 50));
		columnList.add(new ColumnBean("payerName", "付款户名", 30));
		columnList.add(new ColumnBean("payerAccount", "付款账号", 30));
		columnList.add(new ColumnBean("payerBank", "付款开户行", 30));
		columnList.add(new ColumnBean("currencyName", "币别", 20));
		columnList.add(new ColumnBean("balanceFlag", "扣减余额", 20));
		if ("1".equals(busiType)){
			columnList.add(new ColumnBean("privateFlag", "对公/对私", 20));
		}
		if ("2".equals(busiType)||"3".equals(busiType)){
			columnList.add(new ColumnBean("workerCode", "员工工号", 30));
			columnList.add(new ColumnBean("workerName", "员工姓名", 30));
		}
		columnList.add(new ColumnBean("receiveName", "收款户名", 30));
		columnList.add(new ColumnBean("receiveAccount", "收款账号", 30));
		columnList.add(new ColumnBean("receiveBank", "收款开户行", 30));
		columnList.add(new ColumnBean("depositCode", "收款联行号", 30));
		columnList.add(new ColumnBean("tradeMoney", "支付金额", 30,ColumnBean.MONEY));
		columnList.add(new ColumnBean("busiName", "业务类型", 30));
		columnList.add(new ColumnBean("subjectName", "预算科目", 30));
		columnList.add(new ColumnBean("tradeUsage", "用途", 50));
		
		FileUtil.writeExcel(response, fileName, sheetName, dataList, columnList);
		
		return null;
	}
	
	/**
	 * 导出Excel
	 */
	@RequestMapping("/exportBatch")
	public ModelAndView exportBatch(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Rows come from the service rather than from request parameters, and the column set is
		// the same for every business type.
		QueryBean queryBean=this.getQueryBean(request,true);
		
		// 组装数据
		List<Map> dataList = this.batchPaymentService.queryEntityInfo(queryBean);
		
		// 导出文件
		String fileName = "批量支付单据.xls";
		String sheetName="批量支付";

		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		// Keys such as statusName and balanceFlagName are read from the maps queryEntityInfo
		// returns; none are computed here.
		columnList.add(new ColumnBean("statusName", "单据状态", 30));
		columnList.add(new ColumnBean("billCode", "付款单号", 30));
		columnList.add(new ColumnBean("busiName", "业务类型", 30));
		columnList.add(new ColumnBean("createTime", "制单日期", 30,ColumnBean.DATETIME));
		columnList.add(new ColumnBean("wishTime", "支付日期", 30,ColumnBean.DATE));
		
		columnList.add(new ColumnBean("unitName", "付款单位", 50));
		columnList.add(new ColumnBean("payerAccount", "付款账号", 30));
		columnList.add(new ColumnBean("payerName", "付款户名", 30));
		columnList.add(new ColumnBean("balanceFlagName", "扣减余额", 30));
		columnList.add(new ColumnBean("tradeMoney", "支付金额", 30,ColumnBean.MONEY));
		columnList.add(new ColumnBean("currencyName", "币别", 20));
		columnList.add(new ColumnBean("tradeUsage", "用途", 50));
		
		
		FileUtil.writeExcel(response, fileName, sheetName, dataList, columnList);
		
		return null;
	}
}
