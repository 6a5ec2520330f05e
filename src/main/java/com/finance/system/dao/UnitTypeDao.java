/*
 * Reads and changes unit types in sys_unit_type per corporation and joins status names from
 * init_status_info. The list query builds its text on a QueryBean after clearLimit, adds named
 * limits only for the filters present, then runs query. Single-row reads use getMap, and writes
 * use execute with positional arguments. Most methods receive type codes as strings and convert
 * them with Integer.valueOf, so a non-numeric code throws NumberFormatException.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 单位类型 Dao
 * 
 */
@Repository("unitTypeDao")
public class UnitTypeDao extends CommonDao{
	
	/**
	 * 查询单位类型
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryUnitType(QueryBean queryBean){
		
		StringBuffer hql = new StringBuffer();
		
		hql.append("select ");
		hql.append("a.typeCode,a.typeName,a.statusCode,s.statusName  ");
		hql.append("from sys_unit_type a ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where a.corpCode=:corpCode ");
		// Clearing first means only corpCode and the optional filters below are passed to the
		// query.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		
		//状态
		String statusCode = (String)queryBean.getParam("statusCode");
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and a.statusCode=:statusCode ");
			// A non-numeric status filter throws NumberFormatException here.
			queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
		}
		
		//类型名称
		String typeName = (String)queryBean.getParam("typeName");
		if(CheckUtil.isNotEmpty(typeName)){
			hql.append("and a.typeName like :typeName ");
			// The name is matched anywhere: "ban" becomes "%ban%".
			queryBean.addLimit("typeName","%"+typeName+"%");
		}
		
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	/**
	 * 取得单位类型详细信息
	 * @param corpCode 机构号
	 * @param typeCode 单位类型编码
	 * @return 
	 */
	public Map<String,Object> getUnitType(String corpCode, String typeCode){
		StringBuffer sql =new StringBuffer();
		sql.append("select ");
		sql.append("a.*,s.statusName ");
		sql.append("from sys_unit_type a ");
		sql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		sql.append("where a.corpCode=? and a.typeCode = ? ");
		// Returns one row map for the type, including its status name.
		return getMap(sql.toString(),corpCode, typeCode);
	}
	
	/**
	 * 按名称取得单位类型详细信息
	 * @param corpCode 机构号
	 * @param typeName 单位类型名称
	 * @return 
	 */
	public Map<String,Object> getUnitTypeByTypeName(String corpCode, String typeName){
		StringBuffer sql =new StringBuffer();
		sql.append("select ");
		sql.append("a.*,s.statusName ");
		sql.append("from sys_unit_type a ");
		sql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		sql.append("where a.corpCode=? and a.typeName = ? ");
		// Matches the exact name within the corporation rather than the code.
		return getMap(sql.toString(),corpCode, typeName);
	}
	
	/**
	 * 取得单位类型编码最大值
	 * @param corpCode 机构号
	 * @return 
	 */
	public Map<String,Object> getUnitTypeMaxValue(String corpCode){
		StringBuffer sql =new StringBuffer();
		// The maximum comes back under the alias typeCode; for example, codes 1, 2 and 5 give
		// typeCode 5.
		sql.append("select max(typeCode) typeCode ");
		sql.append("from sys_unit_type a ");
		sql.append("where a.corpCode=? ");
		return getMap(sql.toString(),corpCode);
	}
	
	/**
	 * 查询单位信息
	 * @param corpCode 机构号
	 * @param typeCode 单位类别
	 * @return 
	 */
	public List<Map> queryUnitInfo(String corpCode, String typeCode){
		// Lists the codes of active units (statusCode 1) that use the type; typeCode is converted
		// to Integer first.
		String sql = "select a.unitCode from sys_unit_info a where a.corpCode=? and a.unitType=? and statusCode=1";
		return queryMap(sql,corpCode,Integer.valueOf(typeCode));
	}
	
	/**
	 * 删除单位类型
	 * @param corpCode 机构号
	 * @param typeCode 单位类别
	 */
	public void deleteUnitType(String corpCode, String typeCode){
		execute("delete from sys_unit_type where corpCode=? and typeCode=?",corpCode,Integer.valueOf(typeCode));
	}
	
	/**
	 * 修改单位类别状态
	 * @param corpCode 机构号
	 * @param typeCode 单位类别
	 * @param statusCode 状态
	 */
	public void updateUnitType(String corpCode, String typeCode,int statusCode){
		// Changes only the status; the overload below also changes the name.
		execute("update sys_unit_type " +
				"set statusCode=? " +
				"where corpCode=? and typeCode=?",
				Integer.valueOf(statusCode),
				corpCode,
				Integer.valueOf(typeCode));
	}
	
	/**
	 * 插入单位类别 
	 * @param corpCode 机构号
	 * @param typeCode 单位类别
	 * @param typeName 单位类别名称
	 * @param statusCode 状态
	 */
	public void insertUnitType(String corpCode,int typeCode,String typeName,int statusCode){
		// Six values in the table's column order: corpCode, typeCode, typeName, typeCode again, 0
		// and statusCode; this relies on the table having exactly these columns in this order.
		execute("insert into sys_unit_type values (?,?,?,?,?,?)",
				corpCode,Integer.valueOf(typeCode),typeName,Integer.valueOf(typeCode),Integer.valueOf(0),Integer.valueOf(statusCode));
	}
	
	/**
	 * 修改单位类别
	 * @param corpCode 机构号
	 * @param typeCode 单位类别
	 * @param typeName 单位类别名称
	 * @param statusCode 状态
	 */
	public void updateUnitType(String corpCode, String typeCode,String typeName,int statusCode){
		// Updates status and name together for the one type matched by corporation and code.
		execute("update sys_unit_type " +
				"set statusCode=?,typeName=? " +
				"where corpCode=? and typeCode=?",
				Integer.valueOf(statusCode),typeName,
				corpCode,
				Integer.valueOf(typeCode));
	}
}
