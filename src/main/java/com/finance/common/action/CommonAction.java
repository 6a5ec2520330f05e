/*
 * Base controller that turns a request into a QueryBean: identity codes come from the logged-in
 * user, held in the HTTP session for web pages or in Redis keyed by session id for WeChat. Paging
 * is then resolved and every request parameter is copied into the bean. Redirect and forward
 * helpers wrap names in a ModelAndView.
 */
package com.finance.common.action;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.toolkit.LogUtil;
import com.google.gson.Gson;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.internal.util.StringHelper;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

public class CommonAction {

	/**
	 * Used only by the WeChat variant, to log each incoming parameter.
	 */
	private static LogUtil logger = new LogUtil(CommonAction.class);
	
	/**
	 * Converts the WeChat user to JSON for Redis and back, so setUserBeanWX and getUserBeanWX
	 * share one format.
	 */
	private  Gson gson = new Gson();

	public CommonAction() {
	}
	public QueryBean getQueryBean(HttpServletRequest request, boolean queryAllFlag)
	{
		QueryBean queryBean = getQueryBean(request);
		if(queryAllFlag)queryBean.setQueryAllFlag();
		return queryBean; 
	}
	
	public QueryBean getQueryBean(HttpServletRequest request)
	{
		QueryBean queryBean = new QueryBean();
		UserBean userBean = getUserBean(request);
		// Stays "1" when no user is logged in, so such a request without a rows parameter gets a
		// count of 1, not 20.
		String page_size = "1";
		
		if(userBean != null)
		{
			page_size = userBean.getParam("page_size");
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setUnitCode(userBean.getUnitCode());
			queryBean.setUserCode(userBean.getUserCode());
			queryBean.setWorkerCode(userBean.getWorkerCode());
			queryBean.setPlatCode(userBean.getPlatCode());
			queryBean.setUserFlag(userBean.getUserFlag());
		}

		queryBean.setPage(1);
		String pageIndex = request.getParameter("page");
		if(CheckUtil.isNotEmpty(pageIndex))
		{
			// Integer.valueOf throws NumberFormatException on non-numeric input; zero or negative
			// pages such as "-3" become 1.
			queryBean.setPage(Integer.valueOf(pageIndex));
			if(queryBean.getPage() <= 0) queryBean.setPage(1);
		}
		// Count precedence: 20 by default, then the user's page_size when set, then rows;
		// page_size "50" with rows "10" gives 10.
		queryBean.setCount(20);
		if(CheckUtil.isNotEmpty(page_size))queryBean.setCount(Integer.valueOf(page_size));
		
		String pageCount = request.getParameter("rows");
		if(CheckUtil.isNotEmpty(pageCount))queryBean.setCount(Integer.valueOf(pageCount));
		
	    // Page and rows are copied too; getParameter keeps only the first value of a repeated
	    // parameter.
	    Iterator<String> itr = request.getParameterMap().keySet().iterator();
	    while (itr.hasNext()) {
	    	String key = itr.next();
	        String value = request.getParameter(key);
	        queryBean.addParam(key, value);
	    }
	    
		return queryBean;
	}
	
	public UserBean getUserBean(HttpServletRequest request){
		
		HttpSession session=request.getSession();
		if(session!=null){
			return (UserBean)session.getAttribute("LoginUserInfo");
		}else{
			return null;
		}
	}

	
	/**
	 * 微信端：用户信息取自缓存
	 */
	public QueryBean getQueryBeanWx(HttpServletRequest request)
	{
		// Same steps as getQueryBean, except the user comes from Redis and each parameter is
		// logged at debug level.
		QueryBean queryBean = new QueryBean();
		UserBean userBean = getUserBeanWX(request);
		String page_size = "1";
		
		if(userBean != null)
		{
			page_size = userBean.getParam("page_size");
			queryBean.setCorpCode(userBean.getCorpCode());
			queryBean.setUnitCode(userBean.getUnitCode());
			queryBean.setUserCode(userBean.getUserCode());
			queryBean.setWorkerCode(userBean.getWorkerCode());
			queryBean.setPlatCode(userBean.getPlatCode());
			queryBean.setUserFlag(userBean.getUserFlag());
		}

		queryBean.setPage(1);
		String pageIndex = request.getParameter("page");
		if(CheckUtil.isNotEmpty(pageIndex))
		{
			queryBean.setPage(Integer.valueOf(pageIndex));
			if(queryBean.getPage() <= 0) queryBean.setPage(1);
		}
		queryBean.setCount(20);
		if(CheckUtil.isNotEmpty(page_size))queryBean.setCount(Integer.valueOf(page_size));
		
		String pageCount = request.getParameter("rows");
		if(CheckUtil.isNotEmpty(pageCount))queryBean.setCount(Integer.valueOf(pageCount));
		
	    Iterator<String> itr = request.getParameterMap().keySet().iterator();
	    while (itr.hasNext()) {
	    	String key = itr.next();
	        String value = request.getParameter(key);
	        queryBean.addParam(key, value);
	        logger.debug("页面传递参数：" + key + " = " + value);
	    }
	    
		return queryBean;
	}
	
	public void setUserBeanWX(HttpServletRequest request, UserBean userBean){
		// getUserBeanWX reads the same key and field, so a new session id no longer finds the
		// cached user; 18000 is passed to JedisUtil unchanged.
		JedisUtil.set("weixin_" + request.getSession().getId(),"WxLoginUserInfo",gson.toJson(userBean),18000);
	}

	public UserBean getUserBeanWX(HttpServletRequest request){
		String struserBean = (String)JedisUtil.get("weixin_" + request.getSession().getId(),"WxLoginUserInfo");
		// A missing or empty entry yields null, which getQueryBeanWx treats as no logged-in user.
		if(StringHelper.isEmpty(struserBean))
			return null;
		return gson.fromJson(struserBean, UserBean.class);
	}
	

	public String getMessage(HttpServletRequest request,String messageCode)
	{
		return null;
	}
	
	public ModelAndView redirect(String redirectName)
	{
		// RedirectView makes the client send a new request to redirectName, whereas forward
		// resolves its name as a view within the same request.
		return new ModelAndView(new RedirectView(redirectName));
	}
	
	public ModelAndView forward(String forwardName)
	{
		return new ModelAndView(forwardName);
	}
	
}
