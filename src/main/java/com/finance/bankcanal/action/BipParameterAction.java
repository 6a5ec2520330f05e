/*
 * Serves the channel-parameter screen. index opens the page. load returns every parameter of the
 * company as a JSON tree grouped by channel. modify opens the edit form for one parameter row, and
 * update saves a new value. Requests pass to BipParameterService and then to BipParameterDao, and
 * the controller keeps no state beyond the injected service.
 */
package com.finance.bankcanal.action;

import com.finance.bankcanal.service.BipParameterService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.toolkit.TreeBeanUtil;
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
@RequestMapping("/bankcanal/parameter")
public class BipParameterAction extends CommonAction {

	@Autowired
	private BipParameterService parameterService;

	@RequestMapping(value = "/index")
	public ModelAndView index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return forward("bankcanal/parameter/index");
	}

	@RequestMapping(value = "/load")
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request);
		List<Map> dataList = parameterService.loadParameterInfo(queryBean);
		// The service already emits each parent row before its children, linked by nodeUUID and
		// mainCode, and TreeBeanUtil turns those maps into tree beans. Returning null leaves the
		// JSON written here as the whole response.
		JsonUtil.writeTreeList(response, TreeBeanUtil.getTreeBeanFromMap(dataList));
		return null;
	}

	@RequestMapping(value = "/modify")
	public ModelAndView modify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryBean queryBean = getQueryBean(request, true);
		// The modify view reads entityInfo. The row is found by the request's id parameter, which
		// is matched against linkUUID.
		request.setAttribute("entityInfo", parameterService.getParameterInfo(queryBean));
		return forward("bankcanal/parameter/modify");
	}

	@RequestMapping(value = "/update")
	public ModelAndView update(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				parameterService.updateParameterInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}
}
