/*
 * Reads and writes the followers of each public account in t_wx_customer. CoreWorker looks a
 * follower up with queryUserInfo, then either inserts or updates the row, and records unfollows
 * through unsubscribe.
 */
package com.finance.wxcore.dao;

import com.finance.toolkit.DateUtil;
import com.finance.wxcore.pojo.WeixinUserInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 关注公众号的微信用户（t_wx_customer）
 */
@Repository("wxUserDao")
public class WxUserDao {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Map> queryUserInfo(String openid, String weixinpk) {
		// Returns the rows that match both openid and weixinpk; when there are none, the list is
		// empty.
		return (List) jdbcTemplate.queryForList("select * from t_wx_customer where openid=? and weixinpk=?", openid, weixinpk);
	}

	/** Writes the profile of the user with that openid (an openid belongs to one account). */
	public void updateuserInfo(WeixinUserInfo userInfo) {
		// The update is keyed on openid alone, so every row with that openid gets the profile. The
		// arguments follow the placeholders in order.
		jdbcTemplate.update("update t_wx_customer set subscribe=?,subscribetime=?,nickname=?,sex=?,country=?,province=?,city=?,language=?,headimgurl=? where openid=?",
				userInfo.getSubscribe(), userInfo.getSubscribeTime(), userInfo.getNickname(), userInfo.getSex(), userInfo.getCountry(),
				userInfo.getProvince(), userInfo.getCity(), userInfo.getLanguage(), userInfo.getHeadImgUrl(), userInfo.getOpenId());
	}

	/** A new follower of the account weixinpk, not bound to any user yet. */
	public void insertUserInfo(String weixinpk, WeixinUserInfo userInfo) {
		// There are eleven placeholders. account and plat_corpcode are fixed to empty strings,
		// which CoreWorker reads as not bound. Nothing here checks for an existing row.
		jdbcTemplate.update("insert into t_wx_customer (weixinpk,openid,subscribe,subscribetime,nickname,sex,country,province,city,language,headimgurl,account,plat_corpcode) values (?,?,?,?,?,?,?,?,?,?,?,'','')",
				weixinpk, userInfo.getOpenId(), userInfo.getSubscribe(), userInfo.getSubscribeTime(), userInfo.getNickname(), userInfo.getSex(),
				userInfo.getCountry(), userInfo.getProvince(), userInfo.getCity(), userInfo.getLanguage(), userInfo.getHeadImgUrl());
	}

	/** Marks the user as no longer following; the binding stays. */
	public void unsubscribe(String weixinpk, String openid) {
		// subscribetime is set to the time of leaving. account is left untouched, so the binding
		// is still there if the user follows again.
		jdbcTemplate.update("update t_wx_customer set subscribe=0,subscribetime=? where weixinpk=? and openid=?",
				DateUtil.format(new Date()), weixinpk, openid);
	}
}
