/*
 * Gives read access to public account records, with each method forwarding to WxPublicAccountDao.
 * It returns all accounts as a list of maps, or one account looked up by weixinpk or by appid. The
 * DAO is fetched from the Spring context by name on every call through getWxPublicAccountDao.
 */
package com.finance.wxcore.service;

import com.finance.toolkit.ContextUtil;
import com.finance.wxcore.dao.WxPublicAccountDao;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("wxPublicAccountService")
@Transactional
public class WxPublicAccountService {
	// 记录日志
	private Logger logger = Logger.getLogger(getClass());
	private WxPublicAccountDao wxPublicAccountDao;

	/**
	 * WxPublicAccountDao实例
	 * 
	 * @return WxPublicAccountDao实例
	 */
	public WxPublicAccountDao getWxPublicAccountDao() {
		// The field is overwritten on each call and is read only here, so every method depends on
		// this lookup succeeding.
		this.wxPublicAccountDao = (WxPublicAccountDao) ContextUtil.getBean("wxPublicAccountDao");
		return wxPublicAccountDao;
	}

	/**
	 * <p>
	 * 获得所有公众号信息（数据库）
	 * <p>
	 * 
	 * @return List
	 */
	public List<Map<String, Object>> getPublicAccountAllInfo() {
		return this.getWxPublicAccountDao().getPublicAccountAllInfo();
	}

	/**
	 * <p>
	 * 根据weixinpk获得企业公众号信息
	 * </p>
	 * 
	 * @param weixinpk
	 *            公众号的weixinpk
	 * @return
	 */
	public Map getPublicAccountInfoByWeixinPk(String weixinpk) {
		return this.getWxPublicAccountDao().getPublicAccountInfoByWeixinPk(weixinpk);
	}

	/**
	 * <p>
	 * 根据微信应用的appid获得企业公众号信息
	 * </p>
	 * 
	 * @param appid
	 *            微信应用的appid
	 * @return
	 */
	public Map getPublicAccountInfoByAppid(String appid) {
		return this.getWxPublicAccountDao().getPublicAccountInfoByAppid(appid);
	}
}
