/*
 * Spring MVC controller under /system that serves lookup data for the web front end: option lists,
 * trees, paged grids and small JSON answers, plus grid-layout storage and an Excel
 * upload/template/export workflow. Most handlers follow one path: build a QueryBean from the
 * request, call one of the injected services, reshape the result into ComboBean or TreeBean lists,
 * write JSON straight to the response and return null so Spring renders no view. A few handlers
 * instead set request attributes and forward to a page. The Excel handlers share upload
 * configuration read through systemService, whose column keys are lower-cased before use, while
 * saveGridHeader and deleteGridHeader keep per-user column layouts in the JedisUtil store.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.entity.CategoryType;
import com.finance.exception.BusinessException;
import com.finance.system.entity.BankType;
import com.finance.system.entity.DepositInfo;
import com.finance.system.entity.FlowInfo;
import com.finance.system.entity.TooltipInfo;
import com.finance.system.service.AreaService;
import com.finance.system.service.BankService;
import com.finance.system.service.CategoryService;
import com.finance.system.service.CurrencyService;
import com.finance.system.service.DefineService;
import com.finance.system.service.FlowService;
import com.finance.system.service.RoleService;
import com.finance.system.service.SystemService;
import com.finance.system.service.TradeService;
import com.finance.system.service.UnitService;
import com.finance.system.service.UserService;
import com.finance.system.toolkit.AreaInfoUtil;
import com.finance.system.toolkit.BankTypeUtil;
import com.finance.system.toolkit.BusiInfoUtil;
import com.finance.system.toolkit.CategoryTypeUtil;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.system.toolkit.TradeInfoUtil;
import com.finance.system.toolkit.TreeBeanUtil;
import com.finance.template.service.FieldTypeService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JdbcUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 系统公共模块
 */
@Controller
@RequestMapping("/system")
public class SystemAction extends CommonAction {
	
	@Autowired
	private SystemService systemService;
	
	@Autowired
	private AreaService areaService;
	
	@Autowired
	private RoleService roleService;
	
	@Autowired
	private UserService userService;
	
	@Autowired
	private TradeService tradeService;
	
	@Autowired
	private UnitService unitService;
	
	@Autowired
	private CurrencyService currencyService;
	
	@Autowired
	private CategoryService categoryService;
	
	@Autowired
	private BankService bankService;
	
	@Autowired
	private FlowService flowService;
	
	@Autowired
	private DefineService defineService;
	
	@Autowired
	private FieldTypeService fieldTypeService;
	
	/**
	 * The field has the same name as its type, and Java prefers a variable over a type when a
	 * simple name could mean either, so JdbcUtil.execute in deleteExcelCheckInfo is invoked on
	 * this injected instance. Renaming the field changes what that call resolves to.
	 */
	@Autowired
	private JdbcUtil JdbcUtil;

