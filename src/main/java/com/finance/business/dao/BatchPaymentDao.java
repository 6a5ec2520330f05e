/*
 * Resolves display names such as unit, bank type, currency, subject and flag names into codes and
 * UUIDs, and reads budget, bill, budget cycle and unit hierarchy data. Each method runs one fixed
 * parameterized SQL statement through the inherited CommonDao helpers and keeps no state of its
 * own; securityAlert alone builds its statement on the caller's QueryBean. Codes returned by some
 * lookups are the keys of others, for example unitCode and subjectCode feed getBudgetUUID, and the
 * cycle types from queryBudgetCycle fit the cycleType argument of getBudgetReport.
 */
package com.finance.business.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("batchPaymentDao")
public class BatchPaymentDao extends CommonDao {

	/**
	 * 查询业务种类信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBusiType(QueryBean queryBean){
		// Only business types with typeCode 1, 2 or 3 are returned, sorted by showIndex so they
		// arrive in display order.
		String sql = "select typeCode,typeName,showIndex from init_busi_flag a where a.typeCode in (1,2,3) order by showIndex";
		// Passes null as the parameter list because the statement has no placeholders.
		return queryMap(sql, null);
	}

	/**
	 * 获取业务信息
	 * @param busiCode
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getBusiInfo(String busiCode, String corpCode){
		// Only entries with statusCode = 1 for the given corp match.
		String sql = "select busiUUID,busiName from sys_busi_info where busiCode = ? and corpCode = ? and statusCode = 1";
		return getMap(sql, busiCode, corpCode);
	}

	/**
	 * 获取单位信息
	 * @param unitName
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getUnitCode(String unitName, String corpCode){
		// Matches the unit by exact name within the corp with no statusCode filter, unlike
		// queryChilderUnitInfo and queryParentUntiInfo.
		String sql = "select unitUUID,unitCode,unitName,parentCode "
				   + "from sys_unit_info a "
				   + "where a.unitName = ? and a.corpCode = ? ";
		return getMap(sql, unitName, corpCode);
	}

	/**
	 * 获取付款账号
	 * @param accountCode
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getAccountUUID(String accountCode, String corpCode){
		String sql = "select accountUUID,accountCode from bus_account_info a where a.accountCode = ? and a.corpCode = ? ";
		return getMap(sql, accountCode, corpCode);
	}


	/**
	 * 查询是否存在结算标识
	 * @param balanceInfo
	 * @return
	 */
	public Map<String, Object> getBalanceFlag(String balanceInfo){
		// The balance, urgent and private flag lookups turn a type name into its typeCode and are
		// not scoped by corpCode, unlike the other name lookups here.
		String sql = "select typeCode from init_balance_flag a where a.typeName = ? ";
		return getMap(sql, balanceInfo);
	}

	/**
	 * 异常信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> securityAlert(QueryBean queryBean){
		// The select, the equality filter on detailUUID and the ordering are registered on the
		// QueryBean, and execute() builds the statement handed to query.
		queryBean.addSelect("select detailUUID,unitName,wishTime,payAccount,bankName,busiName,tradeMoney,showMoney,checkFlow,messageFlag,message,checkExist from bus_batch_temp ");
        queryBean.addWhereEqual("detailUUID");
        queryBean.addOrder("detailUUID");
        return query(queryBean.execute());
	}

	/**
	 * 获取银行类型
	 * @param bankType
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getBankTypeCode(String bankType, String corpCode){
		String sql = "select typeCode from sys_bank_type a where a.typeName = ? and a.corpCode = ? ";
		return getMap(sql, bankType, corpCode);
	}

	/**
	 * 获取币种
	 * @param currencyName
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getCurrencyUUID(String currencyName, String corpCode){
		// The currency is matched on its chineseName column, so the name must equal the stored
		// Chinese name exactly.
		String sql = "select currencyUUID from sys_currency_info a where a.chineseName = ? and a.corpCode = ? ";
		return getMap(sql, currencyName, corpCode);
	}

	/**
	 * 获取银行渠道
	 * @param bankCode
	 * @return
	 */
	public Map<String, Object> getCanalCode(String bankCode) {
		String sql = "select canalCode from sys_canal_info a where a.typeCode = ? ";
		return getMap(sql, bankCode);
	}

	/**
	 * 获取是否紧急
	 * @param urgentName
	 * @return
	 */
	public Map<String, Object> getUrgentCode(String urgentName) {
		String sql = "select typeCode from init_urgent_flag a where a.typeName = ? ";
		return getMap(sql, urgentName);
	}

	/**
	 * 获取是否私人
	 * @param privateFlag
	 * @return
	 */
	public Map<String, Object> getPrivateCode(String privateFlag) {
		String sql = "select typeCode from init_private_flag a where a.typeName = ? ";
		return getMap(sql, privateFlag);
	}

	/**
	 * 获取科目编码
	 * @param subjectName
	 * @param corpCode
	 * @return
	 */
	public Map<String, Object> getSubjectCode(String subjectName, String corpCode){
		// Matches the subject by exact name within the corp; the subjectCode returned is one of
		// the keys of getBudgetUUID.
		String sql = "select subjectCode from bgt_budget_subject a where a.subjectName = ? and corpCode = ? ";
		return getMap(sql, subjectName, corpCode);
	}

