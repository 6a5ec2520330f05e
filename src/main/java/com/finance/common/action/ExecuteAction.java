/*
 * Base web action that runs one business step per request. execute copies the trimmed request
 * parameters into a map and requires a logged-in UserBean in the session. It then calls business,
 * which subclasses override, and reports the outcome as JSON on the response. It always returns
 * null because the answer is written to the response directly.
 */
package com.finance.common.action;

import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class ExecuteAction
{

	private static LogUtil logger = new LogUtil(ExecuteAction.class);

	public ExecuteAction()
	{
	}

	@SuppressWarnings("unchecked")
	public ModelAndView execute(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			Map<String, String> paramMap = new HashMap<String, String>();
			Iterator<String> itr = request.getParameterMap().keySet().iterator();
			while (itr.hasNext())
			{
				String key = itr.next();
				// getParameter gives only the first value of a multi-valued parameter.
				String value = request.getParameter(key);
				if (value != null) value = value.trim();
				paramMap.put(key, value);
				logger.debug("页面传递参数：" + key + " = " + value);
			}
			// Without a session user, business is not called and a timeout failure is written.
			UserBean userBean = (UserBean)request.getSession().getAttribute("LoginUserInfo");
			if (userBean != null)
			{
				business(paramMap, userBean);
			} else
			{
				JsonUtil.writeFailure(response, "访问时间超时，请重新登录");
				return null;
			}
		} catch (BusinessException e)
		{
			// A BusinessException's message goes to the client as is. Any other exception is
			// logged with its stack trace and reported only as a generic error.
			JsonUtil.writeFailure(response, e.getMessage());
			return null;
		} catch (Exception e)
		{
			LogUtil.printStackTrace(e);
			JsonUtil.writeFailure(response, "系统异常!");
			return null;
		}
		// Success is written only when business returns without throwing.
		JsonUtil.writeSuccess(response, "操作成功！");
		return null;
	}

	/**
	 * Default does nothing, so a subclass that doesn't override it always reports success.
	 */
	public void business(Map<String, String> paramMap, UserBean userBean)
	{
	}
}
