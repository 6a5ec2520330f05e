/*
 * Reads and deletes template table and field definitions, each scoped by corpCode. getEntityByCode
 * returns the first matching tpl_table_info entity. queryTableInfo and queryFieldInfo build
 * filtered queries into the caller's QueryBean, binding each optional parameter only when it is
 * non-empty, and run them through the inherited query(QueryBean). delTableField removes all field
 * rows of one table in a corp.
 */
package com.finance.template.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.template.entity.TableInfo;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 系统模板
 *
 */
@Repository("tableInfoDao")
public class TableInfoDao extends CommonDao{
	/**
	 * 根据表单标识查询实体
	 *
	 * @param corpCode
	 * @param tableCode
	 * @return
	 */
	public TableInfo getEntityByCode(String corpCode, String tableCode) {
		String hql = "from tpl_table_info vo where vo.corpCode=? and vo.tableCode=?";
		List result = this.query(hql, corpCode, tableCode);
		// Only the first match is returned; with no rows, or a null list, the result is null.
		if (result != null && result.size() > 0) {
			return (TableInfo) result.get(0);
		}
		return null;
	}

	/**
	 * 根据queryBean查询系统模板
	 *
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTableInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();

		// Cleared first so that only the bindings added below are sent with this query.
		queryBean.clearLimit();
		hql.append("select a.*,b.typeName,c.typeName billStatusName ");
		hql.append(" from tpl_table_info a ");
		hql.append("left join tpl_table_type b on a.tableType=b.typeCode ");
		hql.append("left join init_bill_status c on a.billStatus=c.typeCode ");


		hql.append("where a.corpCode=:corpCode ");
		// Taken from the bean itself, so the corp filter applies on every call.
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		String tableUUID =(String)queryBean.getParam("tableUUID");
		if (CheckUtil.isNotEmpty(tableUUID)) {
			hql.append("and a.tableUUID =:tableUUID ");
			queryBean.addLimit("tableUUID", tableUUID);
		}

		String tableCode =(String)queryBean.getParam("tableCode");
		if (CheckUtil.isNotEmpty(tableCode)) {
			hql.append("and a.tableCode =:tableCode ");
			queryBean.addLimit("tableCode", tableCode);
		}
		String tableName =(String)queryBean.getParam("tableName");
		if (CheckUtil.isNotEmpty(tableName)) {
			hql.append("and a.tableName like :tableName ");
			queryBean.addLimit("tableName", "%"+tableName+"%");
		}
		// The raw parameter is joined with "" before parsing, so a missing one is passed as the
		// text "null". An explicit status takes precedence, and queryFlag is only consulted when
		// no status results.
		Integer billStatus =CheckUtil.getInteger(queryBean.getParam("billStatus")+"");
		String queryFlag =(String)queryBean.getParam("queryFlag");
		if (CheckUtil.isNotEmpty(billStatus)) {
			hql.append("and a.billStatus=:billStatus ");
			queryBean.addLimit("billStatus", billStatus);
		}else if(CheckUtil.isNotEmpty(queryFlag)){
			// With no status but a queryFlag set, the status is limited to the fixed list 10, 20,
			// 30, written straight into the query text.
			hql.append("and a.billStatus in (");
			hql.append(10).append(",");
			hql.append(20).append(",");
			hql.append(30);
			hql.append(") ");
		}
		String orderType = (String) queryBean.getParam("orderType");
		// 排序方向只接受 asc / desc
		if(CheckUtil.isNotEmpty(orderType) && ("asc".equalsIgnoreCase(orderType.trim()) || "desc".equalsIgnoreCase(orderType.trim()))){
			// Only a trimmed asc or desc is appended; for example " DESC " gives order by
			// a.showIndex DESC. Anything else falls back to the default direction.
			hql.append(" order by a.showIndex "+orderType.trim());
		}else {
			hql.append(" order by a.showIndex ");
		}
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 根据表单标识删除字段定义
	 *
	 * @param corpCode
	 * @param tableCode
	 */
	public void delTableField(String corpCode, String tableCode) {
		String sql = "delete from tpl_field_info where corpCode=? and tableCode=?";
		this.execute(sql, corpCode, tableCode);
	}

	/**
	 * 根据queryBean查询列表
	 *
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryFieldInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();

		queryBean.clearLimit();
		hql.append("select a.*,b.typeName fieldTypeName ");
		hql.append(" from tpl_field_info a ");
		hql.append(" left join tpl_field_type b on a.fieldType=b.typeCode ");
		// The type name comes from a left join, so fields with an unmatched fieldType still
		// appear, with a null fieldTypeName.
		hql.append(" where a.corpCode=:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		String fieldCode =(String)queryBean.getParam("fieldCode");
		if (CheckUtil.isNotEmpty(fieldCode)) {
			hql.append("and a.fieldCode =:fieldCode ");
			queryBean.addLimit("fieldCode", fieldCode);
		}

		String fieldUUID =(String)queryBean.getParam("fieldUUID");
		if (CheckUtil.isNotEmpty(fieldUUID)) {
			hql.append("and a.fieldUUID =:fieldUUID ");
			queryBean.addLimit("fieldUUID", fieldUUID);
		}
		String fieldName =(String)queryBean.getParam("fieldName");
		if (CheckUtil.isNotEmpty(fieldName)) {
			hql.append("and a.fieldName like :fieldName ");
			queryBean.addLimit("fieldName", "%"+fieldName+"%");
		}
		String tableCode =(String)queryBean.getParam("tableCode");
		if (CheckUtil.isNotEmpty(tableCode)) {
			hql.append("and a.tableCode =:tableCode ");
			queryBean.addLimit("tableCode", tableCode);
		}
		hql.append(" order by a.showIndex ");

		queryBean.setQuery(hql.toString());

		return query(queryBean);
	}
}
