/*
 * Reads the execution records of one bill for a corp, giving return time, return message and a
 * trade status name.
 */
package com.finance.business.dao;

import com.finance.common.dao.CommonDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 指令操作--DAO类
 *
 */
@Repository("dictateDao")
public class DictateDao extends CommonDao {
	/**
	 * 查询记录
	 * @param corpCode
	 * @param billCode
	 * @return
	 */
	public List<Map> queryBisExcInfo(String corpCode,String billCode) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.return_time returnTime,a.return_msg returnMessage,b.typeName tradeResult ");
		// The left join keeps records whose voucher_stat has no entry in init_trade_status; their
		// tradeResult is null.
		sql.append("from bis_exc a left join init_trade_status b on a.voucher_stat=b.typeCode ");
		sql.append("where a.corp_code=? and a.bill_code=?");
		return queryMap(sql.toString(), corpCode, billCode);
	}
}
