/*
 * Spring MVC controller under /business/product with a single handler. That handler wraps
 * ProductService's cumulative call in an anonymous ExecuteAction, which passes the parameter map
 * and the user bean on, and it returns whatever execute gives back.
 */
package com.finance.business.action;

import com.finance.business.service.ProductService;
import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.UserBean;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 类名称：ProductAction
 * 类描述：产品管理Action类
 */
@Controller
@RequestMapping("/business/product")
public class ProductAction extends CommonAction {
	/**
	 * Injected by Spring; this is the controller's only collaborator.
	 */
	@Autowired
	private ProductService productService;

	/**
	 * 产品累计
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/cumulative")
	public ModelAndView cumulative(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// No lock is taken here, so concurrent requests can run cumulative at the same time.
		ExecuteAction executeAction = new ExecuteAction() {
			public void business(Map<String, String> paramMap, UserBean userBean) {
				productService.cumulative(paramMap, userBean);
			}
		};
		return executeAction.execute(request, response);
	}
}
