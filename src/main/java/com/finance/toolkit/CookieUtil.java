/*
 * Adds a site-wide cookie that the browser keeps for 31,536,000 seconds rather than dropping it
 * when the session ends.
 */
package com.finance.toolkit;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * @describe Cookie工具
 */
public class CookieUtil
{
	/** 长期Cookie有效期: 一年(秒) */
	private static final int LONGEVITY_AGE = 365 * 24 * 60 * 60;

	/**
	 * @describe 写入长期有效的Cookie(整站路径)
	 */
	public static void setLongevity(HttpServletResponse response, String name, String value)
	{
		Cookie cookie = new Cookie(name, value);
		cookie.setPath("/");
		cookie.setMaxAge(LONGEVITY_AGE);
		response.addCookie(cookie);
	}
}
