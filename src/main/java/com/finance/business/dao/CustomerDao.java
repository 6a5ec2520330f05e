/*
 * Reads and maintains customer records and their bank accounts. The list queries build statement
 * text from optional QueryBean parameters over the views v_customer_info and v_customer_detail.
 * Each follows one order: clear the bean's limits, bind corpCode, append each optional condition
 * together with a same-named limit, append the ordering, then setQuery and query(queryBean).
 * Because the limits and query text are written onto the caller's QueryBean, each call replaces
 * what an earlier one left there. The remaining methods are existence checks, single-row lookups,
 * and account updates and deletes keyed by corp, unit and customer.
 */
package com.finance.business.dao;

import com.finance.business.entity.CustomerAccount;
import com.finance.business.entity.CustomerInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.BankInfo;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 客户--DAO类
 *
 */
@Repository("customerDao")
public class CustomerDao extends CommonDao {
	/**
	 * 查询客户信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryCustomerInfo(QueryBean queryBean) {
		// Every :name placeholder appended to this text is bound by an addLimit call with the same
		// name.
		StringBuffer hql = new StringBuffer();
		hql.append("select a.custNo depositCode,a.custName depositName from v_customer_info a ");
		hql.append("where a.corpCode=:corpCode and a.statusCode=1 ");

		// Limits are reset before any are added, so only the parameters appended below are bound.
		// This query is limited to the caller's corpCode.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String depositCode = (String)queryBean.getParam("depositCode");
		if(CheckUtil.isNotEmpty(depositCode)) {
			hql.append("and a.custNo like :depositCode ");
			// Code and name filters are contains-matches: the value is wrapped in %, so
			// depositCode 12 matches custNo A120.
			queryBean.addLimit("depositCode", "%" + depositCode + "%");
		}
		String depositName = (String)queryBean.getParam("depositName");
		if(CheckUtil.isNotEmpty(depositName)) {
			hql.append("and a.custName like :depositName ");
			queryBean.addLimit("depositName", "%" + depositName + "%");
		}
		String unitCode = (String)queryBean.getParam("unitCode");
		if(CheckUtil.isNotEmpty(unitCode)) {
			hql.append("and a.unitCode = :unitCode ");
			queryBean.addLimit("unitCode", unitCode);
		}
		// The ordering is fixed to custCode; the other list queries accept sort parameters.
		hql.append("order by a.custCode ");

		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 加载员工信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> loadCustomerInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append("select * from v_customer_info a ");
		hql.append("where a.corpCode=:corpCode ");

		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// workerCode, workerNo and workerName filter custCode, custNo and custName respectively,
		// each as a contains-match.
		String workerCode = (String)queryBean.getParam("workerCode");
		if(CheckUtil.isNotEmpty(workerCode)) {
			hql.append("and a.custCode like :workerCode ");
			queryBean.addLimit("workerCode", "%" + workerCode + "%");
		}
		String workerNo = (String)queryBean.getParam("workerNo");
		if(CheckUtil.isNotEmpty(workerNo)) {
			hql.append("and a.custNo like :workerNo ");
			queryBean.addLimit("workerNo", "%" + workerNo + "%");
		}
		String workerName = (String)queryBean.getParam("workerName");
		if(CheckUtil.isNotEmpty(workerName)) {
			hql.append("and a.custName like :workerName ");
			queryBean.addLimit("workerName", "%" + workerName + "%");
		}
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if(CheckUtil.isNotEmpty(unitUUID)) {
			// Several comma-separated ids each get a numbered placeholder, so "3, 7" becomes in
			// (:unitUUID0,:unitUUID1), bound to "3" and "7" after trimming.
			String[] unitUUIDs = unitUUID.split(",");
			hql.append("and a.unitUUID in (");
			for(int i=0; i<unitUUIDs.length; i++) {
				if(i>0) {
					hql.append(",");
				}
				hql.append(":unitUUID").append(i);
				queryBean.addLimit("unitUUID" + i, unitUUIDs[i].trim());
			}
			hql.append(") ");
		} else {
			// Without unitUUID, rows are limited to units assigned to the current userCode in
			// sys_user_unit whose sys_unit_info row has statusCode 1.
			hql.append("and a.unitCode in (");
			hql.append("select suu.unitCode from sys_user_unit suu,sys_unit_info sui ");
			hql.append("where suu.corpCode=sui.corpCode and suu.unitCode=sui.unitCode and sui.statusCode=1 and suu.userCode=:userCode ");
			hql.append(") ");
			queryBean.addLimit("userCode", queryBean.getUserCode());
		}
		String statusCode = (String)queryBean.getParam("statusCode");
		if(CheckUtil.isNotEmpty(statusCode)) {
			hql.append("and a.statusCode=:statusCode ");
			// Bound as an Integer; a non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			queryBean.addLimit("statusCode", Integer.valueOf(statusCode));
		}

		String sortName = (String)queryBean.getParam("sort");
		String sortType = (String)queryBean.getParam("order");
		// When no sort parameter survives appendOrder's checks, the newest rows by createTime come
		// first.
		appendOrder(hql, sortName, sortType, "order by a.createTime desc");

		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 查询客户信息--开户信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryDetailInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		// Account-level rows; unlike the customer list, every filter here is an exact match.
		hql.append("select a.* from v_customer_detail a ");
		hql.append("where a.corpCode=:corpCode  ");

		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		String workerCode = (String)queryBean.getParam("workerCode");
		if(CheckUtil.isNotEmpty(workerCode)) {
			hql.append("and a.custCode=:workerCode ");
			queryBean.addLimit("workerCode", workerCode);
		}
		String accountCode = (String)queryBean.getParam("accountCode");
		if(CheckUtil.isNotEmpty(accountCode)) {
			hql.append("and a.accountCode=:accountCode ");
			queryBean.addLimit("accountCode", accountCode);
		}
		String unitCode = (String)queryBean.getParam("unitCode");
		if(CheckUtil.isNotEmpty(unitCode)) {
			hql.append("and a.unitCode=:unitCode ");
			queryBean.addLimit("unitCode", unitCode);
		}
		String sortName = (String)queryBean.getParam("sort");
		String sortType = (String)queryBean.getParam("order");
		appendOrder(hql, sortName, sortType, "order by a.createTime desc ");

		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * Turns comma-separated sort and order parameters into an order by clause on alias a. Names
	 * pair with directions by position; a name that is not a single run of letters, digits or
	 * underscores is dropped, and a missing or non-desc direction becomes asc. For sort "custName,
	 * a.x, createTime" and order "desc": custName gets desc, a.x is dropped for its dot, and
	 * createTime has no direction at index 2 and gets asc, giving "order by a.custName
	 * desc,a.createTime asc". If either parameter is empty or no name survives, defaultOrder is
	 * appended unchanged.
	 */
	private void appendOrder(StringBuffer hql, String sortName, String sortType, String defaultOrder) {
		StringBuffer order = new StringBuffer();
		if(CheckUtil.isNotEmpty(sortName) && CheckUtil.isNotEmpty(sortType)) {
			String[] sortNames = sortName.split(",");
			String[] sortTypes = sortType.split(",");
			for(int i=0; i<sortNames.length; i++) {
				String name = sortNames[i].trim();
				// The check is needed because names are pasted into the statement text rather than
				// bound as parameters.
				if(!name.matches("\\w+")) {
					continue;
				}
				// A dropped name still uses up its direction's index, so the following names keep
				// their own pairing.
				String type = i<sortTypes.length && "desc".equalsIgnoreCase(sortTypes[i].trim()) ? "desc" : "asc";
				if(order.length()>0) {
					order.append(",");
				}
				order.append("a.").append(name).append(" ").append(type);
			}
		}
		if(order.length()>0) {
			hql.append("order by ").append(order);
		} else {
			hql.append(defaultOrder);
		}
	}