	/**
	 * 获取预算数据
	 * @param corpCode
	 * @param unitCode
	 * @param subjectCode
	 * @return
	 */
	public Map<String, Object> getBudgetUUID(String corpCode, String unitCode, String subjectCode){
		// The subquery finds the highest cycleType recorded for the same corp, unit and subject,
		// so with rows for cycleType 1 and 3 only the row with cycleType 3 is returned.
		String sql = "select budgetUUID from bgt_budget_count a where a.corpCode = ? and a.unitCode = ? and a.subjectCode = ? and a.cycleType = "
				   + "(select max(b.cycleType) from bgt_budget_count b where b.corpCode = ? and b.unitCode = ? and b.subjectCode = ?) ";
		// The three keys are bound twice, first for the outer query and then for the subquery,
		// matching the order of the placeholders.
		return getMap(sql, corpCode, unitCode, subjectCode, corpCode, unitCode, subjectCode);
	}

	/**
	 * 获取预算单位
	 * @param corpCode
	 * @param unitCode
	 * @return
	 */
	public Map<String, Object> getBudgetUint(String corpCode,String unitCode){
		String sql = "select collectFlag,corpCode,unitCode from bgt_unit_budget a where a.corpCode = ? and a.unitCode = ? and a.statusCode = 1";
		return getMap(sql,corpCode,unitCode);
	}

	/**
	 * 获取工资单信息
	 * @param wishTime
	 * @param unitCode
	 * @param payerAccount
	 * @param balanceFlag
	 * @return
	 */
	public Map<String, Object> getSalaryInfo(Date wishTime, String unitCode, String payerAccount, Integer balanceFlag){
		// Limited to rows with isNew = 3; payerAccount is compared with the accountCode column.
		String sql = "select billUUID,billCode,tradeMoney,workerNumber from bus_salary_info a where a.isNew = 3 and a.wishTime = ? and a.unitCode = ? and a.accountCode = ? and a.balanceFlag = ? ";
		return getMap(sql, wishTime, unitCode, payerAccount, balanceFlag);
	}

	/**
	 * 获取汇总单信息
	 * @param wishTime
	 * @param unitCode
	 * @param payerAccount
	 * @param balanceFlag
	 * @return
	 */
	public Map<String, Object> getSummaryInfo(Date wishTime, String unitCode, String payerAccount, Integer balanceFlag){
		// Same filter as getSalaryInfo, applied to bus_summary_info.
		String sql = "select billUUID,billCode,tradeMoney,workerNumber from bus_summary_info a where a.isNew = 3 and a.wishTime = ? and a.unitCode = ? and a.accountCode = ? and a.balanceFlag = ? ";
		return getMap(sql, wishTime, unitCode, payerAccount, balanceFlag);
	}
	/**
	 * 查询预算周期
	 * @param corpCode
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public List<Map> queryBudgetCycle(String corpCode,Date startDate, Date endDate){
		// A cycle matches only if it starts on or before startDate and ends on or after endDate,
		// so it must enclose the whole range; the highest cycleType comes first.
		String sql = "select cycleType from bgt_budget_cycle a where a.corpCode = ? and a.startDate <= ? and a.endDate >= ? and a.statusCode=1 order by a.cycleType desc";
		return queryMap(sql, corpCode,startDate,endDate);
	}

	/**
	 * 查询下级单位信息
	 * @param corpCode
	 * @param unitCode
	 * @return
	 */
	public List<Map> queryChilderUnitInfo(String corpCode,String unitCode){
		// Returns only direct children with statusCode 1, one level down.
		String	sql = "select unitCode,unitName from sys_unit_info where corpCode = ? and parentCode = ? and statusCode = 1";
	    return queryMap(sql, corpCode,unitCode);
	}

	/**
	 * 获取上报状态
	 * @param corpCode
	 * @param childerCode
	 * @param cycleType
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public Map<String, Object> getBudgetReport(String corpCode,String childerCode,int cycleType,String beginDate,String endDate){
		// Besides the keys, the report must have budgetStatus = 50 and reportType = 0, and its
		// period must enclose the given range.
		String sql = "select a.collectStatus from bgt_budget_report a where a.corpCode=? and a.unitCode =? and a.cycleType = ? and a.startDate <= ? and a.endDate >= ? and a.budgetStatus = 50 and a.reportType = 0";
		// The date strings go through DateUtil.getBeginDate and DateUtil.getEndDate before
		// binding, so callers pass text.
		return getMap(sql, corpCode,childerCode,cycleType,DateUtil.getBeginDate(beginDate),DateUtil.getEndDate(endDate));
	}

	/**
	 * 查询上级单位信息
	 * @param corpCode
	 * @param parentCode
	 */
	public Map<String,Object> queryParentUntiInfo(String corpCode,String parentCode){
		// The parentCode argument is matched against unitCode, so the row returned is the parent
		// unit itself and its parentCode column is the next level up; calling again with that
		// value climbs one more level.
		String sql = "select a.parentCode,unitName from sys_unit_info a where a.corpCode = ? and a.unitCode = ? and a.statusCode=1";
		return getMap(sql,corpCode,parentCode);

	}
}
