/*
 * Builds and runs SQL for budget additions: the subjects to show for a unit or a saved bill,
 * lookups of one bill by UUID or bill code, a check for an existing report, a filtered and sorted
 * bill list, and new bill codes. Every query is restricted by corpCode. The list query rebuilds
 * the QueryBean's named parameters from scratch, stores the finished statement on the bean and
 * passes the bean to the inherited query method. isSafeSort checks caller-supplied ordering before
 * queryBudgetReport splices it into the SQL text. getBillCode is synchronized, so calls on the
 * same instance compute the day's sequence one at a time.
 */
package com.finance.budget.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("budgetAdditionDao")
public class BudgetAdditionDao extends CommonDao {

	// 查询预算科目
	public List<Map> queryReportSubject(QueryBean queryBean) {
		// An empty budgetUUID takes the first branch, which reads the unit's configured subjects.
		// A non-empty one takes the second branch, which reads that bill's saved detail rows with
		// twelve monthly amounts and a total.
		String budgetUUID = (String) queryBean.getParam("budgetUUID");

		if (CheckUtil.isEmpty(budgetUUID)) {
			// 查询单位下启用的预算科目
			String unitCode = (String) queryBean.getParam("unitCode");
			StringBuffer sql = new StringBuffer("select ");
			sql.append("a.subjectCode,b.subjectName,b.parentCode,b.subjectType,b.controlFlag,b.subjectRelation ");
			sql.append("from bgt_unit_subject a ");
			// Because the where clause also requires b.statusCode=1, unit subjects with no
			// matching subject row are dropped, so this left join behaves like an inner join.
			sql.append("left join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode ");
			sql.append("where a.corpCode=? and a.unitCode=? and b.statusCode=1 ");
			sql.append("order by b.showIndex ");

			return this.queryMap(sql.toString(), queryBean.getCorpCode(), unitCode);
		} else {
			// 编辑状态传入
			StringBuffer sql = new StringBuffer("select ");
			sql.append("detailUUID,subjectCode,subjectName,parentCode,subjectType,controlFlag,subjectRelation,");
			sql.append("detailMoney1,detailMoney2,detailMoney3,detailMoney4,detailMoney5,detailMoney6,");
			sql.append("detailMoney7,detailMoney8,detailMoney9,detailMoney10,detailMoney11,detailMoney12,");
			sql.append("budgetMoney ");
			sql.append("from bgt_budget_detail ");
			// Only reportType=1 detail rows are read, in their stored showIndex order.
			sql.append("where corpCode=? and budgetUUID=? and reportType=1 ");
			sql.append("order by showIndex");

			return this.queryMap(sql.toString(), queryBean.getCorpCode(), budgetUUID);
		}
	}

	/**
	 * 根据budgetUUID查询预算申请
	 * 
	 * @param budgetUUID
	 * @return
	 */
	public Map<String, Object> getBudgetAdditionByBudgetUUID(String corpCode, String budgetUUID) {
		// Reads the v_budget_info view, limited to reportType=1. The inherited getMap decides what
		// comes back when nothing matches.
		return this.getMap(
				"select budgetUUID,unitCode,unitName,billCode,cycleCode,cycleType,cycleTypeName,childFlag,childType,startDate,endDate,createDate,budgetStatus,statusName from v_budget_info where corpCode=? and budgetUUID=? and reportType=1",
				corpCode, budgetUUID);
	}

	/**
	 * 根据billCode查询预算申请
	 * 
	 * @param billCode
	 * @return
	 */
	public Map<String, Object> getBudgetAdditionByBillCode(String corpCode, String billCode) {
		// Same view, columns and reportType=1 filter as the UUID lookup, keyed by billCode
		// instead.
		return this.getMap(
				"select budgetUUID,unitCode,unitName,billCode,cycleCode,cycleType,cycleTypeName,childFlag,childType,startDate,endDate,createDate,budgetStatus,statusName from v_budget_info where corpCode=? and billCode=? and reportType=1",
				corpCode, billCode);
	}

	/**
	 * 查询预算报表是否存在
	 * 
	 * @return
	 */
	public Map<String, Object> queryBudgetReportExist(String corpCode, String unitCode, Integer cycleType,
			String cycleCode) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.billCode,a.createDate,a.budgetMoney,a.budgetStatus,a.collectStatus,b.typeName statusName ");
		sql.append("from bgt_budget_report a ");
		sql.append("left join init_bill_status b on a.budgetStatus=b.typeCode ");
		// Matches only a reportType=0 report for the same unit and cycle whose budgetStatus is 50,
		// and takes its display name from init_bill_status.
		sql.append("where a.corpCode=? and a.unitCode=? and a.cycleCode=? and a.cycleType=? and a.reportType=0 and a.budgetStatus=50");

