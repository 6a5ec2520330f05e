package com.finance.wxcore.dao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 公众号信息（t_wx_public_account）；JdbcTemplate, so that it also works outside a request
 * (scheduled notices).
 */
@Repository("wxPublicAccountDao")
public class WxPublicAccountDao {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<Map<String, Object>> getPublicAccountAllInfo() {
		// Ordered by weixinpk, so callers see the accounts in a stable order.
		return jdbcTemplate.queryForList("select * from t_wx_public_account order by weixinpk");
	}

	/** The account row, or null when none has that weixinpk. */
	public Map getPublicAccountInfoByWeixinPk(String weixinpk) {
		// queryForList instead of queryForMap, because queryForMap throws when no row matches.
		return first(jdbcTemplate.queryForList("select * from t_wx_public_account where weixinpk=?", weixinpk));
	}

	/** The account row, or null when none has that appid. */
	public Map getPublicAccountInfoByAppid(String appid) {
		return first(jdbcTemplate.queryForList("select * from t_wx_public_account where appid=?", appid));
	}

	private Map first(List<Map<String, Object>> list) {
		// If several rows share the value, the first one returned wins.
		return list.isEmpty() ? null : list.get(0);
	}
}
