/*
 * Spring MVC controller for transfer-payment bills. View endpoints fill request attributes and
 * forward to pages under business/payment. Load endpoints write query results straight to the
 * response as JSON. Write endpoints hand a business callback to ExecuteAction. Nearly all data
 * access goes through PaymentService, while DefrayalService, SummaryService and SystemService
 * serve salary bills, the security-alert page and live account balances. When
 * PaymentService.getUkeyInfo returns "1", insert (except a plain save), update, confirm and
 * insertPayment verify a USB-key signature over the submitted parameters before calling the
 * service; insert and insertPayment also run under the controller's own monitor.
 */
package com.finance.business.action;

import com.finance.business.service.DefrayalService;
import com.finance.business.service.PaymentService;
import com.finance.business.service.SummaryService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.system.service.SystemService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;
import com.interfaces.toolkit.UKEYSignUtil;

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
 * 执行转账支付
 *
 */
@Controller
@RequestMapping("/business/payment")
public class PaymentAction extends CommonAction{
	
	/**
	 * The services are field-injected by Spring and shared by every request, so handlers take all
	 * per-request data from the request and the user bean rather than from fields.
	 */
	@Autowired
	private PaymentService paymentService;
	@Autowired
	private SummaryService summaryService;
	@Autowired
	private DefrayalService defrayalService;
	@Autowired
	private SystemService systemService;
	
	Object lock = new Object(); 
	
