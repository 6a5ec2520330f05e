/*
 * A Spring MVC interceptor that guards ".do" requests. A request passes straight through if its
 * servlet path matches one of several fixed suffixes or prefixes, or an exact path in ignoreURL.
 * Any other ".do" request needs a UserBean in the session, or TimeoutException is thrown. Its
 * session id must also match the latest id stored in Redis for that corp and user, or
 * KickOutException is thrown. Paths that do not end in ".do" pass unchecked. ignoreURL must be
 * injected before requests arrive, because it is read on every call that reaches that check.
 */
package com.finance.common.toolkit;

import com.finance.common.bean.UserBean;
import com.finance.exception.KickOutException;
import com.finance.exception.TimeoutException;
import com.finance.toolkit.JedisUtil;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class SecurityInterceptor implements HandlerInterceptor {

	/**
	 * These are whole servlet paths, matched by exact equality rather than by suffix.
	 */
	private Set<String> ignoreURL;

	public Set<String> getIgnoreURL() {
		return ignoreURL;
	}

	public void setIgnoreURL(Set<String> ignoreURL) {
		this.ignoreURL = ignoreURL;
	}

	
	/** 
	 * @Title: afterCompletion
	 * @param request
	 * @param response
	 * @param handler
	 * @param e
	 * void 返回类型  
	 */
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception e) throws Exception {
		// Do nothing
	}

	
	/** 
	 * @Title: postHandle 
	 * @param request
	 * @param response
	 * @param handler
	 * @param modelAndView
	 * void 返回类型  
	 */
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
		// Do nothing
	}

	
	/** 
	 * @Title: preHandle 
	 * @param request
	 * @param response
	 * @param handler
	 * @return
	 * boolean 返回类型  
	 */
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {

		// The servlet path excludes the context path, so every rule below is written relative to
		// the application root.
		String checkLink = request.getServletPath();

		if (checkLink.endsWith("/index.do")) {
			return true;
		}
		
		//微信平台定时任务通道
		if(checkLink.startsWith("/system/query/")){
			return true;
		}
		
		//微信平台相关功能
		if(checkLink.startsWith("/weixin/")){
			return true;
		}
		
		if (checkLink.endsWith("/menu.do")) {
			return true;
		}

		if (checkLink.endsWith("/main.do")) {
			return true;
		}

		if (checkLink.endsWith("/qrImg.do")) {
			return true;
		}

		if (checkLink.endsWith("/sso.do")) {
			return true;
		}

		// Exact match only. For example, "/a/b.do" in the set does not allow "/x/a/b.do".
		if (this.ignoreURL.contains(checkLink)) {
			return true;
		}

		if (checkLink.endsWith(".do")) {

			//登录用户信息
			UserBean userBean = (UserBean) request.getSession().getAttribute("LoginUserInfo");
			if (userBean == null) {
				throw new TimeoutException();
			}

			String currentSessionID = request.getSession().getId();
			//获取账号最新的session
			String checkSessionID = (String) JedisUtil.get("current_loginer_session", userBean.getCorpCode()+"_" + userBean.getUserCode());
			// With no stored id the request is allowed. A different stored id means a newer login
			// exists, so this older session is rejected.
			if (checkSessionID != null && !checkSessionID.equals(currentSessionID)) {
				System.out.println("当前账号" + userBean.getUserCode() + "已在别处上线，请确定账号是否安全！  ");
				throw new KickOutException();
			}
		}
		
		return true;
	}
}
