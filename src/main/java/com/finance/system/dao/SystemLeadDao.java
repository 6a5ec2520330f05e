/*
 * Reads and updates the navigation leads of one company in sys_lead_info, building query text and
 * handing it to the query, count and execute helpers inherited from CommonDao. querySysLeads
 * clears the QueryBean's named parameters before adding its own, so each call binds only what it
 * appends. The other methods pass positional parameters in placeholder order. updateLead sets a
 * lead's leadSign and resets isInit to 0; countUnDesign counts the company's leads whose leadSign
 * is still 0.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.SystemLeadInfo;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository(value = "systemLeadDao")
public class SystemLeadDao extends CommonDao {

	/**
	 * Joins each lead to plat_menu_info so rows carry the menu name and link; the company code is
	 * always bound, while leadUUID and menuCode add a condition only when present, e.g. menuCode
	 * "M01" appends "and a.menuCode =:menuCode" bound to "M01".
	 */
	public List<Map> querySysLeads(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		hql.append(" select a.leadUUID,a.leadTitle,a.leadContent,a.leadSign,a.dataSource,a.corpCode,a.menuCode,b.menuName,b.menuLink,a.isMain,a.isInit,a.isSelf");
		hql.append(" from sys_lead_info a ");
		hql.append(" left join plat_menu_info b on a.menuCode = b.menuCode ");
		hql.append(" where a.corpCode =:corpCode ");
		// Clearing first drops parameters left on this bean by earlier use; a stale name the query
		// text does not contain would otherwise still be bound.
		queryBean.clearLimit();
		queryBean.addLimit("corpCode", queryBean.getCorpCode());
		// 过滤参数
		Integer leadUUID = CheckUtil.getInteger(String.valueOf(queryBean.getParam("leadUUID")));
		if (CheckUtil.isNotEmpty(leadUUID)) {
			hql.append(" and a.leadUUID =:leadUUID ");
			queryBean.addLimit("leadUUID", leadUUID);
		}
		String menuCode = (String) queryBean.getParam("menuCode");
		if (CheckUtil.isNotEmpty(menuCode)) {
			hql.append(" and a.menuCode =:menuCode ");
			queryBean.addLimit("menuCode", menuCode);
		}
		hql.append(" order by a.leadUUID ");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * [初始化][统计指定表的记录数]
	 * 
	 * @param corpCode
	 * @param table
	 * @param isSelf
	 * @return
	 */
	public int countLines(String corpCode, String table, int isSelf) {
		String hql = "select count(1) from " + table;
		// Only isSelf equal to 1 limits the count to this company's rows; any other value counts
		// the whole table.
		if (isSelf == 1) {
			hql += " where corpCode=?";
			return countSQL(hql.toString(), corpCode);
		}
		return countSQL(hql.toString());
	}

	/**
	 * [初始化][找到指定导航进行更新]
	 * 
	 * @param leadUUID
	 * @param corpCode
	 * @param leadSign
	 */
	public void updateLead(int leadUUID, String corpCode, int leadSign) {
		String sql = "update sys_lead_info set leadSign=?,isInit=0 where leadUUID=? and corpCode=?";
		execute(sql, leadSign, leadUUID, corpCode);
	}

	/**
	 * [初始化][统计指定导航状态]
	 * 
	 * @param corpCode
	 * @return
	 */
	public int countUnDesign(String corpCode) {
		String hql = "select count(1) from sys_lead_info where corpCode=? and leadSign=0";
		return countSQL(hql.toString(), corpCode);
	}

	/**
	 * [初始化][根据企业编码、导航UUID找到导航基本信息]
	 * 
	 * @param corpCode
	 * @param leadUUID
	 * @return
	 */
	public SystemLeadInfo getLeadInfo(String corpCode, int leadUUID) {
		String hql = "from sys_lead_info a where a.corpCode=? and a.leadUUID =?";
		List result = query(hql, corpCode, leadUUID);
		// Returns the first match, or null when the company has no lead with that UUID.
		if (result != null && result.size() > 0) {
			return (SystemLeadInfo) result.get(0);
		}
		return null;
	}

}
