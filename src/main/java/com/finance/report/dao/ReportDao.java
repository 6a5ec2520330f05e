/*
 * Builds reporting SQL over internal accounts and their balances, then runs it through the
 * CommonDao helpers. Most methods add optional WHERE clauses to a StringBuffer only when the
 * matching QueryBean parameter is non-empty. Each named value is registered with addLimit as its
 * clause is added, and the text goes back on the bean through setQuery before query is called. The
 * other two methods bind positional "?" values directly through getMap or queryMap. Filters that
 * take a comma-separated list share inLimit, which expands the list into numbered named
 * placeholders.
 */
package com.finance.report.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("reportDao")
public class ReportDao extends CommonDao {

	/**
	 * Lists active internal accounts of the caller's corp, optionally narrowed by currency and by
	 * the bank accounts collected under a parent account. Limits already present on qb are kept,
	 * not cleared.
	 */
	public List<Map> queryInternalInfo(QueryBean qb) {

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.unitCode,b.unitName,a.accountCode,a.accountName ");
		sb.append(" from bus_internal_info a ");
		sb.append(" LEFT JOIN sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		sb.append(" LEFT JOIN bus_account_associated d on a.corpCode=d.corpCode and a.accountCode=d.accountCode ");
		sb.append(" where a.statusCode=1 and a.corpCode=:corpCode ");

		qb.addLimit("corpCode", qb.getCorpCode());

		String currencyCode = (String) qb.getParam("currencyCode");
		// 币种
		if (CheckUtil.isNotEmpty(currencyCode)) {
			sb.append(" and a.currencyCode =:currencyCode ");
			qb.addLimit("currencyCode", currencyCode);
		}

		String parentAccount = (String) qb.getParam("parentAccount");
		String childAccount = (String) qb.getParam("childAccount");

		// 总账户
		if (CheckUtil.isNotEmpty(parentAccount)) {
			// The child list only narrows the parent's relation accounts, so a childAccount with
			// no parentAccount adds no filter. Example: parentAccount P and childAccount "A,B" add
			// "d.bankAccount in(SELECT ... collectAccount=:parentAccount and bcr.relationAccount
			// in(:childAccount0,:childAccount1))".
			sb.append(" and d.bankAccount in(");
			sb.append("SELECT bcr.relationAccount from bus_collect_relation bcr "
					+ "where bcr.collectAccount=:parentAccount ");
			// 分账户
			if (CheckUtil.isNotEmpty(childAccount)) {
				sb.append("and bcr.relationAccount in(").append(inLimit(qb, "childAccount", childAccount)).append(")");
			}
			sb.append(")");
			qb.addLimit("parentAccount", parentAccount);
		}

		qb.setQuery(sb.toString());

		return query(qb);
	}

	public List<Map> queryDetailAccount(QueryBean qb) {

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * from bus_internal_balance a ");
		sb.append(" where a.corpCode=:corpCode ");

		qb.addLimit("corpCode", qb.getCorpCode());

		String accountCode = (String) qb.getParam("accountCode");
		if (CheckUtil.isNotEmpty(accountCode)) {
			sb.append(" and a.accountCode=:accountCode");
			qb.addLimit("accountCode", accountCode);
		}

		String beginDate = (String) qb.getParam("beginDate");
		// 开始时间
		if (CheckUtil.isNotEmpty(beginDate) && !beginDate.equals("null")) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			sb.append(" and a.tradeTime >=:beginDate ");
			qb.addLimit("beginDate", beginDateTime);
		}

		String endDate = (String) qb.getParam("endDate");
		// 结束时间
		if (CheckUtil.isNotEmpty(endDate) && !endDate.equals("null")) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			sb.append(" and a.tradeTime <=:endDate ");
			qb.addLimit("endDate", endDateTime);
		}

		qb.setQuery(sb.toString());

		return query(qb);
	}

	/**
	 * Returns one map for the active account whose associated bank account equals parentAccount.
	 * The getMap arguments follow the order of the "?" marks: bank account first, corp code
	 * second.
	 */
	public Map<String, Object> queryParentAccountInfo(QueryBean qb) {

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.accountCode,a.accountName,b.bankAccount,b.bankAccountName,c.unitName ");
		sb.append(" from bus_internal_info a ");
		sb.append(" LEFT JOIN account_associated_view b on a.corpCode=b.corpCode and a.accountCode=b.accountCode ");
		sb.append(" LEFT JOIN sys_unit_info c ON a.corpCode=c.corpCode and a.unitCode=c.unitCode ");
		sb.append(" where a.statusCode=1 and b.bankAccount=? and a.corpCode=?");

		return getMap(sb.toString(), (String) qb.getParam("parentAccount"), qb.getCorpCode());
	}

	/**
	 * Example: corpCode C and interesCode "X,Y" give params [C, X, Y] and "in(?,?)". params[0] is
	 * reserved for the corp mark, which comes before the list marks.
	 */
	public List<Map> queryAccountAssociatedView(String corpCode, String interesCode) {

		String[] codes = interesCode.split(",");
		String[] params = new String[codes.length + 1];
		params[0] = corpCode;
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < codes.length; i++) {
			if (i > 0) {
				marks.append(",");
			}
			marks.append("?");
			params[i + 1] = codes[i];
		}
		String sql = "select a.accountCode,a.bankAccount,a.bankAccountName from account_associated_view a "
				+ "where a.corpCode=?" + " and a.accountCode in(" + marks + ")";
		return queryMap(sql, params);
	}

	/**
	 * Returns placeholders named name plus index and binds each item under that key. For name
	 * "internalCodes" and "7,9" it returns ":internalCodes0,:internalCodes1". Each caller must use
	 * a distinct name within one query so the keys do not collide. String.split drops trailing
	 * empty items, so "7,9," still gives two placeholders.
	 */
	private String inLimit(QueryBean qb, String name, String values) {
		String[] items = values.split(",");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				marks.append(",");
			}
			marks.append(":").append(name).append(i);
			qb.addLimit(name + i, items[i]);
		}
		return marks.toString();
	}

	public List<Map> queryInternalBalance(QueryBean qb, String internalCodes) {

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.accountCode,SUM(a.interestMoney) interestMoney FROM bus_internal_balance a ");
		sb.append(" where a.corpCode=:corpCode ");

		// Earlier limits on the bean are removed so only the parameters named in this statement
		// are bound; corpCode is then added again.
		qb.clearLimit();

		qb.setCount(0);

		qb.addLimit("corpCode", qb.getCorpCode());

		String beginDate = (String) qb.getParam("beginDate");
		// 开始时间
		if (CheckUtil.isNotEmpty(beginDate) && !beginDate.equals("null")) {
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			sb.append(" and a.tradeTime >=:beginDate ");
			qb.addLimit("beginDate", beginDateTime);
		}

		String endDate = (String) qb.getParam("endDate");
		// 结束时间
		if (CheckUtil.isNotEmpty(endDate) && !endDate.equals("null")) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			sb.append(" and a.tradeTime <=:endDate ");
			qb.addLimit("endDate", endDateTime);
		}

		// 内部核算代码s
		if (CheckUtil.isNotEmpty(internalCodes)) {
			sb.append(" and a.accountCode in(").append(inLimit(qb, "internalCodes", internalCodes)).append(")");
		}

		// Sums interestMoney per account inside the optional date range, giving one row per
		// accountCode in descending code order.
		sb.append(" GROUP BY a.accountCode ");

		sb.append(" ORDER BY a.accountCode desc");
		qb.setQuery(sb.toString());

		return query(qb);
	}

}
