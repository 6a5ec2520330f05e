/*
 * Turns a WeChat web-authorization code into a map describing the user. OAuth2GetUserInfo trades
 * the code for an openid and access token through OAuthUtil. When the scope is snsapi_userinfo, it
 * also fetches profile details. Any stored user record from WxUserService then overrides those
 * fields. A null token response yields null instead of a map.
 */
package com.finance.wxcore.service;

import com.finance.toolkit.EntityUtil;
import com.finance.weixin.toolkit.DataRow;
import com.finance.wxcore.pojo.WeixinUserInfo;
import com.finance.wxcore.utils.OAuthUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CommonService {
	
	static Logger logger = Logger.getLogger(CommonService.class);
	
	/**
	 * 网页授权方式获取用户信息
	 * 
	 * @param weixinpk
	 * @param appid
	 * @param appsecret
	 * @param code
	 * @param scope
	 * @return
	 * @throws IOException
	 */
	public Map OAuth2GetUserInfo(String weixinpk,String appid,String appsecret, String code,String scope)
			throws IOException {
		WxUserService customerService = new WxUserService();
		DataRow jsONObject = OAuthUtil.getOauth2AccessToken(appid, appsecret, code);
		System.out.println("Oauth2网页授权："+jsONObject);
		if (jsONObject != null) {
			Map dataRow = new HashMap();	
			dataRow.put("weixinpk",weixinpk);
			dataRow.put("openid",jsONObject.getString("openid"));
			// subscribe starts as 1 and is replaced only when a stored user record is found below.
			dataRow.put("subscribe",1);
			if ("snsapi_userinfo".equals(scope)) {
				try {
					WeixinUserInfo userinfo = OAuthUtil.getUserInfoByOauth2(jsONObject.getString("openid"), jsONObject.getString("access_token"), "zh_CN");
					System.out.println("userinfo:" + userinfo);
					if (userinfo != null) {
						dataRow.put("nickname",userinfo.getNickname());
						dataRow.put("sex",userinfo.getSex());
						dataRow.put("province",userinfo.getProvince());
						dataRow.put("city",userinfo.getCity());
						dataRow.put("country",userinfo.getCountry());
						dataRow.put("headimgurl",userinfo.getHeadImgUrl());
					} else {
						logger.info("获取用户详细信息失败！");
					}
				} catch (Exception e) {
					logger.error("获取用户详细信息失败！",e);
				}
			}
			// Stored values are written after the fetched profile, so the database wins for
			// nickname, sex, headimgurl and subscribe. account comes only from here, and province,
			// city and country stay as fetched.
			Map custome=customerService.queryUserInfo(jsONObject.getString("openid"), weixinpk);
			if(custome!=null&&custome.size()>0)
			{
				dataRow.put("nickname",EntityUtil.getStringValue(custome, "nickname"));
				dataRow.put("subscribe",EntityUtil.getIntegerValue(custome, "subscribe"));
				dataRow.put("headimgurl",EntityUtil.getStringValue(custome, "headimgurl"));
				dataRow.put("sex",EntityUtil.getIntegerValue(custome, "sex"));
				dataRow.put("account",EntityUtil.getStringValue(custome, "account"));
			}
			logger.info("网页授权返回dataRow数据："+dataRow.toString());
			return dataRow;
		}
		return null;
	}
	
}