	/**
	 * Both flags are read as Integers from raw request parameters and handed to the service
	 * unchanged. The resulting ComboBean list passes through parseComboBeanList with the request
	 * before serialisation. Returning null, here and in the other JSON handlers, tells Spring that
	 * the response body is already written and no view should be rendered.
	 */
	@RequestMapping("/query/budgetStatus")
	public ModelAndView budgetStatus(HttpServletRequest request, HttpServletResponse response) throws Exception {
		/*报表是否处理(0未处理1处理)*/
		Integer showDeal = CheckUtil.getInteger(request.getParameter("showDeal"));
		/*是否显示编外预算*/
		Integer addition = CheckUtil.getInteger(request.getParameter("addition"));
		List<ComboBean> dataList = systemService.queryBudgetStatusList(showDeal, addition);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * This is the only combo lookup in the class that also calls parseComboBeanSelect. It runs
	 * after parseComboBeanList, and both calls receive the same request, so keep that order if
	 * either step changes.
	 */
	@RequestMapping("/query/budgetCycle")
	public ModelAndView budgetCycle(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryBudgetCycleList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		ComboBeanUtil.parseComboBeanSelect(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/cycleType")
	public ModelAndView cycleType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryCycleTypeList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/ticketType")
	public ModelAndView ticketType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryTicketTypeList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * The service list is written exactly as returned, with no parseComboBeanList pass, unlike
	 * most of the neighbouring combo lookups.
	 */
	@RequestMapping("/query/accountField")
	public ModelAndView accountField(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryAccountFieldList(queryBean);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/paperType")
	public ModelAndView paperType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryPaperTypeList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/certType")
	public ModelAndView certType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryCertTypeList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * This handler builds its QueryBean with getQueryBean(request, true), as the later platBank
	 * and corpInfo lookups do, rather than the one-argument form.
	 */
	@RequestMapping("/query/ticketInit")
	public ModelAndView ticketInit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryTicketInitList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/platBank")
	public ModelAndView platBank(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryPlatCorpInfo(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/userType")
	public ModelAndView userType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryUserTypeList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * This is the shared tree pattern repeated by many handlers below. The service returns
	 * TreeBean nodes, expandTreeBeanList is called with 0, addFirstTreeBean prepends a leading row
	 * controlled by showAll and showName, and writeTreeList serialises the tree, here with
	 * accountCode as its field argument. Because the leading row is added after expansion, it does
	 * not go through expandTreeBeanList.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/reportAccount")
	public ModelAndView reportAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<TreeBean> treeBeanList = systemService.queryReportAccountListWithTree(queryBean);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);

		JsonUtil.writeTreeList(response, treeBeanList, "accountCode", null);
		return null;
	}
	
	@RequestMapping("/query/platUnitType")
	public ModelAndView platUnitType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryPlatUnitTypeList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/corpInfo") 
	public ModelAndView corpInfo(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryCorpInfo(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/platOperateType")
	public ModelAndView platOperateType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryPlatOperateTypeList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/lazyDepositInfo")
	public ModelAndView lazyDepositInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryDepositInfoList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/lazyCustomerInfo")
	public ModelAndView lazyCustomerInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryCustomerInfoList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/accountUsage")
	public ModelAndView accountUsage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryAccountUsageList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/sysUsage")
	public ModelAndView sysUsage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryAccountUsageList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * Only the presence of flow data is reported. A null map from queryFlowInfo produces a failure
	 * response, and any non-null map, even an empty one, produces a success response. The map's
	 * contents are not returned.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/checkFlow")
	public ModelAndView checkFlow(HttpServletRequest request, HttpServletResponse response) throws Exception{
		QueryBean queryBean = getQueryBean( request );
		Map<String, Object> map = systemService.queryFlowInfo(queryBean);
		if (map == null) {
			JsonUtil.writeFailure( response, "未设置业务流程" );
		} else {
			JsonUtil.writeSuccess( response, "已设置业务流程" );
		}
		return null;
	}
	
	/**
	 * The service map goes straight to writeMap. accountDetail, collectAccountDetail,
	 * accountPayment and queryInternalCode below follow the same shape with different service
	 * calls.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/queryUnitCode")
	public ModelAndView queryUnitCode(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		Map<String, Object> map = systemService.queryUnitCode(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	@RequestMapping("/query/accountRevenue")
	public ModelAndView accountRevenue(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryAccountRevenueList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/accountDetail")
	public ModelAndView accountDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		Map<String, Object> map = systemService.queryAccountDetail(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/collectAccountDetail")
	public ModelAndView collectAccountDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		Map<String, Object> map = systemService.queryCollectAccountDetail(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/accountPayment")
	public ModelAndView accountPayment(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		Map<String, Object> map = systemService.queryAccountPayment(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/queryInternalCode")
	public ModelAndView queryInternalCode(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		Map<String, Object> map = systemService.queryInternalCode(queryBean);
		JsonUtil.writeMap(response, map);
		return null;
	}
	
	/**
	 * billStatusAuto and billStatus differ only in which service method receives showDeal. Both
	 * run parseComboBeanList before writing.
	 */
	@RequestMapping("/query/billStatusAuto")
	public ModelAndView billStatusAuto(HttpServletRequest request, HttpServletResponse response) throws Exception {
		/*报表是否处理(0未处理1处理)*/
		Integer showDeal = CheckUtil.getInteger(request.getParameter("showDeal"));
		List<ComboBean> dataList = systemService.queryBillStatusAutoList(showDeal);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/billStatus")
	public ModelAndView billStatus(HttpServletRequest request, HttpServletResponse response) throws Exception {
		/*报表是否处理(0未处理1处理)*/
		Integer showDeal = CheckUtil.getInteger(request.getParameter("showDeal"));
		List<ComboBean> dataList = systemService.queryBillStatusList(showDeal);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/accountInfo")
	public ModelAndView accountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryAccountInfoList(queryBean);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/fuzzyAccountInfo")
	public ModelAndView fuzzyAccountInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<ComboBean> dataList = systemService.queryFuzzyAccountInfoList(queryBean);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/bankAccount")
	public ModelAndView bankAccount(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryBankAccountList(queryBean);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	@RequestMapping("/query/internalBankAcc")
	public ModelAndView internalBankAcc(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryInternalBankAccList(queryBean);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/detailType")
	public ModelAndView detailType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryDetailTypeList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/confirmStatus")
	public ModelAndView confirmStatus(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryConfirmStatusList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * Any showAll value other than the literal "0" keeps showAllFlag true, including a missing
	 * parameter. For example, showAll=0 gives false, while showAll=1 or no parameter gives true.
	 * The list is written as a combo tree and skips parseComboBeanList.
	 */
	@RequestMapping("/query/status")
	public ModelAndView status(HttpServletRequest request, HttpServletResponse response) throws Exception {
		/*展现状态（0不展现1展现）*/
		boolean showAllFlag = true;
		String showAll = request.getParameter("showAll");
		if ("0".equals(showAll)) {
			showAllFlag = false;
		}
		List<ComboBean> dataList = systemService.queryStatusCodeList(showAllFlag);
		
		JsonUtil.writeComboTreeList(response, dataList);
		return null;
	}
	
	@RequestMapping("/query/busiType")
	public ModelAndView busiType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryBusiTypeList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/busiFlag")
	public ModelAndView busiFlag(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryBusiFlagList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * The define-type list is serialised as returned, with no request-driven post-processing.
	 */
	@RequestMapping("/query/define")
	public ModelAndView define(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryDefineTypeList();
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * Only the QueryBean's corpCode reaches the service, so other request parameters affect the
	 * output only through parseComboBeanList. The result is written with writeComboTreeList
	 * instead of writeEntityList.
	 */
	@RequestMapping("/query/bank")
	public ModelAndView bank(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryBankInfoList(queryBean.getCorpCode());
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeComboTreeList(response, dataList);
		return null;
	}
	
	@RequestMapping("/query/unitType")
	public ModelAndView unitType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryUnitTypeList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/unitTypeToApprove")
	public ModelAndView unitTypeToApprove(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryApproveUnitTypeList(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@RequestMapping("/query/operateType")
	public ModelAndView operateType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryOperateTypeList();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * Raw area rows from areaService are turned into TreeBeans by AreaInfoUtil, then go through
	 * the same expand, leading-row and writeTreeList steps as the other trees, with areaUUID as
	 * the field argument.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/areaInfo")
	public ModelAndView areaInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = areaService.queryAreaInfo(queryBean);
		
		List<TreeBean> treeBeanList = AreaInfoUtil.parseAreaInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);

		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, "areaUUID", null);
		return null;
	}
	
	@RequestMapping("/query/provinceInfo")
	public ModelAndView provinceInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// Only corpCode is passed to the service, as in the bank lookup above.
		List<ComboBean> dataList = systemService.queryProvinceInfoList(queryBean.getCorpCode());
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/findAreaUUIDInfo")
	public ModelAndView findAreaUUIDInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.queryAreaUUIDInfoList(queryBean);
		JsonUtil.writeMapArray(response, dataList);
		return null;
	}
	
	/**
	 * depositName and depositCode come from the request, and statusCode is fixed to "1" before the
	 * query. If the service throws UnsupportedEncodingException, it is logged and the grid is
	 * still written, with a null list.
	 */
	@RequestMapping("/query/depositInfo")
	public ModelAndView depositInfo(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request);
		queryBean.addParam("depositName", request.getParameter("depositName"));
		queryBean.addParam("statusCode", "1");
		queryBean.addParam("depositCode", request.getParameter("depositCode"));
		
		List<DepositInfo> dataList = null;
		try {
			dataList = systemService.queryDepositInfo(queryBean);
		} catch (UnsupportedEncodingException e) {
			LogUtil.printStackTrace(e);
		}
		// getTotal is read after the query call, so the grid receives whatever total the service
		// left on the bean.
		JsonUtil.writeGridList(response, DepositInfo.class, dataList, queryBean.getTotal());
		return null;
	}
	
	/**
	 * The filter is built in steps: defineCode, collectUnitUUID, statusCode "1", and optionally
	 * bankType taken from the corporation's collect_bank_type define setting. The result is
	 * written without parseComboBeanList.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/collectAccount")
	public ModelAndView collectAccount(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request);
		String collectUnitUUID = request.getParameter("collectUnitUUID");
		queryBean.addParam("defineCode", "collect_bank_type");
		
		List<Map> definList = defineService.queryDefineInfo(queryBean.getCorpCode(), "collect_bank_type");
		
		queryBean.addParam("collectUnitUUID", collectUnitUUID);
		queryBean.addParam("statusCode", "1");
		// Only the first define row is consulted, and bankType is added only when its defineValue
		// is non-empty. Without that setting, the query runs with no bank-type filter.
		if (definList != null && definList.size() > 0) {
			Map map = definList.get(0);
			if (CheckUtil.isNotEmpty(EntityUtil.getStringValue(map, "defineValue"))) {
				queryBean.addParam("bankType", String.valueOf(definList.get(0).get("defineValue")));
			}
		}
		
		List<ComboBean> dataList = systemService.queryAccountInfo(queryBean);
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		
		return null;
	}
	
	/**
	 * Each service row becomes a ComboBean whose id is collectAccount and whose text is the
	 * account followed by its name in parentheses. For example, collectAccount 1001 with
	 * accountName Main gives id "1001" and text "1001(Main)".
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/policyCollectAccount")
	public ModelAndView policyCollectAccount(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> mapList = systemService.queryPolicyCollectAccount(queryBean);
		
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		// String.valueOf turns a missing queryFlag into the string "null", which does not match
		// "1", so the equals call below cannot hit a null receiver.
		String queryFlag = String.valueOf(queryBean.getParam("queryFlag"));
		
		if (CheckUtil.isNotEmpty(mapList)) {
			for (Map map : mapList) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId("" + map.get("collectAccount"));
				StringBuffer text = new StringBuffer();
				text.append(map.get("collectAccount")).append("(").append(map.get("accountName")).append(")");
				comboBean.setText(text.toString());
				dataList.add(comboBean);
			}
			
			// Only queryFlag "1" preselects an entry, and only the first one. This is reached only
			// inside the non-empty branch, so get(0) always has an element.
			if (queryFlag.equals("1")) {
				dataList.get(0).setSelected(true);
			}
		}
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		
		return null;
	}
	
	@RequestMapping("/query/queryCollectAccountMap")
	public ModelAndView queryCollectAccountMap(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request, true);
		List<ComboBean> dataList = systemService.queryCollectAccountMap(queryBean);
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * This works like policyCollectAccount but is keyed on relationAccount. The requested
	 * collectAccount is added to the query first, and no entry is ever preselected.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/policyRelationAccount")
	public ModelAndView policyRelationAccount(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request, true);
		queryBean.addParam("collectAccount", request.getParameter("collectAccount"));
		List<Map> mapList = systemService.queryPolicyRelationAccount(queryBean);
		
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		if (CheckUtil.isNotEmpty(mapList)) {
			for (Map map : mapList) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId("" + map.get("relationAccount"));
				StringBuffer text = new StringBuffer();
				text.append(map.get("relationAccount")).append("(").append(map.get("accountName")).append(")");
				comboBean.setText(text.toString());
				dataList.add(comboBean);
			}
		}
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		
		return null;
	}
	
	/**
	 * collectAccountUUID and a fixed statusCode "1" are added before the query. Rows go out as a
	 * map list with the total read back from the bean after the call.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/relationAccount")
	public ModelAndView relationAccount(HttpServletRequest request, HttpServletResponse response) {
		QueryBean queryBean = getQueryBean(request);
		
		queryBean.addParam("collectAccountUUID", request.getParameter("collectAccountUUID"));
		queryBean.addParam("statusCode", "1");
		
		List<Map> dataList = null;
	    dataList = systemService.queryRelationAccount(queryBean);
	    
	    JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/relationAccountAllDetail")
	public ModelAndView relationAccountAllDetail(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = systemService.queryRelationAccountAllDetail(queryBean);
		
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		return null;
	}
	
	/**
	 * With showUsage non-empty, the areas come from queryAreaInfoByProvence for the requested
	 * areaUUID; otherwise the full queryAreaInfo list is used. Either way the list is parsed into
	 * a tree, and getChildrenTreeBean then narrows it using areaUUID as the key. Unlike areaInfo,
	 * no expandTreeBeanList call is made.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/cityInfo")
	public ModelAndView cityInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<Map> dataList = null;
		Integer areaUUID = CheckUtil.getInteger(request, "areaUUID");
		QueryBean queryBean = getQueryBean(request, true);
		/*标记：如果显示正在启用状态*/
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if (CheckUtil.isNotEmpty(showUsage)) {
			dataList = areaService.queryAreaInfoByProvence(areaUUID, queryBean);
		} else {
			dataList = areaService.queryAreaInfo(queryBean);
		}
		List<TreeBean> treeBeanList = AreaInfoUtil.parseAreaInfoMap(dataList);
		List<TreeBean> cityInfoList = TreeBeanUtil.getChildrenTreeBean(treeBeanList, "areaUUID", areaUUID);
		
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(cityInfoList, showAll, showName);
		JsonUtil.writeTreeList(response, cityInfoList, "areaUUID", null);
		return null;
	}
	
	/**
	 * This follows the shared tree pattern over roleService results, with roleUUID as the
	 * writeTreeList field argument.
	 */
	@RequestMapping("/query/roleInfo")
	public ModelAndView roleInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<TreeBean> treeBeanList = roleService.queryRoleInfoTreeBean(queryBean);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, "roleUUID", null);
		return null;
	}
	
	/**
	 * This is identical to roleInfo except that roleCode, not roleUUID, is passed to
	 * writeTreeList.
	 */
	@RequestMapping("/query/roleCodeInfo")
	public ModelAndView roleCodeInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<TreeBean> treeBeanList = roleService.queryRoleInfoTreeBean(queryBean);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, "roleCode", null);
		return null;
	}
	
	/**
	 * User rows are written through writeComboboxInfo, with userUUID and userName as the two field
	 * names.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/userInfo")
	public ModelAndView userInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = userService.queryUserInfo(queryBean);
		
		JsonUtil.writeComboboxInfo(response, dataList, "userUUID", "userName");
		return null;
	}
	
	/**
	 * This renders a page instead of JSON. The user rows go into the userList request attribute,
	 * and dialogName falls back to "userInfoDialog" when the name parameter is empty, then is
	 * forwarded to platform/corp/corpUserInfo.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@RequestMapping("/query/corpUserInfo")
	public ModelAndView corpUserInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = userService.queryUserInfo(queryBean);
		
		request.setAttribute("userList", dataList);
		
		String dialogName = request.getParameter("name");
		if (CheckUtil.isEmpty(dialogName)) {
			dialogName = "userInfoDialog";
		}
		request.setAttribute("dialogName", dialogName);
		return forward("platform/corp/corpUserInfo");
	}
	
	/**
	 * Trade rows are converted to a tree by TradeInfoUtil, then follow the shared tree pattern
	 * with tradeCode as the field argument.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/tradeInfo")
	public ModelAndView tradeInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = tradeService.queryTradeInfo(queryBean);
		
		List<TreeBean> treeBeanList = TradeInfoUtil.parseTradeInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, "tradeCode", null);
		return null;
	}
	
	/**
	 * Every query option is applied to the bean before the single queryUnitInfoTreeBean call.
	 * Setting them after the call would have no effect on the result.
	 */
	@RequestMapping("/query/unitInfo")
	public ModelAndView unitInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		/*标记：如果显示正在启用状态*/
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if (CheckUtil.isNotEmpty(showUsage)) {
			// A non-empty showUsage restricts the query to statusCode "1".
			queryBean.addParam("statusCode", String.valueOf(1));
		}
		
		String showManage = CheckUtil.getParam(request, "showManage");
		if(CheckUtil.isNotEmpty(showManage)){
			queryBean.setManageUnit(true);
		} 
		String platCode = CheckUtil.getParam(request, "platCode");
		if(CheckUtil.isNotEmpty(platCode)){
			// A non-empty platCode replaces the caller's corpCode, so the tree is built for that
			// platform instead.
			queryBean.setCorpCode(platCode);
		} 
		
		List<TreeBean> treeBeanList = unitService.queryUnitInfoTreeBean(queryBean);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		String isFlow = CheckUtil.getParam(request, "isFlow");
		// Only the exact string "true" for isFlow suppresses the leading row; any other value, or
		// none, keeps it.
		if (!"true".equals(isFlow)) {
			TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		}
		// Any non-null authorized parameter switches the field argument from unitUUID to unitCode,
		// which unitInfoByCode always uses.
		String authorized = (String)queryBean.getParam("authorized");
		if (authorized != null) {
			JsonUtil.writeTreeList(response, treeBeanList, "unitCode", null);
		} else {
			JsonUtil.writeTreeList(response, treeBeanList, "unitUUID", null);
		}
		return null;
	}
	
	/**
	 * This is the only tree handler here that passes -1 to expandTreeBeanList; all the others pass
	 * 0. No leading row is added.
	 */
	@RequestMapping("/query/manageUnitInfo")
	public ModelAndView manageUnitInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<TreeBean> treeBeanList = systemService.queryManageUnitInfo(queryBean);
		
		TreeBeanUtil.expandTreeBeanList(treeBeanList, -1);
		JsonUtil.writeTreeList(response, treeBeanList, "unitUUID", null);
		return null;
	}
	
	/**
	 * This is the same as unitInfo minus the platCode and isFlow options, and it always writes
	 * with unitCode as the field argument.
	 */
	@RequestMapping("/query/unitInfoByCode")
	public ModelAndView unitInfoByCode(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		/*标记：如果显示正在启用状态*/
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if (CheckUtil.isNotEmpty(showUsage)) {
			queryBean.addParam("statusCode", String.valueOf(1));
		}
		
		String showManage = CheckUtil.getParam(request, "showManage");
		if(CheckUtil.isNotEmpty(showManage)){
			queryBean.setManageUnit(true);
		}	
		List<TreeBean> treeBeanList = unitService.queryUnitInfoTreeBean(queryBean);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);

		JsonUtil.writeTreeList(response, treeBeanList, "unitCode", null);
		return null;
	}
	
	/**
	 * The id is currencyUUID and the text is chineseName. The "" + prefix turns a null column into
	 * the text "null" rather than failing.
	 */
	@SuppressWarnings({ "rawtypes" })
	@RequestMapping("/query/currencyInfo")
	public ModelAndView currencyInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		List<Map> currencyList = systemService.queryCurrencyMap(queryBean);
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		if (CheckUtil.isNotEmpty(currencyList)) {
			for (Map currency : currencyList) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId("" + currency.get("currencyUUID"));
				comboBean.setText("" + currency.get("chineseName"));
				dataList.add(comboBean);
			}
		}
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
    /**
     * Unlike the currency handlers, typeCode and typeName are cast to String, not concatenated, so
     * a null column stays null on the ComboBean.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @RequestMapping("/query/fieldType")
    public ModelAndView fieldType(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryBean queryBean = getQueryBean(request, true);

        List<Map> currencyList = fieldTypeService.queryFieldType(queryBean);
        List<ComboBean> dataList = new ArrayList<ComboBean>();
        if (CheckUtil.isNotEmpty(currencyList)) {
            for (Map currency : currencyList) {
                ComboBean comboBean = new ComboBean();
                comboBean.setId((String) currency.get("typeCode"));
                comboBean.setText((String) currency.get("typeName"));
                dataList.add(comboBean);
            }
        }

        ComboBeanUtil.parseComboBeanList(dataList, request);
        JsonUtil.writeEntityList(response, ComboBean.class, dataList);
        return null;
    }
	
	/**
	 * The id here is currencyCode, not currencyUUID as in currencyInfo. String.valueOf maps a
	 * missing standardFlag to "null", so only a flag equal to "1" marks the entry selected, and
	 * every such row is marked.
	 */
	@SuppressWarnings({ "rawtypes" })
	@RequestMapping("/query/currencyInfoMap")
	public ModelAndView currencyInfoMap(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		/*标记：如果显示正在启用状态*/
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if (CheckUtil.isNotEmpty(showUsage)) {
			queryBean.addParam("statusCode", String.valueOf(1));
		}        
		List<Map> currencyList = currencyService.queryEntityInfo(queryBean);
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		if (CheckUtil.isNotEmpty(currencyList)) {
			for (Map currency : currencyList) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId("" + currency.get("currencyCode"));
				comboBean.setText("" + currency.get("chineseName"));
				if (String.valueOf(currency.get("standardFlag")).equals("1")) {
					comboBean.setSelected(true);
				}
				dataList.add(comboBean);
			}
		}
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * FlowInfo entities are mapped to ComboBeans with flowUUID as the id and flowName as the text.
	 */
	@RequestMapping("/query/flowInfo")
	public ModelAndView flowInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<FlowInfo> flowInfoList = flowService.queryFlowInfoList(queryBean);
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		if (CheckUtil.isNotEmpty(flowInfoList)) {
			for (FlowInfo flowInfo : flowInfoList) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId("" + flowInfo.getFlowUUID());
				comboBean.setText("" + flowInfo.getFlowName());
				dataList.add(comboBean);
			}
		}
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * Three request inputs shape this lookup: showUsage sets statusCode "1", typeUUID in the bean
	 * is replaced by the result of CheckUtil.getBackUUID, and the presence of bankType chooses
	 * which service answers. typeUUID is read from the bean's params, while bankType is read from
	 * the request.
	 */
	@SuppressWarnings({ "rawtypes" })
	@RequestMapping("/query/bankCanal")
	public ModelAndView bankCanal(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);   
		
