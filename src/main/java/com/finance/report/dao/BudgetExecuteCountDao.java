/*
 * Builds HQL report queries over a corporation's budget tables: totals per subject, executed
 * amounts per subject, and the delivery, addition and transfer detail lists. Each method clears
 * the bean's limits and binds corpCode from the bean itself. It then appends a filter and a named
 * limit for each optional request parameter that is present, stores the finished text with
 * setQuery and hands the bean to the inherited query method. The bean is changed on every call, so
 * its limits and query text afterwards reflect only the last method run. Unit key lists are
 * checked by checkIdList before they are written into the query text.
 */
package com.finance.report.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 预算报表数据
 */
@Repository("budgetExecuteCountDao")
public class BudgetExecuteCountDao extends CommonDao {

	/**
	 * 查询预算执行统计列表
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetExecuteList(QueryBean queryBean) {
		// Columns come from the per-subject count table, with unit code and name taken from
		// sys_unit_info; the left join keeps count rows that have no matching unit, leaving those
		// two columns empty.
		StringBuffer hql = new StringBuffer();
		hql.append("select");
		hql.append(" a.subjectCode,a.subjectName,a.budgetMoney,a.transitMoney,a.additionMoney,a.confirmMoney,s.unitCode,s.unitName");
		hql.append(" from bgt_budget_count a");
		hql.append(" left join sys_unit_info s on a.corpCode = s.corpCode and a.unitcode = s.unitCode");
		hql.append(" where a.corpCode =:corpCode");

		//加入查询参数
		queryBean.clearLimit();
		// Limits are cleared just above so that names from an earlier use of the bean don't carry
		// over; corpCode is always bound because the base where clause names it.
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitUUID = (String) queryBean.getParam("unitUUID");
		// The unit keys are written straight into in(...) rather than bound, so they must pass
		// checkIdList first; a value such as "3, '7'" goes in unchanged, while anything else
		// throws IllegalArgumentException before the query runs.
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append(" and s.unitUUID in("+checkIdList(unitUUID)+")");
		}
		// The cycle type is bound as an Integer, so a non-numeric value makes parseInt throw
		// NumberFormatException.
		String cycleType = CheckUtil.getStringEmpty(queryBean.getParam("cycleType"));
		if (CheckUtil.isNotEmpty(cycleType)) {
			hql.append(" and a.cycleType =:cycleType");
			queryBean.addLimit("cycleType", Integer.parseInt(cycleType));
		}
		String startDate = CheckUtil.getStringEmpty(queryBean.getParam("startDate"));
		String endDate = CheckUtil.getStringEmpty(queryBean.getParam("endDate"));
		// Both ends are required, so a lone start or end adds no period filter; the two are joined
		// with a hyphen and compared with cycleCode as one string, e.g. start "S" and end "E" give
		// "S-E".
		if (CheckUtil.isNotEmpty(startDate) && CheckUtil.isNotEmpty(endDate)) {
			hql.append(" and a.cycleCode=:cycleCode");
			queryBean.addLimit("cycleCode",startDate +"-"+ endDate);
		}
		// Sorting by subject code keeps the rows of each subject together.
		hql.append(" order by a.subjectCode asc");
		
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 查询科目执行列表
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> querySubjectExecute(QueryBean queryBean) {
		
		// Starts from the execution rows and joins the subject table twice, as the row's own
		// subject (a) and as its parent through parentCode (b), so each row carries both
		// subjectUUID and parentUUID; a subject without a parent row gets an empty parentUUID.
		StringBuffer hql = new StringBuffer();
		hql.append("select");
		hql.append(" a.subjectUUID,a.subjectCode,a.subjectName,a.parentCode,b.subjectUUID as parentUUID,bd.executeMoney");
		hql.append(" from bgt_budget_execute bd");
		hql.append(" left join bgt_budget_subject a on bd.corpCode = a.corpCode and bd.subjectCode = a.subjectCode");
		hql.append(" left join bgt_budget_subject b on a.corpCode = b.corpCode and a.parentCode = b.subjectCode");
		hql.append(" left join sys_unit_info s on bd.corpCode = s.corpCode and bd.unitCode = s.unitCode");
		// The unit test sits in the where clause on s, so execution rows without a matching unit
		// are dropped even though that join is a left join.
		hql.append(" where bd.corpCode =:corpCode and s.unitUUID =:unitUUID");

		//加入查询参数
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// unitUUID is mandatory here: it is parsed to an Integer, so a missing or non-numeric
		// value throws before any query is built.
		queryBean.addLimit("unitUUID", Integer.parseInt((String) queryBean.getParam("unitUUID")));
		String billCode = CheckUtil.getStringEmpty(queryBean.getParam("billCode"));
		// The bill filter is optional; without it every execution row of the unit is returned.
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append(" and bd.billCode =:billCode");
			queryBean.addLimit("billCode", billCode);
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 交付明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryExecuteDeliver(QueryBean queryBean) {
		// Reads delivery rows with payer and receiver account details, adding unit name and code
		// from sys_unit_info.
		StringBuffer hql = new StringBuffer();
		hql.append("select s.unitName,s.unitCode,be.linkUUID,be.inviteUUID,be.subjectCode,be.subjectName,be.createDate,be.executeDate,be.executeMoney,be.billType,be.billCode,be.billSign,be.statusCode,");
		hql.append(" be.payerName,be.payerAccount,be.payerBank,be.receiveName,be.receiveAccount,be.receiveBank ");
		hql.append(" from bgt_budget_deliver be");
		hql.append(" left join sys_unit_info s on be.corpCode = s.corpCode and be.unitCode = s.unitCode");
		hql.append(" where be.corpCode =:corpCode ");
		//加入查询参数
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			// Unlike the count query, a single unit key is bound as a named limit here, so it
			// needs no checkIdList check.
			hql.append(" and s.unitUUID = :unitUUID");
			queryBean.addLimit("unitUUID", unitUUID);
		}
		String subjectCode = (String) queryBean.getParam("subjectCode");
		if (CheckUtil.isNotEmpty(subjectCode)) {
			hql.append(" and be.subjectCode = :subjectCode");
			queryBean.addLimit("subjectCode", subjectCode);
		}
		// Each date end applies on its own; DateUtil.getBeginDate and getEndDate turn the text
		// into the Date values bound for the >= and <= tests on executeDate.
		String startDate = (String) queryBean.getParam("startDate");
		if (CheckUtil.isNotEmpty(startDate)) {
			hql.append(" and be.executeDate >= :startDate");
			queryBean.addLimit("startDate", DateUtil.getBeginDate(startDate));
		}
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			hql.append(" and be.executeDate <= :endDate");
			queryBean.addLimit("endDate", DateUtil.getEndDate(endDate));
		}
		// Newest executions come first.
		hql.append(" order by be.executeDate desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 调增明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryAddDeliver(QueryBean queryBean){
		// Budget detail rows joined with their report b; the where clause keeps only rows whose
		// report has reportType 1 and budgetStatus 50, which also drops detail rows that have no
		// report.
		StringBuffer hql = new StringBuffer();
		hql.append("select s.unitName,s.unitCode, a.detailUUID,a.budgetUUID,a.corpCode,a.billCode,a.subjectCode,a.subjectName,a.budgetMoney,a.cycleCode,b.createDate ");
		hql.append(" from bgt_budget_detail a left join sys_unit_info s on a.corpCode = s.corpCode and a.unitCode = s.unitCode ");
		hql.append(" left join bgt_budget_report b on a.budgetUUID = b.budgetUUID and a.corpCode = b.corpCode ");
		hql.append(" where a.corpCode = :corpCode and b.reportType = 1 and b.budgetStatus = 50 ");
		//加入查询参数
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append(" and s.unitUUID = :unitUUID");
			queryBean.addLimit("unitUUID", unitUUID);
		}
		String subjectCode = (String) queryBean.getParam("subjectCode");
		if (CheckUtil.isNotEmpty(subjectCode)) {
			hql.append(" and a.subjectCode = :subjectCode");
			queryBean.addLimit("subjectCode", subjectCode);
		}
		String startDate = (String) queryBean.getParam("startDate");
		String endDate = (String) queryBean.getParam("endDate");
		// The combined string is built even when a date is missing, but it is bound only when both
		// are present; the filter tests the report's cycleCode, not the detail row's.
		String cycleCode = startDate +"-"+endDate;
		
		if (CheckUtil.isNotEmpty(startDate) && CheckUtil.isNotEmpty(endDate)) {
			hql.append(" and b.cycleCode = :cycleCode");
			queryBean.addLimit("cycleCode", cycleCode);
		}
		// Ordered by the report's creation time, newest first.
		hql.append(" order by b.createDate desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 调拨明细
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTransitDetail(QueryBean queryBean){
		// Transfer rows take the subject name from bgt_budget_subject rather than from the row
		// itself, so an unmatched subject code leaves subjectName empty.
		StringBuffer hql = new StringBuffer();
		hql.append(" select a.inviteUUID,b.subjectName,s.unitName,a.unitCode,a.executeMoney,a.billCode,a.billType,a.payerAccount,a.payerBank,a.payerName,a.receiveName,a.receiveAccount,a.receiveBank,a.executeDate ");
		hql.append(" from bgt_budget_transit a left join sys_unit_info s on a.unitCode = s.unitCode and a.corpCode = s.corpCode ");
		hql.append(" left join bgt_budget_subject b on a.subjectCode = b.subjectCode and a.corpCode = b.corpCode");
		hql.append(" where a.corpCode = :corpCode ");
		//加入查询参数
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String unitUUID = (String) queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			hql.append(" and s.unitUUID = :unitUUID");
			queryBean.addLimit("unitUUID", unitUUID);
		}
		
		String subjectCode = (String) queryBean.getParam("subjectCode");
		if (CheckUtil.isNotEmpty(subjectCode)) {
			hql.append(" and a.subjectCode = :subjectCode");
			queryBean.addLimit("subjectCode", subjectCode);
		}
		
		// The date range tests executeDate, while the final ordering uses createDate.
		String startDate = (String) queryBean.getParam("startDate");
		if (CheckUtil.isNotEmpty(startDate)) {
			hql.append(" and a.executeDate >= :startDate");
			queryBean.addLimit("startDate", DateUtil.getBeginDate(startDate));
		}
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			hql.append(" and a.executeDate <= :endDate");
			queryBean.addLimit("endDate", DateUtil.getEndDate(endDate));
		}
		hql.append(" order by a.createDate desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 校验主键串只含逗号分隔的数字主键，防止拼接注入
	 */
	private static String checkIdList(String ids) {
		// Accepts only digit runs, each optionally in single quotes, separated by commas with
		// optional spaces around them; an accepted string is returned unchanged.
		if (!ids.matches("\\s*'?\\d+'?(\\s*,\\s*'?\\d+'?)*\\s*")) {
			throw new IllegalArgumentException("invalid id list");
		}
		return ids;
	}
	
}