	/**
	 * 获取客户信息
	 * @param queryBean
	 * @return
	 */
	public Map<String,Object> getCustomerInfo(QueryBean queryBean) {
		// If CheckUtil.getInteger yields null for the id parameter, null is returned without
		// querying; the lookup is scoped to the caller's corpCode.
		Integer customerUUID = CheckUtil.getInteger((String)queryBean.getParam("id"));
		if(customerUUID==null) {
			return null;
		}
		String sql = "select * from v_customer_info where corpCode=? and custUUID=?";
		return getMap(sql, queryBean.getCorpCode(), customerUUID);
	}

	/**
	 * 获取客户账号信息
	 * @param queryBean
	 * @return
	 */
	public Map<String, Object> getCustomerAccount(QueryBean queryBean) {
		// Same pattern as getCustomerInfo, with the id taken as an accountUUID in
		// v_customer_detail.
		Integer accountUUID = CheckUtil.getInteger((String)queryBean.getParam("id"));
		if(accountUUID==null) {
			return null;
		}
		String sql = "select * from v_customer_detail where corpCode=? and accountUUID=?";
		return getMap(sql, queryBean.getCorpCode(), accountUUID);
	}

	/**
	 * 删除账户信息
	 * @param corpCode
	 * @param unitCode
	 * @param customerCode
	 */
	public void deleteCustomerAccount(String corpCode, String unitCode, String customerCode) {
		// Removes every account of the customer in that unit, not a single account.
		String sql = "delete from bus_customer_account where corpCode=? and unitCode=? and custCode=?";
		execute(sql, corpCode, unitCode, customerCode);
	}