		// Arguments follow placeholder order, so cycleCode is bound before cycleType even though
		// the method takes them the other way round.
		return this.getMap(sql.toString(), corpCode, unitCode, cycleCode, cycleType);
	}

	/**
	 * 查询预算申请
	 * 
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetReport(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append(
				"select a.budgetUUID,a.billCode,a.unitCode,a.unitName,a.cycleTypeName,a.startDate,a.endDate,a.budgetMoney,a.createDate,a.budgetStatus,a.statusName,a.parentCode,a.collectFlag,a.collectStatus,a.cycleType,a.cycleCode ");
		hql.append("from v_budget_info a ");
		hql.append("where a.corpCode=:corpCode  ");

		// Clears named parameters from any earlier use of this QueryBean, so only those added
		// below are bound with this statement.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		// 组装单位编码集合，可以停用的权限授权
		String unitUUID = (String) queryBean.getParam("unitUUID");
		// A comma-separated unitUUID list becomes one named parameter per entry (unitUUID0,
		// unitUUID1, …), so the values never enter the SQL text.
		if (CheckUtil.isNotEmpty(unitUUID)) {
			String[] unitUUIDs = unitUUID.split(",");
			hql.append("and a.unitUUID in (");
			for (int i = 0; i < unitUUIDs.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				String value = unitUUIDs[i].trim();
				// Each entry is trimmed and loses one pair of enclosing single quotes, e.g. "
				// 'u1'" binds as u1. A lone "'" is kept, because it is shorter than two
				// characters.
				if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
					value = value.substring(1, value.length() - 1);
				}
				hql.append(":unitUUID").append(i);
				queryBean.addLimit("unitUUID" + i, value);
			}
			hql.append(") ");
		} else {
			// Without explicit units, only units linked to the current user in sys_user_unit whose
			// sys_unit_info statusCode is 1 are listed.
			hql.append("and a.unitCode in (");
			hql.append(
					"select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append(
					"where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}

		// 预算申请编码
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append("and a.billCode like :billCode ");
			// The bill code matches anywhere in the code: abc binds as %abc%.
			queryBean.addLimit("billCode", "%" + billCode + "%");
		}
		// 报表类型
		Integer reportType = CheckUtil.getIntegerObj(queryBean.getParam("reportType"));
		if (CheckUtil.isNotEmpty(reportType)) {
			hql.append("and a.reportType=:reportType ");
			queryBean.addLimit("reportType", reportType);
		}
		// 预算周期类型
		Integer cycleType = CheckUtil.getIntegerObj(queryBean.getParam("cycleType"));
		if (CheckUtil.isNotEmpty(cycleType)) {
			hql.append("and a.cycleType=:cycleType ");
			queryBean.addLimit("cycleType", cycleType);
		}
		// 预算开始日期
		String beginDate = (String) queryBean.getParam("beginDate");
		if (CheckUtil.isNotEmpty(beginDate)) {
			// Lower bounds are converted with DateUtil.getBeginDate and upper bounds with
			// getEndDate. The startDate, endDate and createDate ranges each accept either bound
			// alone.
			Date beginDateTime = DateUtil.getBeginDate(beginDate);
			hql.append("and a.startDate >=:beginDate ");
			queryBean.addLimit("beginDate", beginDateTime);
		}
		// 预算开始日期
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			Date endDateTime = DateUtil.getEndDate(endDate);
			hql.append("and a.startDate <=:endDate ");
			queryBean.addLimit("endDate", endDateTime);
		}
		// 预算金额下限
		Double minMoney = CheckUtil.getDouble((String) queryBean.getParam("minMoney"));
		if (CheckUtil.isNotEmpty(minMoney)) {
			hql.append("and a.budgetMoney >=:minMoney ");
			queryBean.addLimit("minMoney", minMoney);
		}
		// 预算金额上限
		Double maxMoney = CheckUtil.getDouble((String) queryBean.getParam("maxMoney"));
		if (CheckUtil.isNotEmpty(maxMoney)) {
			hql.append("and a.budgetMoney <=:maxMoney ");
			queryBean.addLimit("maxMoney", maxMoney);
		}
		// 预算结束日期
		String beginDate1 = (String) queryBean.getParam("beginDate1");
		if (CheckUtil.isNotEmpty(beginDate1)) {
			Date beginDateTime1 = DateUtil.getBeginDate(beginDate1);
			hql.append("and a.endDate >=:beginDate1 ");
			queryBean.addLimit("beginDate1", beginDateTime1);
		}
		// 预算结束日期
		String endDate1 = (String) queryBean.getParam("endDate1");
		if (CheckUtil.isNotEmpty(endDate1)) {
			Date endDateTime1 = DateUtil.getEndDate(endDate1);
			hql.append("and a.endDate <=:endDate1 ");
			queryBean.addLimit("endDate1", endDateTime1);
		}
		// 申请开始日期
		String beginDate2 = (String) queryBean.getParam("beginDate2");
		if (CheckUtil.isNotEmpty(beginDate2)) {
			Date beginDateTime2 = DateUtil.getBeginDate(beginDate2);
			hql.append("and a.createDate >=:beginDate2 ");
			queryBean.addLimit("beginDate2", beginDateTime2);
		}
		// 申请结束日期
		String endDate2 = (String) queryBean.getParam("endDate2");
		if (CheckUtil.isNotEmpty(endDate2)) {
			Date endDateTime2 = DateUtil.getEndDate(endDate2);
			hql.append("and a.createDate <=:endDate2 ");
			queryBean.addLimit("endDate2", endDateTime2);
		}
		// 单据状态，选中单据状态进行查询
		Integer billStatus = CheckUtil.getIntegerObj(queryBean.getParam("billStatus"));
		// An explicit billStatus takes precedence. Otherwise any non-empty queryFlag limits
		// results to statuses 0, 10, 30 and 20, which are written into the SQL as literals.
		if (CheckUtil.isNotEmpty(billStatus)) {
			hql.append("and a.budgetStatus=:billStatus ");
			queryBean.addLimit("billStatus", billStatus);
		} else {
			String queryFlag = (String) queryBean.getParam("queryFlag");
			if (CheckUtil.isNotEmpty(queryFlag)) {
				hql.append("and a.budgetStatus in (");
				hql.append(0).append(",");
				hql.append(10).append(",");
				hql.append(30).append(",");
				hql.append(20);
				hql.append(") ");
			}
		}

		// 排序
		String sortName = (String) queryBean.getParam("sort");
		String sortType = (String) queryBean.getParam("order");
		// Sort fields are appended as raw SQL text, so they are used only when isSafeSort accepts
		// them. Otherwise the newest createDate comes first. Example: sort=billCode,createDate
		// with order=asc,desc yields "order by a.billCode asc,a.createDate desc".
		if (CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType) && isSafeSort(sortName, sortType)) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for (int i = 0; i < sortNames.length; i++) {
				if (i > 0) {
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(sortTypes[i]);
			}
		} else {
			hql.append("order by a.createDate desc");
		}

		queryBean.setQuery(hql.toString());

		// The inherited query runs the statement stored on the bean together with the limits added
		// above.
		return this.query(queryBean);
	}

	// 排序字段只允许字母、数字、下划线，排序方向只允许asc/desc
	private boolean isSafeSort(String sortName, String sortType) {
		String[] sortNames = sortName.split(",");
		String[] sortTypes = sortType.split(",");
		// Extra directions beyond the field count are ignored. Fewer directions would make the
		// loop in queryBudgetReport read past the end of sortTypes, so that case is rejected.
		if (sortTypes.length < sortNames.length) {
			return false;
		}
		for (int i = 0; i < sortNames.length; i++) {
			// Fields must be one or more word characters. Directions must be asc or desc in any
			// letter case, and surrounding spaces are allowed, e.g. " DESC" passes.
			if (!sortNames[i].matches("\\w+") || !sortTypes[i].matches("(?i)\\s*(asc|desc)\\s*")) {
				return false;
			}
		}
		return true;
	}

	public void delBillDetail(String corpCode, String billCode) {

	}

	/**
	 * 获取预算报表编码
	 * 
	 * @param corpCode
	 * @return
	 */
	public synchronized String getBillCode(String corpCode) {
		// The code is "Z", then DateUtil.getTranDate() without its first two characters, then a
		// zero-padded sequence number.
		StringBuffer info = new StringBuffer();
		info.append("Z");
		info.append(DateUtil.getTranDate().substring(2));
		// The sequence counts reportType=1 rows created today and moves past codes already handed out.
		String sql = "select count(*) from bgt_budget_report where corpCode=? and createDate>=? and createDate<=? and reportType=1";
		// The sequence starts from today's reportType=1 row count plus one. nextCodeNumber
		// receives that candidate together with a key made of the SQL, corpCode and the prefix.
		int count = this.count(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd());
		count = nextCodeNumber(sql + corpCode + info, count + 1);
		// Numbers are padded to four digits: 7 becomes 0007 and 42 becomes 0042. From 1000 upward
		// the number is appended unpadded, so the code grows longer.
		if (count < 10) {
			info.append("000");
		} else if (count < 100) {
			info.append("00");
		} else if (count < 1000) {
			info.append("0");
		}
		info.append(count);
		return info.toString();
	}

}
