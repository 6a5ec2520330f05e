/*
 * Calls the two WeChat web-authorization endpoints over HTTPS. The first trades a code for an
 * answer that holds the access token and the openid. The second uses those two values to fetch the
 * user's profile. Each URL is built by replacing the uppercase placeholder words with the given
 * values. Each answer is passed through accepted, which logs and rejects a null answer or a
 * nonzero errcode.
 */
package com.finance.wxcore.utils;

import com.finance.weixin.toolkit.DataRow;
import com.finance.wxcore.pojo.WeixinUserInfo;

import org.apache.log4j.Logger;

/**
 * 网页授权
 */
public class OAuthUtil {

	private static Logger logger = Logger.getLogger(OAuthUtil.class);

	/**
	 * APPID, SECRET and CODE are replaced in that order, with the values inserted as given.
	 */
	private static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

	private static final String USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID&lang=LANG";

	/**
	 * 用网页授权的code换取网页授权access_token（含openid）
	 * @return the answer, or null when WeChat refuses the code
	 */
	public static DataRow getOauth2AccessToken(String appid, String appsecret, String code) {
		DataRow answer = HttpUtil.httpsRequest(TOKEN_URL.replace("APPID", appid).replace("SECRET", appsecret).replace("CODE", code), "GET", null);
		// The caller gets null, never a partial answer, when accepted rejects it.
		return accepted(answer) ? answer : null;
	}

	/**
	 * 网页授权（snsapi_userinfo）获取用户信息
	 * @return the user, or null when WeChat refuses
	 */
	public static WeixinUserInfo getUserInfoByOauth2(String openid, String accessToken, String lang) {
		DataRow answer = HttpUtil.httpsRequest(USERINFO_URL.replace("ACCESS_TOKEN", accessToken).replace("OPENID", openid).replace("LANG", lang), "GET", null);
		if (!accepted(answer)) {
			return null;
		}
		WeixinUserInfo userInfo = new WeixinUserInfo();
		userInfo.setOpenId(answer.getString("openid"));
		userInfo.setNickname(answer.getString("nickname"));
		// sex is read with getInt; every other profile field is copied as a string.
		userInfo.setSex(answer.getInt("sex"));
		userInfo.setCountry(answer.getString("country"));
		userInfo.setProvince(answer.getString("province"));
		userInfo.setCity(answer.getString("city"));
		userInfo.setLanguage(answer.getString("language"));
		userInfo.setHeadImgUrl(answer.getString("headimgurl"));
		return userInfo;
	}

	/**
	 * Both a missing answer and a nonzero errcode are logged and give false. The logged text is
	 * the answer itself, or "null" when there is none.
	 */
	private static boolean accepted(DataRow answer) {
		if (answer == null || answer.getInt("errcode") != 0) {
			logger.error("网页授权接口返回错误：" + answer);
			return false;
		}
		return true;
	}
}
