/*
 * Lookups used around budget execution: a unit, a budget subject, an execute record by bill code
 * or link id, and an account relation row, plus a filtered list of deliver records. It also has an
 * update that subtracts an executed amount from bgt_budget_count. Single-entity lookups return the
 * first result or null. queryBudgetDeliver follows the QueryBean pattern of clearing limits,
 * binding corpCode and userCode, adding optional filters and setting the query text before calling
 * query.
 */
package com.finance.budget.dao;

import com.finance.account.entity.BisAccDtlReleva;
import com.finance.budget.entity.BudgetExecute;
import com.finance.budget.entity.BudgetSubject;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.UnitInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("budgetExecuteDao")
public class BudgetExecuteDao extends CommonDao {

	/**
	 * 根据部门UUID查询部门信息
	 * @param unitUUID 
	 * @param corpCode
	 * @return
	 */
	public UnitInfo getUnitCode(String corpCode, String unitUUID){
		String sql = "from sys_unit_info s where s.corpCode =? and s.unitUUID =?";
		// unitUUID is bound as an int, so a null or non-numeric value throws NumberFormatException
		// here. getSubject, by contrast, binds its id as given.
		List result = query(sql, corpCode, Integer.parseInt(unitUUID));
		if (result != null && result.size() >0) {
			return (UnitInfo) result.get(0);
		}
		return null;
	}
	
	/**
	 * 根据科目UUID查询科目信息
	 * @param subjectUUID
	 * @param corpCode
	 * @return
	 */
	public BudgetSubject getSubject(String corpCode, String subjectUUID){
		String sql = "from bgt_budget_subject bs where bs.corpCode =? and bs.subjectUUID =?";
		List result = query(sql, corpCode, subjectUUID);
		if (result != null && result.size() > 0) {
			return (BudgetSubject) result.get(0);
		}
		return null;
	}
	
