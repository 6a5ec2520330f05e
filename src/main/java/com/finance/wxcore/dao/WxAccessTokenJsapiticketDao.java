/*
 * Saves an access_token fetched from WeChat into the account row so it can be reused later.
 */
package com.finance.wxcore.dao;

import com.finance.toolkit.DateUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 公众号access_token的数据库副本
 */
@Repository("wxAccessTokenJsapiticketDao")
public class WxAccessTokenJsapiticketDao {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/** Stores the token and stamps token_refresh_time with now. */
	public void updateAccountAccessToken(String accessToken, String appid) {
		// Every row with that appid is updated. An unknown appid changes nothing and raises no
		// error.
		jdbcTemplate.update("update t_wx_public_account set access_token=?,token_refresh_time=? where appid=?",
				accessToken, DateUtil.format(new Date()), appid);
	}
}
