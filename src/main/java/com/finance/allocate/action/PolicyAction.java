/*
 * Serves the policy-management pages under /allocate/policy. Page handlers put data on the request
 * and forward to a named view. JSON handlers write straight to the response and return null. Write
 * handlers pass the request parameters and the current user to PolicyService through an
 * ExecuteAction callback. PolicyService does all policy querying and persisting, while
 * CategoryService only supplies the bank channel list for the create and modify forms. The modify
 * and detail pages load one policy by corporate code and policyCode, and checkExist lets a form
 * test a code before insert.
 */
package com.finance.allocate.action;

import com.finance.allocate.entity.BisGatherPolicy;
import com.finance.allocate.service.PolicyService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.ComboBean;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.CategoryService;
import com.finance.system.toolkit.ComboBeanUtil;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 策略管理请求入口类
 * 
 * @see CommonAction
 */
@Controller
@RequestMapping("/allocate/policy")
public class PolicyAction extends CommonAction {

	/**
	 * Supplies the policy queries, the urgent-flag and status option lists, and the insert, update
	 * and manage operations used by the handlers below.
	 */
	@Autowired
	private PolicyService policyService;

	/**
	 * Used in this class only to fetch the bank channel list that fills the channel combobox on
	 * the create and modify pages.
	 */
	@Autowired
	private CategoryService categoryService;

	/**
	 * 策略管理首页
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		getQueryBean(request);
		return forward("allocate/policy/index");
	}

	/**
	 * 策略管理表格加载
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);

		// Returns the page rows; the total is read from the QueryBean only after this call, so
		// keep this order if the service is what fills it in.
		List<Map> dataList = policyService.queryPolicyInfoMap(queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// Returning null tells Spring MVC that the response is already written, so no view is
		// rendered; the other JSON handlers here follow the same convention.
		return null;
	}

	/**
	 * 加载策略对应账号视图
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/loadPolicyAcc")
	public ModelAndView loadPolicyAcc(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);

		List<TreeBean> list = policyService.queryPolicyAccMap(queryBean);
		// Written as a tree list without a total, unlike loadRelationShow, which also passes
		// queryBean.getTotal().
		JsonUtil.writeTreeList(response, list);
		return null;
	}

	/**
	 * 关系展示
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/relationShow")
	public ModelAndView relationShow(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/policy/relationShow");
	}

	/**
	 * 关系展示加载
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/loadRelationShow")
	public ModelAndView loadRelationShow(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		QueryBean queryBean = getQueryBean(request);
		List<TreeBean> listBean = policyService
				.queryRelationShowTreeBean(queryBean);
		JsonUtil.writeTreeList(response, listBean, queryBean.getTotal());

		return null;
	}

	/**
	 * 策略新增页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// Channels become combobox JSON with canalCode as the value and canalName as the label,
		// the same as on the modify page.
		List<Map> bankCanalList = categoryService.queryBankCanal(queryBean);
		request.setAttribute("bankCanalJson", JsonUtil.getComboboxInfo(
				bankCanalList, "canalCode", "canalName"));
		request.setAttribute("urgentFlagList",
				policyService.getUrgentFlagList());
		request.setAttribute("statusList", policyService.getStatusList());
		return forward("allocate/policy/create");
	}

	/**
	 * 策略修改页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @see PolicyService#getPolicyInfoMap(String, String)
	 * @see CategoryService#queryBankCanal(QueryBean)
	 * @see PolicyService#getUrgentFlagList()
	 * @see PolicyService#getStatusList()
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String policyCode = request.getParameter("policyCode");

		QueryBean queryBean = getQueryBean(request, true);
		// The policy is looked up by the QueryBean's corporate code plus the request's policyCode
		// and exposed as entityInfo to pre-fill the form; the option lists that follow match those
		// set in create.
		Map map = policyService.getPolicyInfoMap(queryBean.getCorpCode(),
				policyCode);
		request.setAttribute("entityInfo", map);

		List<Map> bankCanalList = categoryService.queryBankCanal(queryBean);
		request.setAttribute("bankCanalJson", JsonUtil.getComboboxInfo(
				bankCanalList, "canalCode", "canalName"));
		request.setAttribute("urgentFlagList",
				policyService.getUrgentFlagList());
		request.setAttribute("statusList", policyService.getStatusList());
		return forward("allocate/policy/modify");
	}

	/**
	 * 策略明细展示页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @see PolicyService#getPolicyInfoMap(String, String)
	 */
	@RequestMapping("/detail")
	public ModelAndView detail(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserBean userBean = getUserBean(request);
		String policyCode = request.getParameter("policyCode");

		// Here the corporate code comes from the logged-in UserBean rather than from a QueryBean
		// as in modify.
		Map map = policyService.getPolicyInfoMap(userBean.getCorpCode(),
				policyCode);

		String flowFlag = request.getParameter("flowFlag");
		// An absent or empty flowFlag becomes "0", so the view always receives a value; for
		// example, no parameter gives "0", while flowFlag=1 is passed through as "1".
		if (CheckUtil.isEmpty(flowFlag)) {
			flowFlag = "0";
		}

		request.setAttribute("flowFlag", flowFlag);
		request.setAttribute("entityInfo", map);
		return forward("allocate/policy/detail");
	}