	/**
	 * 转账支付页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {		
		// The page gets UkeyFlag whatever its value, but uKey and serialNum only when the flag is
		// "1", so page code must cope with both attributes being absent.
		UserBean userBean = getUserBean(request);
		String ukeyFlag = paymentService.getUkeyInfo();
		if ("1".equals(ukeyFlag)){
			request.setAttribute("uKey", userBean.getUsbkeyNo());	
			request.setAttribute("serialNum", userBean.getCertSerial());
		}		
		request.setAttribute("UkeyFlag", ukeyFlag);
		return forward("business/payment/index");
	}
	
	/**
	 * 转账支付加载数据
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Returning null after writing the JSON tells Spring that the response is already handled,
		// so no view renders; getTotal is read only after queryEntityInfo has run on the same
		// bean.
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = paymentService.queryEntityInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The id and type parameters go straight to manageEntityInfo with no key-signature check,
		// and whatever ExecuteAction.execute returns becomes the handler's result.
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// 转账支付管理信息
				paymentService.manageEntityInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * 转账支付新建界面
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// These five option lists are loaded again on every request, and modify loads the same
		// five, so a new form list has to be added in both handlers.
		request.setAttribute("cityFlagList", paymentService.getCityFlagList());
		request.setAttribute("urgentFlagList", paymentService.getUrgentFlagList());		
		request.setAttribute("bankFlagList", paymentService.getBankFlagList());
		request.setAttribute("privateFlagList", paymentService.getPrivateFlagList());
		request.setAttribute("balanceFlagList", paymentService.getBalanceFlagList());
		UserBean userBean = getUserBean(request);
		String ukeyFlag = paymentService.getUkeyInfo();
		if ("1".equals(ukeyFlag)){
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum",userBean.getCertSerial());
		}				
		request.setAttribute("UkeyFlag", ukeyFlag);
		return forward("business/payment/create");
	}
		
	/**
	 * 保存转账支付
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The controller's monitor is held for the whole execute call, so on this instance two
		// inserts, or an insert and an insertPayment, never overlap; every such request waits its
		// turn.
		synchronized (this){			
			return new ExecuteAction(){
				@Override
				public void business(Map<String, String> paramMap, UserBean userBean) {
					// A save-only request (sign equal to "storage") stores the bill with no
					// signature check even when key signing is on; a submit has no sign field and
					// goes through the check when the flag is "1".
					String sign = paramMap.get("sign");
					String ukeyFlag = paymentService.getUkeyInfo();
					if ("storage".equals(sign)){//sign按钮点保存标识，点提交没此字段
						paymentService.insertEntityInfo(paramMap, userBean);
					}else{
						if ("1".equals(ukeyFlag)){//接口判断Ukey标识
							String uKey=paramMap.get("uKey");
							String certSerial = paramMap.get("certSerial");
							// The text to verify is rebuilt on the server from the submitted
							// parameters under the "Transfer" label, so the client must have
							// signed the same fields; signData carries the client's signature over
							// that text.
							String data2Sign=UKEYSignUtil.getData2Sign("Transfer", paramMap);
							String signData=paramMap.get("signData");
								
							try{
								// A false result means the signature did not verify, and an
								// IOException is reported as a communication failure; both throw
								// before insertEntityInfo, so nothing is stored.
								boolean flag=UKEYSignUtil.validSignData(uKey, certSerial, data2Sign, signData, userBean);
								if (flag != true){
									throw new BusinessException("验签失败！");
								}
							}catch (IOException e) {
								throw new BusinessException("验签通信失败！");
							}
						}
						// This is the same call as the save-only branch, reached only after the
						// signature passes or when key signing is off.
						paymentService.insertEntityInfo(paramMap, userBean);
					}
				}
			}.execute(request, response);
		}
	}
	
	/**
	 * 转账支付修改界面
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The bill is loaded first for the form to prefill, followed by the same option lists and
		// key attributes that create sets.
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", paymentService.getEntityInfo(queryBean));
		request.setAttribute("cityFlagList", paymentService.getCityFlagList());
		request.setAttribute("urgentFlagList", paymentService.getUrgentFlagList());		
		request.setAttribute("bankFlagList", paymentService.getBankFlagList());	
		request.setAttribute("privateFlagList", paymentService.getPrivateFlagList());
		request.setAttribute("balanceFlagList", paymentService.getBalanceFlagList());
		UserBean userBean = getUserBean(request);
		String ukeyFlag = paymentService.getUkeyInfo();
		if ("1".equals(ukeyFlag)){
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum",userBean.getCertSerial());
		}				
		request.setAttribute("UkeyFlag", ukeyFlag);
		
		return forward("business/payment/modify");
	}
	
	/**
	 * 修改转账支付
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception { 
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// Unlike insert, update has no save-only path and no lock: each update is verified
				// under the "Transfer" label when key signing is on, before updateEntityInfo runs.
				String ukeyFlag = paymentService.getUkeyInfo();
				if ("1".equals(ukeyFlag)){//接口判断Ukey标识
					String uKey=paramMap.get("uKey");
					String certSerial = paramMap.get("certSerial");
					String data2Sign=UKEYSignUtil.getData2Sign("Transfer", paramMap);
					String signData=paramMap.get("signData");
						
					try{
						boolean flag=UKEYSignUtil.validSignData(uKey, certSerial, data2Sign, signData, userBean);
						if (flag != true){
							throw new BusinessException("验签失败！");
						}
					}catch (IOException e) {
						throw new BusinessException("验签通信失败！");
					}
				}
				// 更新转账支付信息
				paymentService.updateEntityInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * 转账支付详细信息界面
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		Map<String,Object> entityMap = paymentService.getEntityInfo(queryBean);
		
		// 请求对话框名字
		String dialogName = request.getParameter("name");
		// Defaults let the page open without these parameters: an empty name becomes
		// "paymentDialog" and an empty flowFlag becomes "0".
		if (CheckUtil.isEmpty(dialogName)){
			dialogName = "paymentDialog";
		}
		request.setAttribute("dialogName", dialogName);
		
		// 流程标识
		String flowFlag = request.getParameter("flowFlag");
		if(CheckUtil.isEmpty(flowFlag)){
			flowFlag = "0";
		}
		request.setAttribute("flowFlag", flowFlag);
		
		// 是否工资发放
	    Integer isNew = CheckUtil.getIntegerObj(entityMap.get("isNew"));
		// isNew chooses the page. A value of 1 reloads the bill through DefrayalService with the
		// same query bean and shows the salary-payment detail; null or any other value keeps the
		// transfer map already loaded and shows the transfer detail.
		if (null != isNew && isNew == 1) {
			// 单条工资信息
			entityMap = null;
			// The transfer map is dropped here, so only the DefrayalService result reaches the
			// salary page.
			entityMap = defrayalService.getEntityInfo(queryBean);
	        request.setAttribute("entityInfo", entityMap);

			return forward("business/defrayal/detail");
		} else {
			// 单条转账支付信息
			request.setAttribute("entityInfo", entityMap);

			return forward("business/payment/detail");
		}		
	}
	
	/**
	 * 单据追踪详细信息界面
	 */
	@RequestMapping("/ShowBillTrackDtl")
	public ModelAndView ShowBillTrackDtl(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// queryBillTrackDtl replaces getEntityInfo here, so entityInfo holds what that query
		// returns for the bill rather than the bill record.
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", paymentService.queryBillTrackDtl(queryBean));

		return forward("business/payment/billTrackDtl");
	}
	
