/*
 * Spring MVC controller under /business/defrayal for transfer-payment bills. Page handlers put
 * option lists, the bill record and page flags into request attributes and forward to a view.
 * Load-style handlers build a QueryBean from the request, query DefrayalService, write JSON or an
 * Excel stream straight to the response, and return null. Handlers that change state wrap one
 * DefrayalService call in an anonymous ExecuteAction and return whatever its execute gives back.
 * The detail handler chooses between this module's view and the payment module's view, asking
 * PaymentService for records not flagged as new.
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
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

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
 * 类名称：DefrayalAction
 * 类描述：转账支付单据管理Action类
 */
@Controller
@RequestMapping("/business/defrayal")
public class DefrayalAction extends CommonAction {

	/**
	 * Injected by Spring; every service call in this controller goes through it, except the one in
	 * detail's old-record branch and the one in securityAlert.
	 */
	@Autowired
	private DefrayalService defrayalService;
	/**
	 * Used only by securityAlert, to fetch the define map for that page.
	 */
	@Autowired
	private SummaryService summaryService;
	/**
	 * Used only by detail, and only for records whose isNew value is not 1.
	 */
	@Autowired
	private PaymentService paymentService;

	/**
	 * 转账支付
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Sets no attributes; the paged rows for this page are produced by load.
		return forward("business/defrayal/index");
	}

	/**
	 * 转账支付分页查询
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Built without the second flag, unlike modify, detail and export, which call
		// getQueryBean(request, true).
		QueryBean queryBean = getQueryBean(request);
		// 获取查询结果
		List<Map> dataList = defrayalService.queryEntityInfo(queryBean);
		// 返回页面
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Returning null means no view is resolved, because the JSON has already been written to
		// the response; the total is read after queryEntityInfo has run, so a total the service
		// sets on the bean reaches the JSON.
		return null;
	}

	/**
	 * 处理转账支付
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The anonymous class supplies only the business step; it reads id and type from the
		// parameter map and hands them, with the user bean, to manageEntityInfo.
		ExecuteAction executeAction = new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				defrayalService.manageEntityInfo(paramMap.get("id"), paramMap.get("type"), userBean);
			}
		};
		// The ModelAndView returned here comes from execute, not from this method.
		return executeAction.execute(request, response);
	}

	/**
	 * 录入转账支付
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 设置下拉列表值
		request.setAttribute("cityFlagList", defrayalService.getCityFlagList());
		request.setAttribute("urgentFlagList", defrayalService.getUrgentFlagList());
		request.setAttribute("bankFlagList", defrayalService.getBankFlagList());
		request.setAttribute("privateFlagList", defrayalService.getPrivateFlagList());
		request.setAttribute("balanceFlagList", defrayalService.getBalanceFlagList());

		// create and modify put the same five option lists into the request, so a new list must be
		// added to both handlers.
		return forward("business/defrayal/create");
	}

	/**
	 * 转账支付保存
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Locks on the controller instance for the whole execute call, including writing the
		// response. With Spring's default singleton scope, this lets only one insert run at a time
		// across all requests. insertPayment takes the same lock, so it and insert also block each
		// other.
		synchronized (this) {
			ExecuteAction executeAction = new ExecuteAction() {
				public void business(Map<String, String> paramMap, UserBean userBean) {
					defrayalService.insertEntityInfo(paramMap, userBean);
				}
			};
			return executeAction.execute(request, response);
		}
	}

	/**
	 * 修改转账支付
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// 获取查询结果
		request.setAttribute("entityInfo", defrayalService.getEntityInfo(queryBean));
		// 设置下拉列表值
		request.setAttribute("cityFlagList", defrayalService.getCityFlagList());
		request.setAttribute("urgentFlagList", defrayalService.getUrgentFlagList());
		request.setAttribute("bankFlagList", defrayalService.getBankFlagList());
		request.setAttribute("privateFlagList", defrayalService.getPrivateFlagList());
		request.setAttribute("balanceFlagList", defrayalService.getBalanceFlagList());

		// Carries the same five option lists as create, plus entityInfo, the record that
		// getEntityInfo found for the request.
		return forward("business/defrayal/modify");
	}

	/**
	 * 更新转账支付
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// update takes no lock, unlike insert and insertPayment, so concurrent updates are not
		// serialized here.
		ExecuteAction executeAction = new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				defrayalService.updateEntityInfo(paramMap, userBean);
			}
		};
		return executeAction.execute(request, response);
	}

	/**
	 * 查看转账支付详细
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// 获取查询结果
		Map<String, Object> entityMap = defrayalService.getEntityInfo(queryBean);
		// Set before the isNew check so the attribute exists whichever branch runs; the payment
		// branch below replaces it with the PaymentService record.
		request.setAttribute("entityInfo", entityMap);
		// 关闭页面的JS名称
		String dialogName = request.getParameter("name");
		// A null or empty name falls back to paymentDialog; a request with name=abc keeps abc.
		if (CheckUtil.isEmpty(dialogName)) {
			dialogName = "paymentDialog";
		}
		request.setAttribute("dialogName", dialogName);
		// 审核过程标记
		String flowFlag = request.getParameter("flowFlag");
		// A missing or empty flowFlag becomes "0", so the view always gets a value.
		if (CheckUtil.isEmpty(flowFlag)) {
			flowFlag = "0";
		}
		request.setAttribute("flowFlag", flowFlag);

		// The null check below must come first: comparing a null Integer with == 1 would
		// auto-unbox it and throw a NullPointerException.
		Integer isNew = CheckUtil.getIntegerObj(entityMap.get("isNew"));
		// 1代表新业务
		if (null != isNew && isNew == 1) {
			request.setAttribute("entityInfo", entityMap);
			return forward("business/defrayal/detail");
		}
		// 根据billUUID调用具体的业务Detail
		entityMap = paymentService.getEntityInfo(queryBean);
		// Any other isNew value (null, 0, 2 and so on) takes this path. The same QueryBean is
		// queried again through PaymentService and the payment module's detail view is used. For
		// example, isNew 1 renders business/defrayal/detail, while isNew 0 renders
		// business/payment/detail.
		request.setAttribute("entityInfo", entityMap);
		return forward("business/payment/detail");

	}

	/**
	 * Puts the bill-track detail for the request's QueryBean into entityInfo and forwards to the
	 * billTrackDtl view.
	 */
	@RequestMapping("/ShowBillTrackDtl")
	public ModelAndView ShowBillTrackDtl(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		request.setAttribute("entityInfo", defrayalService.queryBillTrackDtl(queryBean));
		return forward("business/defrayal/billTrackDtl");
	}

