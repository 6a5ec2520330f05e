/*
 * Reads and maintains employee records and their bank accounts within one corporation. The list
 * methods clear earlier limits, build text with named :parameters, register values through
 * addLimit and run it through the inherited query(queryBean). Single lookups, uniqueness checks
 * and updates pass positional ? values to getMap, queryMap, query and execute. When an employee
 * changes unit, updateUnitAccount moves their accounts from the old unit code to the new one, and
 * queryExistAccount lists account codes the target unit already holds.
 */
package com.finance.business.dao;

import com.finance.business.entity.WorkerInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value ="workerDao")
public class WorkerDao extends CommonDao{

	public List<Map> loadWorkerInfo(QueryBean queryBean){

		StringBuffer hql =new StringBuffer();
		hql.append("select * from v_worker_info a ");
		hql.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		
		String workerCode = (String)queryBean.getParam("workerCode");
		if(CheckUtil.isNotEmpty(workerCode)){
			// workerCode and workerName bind %value% with like, so partial codes and names match.
			hql.append("and a.workerCode like :workerCode ");
			queryBean.addLimit("workerCode","%"+workerCode+"%");
		}
		String noLink = (String)queryBean.getParam("noLink");
		// Any non-empty noLink keeps only employees whose workerCode appears in no sys_user_info
		// row.
		if(CheckUtil.isNotEmpty(noLink)){//是否未关联
			hql.append("and not exists(select 1 from sys_user_info s ").append("where s.workerCode= a.workerCode ) ");
		}
		String workerName= (String)queryBean.getParam("workerName");
		if(CheckUtil.isNotEmpty(workerName)){
			hql.append("and a.workerName like :workerName ");
			queryBean.addLimit("workerName","%"+workerName+"%");
		}
		String unitUUID = (String)queryBean.getParam("unitUUID");
		String unitCode = (String)queryBean.getParam("unitCode");
		//所属单位，仅接受以逗号分隔的数字列表
		if(CheckUtil.isNotEmpty(unitUUID) && unitUUID.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")){
			hql.append("and a.unitUUID in ("+unitUUID+") ");
		}
		else if(CheckUtil.isNotEmpty(unitCode)){
			hql.append("and a.unitCode =:unitCode ");
			queryBean.addLimit("unitCode",unitCode);
		}
		else{
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode",queryBean.getUserCode());
		}
		String statusCode = (String)queryBean.getParam("statusCode");
		if(CheckUtil.isNotEmpty(statusCode)){//状态
			hql.append("and a.statusCode=:statusCode ");
			// Integer.valueOf throws NumberFormatException for a non-numeric statusCode.
			queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
		}
		//order by，仅接受字段名与asc/desc
		String sortName=(String)queryBean.getParam("sort");
		String sortType=(String)queryBean.getParam("order");
		// Sort fields are appended unbound, hence the word-only and asc/desc checks.
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for(int i=0; i<sortNames.length; i++){
				if(i>0){
					hql.append(",");
				}
				// Sort names pair with directions by position, as in the other list queries, and a
				// name past the last direction gets no direction.
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}
		else{
			hql.append("order by a.createTime desc");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	public List<Map> queryDetailInfo(QueryBean queryBean){
		StringBuffer hql =new StringBuffer();
		hql.append("select a.* from v_worker_detail a ");
		hql.append("where a.corpCode=:corpCode  ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		
		String workerCode = (String)queryBean.getParam("workerCode");
		// workerCode is bound unconditionally, unlike the optional filters below, so the detail
		// list is always scoped to one employee code.
		hql.append("and a.workerCode=:workerCode ");
		queryBean.addLimit("workerCode",workerCode);
		
		String accountCode = (String)queryBean.getParam("accountCode");//账户查询
		if(CheckUtil.isNotEmpty(accountCode)){
			hql.append("and a.accountCode like :accountCode ");
			queryBean.addLimit("accountCode","%"+accountCode+"%");
		}
		// accountUUID is cast to Integer, not parsed from a String like the other ids, so a String
		// value here throws ClassCastException.
		Integer accountUUID = (Integer)queryBean.getParam("accountUUID");
		if(CheckUtil.isNotEmpty(accountUUID)){
			hql.append("and a.accountUUID =:accountUUID ");
			queryBean.addLimit("accountUUID",accountUUID);
		}
		String unitCode = (String)queryBean.getParam("unitCode");
		if(CheckUtil.isNotEmpty(unitCode)){
			hql.append("and a.unitCode =:unitCode ");
			queryBean.addLimit("unitCode",unitCode);
		}
		//order by，仅接受字段名与asc/desc
		String sortName=(String)queryBean.getParam("sort");
		String sortType=(String)queryBean.getParam("order");
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)
				&& sortName.matches("\\w+(,\\w+)*") && sortType.matches("(?i)(asc|desc)(,(asc|desc))*")){
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			hql.append("order by ");
			for(int i=0; i<sortNames.length; i++){
				if(i>0){
					hql.append(",");
				}
				hql.append("a.").append(sortNames[i]).append(" ").append(i < sortTypes.length ? sortTypes[i] : "");
			}
		}
		else{
			hql.append("order by a.createTime desc ");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	
	public Map<String,Object> getWorkerInfo(QueryBean queryBean){
		// A missing or non-integer id returns null before any query runs. The corpCode condition
		// keeps the lookup inside the caller's corporation.
		Integer workerUUID = CheckUtil.getInteger((String)queryBean.getParam("id"));
		if(workerUUID==null){
			return null;
		}
		String sql = "select * from v_worker_info where corpCode=? and workerUUID=?";
		return getMap(sql, queryBean.getCorpCode(), workerUUID);
	}
	
	public Map<String,Object> getWorkerAccount(QueryBean queryBean){
		Integer accountUUID = CheckUtil.getInteger((String)queryBean.getParam("id"));
		if(accountUUID==null){
			return null;
		}
		String sql = "select * from v_worker_detail where corpCode=? and accountUUID=?";
		return getMap(sql, queryBean.getCorpCode(), accountUUID);
	}
	
	/**
	 * 删除员工账户信息
	 * @param corpCode
	 * @param unitCode
	 * @param workerCode
	 */
	public void deleteWorkerAccount(String corpCode, String unitCode, String workerCode){
		String sql ="delete from bus_worker_account where corpCode=? and unitCode=? and workerCode=?";
		// Deletes every account of the employee in that unit of the corporation.
		execute(sql, corpCode, unitCode, workerCode);
	} 
	
	/**
	 * 员工编号唯一性校验
	 * @param unitCode
	 * @param workerCode
	 * @return
	 */
	public boolean checkWorkerCodeExist(String corpCode, String workerCode, String unitCode){
		// Returns true when any row matches the employee code in that unit and corporation, so the
		// same code may exist in other units.
		String hql = "select * from bus_worker_info a where a.corpCode=? and a.workerCode=? and unitCode=?" ;
		List<Map> list = queryMap(hql, corpCode,workerCode, unitCode);
		if(list !=null && list.size()>0){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 银行账号唯一性校验
	 * @param unitCode
	 * @param accountCode
	 * @return
	 */
	public boolean checkAccountCodeExist(String corpCode, String accountCode, String unitCode){
		// The values follow the order of the ? markers (corpCode, unitCode, accountCode), which
		// differs from the method's parameter order. Any non-empty result counts as a duplicate.
		String hql = "from bus_worker_account where corpCode=? and unitCode=? and accountCode=?" ;
		List list = query(hql,corpCode,  unitCode, accountCode);
		if(CheckUtil.isNotEmpty(list)){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 查询员工姓名
	 * @param corpCode
	 * @param workerCode
	 * @param unitCode
	 * @return
	 */
	public Map<String,Object> queryWorkerName(String corpCode, String workerCode,String unitCode){
		String hql = "select workerName from bus_worker_info where corpCode = ? and workerCode = ? and unitCode = ? ";
		// Only workerName is selected, so the returned map holds that one column for the matched
		// employee.
		Map<String,Object> resultMap = getMap(hql.toString(), corpCode, workerCode, unitCode);
		return resultMap;
	}
	
	
	/**
	 * 根据员工修改的工作单位更新员工银行账户
	 * @param workerInfo
	 * @param oldUnitCode
	 */
	public void updateUnitAccount(WorkerInfo workerInfo, String oldUnitCode){
		// The values follow the marker order: new unit code from workerInfo, corporation, old unit
		// code, then employee code.
		String sql = "update bus_worker_account set unitCode=? where corpCode=? and unitCode=? and workerCode=?";
		execute(sql, workerInfo.getUnitCode(), workerInfo.getCorpCode(), oldUnitCode, workerInfo.getWorkerCode());
	}
	
	/**
	 * 查找本单位中已存在的银行账户
	 * @param corpCode
	 * @param workerCode
	 * @param unitCode
	 * @param oldUnitCode
	 * @return
	 */
	public List<Map> queryExistAccount(String corpCode, String workerCode, String unitCode, String oldUnitCode){
		// Finds account codes already in unitCode that the employee also holds in oldUnitCode. For
		// example, if employee E holds 111 and 222 in U1 and 222 already exists in U2, the result
		// is 222. corpCode is bound twice, once for each table alias.
		String sql ="select a.accountCode from bus_worker_account a where a.corpCode=? and a.unitCode=? and a.accountCode in (select b.accountCode from bus_worker_account b where b.corpCode=? and b.unitCode=? and b.workerCode=?)";
		return queryMap(sql, corpCode, unitCode,corpCode, oldUnitCode, workerCode);
	}
}
