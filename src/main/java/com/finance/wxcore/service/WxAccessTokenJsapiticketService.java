/*
 * Supplies a WeChat access token per appid from three layers: the Redis cache, the token stored on
 * the public account row, and finally a fresh request to WeChat. getAccessToken tries the first
 * two unless flag is true. getRefreshAccessToken fetches a new token, caches it and writes it back
 * through updateAccountAccessToken. Both DAOs are looked up from the Spring context by name each
 * time their getters run.
 */
package com.finance.wxcore.service;

import com.finance.toolkit.ContextUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.wxcore.dao.WxAccessTokenJsapiticketDao;
import com.finance.wxcore.dao.WxPublicAccountDao;
import com.finance.wxcore.utils.AccessTokenUtil;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.annotations.common.util.StringHelper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("wxAccessTokenJsapiticketService")
@Transactional
public class WxAccessTokenJsapiticketService {
	// 记录日志
	private Logger logger = Logger.getLogger(getClass());
	private WxPublicAccountDao wxPublicAccountDao;
	private WxAccessTokenJsapiticketDao wxAccessTokenJsapiticketDao;

	/**
	 * WxPublicAccountDao实例
	 * 
	 * @return WxPublicAccountDao实例
	 */
	public WxPublicAccountDao getWxPublicAccountDao() {
		// Each call fetches the bean again and overwrites the field, so the field holds only the
		// last lookup.
		this.wxPublicAccountDao = (WxPublicAccountDao) ContextUtil.getBean("wxPublicAccountDao");
		return wxPublicAccountDao;
	}

	/**
	 * WxAccessTokenJsapiticketDao实例
	 * 
	 * @return WxAccessTokenJsapiticketDao实例
	 */
	public WxAccessTokenJsapiticketDao getWxAccessTokenJsapiticketDao() {
		this.wxAccessTokenJsapiticketDao = (WxAccessTokenJsapiticketDao) ContextUtil
				.getBean("wxAccessTokenJsapiticketDao");
		return wxAccessTokenJsapiticketDao;
	}

	/**
	 * 从缓存及数据中获得AccessToken(U)
	 * 
	 * @param appid
	 *            微信应用的appid
	 * @param appsecret
	 *            微信应用的appsecret
	 * @param flag
	 *            是否跳过缓存，直接从微信端获取新的access_token
	 * @return
	 */
	public String getAccessToken(String appid, String appsecret, boolean flag) {
		// The account row is loaded even when flag is true, though only the non-forced path reads
		// it.
		Map map = this.getWxPublicAccountDao().getPublicAccountInfoByAppid(appid);
		if (!flag) {
			Object obj = JedisUtil.get("wx_access_token", appid);
			if (obj != null) {
				return (String) obj;
			}
			String token_refresh_time = EntityUtil.getStringValue(map, "token_refresh_time");
			if (StringHelper.isNotEmpty(token_refresh_time)) {
				Date DB_token_refresh_time = DateUtil.strToDate(token_refresh_time);
				long second = DateUtil.getDifference(new Date(), DB_token_refresh_time);
				// A stored token is reused only if its refresh time is set, the difference from
				// now is under 7100 and the token is non-empty. 7100 is the same number given with
				// the cache write. For example, a difference of 7200 falls through to a refresh.
				if (second < 7100 && StringHelper.isNotEmpty(EntityUtil.getStringValue(map, "access_token"))) {
					return EntityUtil.getStringValue(map, "access_token");
				}
			}
		}
		return getRefreshAccessToken(appid, appsecret);
	}

	/**
	 * 从微信端获取最新的AccessToken(R)
	 * 
	 * @param appid
	 * @param appsecret
	 * @return
	 */
	private String getRefreshAccessToken(String appid, String appsecret) {
		try {
			String access_token = AccessTokenUtil.getToken(appid, appsecret).getAccessToken();
			// Cache first, then database; an exception at any step is logged and turns into an
			// empty string rather than propagating.
			JedisUtil.set("wx_access_token", appid, access_token, 7100);
			// Its boolean result is ignored, so a failed database write still returns the new
			// token.
			this.updateAccountAccessToken(access_token, appid);
			return access_token;
		} catch (Exception e) {
			logger.error("请求腾讯获取最新AccessToken，并且刷新缓存中的AccessToken异常",e);
			return "";
		}
	}

	/**
	 * 更新公众号access_token与刷新回去时间（数据库）U
	 * @param access_token
	 * @param appid
	 * @return
	 */
	public boolean updateAccountAccessToken(String access_token, String appid) {
		try {
			this.getWxAccessTokenJsapiticketDao().updateAccountAccessToken(access_token, appid);
			return true;
		}catch (Exception e) {
			logger.error("更新access_token异常",e);
			return false;
		}
	}
}