	/**
	 * 转账支付手机端详细信息界面
	 */
	@RequestMapping("/phoneDetail")
	public ModelAndView phoneDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// This applies the same flowFlag default as detail, but isNew is never read, so even a
		// salary bill is shown with the transfer phone page.
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", paymentService.getEntityInfo(queryBean));
		// 流程标识
		String flowFlag = request.getParameter("flowFlag");
		if(CheckUtil.isEmpty(flowFlag)){
			flowFlag = "0";
		}
		request.setAttribute("flowFlag", flowFlag);
		return forward("business/payment/phoneDetail");
	}
	
	/**
	 * 转账查询信息界面
	 */
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("business/payment/query");
	}
	
	/**
	 * 转账异常解决界面
	 */
	@RequestMapping("/unusual")
	public ModelAndView unusual(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("business/payment/unusual");
	}
	
	/**
	 * 客户信息界面
	 */
	@RequestMapping("/customerInfo")
	public ModelAndView customerInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Both parameters are copied unchecked, so a missing one becomes a null attribute.
		request.setAttribute("unitUUID", request.getParameter("unitUUID"));
		request.setAttribute("moduleFlag", request.getParameter("moduleFlag"));
		return forward("business/payment/customer");
	}
	
	/**
	 * 客户信息加载数据
	 */
	@RequestMapping("/customerLoad")
	public ModelAndView customerLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = paymentService.queryCustomerInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	/**
	 * 专户信息界面
	 */
	@RequestMapping("/depositInfo")
	public ModelAndView depositInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("business/payment/deposit");
	}
	
	/**
	 * 专户信息加载数据
	 */
	@RequestMapping("/depositLoad")
	public ModelAndView depositLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = paymentService.queryDepositInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	/**
	 * 省市信息
	 */
	@RequestMapping("/provinceCityInfo")
	public ModelAndView provinceCityInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = paymentService.queryProvinceCityInfo(queryBean);
		// The result is written with writeMapArray and no total, unlike the paged loads that pass
		// queryBean.getTotal.
		JsonUtil.writeMapArray(response, dataList);
		return null;
	}
	
	/**
	 * 账户信息界面
	 */
	@RequestMapping("/accountInfo")
	public ModelAndView accountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("business/payment/accountInfo");
	}
	
	/**
	 * 账户信息加载
	 */
	@RequestMapping("/accountLoad")
	public ModelAndView accountLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = paymentService.queryAccountInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	/**
	 * 用途信息界面
	 */
	@RequestMapping("/usageInfo")
	public ModelAndView usageInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("unitUUID", request.getParameter("unitUUID"));
		request.setAttribute("busiUUID", request.getParameter("busiUUID"));		
		return forward("business/payment/usage");
	}
	
	/**
	 * 用途信息加载
	 */
	@RequestMapping("/usageLoad")
	public ModelAndView usageLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = paymentService.queryUsageInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	/**
	 * 导出转账支付数据
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {	
		// The rows come from the same queryEntityInfo as load, but the bean is built with
		// getQueryBean(request, true); each ColumnBean pairs a row key with header text, and some
		// carry DATETIME, DATE or MONEY markers.
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = paymentService.queryEntityInfo(queryBean);
		String fileName = "转账支付单据.xls";
		String sheetName = "转账支付";
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		columnList.add(new ColumnBean("statusName", "单据状态", 30));
		columnList.add(new ColumnBean("urgentFlagName", "是否加急", 20));
		columnList.add(new ColumnBean("billCode", "付款单号", 30));
		columnList.add(new ColumnBean("busiName", "业务类型", 30));
		columnList.add(new ColumnBean("createTime", "制单日期", 30, ColumnBean.DATETIME));
		columnList.add(new ColumnBean("wishTime", "计划支付日期", 30, ColumnBean.DATE));
		columnList.add(new ColumnBean("unitName", "付款单位", 50));
		columnList.add(new ColumnBean("payerAccount", "付款账号", 30));
		columnList.add(new ColumnBean("payerName", "付款户名", 30));
		columnList.add(new ColumnBean("receiveAccount", "收款账号", 30));
		columnList.add(new ColumnBean("receiveName", "收款户名", 30));
		columnList.add(new ColumnBean("tradeMoney", "支付金额", 30, ColumnBean.MONEY));
		columnList.add(new ColumnBean("currencyName", "币别", 20));
		columnList.add(new ColumnBean("tradeUsage", "用途", 50));
		columnList.add(new ColumnBean("postScript", "附言", 50));
		// 导出Excel
		FileUtil.writeExcel(response, fileName, sheetName, dataList, columnList);
		return null;
	}
	
	/**
	 * 转账支付确认
	 */
	@RequestMapping("/confirm")
	public ModelAndView confirm(HttpServletRequest request, HttpServletResponse response) throws Exception {	
		// The key attributes are set before the branch, but on submit the ExecuteAction result is
		// returned, so only the display path reaches the confirm page at the end.
		UserBean userBean = getUserBean(request);
		String ukeyFlag = paymentService.getUkeyInfo();
		if ("1".equals(ukeyFlag)){
			request.setAttribute("uKey", userBean.getUsbkeyNo());
			request.setAttribute("serialNum", userBean.getCertSerial());
		}				
		request.setAttribute("UkeyFlag", ukeyFlag);
		
		
		// isSubmit on the type parameter chooses between carrying out the confirmation and showing
		// the confirm page; the display path exposes the bill id and flag and loads its data
		// through queryUnusualInfo.
		if (CheckUtil.isSubmit(request.getParameter("type"))){
			return new ExecuteAction(){
				@Override
				public void business(Map<String, String> paramMap, UserBean userBean) {
					String ukeyFlag = paymentService.getUkeyInfo();
					if ("1".equals(ukeyFlag)){//判断Ukey标识
						String uKey=paramMap.get("uKey");
						String certSerial = paramMap.get("certSerial");
						// Confirmation text is built under the "repay" label rather than
						// "Transfer", so the client has to sign it under the same label.
						String data2Sign=UKEYSignUtil.getData2Sign("repay", paramMap);
						String signData=paramMap.get("signData");
							
						try{
							boolean flag=UKEYSignUtil.validSignData(uKey, certSerial, data2Sign, signData, userBean);
							if (flag != true){
								throw new BusinessException("验签失败！");
							}
						}catch (IOException e) {
							throw new BusinessException("验签通信失败！");
						}
					}
					// confirmEntityInfo runs only after the signature passes or when key signing
					// is off; a thrown BusinessException stops it.
					paymentService.confirmEntityInfo(paramMap, userBean);
				}
			}.execute(request, response);
		}else{
			request.setAttribute("billUUID", request.getParameter("id"));
			request.setAttribute("billFlag",request.getParameter("flag"));
			QueryBean queryBean = getQueryBean(request, true);
			request.setAttribute("entityInfo", paymentService.queryUnusualInfo(queryBean));
		}
		return forward("business/payment/confirm");
	}	
	
	/**
	 * 转账支付上传附件
	 */
	@RequestMapping("/uploadAttach")
	public ModelAndView uploadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception{
		try{
			// Any exception from uploading or writing the file map is logged and turned into a
			// failure JSON, so upload errors reach the client as a JSON reply instead of
			// propagating.
			Map fileMap = FileUtil.uploadAttach(request);
			JsonUtil.writeMap(response, fileMap);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传附件失败！");
		}
		return null;
	}
	
	/**
	 * 转账支付下载附件
	 */
	@RequestMapping("/downloadAttach")
	public ModelAndView downloadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request, true);
		// The attachment record and the bean's corp code are both handed to writeAttach, which
		// streams the file into the response.
		Map<String, Object> attachMap = paymentService.getAttachFile(queryBean);
		FileUtil.writeAttach(response, attachMap, queryBean.getCorpCode());
		return null;
	}
	
	/**
	 * 检测是否有修改数据
	 */
	@RequestMapping("/checkExist")
	public ModelAndView checkExist(HttpServletRequest request, HttpServletResponse response) throws Exception{		
		// For example, a count of 3 writes success with "有3条数据", while 0 or less writes failure
		// with "没有数据".
		int count = paymentService.checkExist(getQueryBean(request,true));
		if (count > 0){
			JsonUtil.writeSuccess(response, "有" + count + "条数据");
		}else{
			JsonUtil.writeFailure(response, "没有数据");
		}
		return null;
	}
	
	/**
	 * 安全提醒界面
	 */
	@RequestMapping("/securityAlert")
	public ModelAndView securityAlert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The four flags are copied unchecked into attributes, and defineValue comes from
		// SummaryService.getDefineMap rather than PaymentService.
		QueryBean queryBean = getQueryBean(request);
		request.setAttribute("flag", request.getParameter("flag"));
		request.setAttribute("messageFlag", request.getParameter("messageFlag"));
		request.setAttribute("checkFlow", request.getParameter("checkFlow"));
		request.setAttribute("sign", request.getParameter("sign"));
		request.setAttribute("defineValue", summaryService.getDefineMap(queryBean));
		return forward("business/payment/securityAlert");
	}
	
	/**
	 * 安全提醒加载数据
	 */
	@RequestMapping("/securityAlertLoad")
	public ModelAndView securityAlertLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The alert list is written with writeMapList and no total, while checkTransit below uses
		// writeMapArray.
		List paymentlist = paymentService.securityAlert(getQueryBean(request,true));
		JsonUtil.writeMapList(response, paymentlist);
		return null;
	}
	
	/**
	 * 安全提醒跨行验证 
	 */
	@RequestMapping("/checkTransit")
	public ModelAndView checkTransit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List paymentlist = paymentService.checkTransit(getQueryBean(request,true));
		JsonUtil.writeMapArray(response, paymentlist);
		return null;
	}
	
	/**
	 * 检测是否存在收款账号信息
	 */
	@RequestMapping("/checkSaveCustomer")
	public ModelAndView checkSaveCustomer(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request,true);
		// The service result is wrapped under the isExist key, so the client reads one field; this
		// handler declares no checked exceptions.
		Map map=new HashMap();
		map.put("isExist",paymentService.checkSaveCustomer(queryBean));
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	/**
	 * 查看是否存在转证信息
	 */
	@RequestMapping("/isCertConvert")
	public ModelAndView isCertConvert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		Map certConvert = paymentService.isCertConvert(queryBean);
		JsonUtil.writeMap(response, certConvert);
		return null;
	}
	
	/**
	 * 查看是否存在启用提醒标识
	 */
	@RequestMapping("/enableCert")
	public ModelAndView enableCert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request,true);
		
		// An auditFlag of "1" selects "audit_enable_cert"; any other value, including a missing
		// one, keeps "enable_cert".
		String auditFlag = (String)queryBean.getParam("auditFlag");
		String defineCode = "enable_cert";
		if ("1".equals(auditFlag)) {
			defineCode = "audit_enable_cert";
		}
		
		Map enableCert = paymentService.enableCert(queryBean.getCorpCode(),defineCode);
		JsonUtil.writeMap(response,enableCert);
		return null;
	}
	
	/**
	 * 查询传入支付结果
	 */
	@RequestMapping("/queryResult")
	public ModelAndView queryResult(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// billCode and billStatus go straight to queryResult, with no key-signature check
				// on this path.
				paymentService.queryResult(paramMap.get("billCode"), paramMap.get("billStatus"), userBean);
			}
		}.execute(request, response);
	}
	
	/**
	 * 网银划款UKEY签名验证
	 */
	@RequestMapping("/insertPayment")
	public ModelAndView insertPayment(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// This uses the same monitor as insert, so batch submissions and single inserts are
		// serialized on this controller; the signed text uses the "batchSubmit" label.
		synchronized (this) {
			return new ExecuteAction(){
				@Override
				public void business(Map<String, String> paramMap, UserBean userBean) {
					
					String ukeyFlag = paymentService.getUkeyInfo();
					if ("1".equals(ukeyFlag)){//接口判断Ukey标识
						String uKey=paramMap.get("uKey");
						String certSerial = paramMap.get("certSerial");					
						String data2Sign=UKEYSignUtil.getData2Sign("batchSubmit", paramMap);
						String signData=paramMap.get("signData");
						
						try{
							boolean flag=UKEYSignUtil.validSignData(uKey, certSerial, data2Sign, signData, userBean);
							if (flag != true){
								throw new BusinessException("验签失败！");
							}
						}catch (IOException e) {
							throw new BusinessException("验签通信失败！");
						}
					}
					// insertPayment receives the full parameter map only after the signature
					// passes or when key signing is off.
					paymentService.insertPayment(paramMap, userBean);
				}
			}.execute(request, response);
		}
	}
	
	/**
	 * 转账支付模板下载
	 */
	@RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception {		
		// Only column definitions are passed, with no rows. These columns differ from the export
		// columns, so the two lists are kept separately.
		String fileName = "转账支付模版.xls";
		String sheetName = "转账支付";
		List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
		childrenList.add(new ColumnBean("accountCode", "本方账号", 25, ColumnBean.STRING));
		childrenList.add(new ColumnBean("tradeTime", "交易时间", 18, ColumnBean.STRING));
		childrenList.add(new ColumnBean("otherAccount", "对方账号", 25, ColumnBean.STRING));
		childrenList.add(new ColumnBean("otherName", "对方户名", 10, ColumnBean.STRING));
		childrenList.add(new ColumnBean("otherDeposit", "对方开户行", 25, ColumnBean.STRING));
		childrenList.add(new ColumnBean("inMoney", "收入金额", 10, ColumnBean.MONEY));
		childrenList.add(new ColumnBean("payMoney", "支出金额", 10, ColumnBean.MONEY));
		childrenList.add(new ColumnBean("remainMoney", "交易后金额", 10, ColumnBean.MONEY));
		childrenList.add(new ColumnBean("tradeSummary", "摘要", 50, ColumnBean.STRING));
		childrenList.add(new ColumnBean("postscript", "附言", 50, ColumnBean.STRING));
		childrenList.add(new ColumnBean("uses", "用途", 50, ColumnBean.STRING));
		// 下载Excel
		FileUtil.writeTemplate(response, fileName, sheetName, childrenList);
		return null;
	}
	
	/**
	 * ERP支付
	 */
	@RequestMapping("/erp")
	public ModelAndView erpIndex(HttpServletRequest request, HttpServletResponse response) throws Exception {	
		return forward("business/payment/erpIndex");
	}
	
	/**
	 * ERP支付信息加载数据
	 */
	@RequestMapping("/erpLoad")
	public ModelAndView erpLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		// ERP rows come from queryEntityERPInfo rather than queryEntityInfo, but go out in the
		// same paged JSON form as load.
		List<Map> dataList = paymentService.queryEntityERPInfo(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}	
	
	/**
	 * ERP组件调用确认
	 */
	@RequestMapping("/erpConfirm")
	public ModelAndView erpConfirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// getEntityInfo runs twice with the same bean: once for the page and once to read
		// payerAccountUUID for the balance lookup.
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", paymentService.getEntityInfo(queryBean));
		
		String accountUUID = "";
		Double accountBalance = null;
		Map<String, Object> accountInfo = paymentService.getEntityInfo(queryBean);
		// When no bill is found, accountUUID stays empty, and that empty value is still added to
		// the bean before queryAccountPayment runs.
		if (accountInfo != null){
			accountUUID = CheckUtil.getStringEmpty(accountInfo.get("payerAccountUUID"));
		}
		queryBean.addParam("accountUUID", accountUUID);
		
		Map<String, Object> resultMap = systemService.queryAccountPayment(queryBean);
		if (resultMap != null){
			accountBalance = EntityUtil.getMoney(resultMap.get("accountBalance"));//实时的账户余额
		}
		// The balance falls back to 0.00 when SystemService returns no map or getMoney yields
		// null, so the page always gets a number; no account row shows 0.0.
		if (accountBalance == null){
			accountBalance = 0.00;
		}
		request.setAttribute("accountBalance", accountBalance);
		return forward("business/payment/erpConfirm");
	}
	
	/**
	 * ERP支付操作
	 */
	@RequestMapping("/erpManage")
	public ModelAndView erpManage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The whole parameter map goes to erpManageInfo with no key-signature check.
		return new ExecuteAction(){
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// ERP支付信息管理
				paymentService.erpManageInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}	
	
	/**
	 * 查看单据退回信息
	 */
	@RequestMapping("/untreadInfo")
	public ModelAndView untreadInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// This runs the same bill lookup and live-balance fallback as erpConfirm but forwards to
		// the untread page.
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", paymentService.getEntityInfo(queryBean));
		
		String accountUUID = "";
		Double accountBalance = null;
		Map<String, Object> accountInfo = paymentService.getEntityInfo(queryBean);
		if (accountInfo != null){
			accountUUID = CheckUtil.getStringEmpty(accountInfo.get("payerAccountUUID"));
		}
		queryBean.addParam("accountUUID", accountUUID);
		
		Map<String, Object> resultMap = systemService.queryAccountPayment(queryBean);
		if (resultMap != null){
			accountBalance = EntityUtil.getMoney(resultMap.get("accountBalance"));//实时的账户余额
		}
		if (accountBalance == null){
			accountBalance = 0.00;
		}
		request.setAttribute("accountBalance", accountBalance);		
		return forward("business/payment/untread");
	}
	
	/**
	 * erp撤回转账
	 */
	@RequestMapping("/updateStatus")
	public ModelAndView updateStatus(HttpServletRequest request, HttpServletResponse response) throws Exception {	
		// confirm runs first, so its key attributes (and, on display, the bill attributes) are set
		// on this request. On submit, confirm's ExecuteAction result is returned; otherwise its
		// confirm-page forward is dropped in favour of the updateStatus page.
		ModelAndView confirmView = confirm(request, response);// 与支付确认相同的验签与确认，页面不同
		return CheckUtil.isSubmit(request.getParameter("type")) ? confirmView : forward("business/payment/updateStatus");
	}
	
}