		/*标记：如果显示正在启用状态*/
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if (CheckUtil.isNotEmpty(showUsage)) {
			queryBean.addParam("statusCode", String.valueOf(1));
		}
		
		Integer typeUUID = CheckUtil.getInteger((String)queryBean.getParam("typeUUID"));
		if (typeUUID != null) {
			// The converted value overwrites the original typeUUID param, so the service only ever
			// sees the converted form. A typeUUID that getInteger returns as null is left
			// untouched.
			queryBean.addParam("typeUUID", "" + CheckUtil.getBackUUID(typeUUID));
		}
		
		List<Map> bankCanalList = null;
		String bankType = CheckUtil.getParam(request, "bankType");
		if(CheckUtil.isNotEmpty(bankType)) {
			bankCanalList = systemService.queryBankCanal(queryBean);
		}else {
			bankCanalList = categoryService.queryBankCanal(queryBean);
		}
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		if (CheckUtil.isNotEmpty(bankCanalList)) {
			for (Map bankCanal : bankCanalList) {
				ComboBean comboBean = new ComboBean();
				comboBean.setId((String) bankCanal.get("canalCode"));
				comboBean.setText((String) bankCanal.get("canalName"));
				dataList.add(comboBean);
			}
		}
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * A non-empty rtnDepCode makes each entry's id the depositCode; otherwise it is bankUUID. The
	 * text is always bankName.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/bankInfo")
	public ModelAndView bankInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);   
		String rtnDepCode = (String)queryBean.getParam("rtnDepCode");
		/*标记：如果显示正在启用状态*/
		String showUsage = CheckUtil.getParam(request, "showUsage");
		if (CheckUtil.isNotEmpty(showUsage)) {
			queryBean.addParam("statusCode", String.valueOf(1));
		}        
		List<Map> bankInfoList = bankService.queryBankInfo(queryBean);
		
		List<ComboBean> dataList = new ArrayList<ComboBean>();
		if (CheckUtil.isNotEmpty(bankInfoList)) {
			for (Map bankInfo : bankInfoList) {
				ComboBean comboBean = new ComboBean();
				if (CheckUtil.isNotEmpty(rtnDepCode)) {
					comboBean.setId("" + bankInfo.get("depositCode"));
				}else{
				    comboBean.setId("" + bankInfo.get("bankUUID"));
				}
				comboBean.setText("" + bankInfo.get("bankName"));
				dataList.add(comboBean);
			}
		}
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
    /**
     * The response is a hand-built two-element JSON array of provinceUUID and cityUUID, not an
     * object. For example, a bank with provinceUUID 11 and cityUUID 1101 gives "[11,1101]", and no
     * matching bank gives "[0,0]".
     */
    @RequestMapping("/query/bankAreaInfo")
	public ModelAndView bankAreaInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		
		Map<String, Object> bankInfo = bankService.getBankInfo(queryBean);
		StringBuffer json = new StringBuffer();
		if (bankInfo != null) {
			json.append("[").append(bankInfo.get("provinceUUID")).append(",").append(bankInfo.get("cityUUID")).append("]");
		} else {
			json.append("[0,0]");
		}
		
		JsonUtil.write(response, json.toString());
		return null;
	}
	
	/**
	 * Business rows are turned into a tree by BusiInfoUtil, and the shared tree pattern follows
	 * with busiUUID as the field argument.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping("/query/busiInfo")
	public ModelAndView busiInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.queryBusiInfo(queryBean);
		
		List<TreeBean> treeBeanList = BusiInfoUtil.parseBusiInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, "busiUUID", null);
		return null;
	}
	
	/**
	 * This is identical to busiInfo except that busiCode is passed to writeTreeList.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping("/query/busiCodeInfo")
	public ModelAndView busiCodeInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.queryBusiInfo(queryBean);
		
		List<TreeBean> treeBeanList = BusiInfoUtil.parseBusiInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, "busiCode", null);
		return null;
	}
	
	/**
	 * When busiCode is present, the expanded tree is filtered by parseBusiCode and returned at
	 * once, without a leading row. Only requests without busiCode get the showAll/showName leading
	 * row.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping("/query/unitBusiInfo")
	public ModelAndView unitBusiInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.queryUnitBusiInfo(queryBean);
		
		List<TreeBean> treeBeanList = BusiInfoUtil.parseBusiInfoMap(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		String busiCode = CheckUtil.getParam(request, "busiCode");
		if (CheckUtil.isNotEmpty(busiCode)) {
			List<TreeBean> treeList = TreeBeanUtil.parseBusiCode(treeBeanList, busiCode);
			JsonUtil.writeTreeList(response, treeList, "busiUUID", null);
			return null;
		}
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, "busiUUID", null);
		return null;
	}
	
	/**
	 * This is mapped at /query/categoryType, takes no query bean and passes null as the
	 * writeTreeList field argument, as both bank type handlers below also do.
	 */
	@RequestMapping("/query/categoryType")
	public ModelAndView categoryInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<CategoryType> dataList = categoryService.queryCategoryTypeList();
		
		List<TreeBean> treeBeanList = CategoryTypeUtil.parseListToTree(dataList);
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, null, null);
		return null;
	}
	
	/**
	 * This differs from bankType only in loading bank types through queryInitBankTypeList.
	 * Categories are derived from that bank type list, so the tree contains only categories
	 * related to the returned types.
	 */
	@RequestMapping("/query/initBankType")
	public ModelAndView initBankType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<BankType> bankTypeList = categoryService.queryInitBankTypeList(queryBean);
		List<CategoryType> categoryList = categoryService.queryCategoryTypeList(bankTypeList);
		
		List<TreeBean> treeBeanList = null;
		String gainType = (String)queryBean.getParam("gainType");
		/*gainType如果是typeCode,则返回的tree会以typeCode作为id*/
		if (CheckUtil.isNotEmpty(gainType) && "typeCode".equals(gainType)) {
			treeBeanList = BankTypeUtil.parseBankTypeCodeList(categoryList, bankTypeList);
		} else {
			treeBeanList = BankTypeUtil.parseBankTypeList(categoryList, bankTypeList);
		}
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, null, null);
		return null;
	}

	/**  
	 * bankType树形list视图涉及到的方法  
	 */
	@RequestMapping("/query/bankType")
	public ModelAndView bankType(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<BankType> bankTypeList = categoryService.queryBankTypeList(queryBean);
		List<CategoryType> categoryList = categoryService.queryCategoryTypeList(bankTypeList);
		
		List<TreeBean> treeBeanList = null;
		String gainType = (String)queryBean.getParam("gainType");
		/*gainType如果是typeCode,则返回的tree会以typeCode作为id*/
		if (CheckUtil.isNotEmpty(gainType) && "typeCode".equals(gainType)) {
			treeBeanList = BankTypeUtil.parseBankTypeCodeList(categoryList, bankTypeList);
		} else {
			treeBeanList = BankTypeUtil.parseBankTypeList(categoryList, bankTypeList);
		}
		TreeBeanUtil.expandTreeBeanList(treeBeanList, 0);
		
		// 添加解析成tree后的第一行
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		TreeBeanUtil.addFirstTreeBean(treeBeanList, showAll, showName);
		
		JsonUtil.writeTreeList(response, treeBeanList, null, null);
		return null;
	}
	
	/**
	 * The leading row is built by hand here instead of through parseComboBeanList. With showAll
	 * non-empty, an entry with id "" is inserted at index 0, with text " " when showName is set
	 * and "全部" otherwise.
	 */
	@RequestMapping("/query/sexInfo")
	public ModelAndView sexInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.querySexInfoList();
		
		/*合并处理List<ComboBean> dataList*/
		String showAll = CheckUtil.getParam(request, "showAll");
		String showName = CheckUtil.getParam(request, "showName");
		if (CheckUtil.isNotEmpty(showAll)) {
			ComboBean allComboBean = new ComboBean();
			allComboBean.setId("");
			//没有处理国际化的情况
			if (CheckUtil.isNotEmpty(showName)) {
				allComboBean.setText(" ");
			}
			else {
				allComboBean.setText("全部");
			}
			dataList.add(0, allComboBean);
		}
		
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * The TooltipInfo returned by the service goes into the entityInfo request attribute, and the
	 * request is forwarded to the tooltip view.
	 */
	@SuppressWarnings("unchecked")
    @RequestMapping("/query/tooltip")
	public ModelAndView tooltip(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		TooltipInfo tooltipInfo = systemService.queryTooltipInfo(queryBean);
		request.setAttribute("entityInfo", tooltipInfo);
		return forward("tooltip");
	}
	
	/**
	 * This stores one user's grid column layout twice: once under the key url/corpCode with
	 * userCode as the field, and again as an entry in a per-user map kept under "Grid_Header_Info"
	 * plus corpCode.
	 */
	@SuppressWarnings("unchecked")
    @RequestMapping("/gridHeader/save")
	public ModelAndView saveGridHeader(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		String url = (String)queryBean.getParam("url");
		String userCode = queryBean.getUserCode();
		String corpCode = queryBean.getCorpCode();
		String columns = (String)queryBean.getParam("columns");
		String frozenColumns = (String)queryBean.getParam("frozenColumns");
		String initColumns = (String)queryBean.getParam("initColumns");
		String initFrozenColumns = (String)queryBean.getParam("initFrozenColumns");
		
		// Nothing is stored unless url, userCode, corpCode, columns and initColumns are all
		// present. The frozen pair is optional.
		if (url != null && userCode != null && corpCode != null && columns != null && initColumns != null) {
			String key = url+"/"+corpCode;
			String field = userCode;
			String splitStr = "-@-";
			String value;
			// The pieces are joined with "-@-". For example, columns "a,b" and initColumns "a,b,c"
			// with no frozen columns give "a,b-@-a,b,c". Adding frozenColumns "f" and
			// initFrozenColumns "g" gives "f-@-a,b-@-g-@-a,b,c".
			if (CheckUtil.isEmpty(frozenColumns) && CheckUtil.isEmpty(initFrozenColumns)) {
				value = columns+splitStr+initColumns;
			} else {
				value = frozenColumns+splitStr+columns+splitStr+initFrozenColumns+splitStr+initColumns;
			}
			
			JedisUtil.set(key, field, value);
			// The per-user map is read, updated and written back, so entries for other grids
			// already in the map are kept. Its entry key url/corpCode/userCode matches the key
			// deleteGridHeader passes to deleteGridInfo.
			Map<String, String> map = (Map<String, String>)JedisUtil.get("Grid_Header_Info"+corpCode, userCode);
			if (map == null) {
				map = new HashMap<String, String>();
				map.put(key+"/"+userCode, value);
			} else {
				map.put(key+"/"+userCode, value);  
			}
			JedisUtil.set("Grid_Header_Info"+corpCode, userCode, map);
		}
		return null;
	}
	
	/**
	 * This removes the userCode field under url/corpCode, then asks systemService to delete stored
	 * grid info under the composite key url/corpCode/userCode that saveGridHeader uses for the map
	 * entry.
	 */
	@RequestMapping("/gridHeader/delete")
	public ModelAndView deleteGridHeader(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		String url = (String)queryBean.getParam("url");
		String userCode = queryBean.getUserCode();
		String corpCode = queryBean.getCorpCode();
		String key = url+"/"+corpCode;
		
		JedisUtil.del(key, userCode);
		
		systemService.deleteGridInfo(key+"/"+userCode);
		
		return null;
	}
	
	@RequestMapping("/query/urgentFlag")
	public ModelAndView urgentFlag(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<ComboBean> dataList = systemService.queryUrgentFlag();
		
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}
	
	/**
	 * The upload configuration rows are passed raw, so writeComboboxInfo uses the upper-case
	 * column names UPLOADID and UPLOADNAME. The other Excel handlers lower-case keys first.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/uploadExcelTable")
	public ModelAndView uploadExcel(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.uploadExcelTable(queryBean);
		
		JsonUtil.writeComboboxInfo(response, dataList, "UPLOADID", "UPLOADNAME");
		
		return null;
	}
	
	/**
	 * Field definitions are returned with every map key lower-cased. The template, export and
	 * upload handlers read keys like fieldname and formatflag in that form.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/query/queryExcelFieldInfo")
	public ModelAndView queryExcelFieldInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		String uploadId = (String) queryBean.getParam("uploadId");
		 
		List<Map> dataList = systemService.queryExcelFieldInfo(queryBean);
		
		JsonUtil.writeMapList(response, CheckUtil.changeMapKeyToLowerCase(dataList));
		
		return null;
	}
	
	/**
	 * This reads an uploaded spreadsheet, checks it against the configured fields and saves each
	 * data row through the service, writing the per-row results as a JSON list. If no file is
	 * uploaded or the sheet has no rows, nothing is written. Any exception is logged and the
	 * response is left empty.
	 */
	@SuppressWarnings({ "rawtypes" })
	@RequestMapping("/insert/uploadExcelInfo")
	public ModelAndView uploadExcelInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			File file = FileUtil.uploadFile(request);
			if(file!=null){
				List<String []> detailList = FileUtil.getExcelInfo(file);
				if(CheckUtil.isNotEmpty(detailList)){
					QueryBean queryBean = getQueryBean(request, true);
					String uploadId = (String) queryBean.getParam("uploadId");
					List<Map> fieldDataList = systemService.queryExcelFieldInfo(queryBean);  
					List<Map> fieldDataListInfo = CheckUtil.changeMapKeyToLowerCase(fieldDataList);
					List<Map> dataList = new ArrayList<Map>();
					Integer importNum = systemService.queryMaximportNumInfo(queryBean);
					// Row 0 is treated as the header. Its column count drives the format check,
					// and data rows start at index 1.
					String[] detail0 = detailList.get(0);
					// 5M
					if (file.length() > 5242880L)	{
						JsonUtil.writeFailure(response, "导入文件大于5M!");  
						return null;
					}
					// The header must have between the field count and one more than the field
					// count columns. For example, with 5 configured fields, headers of 5 or 6
					// columns pass and 4 or 7 are rejected.
					if(detail0.length < fieldDataListInfo.size() || detail0.length > fieldDataListInfo.size() + 1)	{
						JsonUtil.writeFailure(response, "导入文件的类型不对!"); 
					}else{
						for(int i = 1;i < detailList.size(); i++){
							String[] detail = detailList.get(i);
							// Each row is inserted with the same importNum and its own sheet row
							// index i, so i starts at 1 for the first data row.
							dataList.add(systemService.insertExcelFieldInfo(queryBean, fieldDataListInfo, detail,importNum,i));
						}
						JsonUtil.writeMapList(response, dataList);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		
		return null;
	}
	
	/**
	 * This streams an .xls template named after the decoded uploadName plus "模版". It has one
	 * column per configured field, width 30, typed from formatflag, with "(必填)" appended to the
	 * header when mandatory is 1. When stored template data exists, its first row becomes the
	 * sample data row.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/template")
	public ModelAndView template(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// uploadName arrives URL-encoded and is decoded as UTF-8 before use in the file and sheet
		// names. A missing parameter fails on toString before anything is written.
		String uploadName = URLDecoder.decode(queryBean.getParam("uploadName").toString(), "utf-8");
		List<Map> fieldDataListInfo = systemService.queryExcelFieldInfo(queryBean);
		List<Map> fieldDataList = CheckUtil.changeMapKeyToLowerCase(fieldDataListInfo);
		String fileName = uploadName+"模版.xls"; 
		String sheetName = uploadName;
		List<ColumnBean> childrenList = new ArrayList<ColumnBean>();
		List<Map> templeteDataList = new ArrayList<Map>();
		List<Map> dataList = CheckUtil.changeMapKeyToLowerCase(systemService.queryExcelTemplateDataInfo(queryBean));
		CheckUtil.changeMapKeyToLowerCase(dataList);
		if (CheckUtil.isNotEmpty(dataList)) {
			ObjectMapper mapper = new ObjectMapper(); 
			// Only the first template row is used. Its datavalue column is a CLOB read in full,
			// since JDBC Clob positions start at 1, and parsed by Jackson into a single map row.
			Clob clob = (Clob) dataList.get(0).get("datavalue");
			String dataValue=clob != null ? clob.getSubString(1,(int) clob.length()) : null;
			Map<String, Object> dataMap = mapper.readValue(dataValue, HashMap.class);
			templeteDataList.add(dataMap);
		}
		for (int i=0;i<fieldDataList.size();i++) {
			// formatflag and mandatory are parsed through toString, so each field row needs both
			// columns present and numeric.
			Integer formaFlag = Integer.valueOf(fieldDataList.get(i).get("formatflag").toString()+"");
			Integer mandatory = Integer.valueOf(fieldDataList.get(i).get("mandatory").toString()+"");
			Integer type = CheckUtil.getColumnType(formaFlag);
			String md = "";
			if (mandatory.intValue() == 1) {
				md="(必填)";
			}
			String fieldName = fieldDataList.get(i).get("fieldname")+"";
			String fieldCnName = fieldDataList.get(i).get("fieldcnname")+"";
			
			childrenList.add(new ColumnBean(fieldName,fieldCnName+md, Integer.valueOf(30), type));
		}
		FileUtil.writeExcelInfo(response,fileName,sheetName,templeteDataList,childrenList);
		
		return null;
	}
	
	/**
	 * This exports stored import rows to .xls, using the same field columns as the template plus a
	 * trailing errMsg column. Each row's datavalue JSON is merged with its errormsg and rownumber.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/export")
	public ModelAndView export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		String uploadName = URLDecoder.decode(queryBean.getParam("uploadName").toString(), "utf-8"); 
		List<Map> fieldDataListInfo = systemService.queryExcelFieldInfo(queryBean);
		List<Map> fieldDataList = CheckUtil.changeMapKeyToLowerCase(fieldDataListInfo);
		String fileName = uploadName+".xls";
        String sheetName = uploadName;
        List<ColumnBean> parentList = new ArrayList<ColumnBean>();
        for (int i=0;i<fieldDataList.size();i++) {
        	Integer formaFlag = Integer.valueOf(fieldDataList.get(i).get("formatflag").toString()+"");
        	Integer mandatory = Integer.valueOf(fieldDataList.get(i).get("mandatory").toString()+"");
        	Integer type = CheckUtil.getColumnType(formaFlag);
        	String md = "";
        	if (mandatory.intValue() == 1) {
				md="(必填)";
			}
        	parentList.add(new ColumnBean((String)fieldDataList.get(i).get("fieldname"),(String)fieldDataList.get(i).get("fieldcnname")+md, Integer.valueOf(30), type));
        }
        // The extra column uses the key errMsg, which matches the entry put into each data map
        // below, so every row carries its error text.
        parentList.add(new ColumnBean("errMsg","错误信息", Integer.valueOf(30), ColumnBean.STRING));
        List<Map> dataList = CheckUtil.changeMapKeyToLowerCase(systemService.queryExcelDataInfo(queryBean));
        List<Map> excelDataList = new ArrayList<Map>();
        if (CheckUtil.isNotEmpty(dataList) ) {
			for (Map<String, Object> data : dataList) {
				ObjectMapper mapper = new ObjectMapper();
				// Unlike in template, datavalue is cast to String here, not read as a CLOB.
				String dataValue=(String) data.get("datavalue");
				Map<String, Object> dataMap = mapper.readValue(dataValue, HashMap.class);
				dataMap.put("errMsg", data.get("errormsg"));
				dataMap.put("rowNumber", data.get("rownumber"));					
				excelDataList.add(dataMap);
			} 
		}
		// A BusinessException's own message becomes the failure text. Any other exception is
		// logged and reported as a generic system error.
		try {
			FileUtil.writeExcelInfo(response,fileName,sheetName,excelDataList,parentList);
		} catch(BusinessException e){
			JsonUtil.writeFailure(response, e.getMessage());
		}catch(Exception e){
			LogUtil.printStackTrace(e); 		
			JsonUtil.writeFailure(response, "系统异常!");
		}
		return null;
	}
	
	/**
	 * The import page is driven by the first upload configuration row. Its uploadid, uploadname
	 * and directsave values, plus the path parameter, become request attributes. With no rows, the
	 * page is forwarded without them.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping("/importDetail")
	public ModelAndView importReport(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		List<Map> dataList = systemService.uploadExcelTable(queryBean);
		List<Map> dataListInfo = CheckUtil.changeMapKeyToLowerCase(dataList);
		if(dataList.size() > 0) {
			request.setAttribute("uploadId", dataListInfo.get(0).get("uploadid"));
			request.setAttribute("uploadName", dataListInfo.get(0).get("uploadname"));
			/*是否直接保存  0:否  1:是*/
			request.setAttribute("directSave", dataListInfo.get(0).get("directsave"));
			request.setAttribute("path", queryBean.getParam("path"));
		}
		return forward("common/importDetail");
	}
	
	/**
	 * The comma-separated dataId parameter is turned into a quoted IN list and the matching
	 * sys_upload_data rows are deleted. For example, "a,b" builds "'a','b'," and becomes delete
	 * ... in('a','b').
	 */
	@RequestMapping("/deleteExcelCheckInfo")
	public ModelAndView deleteExcelCheckInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String dataIdArray = request.getParameter("dataId");
		
		StringBuffer sql = new StringBuffer();
		String[] dataid = dataIdArray.split(",");
		String detaIdString = "";
		for(int i = 0;i < dataid.length;i++){
			// escape quotes so an id cannot end the SQL string literal
			detaIdString += "'"+dataid[i].replace("'", "''")+"',";
		}
		// substring drops the trailing comma left by the loop. Because split always yields at
		// least one element, the list is non-empty whenever dataId itself is non-null.
		if(detaIdString.length() > 0){
			sql.append("delete from sys_upload_data where dataid in(").
				append(detaIdString.substring(0, detaIdString.length()-1)).append(")");
			// The statement runs through the injected JdbcUtil instance with a null second
			// argument and writes nothing to the response.
			JdbcUtil.execute(sql.toString(), null);
		}
		return null;
	}
}
