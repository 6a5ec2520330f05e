/*
 * Serves the relation-management pages under /allocate/relation. View handlers forward to named
 * views, and the load handlers write the relation tree or the relation accounts as JSON. The
 * manage and insert handlers run RelationService changes inside an ExecuteAction callback that
 * receives the request parameters and the current user. directCreate pre-fills the direct-relation
 * form with the unit and account named by two UUID request parameters.
 */
package com.finance.allocate.action;

import com.finance.allocate.service.RelationService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.JsonUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 关系管理请求入口类
 * 
 * @see CommonAction
 */
@Controller
@RequestMapping("/allocate/relation")
public class RelationAction extends CommonAction {

	@Autowired
	private RelationService relationService;

	/**
	 * 关系管理首页
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/relation/index");
	}

	/**
	 * 关系管理表格加载
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The tree is written without a total count, so this grid gets no paging total.
		QueryBean queryBean = getQueryBean(request, true);

		List<TreeBean> list = relationService.queryRelationTreeBean(queryBean);
		JsonUtil.writeTreeList(response, list);

		return null;
	}

	/**
	 * 关系管理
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
				// Only the id parameter and the current user reach manageRelation.
				relationService.manageRelation(paramMap.get("id"), userBean);
			}
		}.execute(request, response);
	}

	/**
	 * 关系新增页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/create")
	public ModelAndView create(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/relation/create");
	}

	/**
	 * 跳转直接关系新增页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @see RelationService#getUnitInfo(String)
	 * @see RelationService#getAccountInfo(String)
	 */
	@RequestMapping("/directCreate")
	public ModelAndView directCreate(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Each UUID parameter is looked up on its own and exposed as unitInfo and accountInfo, so
		// the form starts with both the collecting unit and its account filled in.
		request.setAttribute("unitInfo", relationService.getUnitInfo(request
				.getParameter("collectUnitUUID")));
		request.setAttribute("accountInfo", relationService
				.getAccountInfo(request.getParameter("collectAccountUUID")));

		return forward("allocate/relation/directCreate");
	}

	/**
	 * 关系保存
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 * @see RelationService#insertRelation(Map, UserBean, String)
	 */
	@RequestMapping("/insert")
	public ModelAndView insert(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				String relationAccountUUID = paramMap
						.get("relationAccountUUID");
				// relationAccountUUID holds comma-separated account UUIDs, and one relation is
				// inserted per entry with the same paramMap. For example, "a1,b2" gives two
				// inserts, for a1 and b2. String.split drops trailing empty strings, so "a1,b2,"
				// also gives two, but ",a1" yields an empty first id. The parameter must be
				// present, since split on null throws.
				String[] s = relationAccountUUID.split(",");
				for (String id : s) {
					relationService.insertRelation(paramMap, userBean, id);
				}
			}
		}.execute(request, response);
	}

	/**
	 * 加载关系账号
	 * 
	 * @param request
	 * @param response
	 * @return 关系账号Json
	 * @throws Exception
	 */
	@RequestMapping("/loadRelationAccount")
	public ModelAndView loadRelationAccount(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// The accounts found for the query are written as a plain map list, without the total that
		// the policy grid passes.
		JsonUtil.writeMapList(response,
				relationService.getRelationAccount(queryBean));
		return null;

	}

}