	/**
	 * 查询解款
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryBudgetDeliver(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select");
		hql.append(" s.unitName,s.unitCode,be.linkUUID,be.inviteUUID,be.subjectCode,be.subjectName,be.createDate,be.executeDate,be.executeMoney,be.billType,be.billCode,be.billSign,be.statusCode,");
		hql.append(" be.payerName,be.payerAccount,be.payerBank,be.receiveName,be.receiveAccount,be.receiveBank ");
		hql.append(" from bgt_budget_deliver be");
		hql.append(" left join sys_unit_info s on be.corpCode = s.corpCode and be.unitCode = s.unitCode");
		// The list is always limited to records whose userCode is the caller's.
		hql.append(" where be.corpCode =:corpCode and be.userCode = :userCode");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("userCode", queryBean.getUserCode());
		String unitCode = (String) queryBean.getParam("unitCode");
		if (CheckUtil.isNotEmpty(unitCode)) {
			hql.append(" and be.unitCode =:unitCode");
			queryBean.addLimit("unitCode", unitCode);
		}
		
		String startDate = (String) queryBean.getParam("startDate");
		if (CheckUtil.isNotEmpty(startDate)) {
			hql.append(" and be.executeDate >=:startDate");
			queryBean.addLimit("startDate", DateUtil.getDate(startDate));
		}
		
		String endDate = (String) queryBean.getParam("endDate");
		if (CheckUtil.isNotEmpty(endDate)) {
			hql.append(" and be.executeDate <=:endDate");
			queryBean.addLimit("endDate", DateUtil.getDate(endDate));
		}
		
		String billType = (String) queryBean.getParam("billType");
		if (CheckUtil.isNotEmpty(billType)) {
			hql.append(" and be.billType =:billType");
			queryBean.addLimit("billType", billType);
		}
		
		String billCode = (String) queryBean.getParam("billCode");
		if (CheckUtil.isNotEmpty(billCode)) {
			hql.append(" and be.billCode like :billCode");
			// The bill code is wrapped in % for a substring match, for example "123" matches
			// "A1234"; any % or _ in the input also acts as a wildcard.
			queryBean.addLimit("billCode", "%" +billCode+ "%");
		}
		
		String startMoney = (String) queryBean.getParam("startMoney");
		if (CheckUtil.isNotEmpty(startMoney)) {
			hql.append(" and be.executeMoney >=:startMoney");
			// Both money bounds are inclusive and are converted with CheckUtil.getDouble.
			queryBean.addLimit("startMoney", CheckUtil.getDouble(startMoney));
		}
		
		String endMoney = (String) queryBean.getParam("endMoney");
		if (CheckUtil.isNotEmpty(endMoney)) {
			hql.append(" and be.executeMoney <=:endMoney");
			queryBean.addLimit("endMoney", CheckUtil.getDouble(endMoney));
		}
		// Newest records come first.
		hql.append(" order by be.createDate desc");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 查询解款单信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getBudgetExecute(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		String corpCode = queryBean.getCorpCode();
		// The record is keyed by the "id" parameter, which is matched against linkUUID.
		String linkUUID = (String) queryBean.getParam("id");
		hql.append("select");
		hql.append(" s.unitUUID,s.unitName,bs.subjectUUID,bs.subjectName,be.linkUUID,be.createDate,be.executeDate,be.executeMoney,be.billCode,be.billType,be.statusCode,be.customerName");
		hql.append(" from bgt_budget_execute be");
		hql.append(" left join sys_unit_info s on be.corpCode = s.corpCode and be.unitCode = s.unitCode");
		// With left joins the execute row is still returned when no unit or subject matches; those
		// columns are then null.
		hql.append(" left join bgt_budget_subject bs on be.corpCode = bs.corpCode and be.subjectCode = bs.subjectCode");
		hql.append(" where be.corpCode =? and be.linkUUID =?");
		List<Map> result = queryMap(hql.toString(), corpCode, linkUUID);
		// Returns only the first row; null when nothing matches.
		if(CheckUtil.isNotEmpty(result)){
			return result.get(0);
		}
		return null;
	}
	
	/**
	 * 根据单据号查询执行金额信息
	 * @param corpCode
	 * @param billCode
	 * @return
	 */
	public BudgetExecute getBudgetExecuteByBillCode(String corpCode, String billCode) {
		String sql = "from bgt_budget_execute be where be.corpCode =? and be.billCode =?";
		List result = query(sql, corpCode, billCode);
		if (result != null && result.size() > 0) {
			return (BudgetExecute) result.get(0);
		}
		return null;
	}
	
	/**
	 * 释放执行金额
	 * @param unitCode
	 * @param subjectCode
	 * @param executeMoney
	 * @param corpCode
	 * @param date
	 */
	public void releaseMoney(String unitCode, String subjectCode,String executeMoney, String corpCode, Date date){
		// There is no cycleType or cycleCode condition, so every row for this corp, unit and
		// subject whose range covers the date is reduced. If rows of two cycle types both cover
		// the date, both lose the amount.
		String hql = "update bgt_budget_count set confirmMoney = (confirmMoney - ?) "
				+ " where startDate<=? and endDate>=?  and corpCode = ? and unitCode = ? and subjectCode = ? ";
		execute(hql, executeMoney, date, date, corpCode, unitCode, subjectCode);
	}
	
	/**
	 * 根据对账UUID查询原始凭证信息
	 * @param inviteUUID
	 * @param corpCode
	 * @return
	 */
	public BisAccDtlReleva getEntityInfo(String inviteUUID, String corpCode){
		// Parameters are bound in the order inviteUUID then corpCode, matching the placeholders.
		String sql = "from bis_acc_dtl_releva be where be.inviteUUID =? and be.corpCode =?";
		List result = query(sql, inviteUUID, corpCode);
		if (result != null && result.size() > 0) {
			return (BisAccDtlReleva) result.get(0);
		}
		return null;
	}
	
}
