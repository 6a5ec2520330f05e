package com.finance.allocate.action;

import com.finance.common.action.CommonAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 头寸计算、余额调拨辅助类
 * 
 * @see CommonAction
 */
@Controller
@RequestMapping("/allocate/special")
public class SpecialAction extends CommonAction {

	/**
	 * 头寸自调页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/collect/index")
	public ModelAndView collect(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Every handler in this class only forwards to a view, with no service calls; the view
		// path mirrors the request mapping under "allocate/special".
		return forward("allocate/special/collect/index");
	}

	/**
	 * 余额调拨页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/allocate/index")
	public ModelAndView allocate(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/special/allocate/index");
	}

	/**
	 * 头寸自调查询页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/collect/autoQuery")
	public ModelAndView collectAutoQuery(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/special/collect/autoQuery");
	}

	/**
	 * 余额调拨查询页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/allocate/autoQuery")
	public ModelAndView allocateAutoQuery(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/special/allocate/autoQuery");
	}

	/**
	 * 人工头寸页面
	 * 
	 * @param request
	 * @param response
	 * @return ModelAndView
	 */
	@RequestMapping("/position/index")
	public ModelAndView position(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("allocate/special/position/index");
	}

}
