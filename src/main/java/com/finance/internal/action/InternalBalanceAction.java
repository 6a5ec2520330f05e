/*
 * Serves the /internal/balance endpoints. index passes the path internal/balance/index to the
 * inherited forward. load answers with JSON rows instead of a view.
 */
package com.finance.internal.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.internal.service.InternalBalanceService;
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
@RequestMapping({"/internal/balance"})
public class InternalBalanceAction extends CommonAction
{

	@Autowired
	private InternalBalanceService internalBalanceService;
	
	@RequestMapping({"/index"})
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return forward("internal/balance/index");
	}
	@RequestMapping({"/load"})
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{

		QueryBean queryBean = this.getQueryBean(request);
		UserBean userBean = getUserBean(request);
		// Unlike the detail and info loads, this passes the session user along with the query
		// filters. The rows and queryBean's total are written, and null is returned because the
		// response is already written.
		List<Map> dataList = this.internalBalanceService.queryEntityInfo(
				queryBean, userBean);
		JsonUtil.writeMapList(response, dataList,queryBean.getTotal());

		return null;
	}


}
