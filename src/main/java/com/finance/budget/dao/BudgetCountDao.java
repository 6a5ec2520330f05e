/*
 * Reads and adjusts rows of bgt_budget_count, each holding budget, confirm, transit, addition and
 * assign money for one corp, unit, subject and cycle over a start/end date range. queryBudgetCount
 * builds its query text and named parameters together on the QueryBean and then hands the bean to
 * the inherited query. The update methods add an amount to one or two money columns, so a negative
 * amount subtracts. They match rows either by a date lying inside the row's range or by cycle
 * code. One method deletes a unit's rows for a cycle, and one returns the first row whose range
 * contains a date.
 */
package com.finance.budget.dao;

import com.finance.budget.entity.BudgetCount;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("budgetCountDao")
public class BudgetCountDao extends CommonDao {

	/**
	 * Each appended condition is paired with an addLimit for its named parameter, so text and
	 * parameters must be kept in step when adding filters. clearLimit runs first so parameters
	 * left from an earlier use of the same bean are not bound.
	 */
	public List<Map> queryBudgetCount(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.budgetUUID,a.corpCode,a.unitCode,a.cycleCode,a.cycleType,a.subjectCode,a.subjectName,");
		hql.append("a.budgetMoney,a.confirmMoney,a.transitMoney,a.additionMoney,a.assignMoney,a.startDate,a.endDate ");
		hql.append("from bgt_budget_count a ");
		hql.append("left join sys_unit_info b on a.corpCode=b.corpCode and a.unitCode=b.unitCode ");
		hql.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// String.valueOf turns a missing unitUUID into the text "null", which is why the check
		// below also rejects that literal.
		String unitUUID = String.valueOf(queryBean.getParam("unitUUID"));
		String unitCode = (String) queryBean.getParam("unitCode");
		// Only one unit filter is used. unitUUID wins over unitCode, and with neither the query
		// falls back to the units linked to the current user in sys_user_unit.
		if (CheckUtil.isNotEmpty(unitUUID)&& !unitUUID.equals("null")) {
			// toNumberList parses every id as a long, so only digits and commas reach the query
			// text; a non-numeric id throws NumberFormatException.
			hql.append("and b.unitUUID in (").append(toNumberList(unitUUID)).append(") ");
		} else if (CheckUtil.isNotEmpty(unitCode)&& !unitCode.equals("null")) {
			hql.append("and a.unitCode in (").append(CheckUtil.getInHql(unitCode)).append(") ");
		} else {
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			// userCode is bound only in this branch because only this branch's text contains
			// :userCode.
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		String subjectCode = (String) queryBean.getParam("subjectCode");
		if (CheckUtil.isNotEmpty(subjectCode)) {
			hql.append("and a.subjectCode=:subjectCode ");
			queryBean.addLimit("subjectCode", subjectCode);
		}
		String subjectCodeIn = (String) queryBean.getParam("subjectCodeIn");
		if (CheckUtil.isNotEmpty(subjectCodeIn)) {
			// Each code gets its own numbered parameter. For example "'A1', B2" splits into "'A1'"
			// and " B2", is trimmed and unquoted to A1 and B2, and is bound as :subjectCodeIn0 and
			// :subjectCodeIn1.
			String[] subjectCodes = subjectCodeIn.split(",");
			hql.append("and a.subjectCode in (");
			for (int i = 0; i < subjectCodes.length; i++) {
				String code = subjectCodes[i].trim();
				// The length check keeps a lone "'" from reaching substring(1, 0), which would
				// throw.
				if (code.length() > 1 && code.startsWith("'") && code.endsWith("'")) {
					code = code.substring(1, code.length() - 1);
				}
				if (i > 0) {
					hql.append(",");
				}
				hql.append(":subjectCodeIn").append(i);
				queryBean.addLimit("subjectCodeIn" + i, code);
			}
			hql.append(")");
		}
		String cycleCode = (String) queryBean.getParam("cycleCode");
		if (CheckUtil.isNotEmpty(cycleCode)) {
			hql.append("and a.cycleCode=:cycleCode ");
			queryBean.addLimit("cycleCode", cycleCode);
		}
		Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
		if (CheckUtil.isNotEmpty(cycleType)) {
			hql.append("and a.cycleType=:cycleType ");
			queryBean.addLimit("cycleType", cycleType);
		}
		String cycleDate = (String) queryBean.getParam("cycleDate");
		// A row matches only if it starts on or before the begin date and ends on or after the end
		// date derived from cycleDate, so its range encloses both.
		if (CheckUtil.isNotEmpty(cycleDate)) {
			hql.append("and a.startDate <=:startDate ");
			queryBean.addLimit("startDate", DateUtil.getBeginDate(cycleDate));
			hql.append("and a.endDate >=:endDate ");
			queryBean.addLimit("endDate", DateUtil.getEndDate(cycleDate));
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * Converts a comma-separated id list to canonical numbers, for example " 3, 017" becomes
	 * "3,17". An empty input still yields one empty token, and Long.parseLong rejects that.
	 */
	private static String toNumberList(String values) {
		StringBuilder result = new StringBuilder();
		for (String token : values.split(",")) {
			if (result.length() > 0) {
				result.append(',');
			}
			result.append(Long.parseLong(token.trim()));
		}
		return result.toString();
	}
	
	
	/**
	 * 更新执行金额及预算金额
	 */
	public void updateBgtAndComMoney(String corpCode, String unitCode, String subjectCode, Integer cycleType, Date cycleDate, Double budgetMoney) {
		// The amount is bound twice, once for each column, and cycleDate twice, so a row matches
		// when startDate <= cycleDate <= endDate. Every matching row is changed.
		String updateSql = "update bgt_budget_count set confirmMoney=(confirmMoney+?),budgetMoney=(budgetMoney+?) where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=?";
		execute(updateSql,new Object[]{budgetMoney,budgetMoney,subjectCode, corpCode, unitCode, cycleType, cycleDate, cycleDate});
	}
	
	/**
	 * 更新执行金额
	 */
	public void updateComMoney(String corpCode, String unitCode, String subjectCode, Integer cycleType, Date cycleDate, Double budgetMoney) {
		String updateSql = "update bgt_budget_count set confirmMoney=(confirmMoney+?) where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=?";
		execute(updateSql,new Object[]{budgetMoney, subjectCode, corpCode, unitCode, cycleType, cycleDate, cycleDate});
	}
	
	/**
	 * 更新已分配金额
	 */
	public void updateAssignMoney(String corpCode, String unitCode, String subjectCode, Integer cycleType, Date cycleDate,Double budgetMoney) {
		String updateSql = "update bgt_budget_count set assignMoney=(assignMoney+?) where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and startDate<=? and endDate>=?";
		execute(updateSql,new Object[]{budgetMoney, subjectCode, corpCode, unitCode, cycleType, cycleDate, cycleDate});
	}
	
	/**
	 * 更新预算金额
	 */
	public void updateBgtMoney(String corpCode, String unitCode, String subjectCode, Integer cycleType, String cycleCode, Double budgetMoney) {
		// Unlike the other updates, rows are matched by cycleCode rather than by a date inside the
		// range.
		String updateSql = "update bgt_budget_count set budgetMoney=(budgetMoney+?) where subjectCode=? and corpCode=? and unitCode=? and cycleType=? and cycleCode=?";
		execute(updateSql,new Object[]{budgetMoney, subjectCode, corpCode, unitCode, cycleType, cycleCode});
	}
	
	/**
	 * 更新执行金额
	 */
	public void updateBgtCount(String budgetUUID, Double confirmMoney) {
		String updateSql = "update bgt_budget_count set confirmMoney=(confirmMoney+?) where budgetUUID=?";
		// Matches by budgetUUID alone, with no corp, unit or cycle condition.
		execute(updateSql, confirmMoney, budgetUUID);
	}
	
	/**
	 * 删除预算统计记录
	 */
	public void deleteBgtCount(String corpCode, String unitCode, Integer cycleType, String cycleCode) {
		String sql = "delete from bgt_budget_count where corpCode=? and unitCode=? and cycleType=? and cycleCode=?";
		// Removes the rows of all subjects of the unit for that cycle.
		execute(sql, corpCode, unitCode, cycleType, cycleCode);
	}
	 
	/**
	 * 查询科目预算
	 */
	public BudgetCount querySubjectBgtCount(String corpCode, String unitCode, Integer cycleType, Date cycleDate, String subjectCode) {
		String sql = "from bgt_budget_count where corpCode=? and unitCode=? and cycleType=? and subjectCode=? and startDate<=? and endDate>=?";
		List list = query(sql, corpCode, unitCode, cycleType, subjectCode, cycleDate, cycleDate);
		// Without an order by, which row is returned when several ranges contain the date is not
		// fixed. null means no row covers the date.
		if (list != null && list.size() > 0) {
			return (BudgetCount) list.get(0);
		}
		return null;
	}
}
