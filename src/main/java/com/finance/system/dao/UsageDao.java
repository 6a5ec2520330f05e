/*
 * Reads and writes the link tables that tie usage records to units and to businesses, with each
 * statement filtered by company code. Lookups resolve a usageUUID to its usageCode through nested
 * subqueries and return plain row maps from the inherited CommonDao helpers. Bulk inserts use
 * insert-select to turn a comma-separated list of numeric UUIDs into unit or business codes, while
 * the delete methods clear every link of one usage code. The two tree queries put named limits and
 * the query text on a QueryBean and pass it to the inherited query.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.UsageInfo;
import com.finance.toolkit.CheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("usageDao")
public class UsageDao extends CommonDao {
	/**
	 * Returns the busiUUID of each business linked to the usage. The company code is bound three
	 * times, once for each nesting level, and the arguments must follow the placeholders in order.
	 */
	public List<Map> getUsageBusiInfo(Integer usageUUID,UserBean userBean){
		StringBuffer sql=new StringBuffer();
		sql.append("select a.busiUUID from sys_busi_info a ");
		sql.append("where a.corpCode=? and a.busiCode in (");
		sql.append("select b.busiCode from sys_busi_usage b where b.corpCode=? and b.usageCode in (");
		sql.append("select c.usageCode from sys_usage_info c where c.corpCode=? and c.usageUUID=? ");
		sql.append("))");
		String corpCode = userBean.getCorpCode();
		return queryMap(sql.toString(),corpCode,corpCode,corpCode,usageUUID);
	}
	
	/**
	 * The WHERE test on b.busiCode drops usage rows with no link, so an empty list means this
	 * business is not linked to this usage.
	 */
	public List<Map> getUsageBusiInfoByUnitUUID(Integer usageUUID,UserBean userBean,String busiUUID){
		StringBuffer sql=new StringBuffer();
		sql.append("select a.usageCode from sys_usage_info a ");
		sql.append("left join sys_busi_usage b on b.usageCode=a.usageCode ");
		sql.append("where b.busiCode IN ( select i.busiCode from sys_busi_info i ");
		sql.append("where i.busiUUID = ? ) ");
		sql.append("and a.usageUUID = ? ");
		sql.append("and a.corpCode = ? ");
		String corpCode = userBean.getCorpCode();
		return queryMap(sql.toString(),busiUUID,usageUUID,corpCode);
	}
	
	/**
	 * Same three-level lookup as getUsageBusiInfo, but it reads the unit link table and returns
	 * unitUUID values.
	 */
	public List<Map> getUsageUnitInfo(Integer usageUUID,UserBean userBean){
		StringBuffer sql=new StringBuffer();
		sql.append("select a.unitUUID from sys_unit_info a ");
		sql.append("where a.corpCode=? and a.unitCode in (");
		sql.append("select b.unitCode from sys_unit_usage b where b.corpCode=? and b.usageCode in (");
		sql.append("select c.usageCode from sys_usage_info c where c.corpCode=? and c.usageUUID=? ");
		sql.append("))");
		String corpCode = userBean.getCorpCode();
		return queryMap(sql.toString(),corpCode,corpCode,corpCode,usageUUID);
	}

	public List<Map> getUsageUnitInfoByUnitUUID(Integer usageUUID,UserBean userBean,String unitUUID){
		StringBuffer sql=new StringBuffer();
		sql.append("select a.usageCode from sys_usage_info a ");
		sql.append("left join sys_unit_usage b on b.usageCode=a.usageCode ");
		sql.append("where b.unitCode IN ( select i.unitCode from sys_unit_info i ");
		sql.append("where i.unitUUID = ? ) ");
		sql.append("and a.usageUUID = ? ");
		sql.append("and a.corpCode = ? ");
		String corpCode = userBean.getCorpCode();
		// A non-numeric or null unitUUID fails here with an exception before any query runs.
		int unitID = Integer.valueOf(unitUUID);
		return queryMap(sql.toString(),unitID,usageUUID,corpCode);
	}

	/**
	 * Returns the highest usageUUID plus one for the company, for example 7 becomes 8.
	 */
	public Integer getUsageCodeMaxValue(String corpCode) {
		String hql="select max(vo.usageUUID)+1 from sys_usage_info vo where vo.corpCode=?";
		return count(hql, corpCode);
	}
	/**
	 * The parameter list must match the placeholders from left to right. With unitUUID "3, 5" the
	 * text gets "?,?" and params becomes [corp, code, 3, 5, corp], so the final corpCode is added
	 * only after idPlaceholders runs.
	 */
	public void insertUsageUnit(String corpCode,String usageCode,String unitUUID) {
		List<Object> params=new ArrayList<Object>();
		params.add(corpCode);
		params.add(usageCode);
		StringBuffer hql=new StringBuffer();
		hql.append("insert into sys_unit_usage (corpCode,unitCode,usageCode) ");
		hql.append("select ?,b.unitCode,? ");
		hql.append("from sys_unit_info b where b.unitUUID in (").append(idPlaceholders(unitUUID,params)).append(") and b.corpCode=?");
		params.add(corpCode);
		this.execute(hql.toString(),params.toArray());
	}
	public void insertUsageBusi(String corpCode,String usageCode,String busiUUID) {
		List<Object> params=new ArrayList<Object>();
		params.add(corpCode);
		params.add(usageCode);
		StringBuffer hql=new StringBuffer();
		hql.append("insert into sys_busi_usage (corpCode,busiCode,usageCode) ");
		hql.append("select ?,b.busiCode ,? ");
		hql.append("from sys_busi_info b where b.busiUUID in (").append(idPlaceholders(busiUUID,params)).append(") and b.corpCode=?");
		params.add(corpCode);
		this.execute(hql.toString(),params.toArray());
	}

	/**
	 * Adds one "?" and one parsed Integer to params for each comma-separated token, trimming
	 * spaces around it. An empty token such as the one in "" or "3,,5" throws
	 * NumberFormatException.
	 */
	private static String idPlaceholders(String ids,List<Object> params) {
		StringBuffer marks=new StringBuffer();
		for(String id:ids.split(",")){
			if(marks.length()>0)
				marks.append(",");
			marks.append("?");
			params.add(Integer.valueOf(id.trim()));
		}
		return marks.toString();
	}

	/**
	 * Returns the first matching row, or null when none match.
	 */
	public UsageInfo getUsageInfoByUsageUUID(String corpCode,Integer usageUUID) {
		String hql="from sys_usage_info vo where vo.corpCode=? and vo.usageUUID=?";
		List result=this.query(hql, corpCode,usageUUID);
		if(result!=null&&result.size()>0)
			return (UsageInfo)result.get(0);
		return null;
	}
	/**
	 * Has no company filter, so when several companies share a usageUUID it returns whichever row
	 * comes first.
	 */
	public UsageInfo getUsageInfoByUUID(Integer usageUUID) {
		String hql="from sys_usage_info vo where vo.usageUUID = ?";
		List result=this.query(hql,usageUUID);
		if(result!=null&&result.size()>0)
			return (UsageInfo)result.get(0);
		return null;
	}
	/**
	 * Removes all unit links of the usage within the company, not just one.
	 */
	public void deleteUsageUnit(String corpCode,String usageCode) {
		String hql="delete from sys_unit_usage where corpCode=? and usageCode=?";
		execute(hql, corpCode,usageCode);
	}
	public void deleteUsageBusi(String corpCode,String usageCode) {
		String hql="delete from sys_busi_usage where corpCode=? and usageCode=?";
		execute(hql, corpCode,usageCode);
	}

	/**
	 * Uses named parameters. The WHERE tests on a.corpCode and b.usageUUID discard rows where
	 * either left join found nothing. The usageUUID request parameter is read as a String and
	 * converted with CheckUtil.getInteger, and both limits and the query text must be set on the
	 * bean before query runs. Rows are sorted by showIndex.
	 */
	public List<Map> queryUnitInfoTreeBean(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select ");
		hql.append("a.unitUUID,a.unitCode,a.unitName,a.parentCode,c.typeName unitTypeName,a.unitMemo ");
		hql.append("from sys_unit_usage u ");
		hql.append("left join sys_unit_info a on a.corpCode=u.corpCode and a.unitCode=u.unitCode ");
		hql.append("left join sys_usage_info b on b.corpCode=u.corpCode and b.usageCode=u.usageCode ");
		hql.append("left join sys_unit_type c on a.unitType=c.typeCode and a.corpCode = c.corpCode ");
		hql.append("where a.corpCode=:corpCode and b.usageUUID=:usageUUID ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("usageUUID", CheckUtil.getInteger((String)queryBean.getParam("usageUUID")));
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * Works like queryUnitInfoTreeBean, but the type join to init_busi_type matches on type code
	 * only, not on company.
	 */
	public List<Map> queryBusiInfoTreeBean(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select ");
		hql.append("a.busiUUID,a.busiCode,a.busiName,a.parentCode,c.typeName busiTypeName,a.busiMemo ");
		hql.append("from sys_busi_usage u ");
		hql.append("left join sys_busi_info a on a.corpCode=u.corpCode and a.busiCode=u.busiCode ");
		hql.append("left join sys_usage_info b on b.corpCode=u.corpCode and b.usageCode=u.usageCode ");
		hql.append("left join init_busi_type c on a.busiType=c.typeCode ");
		hql.append("where a.corpCode=:corpCode and b.usageUUID=:usageUUID ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		queryBean.addLimit("usageUUID", CheckUtil.getInteger((String)queryBean.getParam("usageUUID")));
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * Finds the usageCode for a usage name in the company through getMap.
	 */
	public Map queryUsageInfo(String corpCode, String usageName) {
		String sql="SELECT a.usageCode FROM sys_usage_info a where a.corpCode=? and a.usageName=?";
		return getMap(sql, corpCode,usageName);
	}

	/**
	 * A non-zero result means that exact unit, usage and company link already exists.
	 */
	public int countUnitInfo(String corpCode, String unitCode, String usageCode) {
		String sql="select count(0) from sys_unit_usage where corpCode=? and unitCode=? and usageCode=?";
		return this.countSQL(sql,corpCode,unitCode,usageCode);
	}

	public int countUsageBusi(String corpCode, String busiCode, String usageCode) {
		String sql="select count(0) from sys_busi_usage where corpCode=? and busiCode=? and usageCode=?";
		return this.countSQL(sql,corpCode,busiCode, usageCode);
	}
	/**
	 * The signature takes usageCode before unitCode, but they are bound as unitCode, usageCode to
	 * match the column list.
	 */
	public void saveUsageUnit(String corpCode, String usageCode, String unitCode) {
		StringBuffer hql=new StringBuffer();
		hql.append("insert into sys_unit_usage (corpCode,unitCode,usageCode) ");
		hql.append("values (?,?,?)");
		this.execute(hql.toString(),corpCode,unitCode,usageCode);
	}
	/**
	 * The same argument swap as saveUsageUnit, here for busiCode.
	 */
	public void saveUsageBusi(String corpCode, String usageCode, String busiCode) {
		StringBuffer hql=new StringBuffer();
		hql.append("insert into sys_busi_usage (corpCode,busiCode,usageCode) ");
		hql.append("values (?,?,?)");
		this.execute(hql.toString(),corpCode,busiCode,usageCode);
	}
	
	
}
