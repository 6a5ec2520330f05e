package com.finance.wxcore.utils;

import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.StringUtil;
import com.finance.weixin.toolkit.DataRow;
import com.finance.wxcore.WeiXinExcption.WeiXinApiException;
import com.finance.wxcore.pojo.AccessToken;
import com.finance.wxcore.service.WxAccessTokenJsapiticketService;

/**
 * 公众号接口访问凭证
 */
public class AccessTokenUtil {

	/**
	 * APPID and APPSECRET are placeholders swapped in by plain text replace.
	 */
	private static final String TOKEN_URL = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=APPID&secret=APPSECRET";

	/**
	 * 从微信获取新的access_token
	 * @throws WeiXinApiException when WeChat gives none
	 */
	public static AccessToken getToken(String appid, String appsecret) {
		// appid and appsecret go into the URL without encoding.
		DataRow answer = HttpUtil.httpsRequest(TOKEN_URL.replace("APPID", appid).replace("APPSECRET", appsecret), "GET", null);
		// A null answer, whether the call failed or was not JSON, throws just like an answer with
		// no access_token; this method never returns an empty token.
		if (answer == null || StringUtil.isEmpty(answer.getString("access_token"))) {
			throw new WeiXinApiException("获取access_token失败：" + answer);
		}
		return new AccessToken(answer.getString("access_token"));
	}

	/**
	 * access_token from the cache (Redis, then the database), or a new one when refresh is true
	 * or none is valid; an empty token when it cannot be had.
	 */
	public static AccessToken getToken(String appid, String appsecret, boolean refresh) {
		// Caching and refreshing are done by the wxAccessTokenJsapiticketService bean; this method
		// only wraps the string it returns.
		WxAccessTokenJsapiticketService service = (WxAccessTokenJsapiticketService) ContextUtil.getBean("wxAccessTokenJsapiticketService");
		return new AccessToken(service.getAccessToken(appid, appsecret, refresh));
	}
}