	/**
	 * 检查工号是否存在
	 * @param corpCode
	 * @param unitCode
	 * @param workerNo
	 */
	public boolean checkCustomerCodeExist(String corpCode,String unitCode,String workerNo)
	{
		// Any row with that custNo in the corp and unit makes the result true.
		String hql="select * from bus_customer_info a where a.corpCode=? and a.unitCode=? and a.custNo=?";
		List<Map> list=this.queryMap(hql,corpCode,unitCode,workerNo);
		if (list!=null&&list.size()>0)
			return true;
		else
			return false;
	}

	/**
	 * 检查员工编号是否存在
	 * @param corpCode
	 * @param unitCode
	 * @param customerNo
	 */
	public boolean checkCustomerNoExit(String corpCode,String unitCode,String customerNo)
	{
		String hql="select * from bus_customer_info a where a.corpCode=? and a.unitCode=? and a.custNo=? ";
		List<Map> list=this.queryMap(hql,corpCode,unitCode,customerNo);
		if (list!=null&&list.size()>0)
			return true;
		else
			return false;
	}
	/**
	 * 检查员工姓名是否存在
	 * @param corpCode
	 * @param unitCode
	 * @param custmerName
	 */
	public boolean checkCustomerNameExit(String corpCode,String unitCode,String custmerName)
	{
		String hql="select * from bus_customer_info a where a.corpCode=? and a.unitCode=? and a.custName=? ";
		List<Map> list=this.queryMap(hql,corpCode,unitCode,custmerName);
		if (list!=null&&list.size()>0)
			return true;
		else
			return false;
	}
	/**
	 * 检查客户编码是否存在
	 * @param corpCode
	 * @param unitCode
	 * @param custNo
	 */
	public String checkCustNoExit(String corpCode,String unitCode,String custNo)
	{
		// custNo is used as a prefix and the descending sort puts the greatest match first, so
		// prefix A01 with rows A010 and A015 returns A015; no match returns null.
		String hql="select a.custNo from bus_customer_info a where a.corpCode=? and a.unitCode=? and a.custNo like ? order by a.custNo desc ";
		List<String> list=this.query(hql, corpCode,unitCode,custNo+"%");
		if (list!=null&&list.size()>0)
			return  list.get(0).toString();
		else
			return null;
	}
	/**
	 * 根据用户名称检查是否存在
	 * @param corpCode
	 * @param unitCode
	 * @param custmerName
	 */
	public CustomerInfo queryCustomerInfoByCustName(String corpCode,String unitCode,String custmerName)
	{
		// Returns the first row found for the exact name, or null when there is none.
		String hql = "from bus_customer_info a where a.corpCode=? and a.unitCode=? and a.custName=? ";
		List<Map> result = this.query(hql, corpCode,unitCode,custmerName);
		if (result!=null&&result.size()>0)
			return (CustomerInfo)result.get(0);
		else
			return null;
	}

	/**
	 * 检查账号是否存在
	 * @param corpCode
	 * @param unitCode
	 * @param customerCode
	 * @param accountCode
	 */
	public boolean checkAccountCodeExist(String corpCode,String unitCode,String customerCode,String accountCode) {
		// Any row matching corp, unit, customer code and account number makes the result true.
		String hql="from bus_customer_account a where a.corpCode=? and a.unitCode=? and a.custCode=? and a.accountCode=? ";
		List list=this.query(hql, corpCode,unitCode,customerCode,accountCode);
		if (CheckUtil.isNotEmpty(list))
			return true;
		else
			return false;
	}


