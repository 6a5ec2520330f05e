/*
 * Builds HQL queries for budget reporting details: subject adjustment rows per unit, reported
 * subject amounts with parent links, and unit names. Each method binds corpCode, appends optional
 * filters with named limits, sets the query text on the bean and calls the inherited query method.
 * Unit key lists are validated by checkIdList before being written into in(...).
 */
package com.finance.report.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 预算控制详情数据
 */
@Repository("budgetReportCountDao")
public class BudgetReportCountDao extends CommonDao {

	/**
	 * 查询科目调整列表
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUnitReportList(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select");
		hql.append(" bd.subjectCode,bd.subjectName,bd.reportType,bd.budgetMoney,s.unitCode,s.unitName");
		hql.append(" from bgt_budget_detail bd ");
		hql.append(" left join sys_unit_info s on bd.corpCode=s.corpCode and bd.unitCode=s.unitCode");
		// The report join only matches reports with budgetStatus 10 or 50, and because that test
		// sits in the join, detail rows still appear when no such report exists, just with no
		// br.createDate to order by.
		hql.append(" left join bgt_budget_report br on bd.budgetUUID = br.budgetUUID and br.budgetStatus in(10,50)");
		hql.append(" where bd.corpCode =:corpCode");

		//加入查询参数
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			// Keys are inlined, not bound, so checkIdList must accept them first or an
			// IllegalArgumentException stops the query.
			hql.append(" and s.unitUUID in("+checkIdList(unitUUID)+")");
		}
		String cycleType = CheckUtil.getStringEmpty(queryBean.getParam("cycleType"));
		if (CheckUtil.isNotEmpty(cycleType)) {
			hql.append(" and bd.cycleType =:cycleType");
			queryBean.addLimit("cycleType", Integer.parseInt(cycleType));
		}
		String startDate = CheckUtil.getStringEmpty(queryBean.getParam("startDate"));
		String endDate = CheckUtil.getStringEmpty(queryBean.getParam("endDate"));
		// Both dates are needed, joined as start-end to match cycleCode; a non-numeric cycleType
		// above throws from parseInt.
		if (CheckUtil.isNotEmpty(startDate) && CheckUtil.isNotEmpty(endDate)) {
			hql.append(" and bd.cycleCode=:cycleCode");
			queryBean.addLimit("cycleCode",startDate +"-"+ endDate);
		}
		// Within one subject, rows follow report creation time, oldest first.
		hql.append(" order by bd.subjectCode asc ,br.createDate asc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 查询上报科目列表
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> querySubjectReport(QueryBean queryBean) {
		
		StringBuffer hql = new StringBuffer();
		hql.append("select");
		// Joins the subject table twice, as the row's own subject (a) and as its parent by
		// parentCode (b), giving parentUUID beside each subject's budgeted amount.
		hql.append(" a.subjectUUID,a.subjectCode,a.subjectName,a.parentCode,b.subjectUUID as parentUUID,bd.budgetMoney");
		hql.append(" from bgt_budget_detail bd");
		hql.append(" left join bgt_budget_subject a on bd.corpCode = a.corpCode and bd.subjectCode = a.subjectCode");
		hql.append(" left join bgt_budget_subject b on a.corpCode = b.corpCode and a.parentCode = b.subjectCode");
		hql.append(" left join sys_unit_info s on bd.corpCode = s.corpCode and bd.unitCode = s.unitCode");
		hql.append(" where bd.corpCode =:corpCode and s.unitUUID =:unitUUID");

		//加入查询参数
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// unitUUID must be present and numeric, or parseInt throws before the query is set.
		queryBean.addLimit("unitUUID", Integer.parseInt((String) queryBean.getParam("unitUUID")));
		String cycleType = CheckUtil.getStringEmpty(queryBean.getParam("cycleType"));
		if (CheckUtil.isNotEmpty(cycleType)) {
			hql.append(" and bd.cycleType =:cycleType");
			queryBean.addLimit("cycleType", Integer.parseInt(cycleType));
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 查询机构名称列表
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUnitName(QueryBean queryBean) {
		
		StringBuffer hql = new StringBuffer();
		// Lists the corporation's units, optionally limited to the given keys.
		hql.append("select unitUUID, unitCode,unitName from sys_unit_info ");
		hql.append("where corpCode = :corpCode");
		// This method does not call clearLimit, so limits already on the bean stay bound alongside
		// corpCode.
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		//加入查询参数
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append(" and unitUUID in("+checkIdList(unitUUID)+")");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 校验主键串只含逗号分隔的数字主键，防止拼接注入
	 */
	private static String checkIdList(String ids) {
		// Rejects anything but digits, each optionally in single quotes, separated by commas and
		// spaces; the accepted string is returned unchanged.
		if (!ids.matches("\\s*'?\\d+'?(\\s*,\\s*'?\\d+'?)*\\s*")) {
			throw new IllegalArgumentException("invalid id list");
		}
		return ids;
	}
	
}
