/*
 * Serves the /internal/detail endpoints. index passes internal/detail/index to the inherited
 * forward. load builds a QueryBean from the request, fetches rows from the service and writes them
 * as JSON.
 */
package com.finance.internal.action;

import com.finance.common.action.CommonAction;
import com.finance.common.bean.QueryBean;
import com.finance.internal.service.InternalDetailService;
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
@RequestMapping({"/internal/detail"})
public class InternalDetailAction extends CommonAction
{

	@Autowired
	private InternalDetailService internalDetailService;
	
	@RequestMapping({"/index"})
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return forward("internal/detail/index");
	}
	@RequestMapping({"/load"})
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response)
	  throws Exception
	{

		QueryBean queryBean = this.getQueryBean(request);
		// Only the QueryBean is passed here, with no user. The JSON carries the rows plus
		// queryBean's total, and null is returned because the body is already written.
		List<Map> dataList = this.internalDetailService.queryEntityInfo(
				queryBean);
		JsonUtil.writeMapList(response, dataList,queryBean.getTotal());

		return null;
	}


}
