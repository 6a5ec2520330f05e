/*
 * Builds and runs filtered queries over bank account transaction details (v_account_detail) and
 * account balances (v_account_balance) for one corporation. Each method appends SQL fragments to a
 * buffer and registers the matching named-parameter values on the incoming QueryBean with
 * addLimit. It then stores the text with setQuery and passes the bean to the inherited query
 * method. Both methods keep only rows of the corporation. They keep either the explicitly listed
 * units or the user's active units, and only accounts assigned to the user. Optional filters are
 * added only for parameters that are present, so the bean carries the request parameters in and
 * the built query out.
 */
package com.finance.weixin.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

@Repository("wxAccountDao")
public class WxAccountDao extends CommonDao {
	
	private Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * 查询当前法人下的银行账户明细信息
	 */
	public List<Map> queryAccountDtail(QueryBean queryBean){
		// Every optional filter below adds a clause starting with "and", so the corporation
		// condition must stay as the base of the where clause.
		StringBuffer hql = new StringBuffer();
		hql.append("select a.* from v_account_detail a ");
		hql.append("where a.corpCode=:corpCode ");
		
		// Limits are reset before any are added, so only values registered in this call are bound;
		// the single corpCode value serves every :corpCode placeholder, including those inside the
		// subqueries.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		String unitUUID = (String) queryBean.getParam("unitUUID"); // 单位uuid，多个则逗号分隔
		// 只接受数字和逗号组成的列表，否则按用户所属单位限制
		if (CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("[0-9,\\s]+")) {
			// The unit list is spliced into the text, not bound, so the regex above is what keeps
			// other characters out; for example "12, 15" passes, while any letter or quote sends
			// control to the user-unit branch instead.
			hql.append("and a.unitCode in (select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(unitUUID).append(") ) ");
		} else {
			// 限制单位
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			// userCode is bound only in this branch because :userCode appears only in this
			// subquery.
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		// 限制银行账号
		hql.append("and a.accountCode in (select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode) ");
		// A separate name carries the same user code because this account restriction applies in
		// both branches, while :userCode exists in only one of them.
		queryBean.addLimit("limitUserCode", queryBean.getUserCode());
		
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// Both date bounds are inclusive and are converted from the request string by DateUtil
			// before binding; either bound can be given without the other.
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.tradeTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.tradeTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		
		String accountCode = (String) queryBean.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)) {
			hql.append("and a.accountCode like :accountCode ");
			// Text filters wrap the value in % for a substring match, e.g. "6222" binds "%6222%";
			// accountCode1, accountName1 and depositName1 below do the same against the
			// counterparty columns.
			queryBean.addLimit("accountCode", "%"+accountCode+"%");
		}
		
		String accountName = (String) queryBean.getParam("accountName");
		if (CheckUtil.isNotEmpty(accountName)) {
			hql.append("and a.accountName like :accountName ");
			queryBean.addLimit("accountName", "%"+accountName+"%");
		}
		
		String depositName = (String) queryBean.getParam("depositName");
		if (CheckUtil.isNotEmpty(depositName)) {
			hql.append("and a.bankName like :depositName ");
			queryBean.addLimit("depositName", "%"+depositName+"%");
		}
		
		String accountCode1 = (String) queryBean.getParam("accountCode1");
		if (CheckUtil.isNotEmpty(accountCode1)) {
			hql.append("and a.otherAccount like :accountCode1 ");
			queryBean.addLimit("accountCode1", "%"+accountCode1+"%");
		}
		
		String accountName1 = (String) queryBean.getParam("accountName1");
		if (CheckUtil.isNotEmpty(accountName1)) {
			hql.append("and a.otherName like :accountName1 ");
			queryBean.addLimit("accountName1", "%"+accountName1+"%");
		}
		
		String depositName1 = (String) queryBean.getParam("depositName1");
		if (CheckUtil.isNotEmpty(depositName1)) {
			hql.append("and a.otherDeposit like :depositName1 ");
			queryBean.addLimit("depositName1", "%"+depositName1+"%");
		}
		
		String tradeSummary = (String) queryBean.getParam("tradeSummary");
		if (CheckUtil.isNotEmpty(tradeSummary)) {
			hql.append("and a.tradeSummary like :tradeSummary ");
			queryBean.addLimit("tradeSummary", "%"+tradeSummary+"%");
		}
		
		// Amount bounds are parsed from strings by CheckUtil and added only when the parsed value
		// is non-empty; minMoney/maxMoney bound tradeMoney and minMoney1/maxMoney1 below bound
		// remainMoney, all inclusively.
		Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
		if (CheckUtil.isNotEmpty(minMoney)) {
			hql.append("and a.tradeMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		
		Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
		if (CheckUtil.isNotEmpty(maxMoney)) {
			hql.append("and a.tradeMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		
		Double minMoney1 = CheckUtil.getDouble((String) queryBean.getParam("minMoney1"));
		if (CheckUtil.isNotEmpty(minMoney1)) {
			hql.append("and a.remainMoney >=:minMoney1 ");
			queryBean.addLimit("minMoney1", minMoney1);
		}
		
		Double maxMoney1 = CheckUtil.getDouble((String) queryBean.getParam("maxMoney1"));
		if (CheckUtil.isNotEmpty(maxMoney1)) {
			hql.append("and a.remainMoney <=:maxMoney1 ");
			queryBean.addLimit("maxMoney1", maxMoney1);
		}
		
		Integer currencyUUID = CheckUtil.getInteger((String) queryBean.getParam("currencyUUID"));
		if (CheckUtil.isNotEmpty(currencyUUID)) {
			hql.append("and a.currencyUUID =:currencyUUID ");
			queryBean.addLimit("currencyUUID", currencyUUID);
		}
		
		Integer tradeSign = CheckUtil.getInteger((String) queryBean.getParam("tradeSign"));
		if (CheckUtil.isNotEmpty(tradeSign)) {
			hql.append("and a.tradeSign =:tradeSign ");
			queryBean.addLimit("tradeSign", tradeSign);
		}
		
		Integer detailUUID = CheckUtil.getInteger((String) queryBean.getParam("detailUUID"));
		if (CheckUtil.isNotEmpty(detailUUID)) {
			hql.append("and a.tradeSign =:detailUUID ");
			queryBean.addLimit("detailUUID", detailUUID);
		}
		
		Integer confirmUUID = CheckUtil.getInteger((String) queryBean.getParam("confirmUUID"));
		if (CheckUtil.isNotEmpty(confirmUUID)) {
			// Only whether confirmUUID is present and equal to 0 matters: 0 keeps rows with an
			// empty busiCode, any other integer keeps rows with a non-empty one, and no value is
			// bound.
			if (confirmUUID.intValue() == 0) {
				hql.append("and a.busiCode ='' ");
			} else {
				hql.append("and a.busiCode <>'' ");
			}
		}
		
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// 排序字段只允许字母数字下划线，排序方式只允许asc/desc
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")) {
			// Names and directions are spliced into the text, so the regexes above admit only word
			// characters and asc/desc in any letter case; if either check fails the default order
			// is used.
			String []sortNames = sortName.split(",");
			String []sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i=0; i<sortNames.length; i++) {
				if (i>0) {
					hql.append(",");
				}
				// Directions pair with names by position and extra names get none, so the database
				// default applies, e.g. sort "tradeTime,accountCode" with order "desc" gives
				// "order by a.tradeTime desc,a.accountCode ".
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		} else {
			// Without a valid sort, the most recently received rows come first.
			hql.append("order by a.receiveTime desc");
		}
		
		
		queryBean.setQuery(hql.toString());
		
		
		
		// query runs the stored statement with the limits bound above and returns the rows as a
		// list of maps.
		return query(queryBean);
	}
	
	/**
	 * 查询当前法人下的银行账号余额信息
	 */
	public List<Map> queryEntityInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.* ");
		hql.append("from v_account_balance a ");
		hql.append("where a.corpCode=:corpCode ");
		
		String directBank = (String) queryBean.getParam("directBank");
		if (CheckUtil.isNotEmpty(directBank)) {
			// directBank is written as a literal rather than a bound parameter, which is why it
			// can be appended before clearLimit; Integer.valueOf lets only an integer into the
			// text, e.g. "1" gives "and a.directBank=1", and throws NumberFormatException for
			// anything else.
			hql.append(" and a.directBank=").append(Integer.valueOf(directBank)).append(" ");
		}
		
		// 清除查询参数
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		
		String unitUUID = (String) queryBean.getParam("unitUUID"); // 单位uuid，多个则逗号分隔
		// 只接受数字和逗号组成的列表，否则按用户所属单位限制
		if (CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("[0-9,\\s]+")) {
			// Same unit rule as in queryAccountDtail: a list of digits, commas and whitespace is
			// spliced in, and anything else falls back to the user's active units.
			hql.append("and a.unitCode in (select sui.unitCode from sys_unit_info sui where sui.corpCode=:corpCode and sui.unitUUID in (").append(unitUUID).append(") ) ");
		} else {
			// 限制单位
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		
		// 限制银行账号
		hql.append("and a.accountCode in (select sua.accountCode from sys_user_account sua where sua.corpCode=:corpCode and sua.userCode=:limitUserCode) ");
		// Bound in both branches for the account restriction, as in queryAccountDtail.
		queryBean.addLimit("limitUserCode", queryBean.getUserCode());
		
		String bankType = (String) queryBean.getParam("bankType");
		if (CheckUtil.isNotEmpty(bankType)) {
			// Bank type must match exactly, unlike the substring filters that follow.
			hql.append("and a.bankType =:bankType ");
			queryBean.addLimit("bankType", bankType);
		}
		
		String accountCode = (String) queryBean.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)) {
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode", "%"+accountCode+"%");
		}
		
		String accountName = (String) queryBean.getParam("accountName");
		if (CheckUtil.isNotEmpty(accountName)) {
			hql.append("and a.accountName like :accountName ");
			queryBean.addLimit("accountName", "%"+accountName+"%");
		}
		
		String depositName = (String) queryBean.getParam("depositName");
		if (CheckUtil.isNotEmpty(depositName)) {
			hql.append("and a.bankName like :depositName ");
			queryBean.addLimit("depositName", "%"+depositName+"%");
		}
		
		String beginDate = (String) queryBean.getParam("beginDate"); // 查询开始时间
		if (CheckUtil.isNotEmpty(beginDate)) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			// Here the inclusive date range applies to queryTime rather than tradeTime.
			hql.append("and a.queryTime >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		
		String endDate = (String) queryBean.getParam("endDate"); // 查询结束时间
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.queryTime <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		
		Integer currencyUUID = CheckUtil.getInteger((String) queryBean.getParam("currencyUUID"));
		if (CheckUtil.isNotEmpty(currencyUUID)) {
			hql.append("and a.currencyUUID=:currencyUUID ");
			queryBean.addLimit("currencyUUID", currencyUUID);
		}
		
		
		// 排序，字段只允许字母数字下划线，排序方式只允许asc/desc
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")) {
			// Same sort validation and positional pairing as in queryAccountDtail.
			String []sortNames = sortName.split(",");
			String []sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i=0; i<sortNames.length; i++) {
				if (i>0) {
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		} else {
			// Without a valid sort, rows are ordered by ascending queryTime, oldest first.
			hql.append("order by a.queryTime asc");
		}
		System.out.println(hql.toString());
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
}