	/**
	 * Like detail, but there is no dialog name and no isNew branch: it always reads through
	 * DefrayalService and forwards to the defrayal phoneDetail view, with flowFlag defaulting to
	 * "0" in the same way.
	 */
	@RequestMapping("/phoneDetail")
	public ModelAndView phoneDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// 获取查询结果
		request.setAttribute("entityInfo", defrayalService.getEntityInfo(queryBean));
		// 审核过程标记
		String flowFlag = request.getParameter("flowFlag");
		if (CheckUtil.isEmpty(flowFlag)) {
			flowFlag = "0";
		}
		request.setAttribute("flowFlag", flowFlag);

		return forward("business/defrayal/phoneDetail");
	}

	/**
	 * 综合查询
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/query")
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Only forwards; no attributes or queries are set here.
		return forward("business/defrayal/query");

	}

	/**
	 * 单据异常查看
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/unusual")
	public ModelAndView unusual(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("business/defrayal/unusual");
	}

	/**
	 * 客商信息
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/customerInfo")
	public ModelAndView customerInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Passes unitUUID and moduleFlag through unchanged, and each is null when the request
		// lacks it; the rows for this page are served by customerLoad.
		request.setAttribute("unitUUID", request.getParameter("unitUUID"));
		request.setAttribute("moduleFlag", request.getParameter("moduleFlag"));
		return forward("business/defrayal/customer");
	}

	/**
	 * 客商信息--查询
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/customerLoad")
	public ModelAndView customerLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 设置查询条件
		QueryBean queryBean = getQueryBean(request);

		// 获取查询结果
		List<Map> dataList = defrayalService.queryCustomerInfo(queryBean);

		// 返回页面
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Like load, this writes a paged map list with the QueryBean's total and returns null.
		return null;
	}

	/**
	 * 保证金信息
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/depositInfo")
	public ModelAndView depositInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Only forwards; the deposit rows are served by depositLoad.
		return forward("business/defrayal/deposit");
	}

	/**
	 * 保证金信息--查询
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/depositLoad")
	public ModelAndView depositLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 设置查询条件
		QueryBean queryBean = getQueryBean(request);

		// 获取查询结果
		List<Map> dataList = defrayalService.queryDepositInfo(queryBean);

		// 返回页面
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 省市信息--查询
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/provinceCityInfo")
	public ModelAndView provinceCityInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 设置查询条件
		QueryBean queryBean = getQueryBean(request);

		// 获取查询结果
		List<Map> dataList = defrayalService.queryProvinceCityInfo(queryBean);

		// 返回页面
		JsonUtil.writeMapArray(response, dataList);
		// Unlike the paged load handlers, this writes a plain array with writeMapArray, and no
		// total count goes into the response.
		return null;
	}

	/**
	 * 账户信息
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/accountInfo")
	public ModelAndView accountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Only forwards; the account rows are served by accountLoad.
		return forward("business/defrayal/accountInfo");
	}

	/**
	 * 账户信息--查询
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/accountLoad")
	public ModelAndView accountLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 设置查询条件
		QueryBean queryBean = getQueryBean(request);

		// 获取查询结果
		List<Map> dataList = defrayalService.queryAccountInfo(queryBean);

		// 返回页面
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 使用情况
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/usageInfo")
	public ModelAndView usageInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// unitUUID and busiUUID are passed through as given, null when absent, for the usage view;
		// usageLoad serves its rows.
		request.setAttribute("unitUUID", request.getParameter("unitUUID"));
		request.setAttribute("busiUUID", request.getParameter("busiUUID"));

		return forward("business/defrayal/usage");
	}

	/**
	 * 使用情况--查询
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/usageLoad")
	public ModelAndView usageLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 设置查询条件
		QueryBean queryBean = getQueryBean(request);

		// 获取查询结果
		List<Map> dataList = defrayalService.queryUsageInfo(queryBean);

		// 返回页面
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}

	/**
	 * 单据导出
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Uses the same queryEntityInfo call as load, but the bean is built with the true flag,
		// and the rows go into an Excel file instead of JSON.
		QueryBean queryBean = getQueryBean(request, true);
		// 获取查询结果
		List<Map> dataList = defrayalService.queryEntityInfo(queryBean);
		// 导出模板显示的文件名
		String fileName = "转账支付单据.xls";
		// 导出模版的Sheet名称
		String sheetName = "转账支付";
		// 导出模版的列表
		List<ColumnBean> columnList = new ArrayList<ColumnBean>();
		// The order of these adds is the column order of the sheet. Each ColumnBean names the map
		// key in the row, a display label and a width number, with an optional type constant for
		// date, datetime or money values.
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

		// 将查询结果写入响应流
		FileUtil.writeExcel(response, fileName, sheetName, dataList, columnList);
		// Returns null because writeExcel has already put the file on the response.
		return null;
	}

	/**
	 * 单据异常确认
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/confirm")
	public ModelAndView confirm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String type = request.getParameter("type");

		// isSubmit decides the mode from type. A submit runs confirmEntityInfo through
		// ExecuteAction; any other type, including none at all, shows the confirm page with the
		// bill's unusual information.
		if (CheckUtil.isSubmit(type)) {
			ExecuteAction executeAction = new ExecuteAction() {
				public void business(Map<String, String> paramMap, UserBean userBean) {
					defrayalService.confirmEntityInfo(paramMap, userBean);
				}
			};
			return executeAction.execute(request, response);
		} else {
			// 待办事宜传递过来的参数
			request.setAttribute("billUUID", request.getParameter("id"));
			// The incoming id and flag are republished under the names billUUID and billFlag for
			// the confirm view.
			request.setAttribute("billFlag", request.getParameter("flag"));

			// 显示异常单号
			QueryBean queryBean = getQueryBean(request, true);
			request.setAttribute("entityInfo", defrayalService.queryUnusualInfo(queryBean));

			return forward("business/defrayal/confirm");
		}
	}

	/**
	 * 附件上传
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/uploadAttach")
	public ModelAndView uploadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Any exception from uploading or writing the JSON is logged and turned into a failure
		// message, rather than leaving the handler.
		try {
			// 附件上传
			Map<String, Object> fileMap = FileUtil.uploadAttach(request);

			// 把文件名传到前台
			JsonUtil.writeMap(response, fileMap);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "上传附件失败！");
		}

		return null;
	}

	/**
	 * 附件下载
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/downloadAttach")
	public ModelAndView downloadAttach(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		// 获取查询结果
		Map<String, Object> attachMap = defrayalService.getAttachFile(queryBean);
		// 将文件内容写入响应流
		FileUtil.writeAttach(response, attachMap, queryBean.getCorpCode());

		return null;
	}

	/**
	 * 查询是否满足
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/checkExist")
	public ModelAndView checkExist(HttpServletRequest request, HttpServletResponse response) throws Exception {

		QueryBean queryBean = getQueryBean(request, true);

		int count = defrayalService.checkExist(queryBean);

		// Only a positive count counts as success. For example, a count of 3 writes the success
		// message with 3 in it, while 0 writes the failure message "没有数据".
		if (count > 0) {
			JsonUtil.writeSuccess(response, "有" + count + "条数据");
		} else {
			JsonUtil.writeFailure(response, "没有数据");
		}

		return null;
	}

	/**
	 * 安全论证(单据翻译)
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/securityAlert")
	public ModelAndView securityAlert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Built without the true flag. The four request flags below are copied to attributes as
		// given, and defineValue comes from SummaryService.
		QueryBean queryBean = getQueryBean(request);
		// 设置页面参数
		request.setAttribute("flag", request.getParameter("flag"));
		request.setAttribute("messageFlag", request.getParameter("messageFlag"));
		request.setAttribute("checkFlow", request.getParameter("checkFlow"));
		request.setAttribute("sign", request.getParameter("sign"));

		request.setAttribute("defineValue", summaryService.getDefineMap(queryBean));

		return forward("business/defrayal/securityAlert");
	}

	/**
	 * 安全论证 查询
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/securityAlertLoad")
	public ModelAndView securityAlertLoad(HttpServletRequest request, HttpServletResponse response) throws Exception {

		QueryBean queryBean = getQueryBean(request, true);

		List paymentlist = defrayalService.securityAlert(queryBean);

		// Written as a map list with no total, unlike load.
		JsonUtil.writeMapList(response, paymentlist);

		return null;
	}

	/**
	 * 批量查询银行账户是否为中间账户
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/checkTransit")
	public ModelAndView checkTransit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		List paymentlist = defrayalService.checkTransit(queryBean);

		// Written as a plain array, the same as provinceCityInfo.
		JsonUtil.writeMapArray(response, paymentlist);
		return null;
	}

	/**
	 * 查询本地客商是否合作伙伴
	 *
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/checkSaveCustomer")
	public ModelAndView checkSaveCustomer(HttpServletRequest request, HttpServletResponse response) {
		// This handler declares no checked exceptions, so anything thrown here must be unchecked.
		QueryBean queryBean = getQueryBean(request, true);

		// Wrapping the service result under the isExist key makes the response a JSON object
		// instead of a bare value.
		Map map = new HashMap();
		map.put("isExist", defrayalService.checkSaveCustomer(queryBean));

		JsonUtil.writeMap(response, map);

		return null;
	}

	/**
	 * 判断是否证书转换
	 *
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/isCertConvert")
	public ModelAndView isCertConvert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		Map certConvert = defrayalService.isCertConvert(queryBean);

		JsonUtil.writeMap(response, certConvert);

		return null;
	}

	/**
	 * 是否启用证书转换
	 *
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/enableCert")
	public ModelAndView enableCert(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// Only the exact string "1" selects the audit start point. Any other value, including
		// null, keeps enable_cert; calling equals on the literal makes a null auditFlag harmless.
		String auditFlag = (String) queryBean.getParam("auditFlag");
		// 提交起始点
		String defineCode = "enable_cert";
		if ("1".equals(auditFlag)) {
			// 审核起始点
			defineCode = "audit_enable_cert";
		}

		// The service gets just the corp code and the chosen define code, not the whole QueryBean.
		Map enableCert = defrayalService.enableCert(queryBean.getCorpCode(), defineCode);

		JsonUtil.writeMap(response, enableCert);

		return null;
	}

	/**
	 * 查询结果
	 */
	@RequestMapping("/queryResult")
	public ModelAndView queryResult(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ExecuteAction executeAction = new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// billCode and billStatus come from the parameter map and go to queryResult along
				// with the user bean.
				defrayalService.queryResult(paramMap.get("billCode"), paramMap.get("billStatus"), userBean);
			}
		};
		return executeAction.execute(request, response);

	}

	/**
	 * 插入转账支付
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/insertPayment")
	public ModelAndView insertPayment(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Shares the instance lock with insert, so this handler and insert never run at the same
		// time on one controller instance.
		synchronized (this) {
			ExecuteAction executeAction = new ExecuteAction() {
				public void business(Map<String, String> paramMap, UserBean userBean) {
					defrayalService.insertPayment(paramMap, userBean);
				}
			};
			return executeAction.execute(request, response);
		}
	}

	/**
	 * 转账支付Excel模板下载
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 导出模板显示的文件名
		String fileName = "转账支付模版.xls";
		// 导出模版的Sheet名称
		String sheetName = "转账支付";
		// 导出模版的列表
		List<ColumnBean> childrenList = new ArrayList<ColumnBean>();

		// The order of these adds sets the template's column order. Every column gives an explicit
		// type, and only inMoney, payMoney and remainMoney use MONEY.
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

		// writeTemplate receives no data list, only the file name, the sheet name and the column
		// layout.
		FileUtil.writeTemplate(response, fileName, sheetName, childrenList);

		return null;
	}

}
