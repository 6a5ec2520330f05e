/*
 * Handles the /internal/info screens. Page requests set request attributes and return the
 * inherited forward of a view path; these are index, create, modify, detail, query, and the
 * non-load branch of the two account-user endpoints. Data requests write JSON and return null. The
 * writes (manage, insert, update and updateAccountUser) each wrap one service call in an anonymous
 * ExecuteAction whose business method receives a String parameter map and the user, and they
 * return whatever execute(request, response) gives. All service work goes through the single
 * injected InternalInfoService.
 */
package com.finance.internal.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.internal.service.InternalInfoService;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JsonUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping({"/internal/info"})
public class InternalInfoAction extends CommonAction
{

	@Autowired
	private InternalInfoService internalInfoService;

	@RequestMapping({"/index"})
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return forward("internal/info/index");
	}

	// The JSON includes queryBean's total, which is read after the query. internalBankAcc and
	// loadAccAssociated write rows only.
	@RequestMapping({"/load"})
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{

		QueryBean queryBean = this.getQueryBean(request);
		List<Map> dataList = this.internalInfoService.queryEntityInfo(
				queryBean);
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());

		return null;
	}

	// Passes only the id and type parameters, plus the user, to manageEntityInfo. What type
	// selects is decided inside the service.
	@RequestMapping({"/manage"})
	public ModelAndView manage(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		return new ExecuteAction()
		{
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				InternalInfoAction.this.internalInfoService.manageEntityInfo(
						paramMap.get("id"), paramMap.get("type"), userBean);
			}
		}
		.execute(request, response);
	}

	// Puts accountRevenueList and overdrawFlagList into request attributes for the create view.
	// modify sets the same two lists plus entityInfo.
	@RequestMapping({"/create"})
	public ModelAndView create(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		this.getQueryBean(request, true);

		request.setAttribute("accountRevenueList",
				this.internalInfoService.getAccountRevenueList());
		request.setAttribute("overdrawFlagList",
				this.internalInfoService.getOverdrawFlagList());

		return forward("internal/info/create");
	}
	
	// Writes the matching bank accounts using the writeMapList overload that takes no total.
	@RequestMapping({"/internalBankAcc"})
	public ModelAndView internalBankAcc(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		 QueryBean queryBean = this.getQueryBean(request, true);
		List<Map> dataList = this.internalInfoService.queryInternalBankAccList(queryBean);
		JsonUtil.writeMapList(response, dataList);
		
		return null;
	}
	
	@RequestMapping({"/loadAccAssociated"})
	public ModelAndView loadAccAssociated(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		QueryBean queryBean = this.getQueryBean(request, true);
		List<Map> dataList = this.internalInfoService.loadAccAssociated(queryBean);
		JsonUtil.writeMapList(response, dataList);

		return null;
	}

	// Hands the whole parameter map and the user to insertEntityInfo. update does the same with
	// updateEntityInfo.
	@RequestMapping({"/insert"})
	public ModelAndView insert(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		return new ExecuteAction()
		{
			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				InternalInfoAction.this.internalInfoService.insertEntityInfo(
						paramMap, userBean);
			}
		}
		.execute(request, response);
	}

	// Loads the entity through getEntityInfo, as detail does, then adds the two option lists that
	// create uses.
	@RequestMapping({"/modify"})
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		QueryBean queryBean = this.getQueryBean(request, true);
		request.setAttribute("entityInfo", 
				this.internalInfoService.getEntityInfo(queryBean));

		request.setAttribute("accountRevenueList",
				this.internalInfoService.getAccountRevenueList());
		request.setAttribute("overdrawFlagList",
				this.internalInfoService.getOverdrawFlagList());

		return forward("internal/info/modify");
	}

	@RequestMapping({"/update"})
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		return new ExecuteAction()
		{

			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				InternalInfoAction.this.internalInfoService.updateEntityInfo(
						paramMap, userBean);
			}
		}
		.execute(request, response);
	}

	@RequestMapping({"/detail"})
	public ModelAndView detail(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		QueryBean queryBean = this.getQueryBean(request, true);

		request.setAttribute("entityInfo", 
				this.internalInfoService.getEntityInfo(queryBean));

		// Falls back to a default when CheckUtil.isEmpty finds the name parameter empty: ?name=x
		// keeps x, and a missing name gives accountDialog.
		String dialogName = request.getParameter("name");
		if (CheckUtil.isEmpty(dialogName)) {
			dialogName = "accountDialog";
		}
		request.setAttribute("dialogName", dialogName);

		return forward("internal/info/detail");
	}
	
	// Only forwards to internal/info/query, without setting any attributes.
	@RequestMapping({"/query"})
	public ModelAndView query(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		return forward("internal/info/query");
	}
	/**
	 * 根据公司代码进行账户用户权限查询
	 * @param request
	 * @param response
	 * @return 
	 * @throws Exception
	 */
	@RequestMapping({"/queryAccountUser"})
	public ModelAndView queryAccountUser(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		String pageType = CheckUtil.getParam(request, "pageType");
		// A load pageType returns JSON from queryAccountUserInfo. Any other value forwards to the
		// queryUser page.
		if (CheckUtil.isLoad(pageType))
		{
			UserBean userBean = this.getUserBean(request);
			CheckUtil.getInteger(request, "accountUUID");
			String accountCode = request.getParameter("accountCode");
			// accountCode must be present because it is split straight away. A1,B2 becomes [A1,
			// B2], which CheckUtil.getInHql turns into the filter passed along with the user's
			// corp code.
			List accountCodes = this.internalInfoService.queryAccountUserInfo(userBean.getCorpCode(), CheckUtil.getInHql(accountCode.split(",")));
			JsonUtil.writeMapList(response, accountCodes);
			
			return null;
		}
		// The page receives the id parameter under the name accountUUID. The load branch of
		// setupAccountUser reads accountUUID back as an Integer.
		request.setAttribute("accountUUID", request.getParameter("id"));
		return forward("internal/info/queryUser");
	}
	/**
	 * 搜索账户用户权限列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping({"/setupAccountUser"})
	public ModelAndView setupAccountUser(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		String pageType = CheckUtil.getParam(request, "pageType");
		if (CheckUtil.isLoad(pageType))
		{
			UserBean userBean = this.getUserBean(request);
			Integer accountUUID = CheckUtil.getInteger(request, "accountUUID");
			// Passes the session user's corp code and the Integer accountUUID. The JSON rows are
			// written without a total.
			List<Map> accountCodes = this.internalInfoService.setupAccountUserInfo(userBean.getCorpCode(), accountUUID);
			JsonUtil.writeMapList(response, accountCodes);
			
			return null;
		}
		request.setAttribute("accountUUID", request.getParameter("id"));
		return forward("internal/info/setupUser");
	}
	
	// Hands the full parameter map and the user to updateAccountUser, using the same ExecuteAction
	// pattern as insert and update.
	@RequestMapping({"/updateAccountUser"})
	public ModelAndView updateAccountUser(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{
		return new ExecuteAction()
		{

			public void business(Map<String, String> paramMap, UserBean userBean)
			{
				InternalInfoAction.this.internalInfoService.updateAccountUser(
						paramMap, userBean);
			}
		}
		.execute(request, response);
	}


}
