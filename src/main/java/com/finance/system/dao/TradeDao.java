/*
 * Reads industry records from plat_trade_info, where parentCode links a record to its parent.
 * queryTradeInfo clears the QueryBean's named parameters, appends one condition for each filter
 * supplied and orders rows by showIndex. getTradeInfo returns one record as a map that adds the
 * parent's name and the status name. getTradeInfoByTradeCode returns the entity or null, and
 * queryChildTradeInfo lists the records whose parent is the given code.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.TradeInfo;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value = "tradeDao")
public class TradeDao extends CommonDao {

	public List<Map> queryTradeInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.tradeCode,a.tradeName,a.parentCode,a.statusCode,s.statusName  ");
		hql.append("from plat_trade_info a ");
		hql.append("left join plat_trade_info b on a.parentCode=b.tradeCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		// "1=1" lets every optional filter below begin with "and" whether or not an earlier one
		// was added.
		hql.append("where 1=1 ");
		queryBean.clearLimit();
		// String.valueOf turns a missing parameter into the text "null", which is why that text is
		// excluded along with empty values; e.g. Integer 2 becomes "2" and is bound back as
		// Integer 2.
		String statusCode = String.valueOf(queryBean.getParam("statusCode"));
		if (CheckUtil.isNotEmpty(statusCode) && !"null".equals(statusCode)) {
			hql.append("and a.statusCode=:statusCode ");
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}
		String tradeFlag = (String) queryBean.getParam("tradeFlag");
		if (CheckUtil.isNotEmpty(tradeFlag)) {
			hql.append("and a.tradeFlag like :tradeFlag ");
			// The % on both sides makes tradeFlag a substring match, as for tradeName below.
			queryBean.addLimit("tradeFlag", "%" + tradeFlag + "%");
		}
		String platCode = (String) queryBean.getParam("platCode");
		if (CheckUtil.isNotEmpty(platCode)) {
			hql.append("and a.platCode like :platCode ");
			queryBean.addLimit("platCode", platCode);
		}
		String tradeCode = (String) queryBean.getParam("tradeCode");
		if (CheckUtil.isNotEmpty(tradeCode)) {
			hql.append("and a.tradeCode =:tradeCode ");
			queryBean.addLimit("tradeCode", tradeCode);
		}
		String tradeName = (String) queryBean.getParam("tradeName");
		if (CheckUtil.isNotEmpty(tradeName)) {
			hql.append("and a.tradeName like :tradeName ");
			queryBean.addLimit("tradeName", "%" + tradeName + "%");
		}
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * [查询][行业信息]
	 * 
	 * @param tradeCode
	 * @return
	 */
	public Map<String, Object> getTradeInfo(String tradeCode) {
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		sql.append("a.*,b.tradeName parentName,s.statusName ");
		sql.append("from plat_trade_info a ");
		sql.append("left join plat_trade_info b on a.parentCode=b.tradeCode ");
		sql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		sql.append("where a.tradeCode = ? ");
		// The parent name comes from a left join, so it is null for a record whose parentCode
		// matches no tradeCode.
		return getMap(sql.toString(), tradeCode);
	}

	/**
	 * [查询][行业信息]
	 * 
	 * @param tradeCode
	 * @return
	 */
	public TradeInfo getTradeInfoByTradeCode(String tradeCode) {
		String hql = "from plat_trade_info vo where vo.tradeCode=?";
		List result = query(hql, tradeCode);
		// Returns the first match, or null when no record has that code.
		if (result != null && result.size() > 0) {
			return (TradeInfo) result.get(0);
		}
		return null;
	}

	/**
	 * [查询][子行业列表]
	 * 
	 * @param tradeCode
	 * @return
	 */
	public List<Map> queryChildTradeInfo(String tradeCode) {
		// Only direct children are listed; deeper levels take one further call per child code.
		String sql = "select a.* from plat_trade_info a where a.parentCode=?";
		return queryMap(sql, tradeCode);
	}
}