	/**
	 * 根据账号获取账号信息
	 * @param corpCode
	 * @param unitCode
	 * @param customerCode
	 * @param accountCode
	 * @return
	 */
	public CustomerAccount getCustomerAccountByCode(String corpCode,String unitCode,String customerCode,String accountCode){
		// Same key as checkAccountCodeExist; returns the first match or null.
		String hql="from bus_customer_account a where a.corpCode=? and a.unitCode=? and a.custCode=? and a.accountCode=? ";
		List result = this.query(hql, corpCode,unitCode,customerCode,accountCode);
		if (result!=null&&result.size()>0)
			return (CustomerAccount)result.get(0);
		else
			return null;
	}


	/**
	 * 根据银行代码获取银行支行名字
	 * @param depositCode
	 * @return
	 */
	public BankInfo getBankInfo(String depositCode){
		// When several rows share the depositCode, the first one returned is used.
		String sql = "from sys_bank_info a where a.depositCode = ?";
		List result = this.query(sql, depositCode);
		if (result!=null && result.size()>0){
			return (BankInfo) result.get(0);
		}
		return null;
	}

	/**
	 * 根据用户编码查询员工
	 * @param corpCode
	 * @param workerNo
	 * @param unitCode
	 * @return
	 */
	public Map<String, Object> queryCustomererName(String corpCode,String workerNo,String unitCode){
		String hql = "select custName,custCode from bus_customer_info where corpCode = ? and custNo = ? and unitCode = ? ";
		Map<String, Object> resultMap = this.getMap(hql.toString(), corpCode,workerNo,unitCode);
		return resultMap;
	}

	/**
	 * 根据用户编码查询员工
	 * @param corpCode
	 * @param workerNo
	 * @param unitCode
	 * @return
	 */
	public Map<String, Object> queryCustomererByNo(String corpCode,String workerNo,String unitCode){
		String hql = "select * from bus_customer_info where corpCode = ? and custNo = ? and unitCode = ? ";
		Map<String, Object> resultMap = this.getMap(hql.toString(), corpCode,workerNo,unitCode);
		return resultMap;
	}

	/**
	 * 根据用户姓名查询员工
	 * @param corpCode
	 * @param workerName
	 * @param unitCode
	 * @param workerNo
	 * @return
	 */
	public Map<String, Object> queryCustomererByName(String corpCode,String workerName,String unitCode,String workerNo){
		String hql = "select * from bus_customer_info where corpCode = ? and custName = ? and unitCode = ? and custNo=?";
		Map<String, Object> resultMap = this.getMap(hql.toString(), corpCode,workerName,unitCode,workerNo);
		return resultMap;
	}

	/**
	 * 用户修改单位后，更新其账户所属单位
	 * @param customer
	 * @param beforeUnit
	 */
	public void updateUnitAccount(CustomerInfo customer,String beforeUnit){
		// Rows are selected by the old unit code, so beforeUnit must be the unit the accounts are
		// currently under; they move to the customer's current unitCode.
		String sql = "update bus_customer_account set unitCode=? where corpCode=? and unitCode=? and custCode=?";
		execute(sql, customer.getUnitCode(),customer.getCorpCode(),beforeUnit,customer.getCustCode());
	}

	/**
	 * 导入excel时，检查该账户是否已存在
	 * @param corpCode
	 * @param unitCode
	 * @param customerNo
	 * @param accountCode
	 * @return
	 */
	public boolean checkAccountCodeExistExcel(String corpCode,String unitCode,String customerNo,String accountCode)
	{
		// Joins customer to accounts on custCode, unitCode and corpCode, so the customer is
		// identified by custNo rather than by custCode as in checkAccountCodeExist.
		String sql="select bci.* from bus_customer_info bci , bus_customer_account bca where bci.custCode = bca.custCode and  bci.unitCode = bca.unitCode and  bci.corpCode= bca.corpCode and bci.corpCode= ? and bci.unitCode = ? and bci.custNo = ? and bca.accountCode=?";
		List<Map> list=this.queryMap(sql, corpCode,unitCode,customerNo,accountCode);
		if (list!=null&&list.size()>0)
			return true;
		else
			return false;
	}
}