	/**
	 * 策略更新
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/update")
	public ModelAndView update(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// ExecuteAction.execute hands the request parameters as paramMap and the current user to
		// business, and its return value is this handler's result; the handler only chooses the
		// service call.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				policyService.updatePolicy(paramMap, userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 策略新增
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @see PolicyService#insertPolicy(Map, UserBean)
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// A ParseException from insertPolicy is logged and rethrown, so execute does not
				// complete as if business returned normally.
				try {
					policyService.insertPolicy(paramMap, userBean);
				} catch (ParseException e) {
					LogUtil.printStackTrace(e);
					// business declares no checked exceptions, so the ParseException must be
					// wrapped in an unchecked IllegalArgumentException to leave the callback.
					throw new IllegalArgumentException(e);
				}
			}
		}.execute(request, response);
	}

	/**
	 * 策略管理
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/manage")
	public ModelAndView manage(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// The policyCode, linkUUID and type keys are read individually, and an absent key
				// passes null for that argument to managePolicy.
				policyService.managePolicy(paramMap.get("policyCode"),
						paramMap.get("linkUUID"), paramMap.get("type"),
						userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 计划初始页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/gatherInit")
	public ModelAndView gatherInit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String initType = request.getParameter("initType");
		// An empty or missing initType defaults to "0" before CheckUtil.getInteger turns it into
		// the numeric value the service takes.
		if (CheckUtil.isEmpty(initType)) {
			initType = "0";
		}
		List<ComboBean> dataList = policyService.queryGatherInitList(CheckUtil
				.getInteger(initType));
		// The option list is passed through ComboBeanUtil together with the request before
		// serialization, so any change it makes shows up in the JSON written next.
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}

	/**
	 * 选择周期月时的动态获取
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/WeekMonth")
	public ModelAndView WeekMonth(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String frqModeValue = request.getParameter("frqModeValue");
		if (CheckUtil.isEmpty(frqModeValue)) {
			frqModeValue = "8";
		}
		// isOk records only whether defaultValue was given, not its text. For example,
		// defaultValue=3 with frqModeValue absent calls queryWeekMonth with the converted "8" and
		// true.
		boolean isOk = false;
		String defaultValue = request.getParameter("defaultValue");
		if (CheckUtil.isNotEmpty(defaultValue)) {
			isOk = true;
		}
		List<ComboBean> dataList = policyService.queryWeekMonth(
				CheckUtil.getInteger(frqModeValue), isOk);
		ComboBeanUtil.parseComboBeanList(dataList, request);
		JsonUtil.writeEntityList(response, ComboBean.class, dataList);
		return null;
	}

	/**
	 * 策略代码查重
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/checkExist")
	public ModelAndView checkExist(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		QueryBean queryBean = getQueryBean(request, true);
		// Looks up a policy by corporate code and the policyCode query parameter; any non-null
		// result means the code is already taken, and the body becomes "true".
		BisGatherPolicy bisGatherPolicy = policyService
				.checkExist(queryBean.getCorpCode(),
						(String) queryBean.getParam("policyCode"));

		if (bisGatherPolicy != null) {
			JsonUtil.write(response, "true");
		} else {
			JsonUtil.write(response, "false");
		}

		return null;
	}

}
