/*
 * Manages template orders in tpl_order_info and their field values in tpl_order_value, per corp.
 * getOrderByCode and getOrderEntity fetch one order; the latter is joined with its table
 * definition, bill status name and business name. queryOrderInfo lists filtered orders by
 * createDate, and queryValueInfo lists an order's values with their field definitions.
 * getOrderCode builds a new code from a prefix, the date and a per-day number, and delTableField
 * clears one order's values.
 */
package com.finance.template.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.template.entity.OrderInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 系统模板
 *
 */
@Repository("templateOrderDao")
public class TemplateOrderDao extends CommonDao{
	/**
	 * 根据单据编号查询实体
	 *
	 * @param corpCode
	 * @param tableCode 单据编号
	 * @return
	 */
	public OrderInfo getOrderByCode(String corpCode, String tableCode) {
		// The second argument is compared with orderCode. The first row wins, and no match gives
		// null.
		String hql = "from tpl_order_info vo where vo.corpCode=? and vo.orderCode=?";
		List result = this.query(hql, corpCode, tableCode);
		if (result != null && result.size() > 0) {
			return (OrderInfo) result.get(0);
		}
		return null;
	}
	/**
	 * 根据单据信息查询实体
	 *
	 * @param queryBean
	 * @return
	 */
	public Map getOrderEntity(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();

		queryBean.clearLimit();
		// Selects every column of the joined table definition plus the order's id, code, status
		// name and business name.
		hql.append("select b.*,a.orderUUID,a.orderCode,c.typeName billStatusName,d.busiName ");
		hql.append(" from tpl_order_info a ");
		hql.append("left join tpl_table_info b on a.tableCode=b.tableCode and a.corpCode=b.corpCode ");
		hql.append("left join init_bill_status c on a.billStatus=c.typeCode ");
		hql.append("left join sys_busi_info d on a.busiCode=d.busiCode and a.corpCode=d.corpCode ");

		hql.append("where a.corpCode=:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		String orderUUID =(String)queryBean.getParam("orderUUID");
		String orderCode =(String)queryBean.getParam("orderCode");
		// With neither orderUUID nor orderCode given, no query runs and null is returned. When
		// both are given, both must match.
		if (CheckUtil.isEmpty(orderUUID) && CheckUtil.isEmpty(orderCode)) {
			return null;
		}else {
			if (CheckUtil.isNotEmpty(orderUUID)) {
				hql.append("and a.orderUUID =:orderUUID ");
				queryBean.addLimit("orderUUID", orderUUID);
			}
			if (CheckUtil.isNotEmpty(orderCode)) {
				hql.append("and a.orderCode =:orderCode ");
				queryBean.addLimit("orderCode", orderCode);
			}
		}
		queryBean.setQuery(hql.toString());

		List<Map> list = query(queryBean);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
	/**
	 * 查询单据信息
	 *
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryOrderInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();

		queryBean.clearLimit();
		hql.append("select a.*,b.tableName,c.typeName billStatusName,d.busiName ");
		hql.append(" from tpl_order_info a ");
		hql.append("left join tpl_table_info b on a.tableCode=b.tableCode and a.corpCode=b.corpCode ");
		hql.append("left join init_bill_status c on a.billStatus=c.typeCode ");
		hql.append("left join sys_busi_info d on a.busiCode=d.busiCode and a.corpCode=d.corpCode ");

		hql.append("where a.corpCode=:corpCode ");
		queryBean.addLimit("corpCode", queryBean.getCorpCode());

		String orderUUID =(String)queryBean.getParam("orderUUID");
		if (CheckUtil.isNotEmpty(orderUUID)) {
			hql.append("and a.orderUUID =:orderUUID ");
			queryBean.addLimit("orderUUID", orderUUID);
		}

		String orderCode =(String)queryBean.getParam("orderCode");
		if (CheckUtil.isNotEmpty(orderCode)) {
			// Here the order code is a substring match, unlike the exact match in getOrderEntity.
			hql.append("and a.orderCode like:orderCode ");
			queryBean.addLimit("orderCode", "%"+orderCode+"%");
		}

		String tableCode =(String)queryBean.getParam("tableCode");
		if (CheckUtil.isNotEmpty(tableCode)) {
			hql.append("and a.tableCode =:tableCode ");
			queryBean.addLimit("tableCode", tableCode);
		}
		String tableName =(String)queryBean.getParam("tableName");
		if (CheckUtil.isNotEmpty(tableName)) {
			// Filters on the joined table's name, so orders whose table definition is missing
			// never match this filter.
			hql.append("and b.tableName like :tableName ");
			queryBean.addLimit("tableName", "%"+tableName+"%");
		}

		// Same status rule as the table query: a parsed billStatus wins; otherwise queryFlag
		// restricts the status to the literal 10, 20, 30.
		Integer billStatus =CheckUtil.getInteger(queryBean.getParam("billStatus")+"");
		String queryFlag =(String)queryBean.getParam("queryFlag");
		if (CheckUtil.isNotEmpty(billStatus)) {
			hql.append("and a.billStatus=:billStatus ");
			queryBean.addLimit("billStatus", billStatus);
		}else if(CheckUtil.isNotEmpty(queryFlag)){
			hql.append("and a.billStatus in (");
			hql.append(10).append(",");
			hql.append(20).append(",");
			hql.append(30);
			hql.append(") ");
		}
		String orderType = (String) queryBean.getParam("orderType");
		// 排序方向只接受 asc / desc
		if(CheckUtil.isNotEmpty(orderType) && ("asc".equalsIgnoreCase(orderType.trim()) || "desc".equalsIgnoreCase(orderType.trim()))){
			// The default order is by creation date; only a trimmed asc or desc changes the
			// direction.
			hql.append(" order by a.createDate "+orderType.trim());
		}else {
			hql.append(" order by a.createDate ");
		}
		queryBean.setQuery(hql.toString());

		return query(queryBean);
	}
	/**
	 * 获取单据编号：前缀 + 日期 + 当日序号（至少四位）
	 *
	 * @param corpCode
	 * @param prefix
	 * @return
	 */
	public synchronized String getOrderCode(String corpCode, String prefix) {
		// The method is synchronized on this DAO instance, so calls through the same bean run one
		// after another.
		StringBuffer info = new StringBuffer();
		info.append(prefix);
		// The base is the prefix followed by the transaction date without its first two
		// characters.
		info.append(DateUtil.getTranDate().substring(2));
		String base = info.toString();

		String sql = "select count(*) from tpl_order_info where corpCode=? and createDate>=? and createDate<=?";
		// The sequence starts at today's order count for this corp plus one (an empty day starts
		// at 1), and moves past any number already handed out or already in use.
		int count = this.count(sql, corpCode, DateUtil.getTodayBegin(), DateUtil.getTodayEnd()) + 1;
		String existSql = "select count(*) from tpl_order_info where corpCode=? and orderCode=?";
		// Loops until the built code is not already stored for this corp, checking each candidate
		// with existSql.
		do {
		// The key joins the count SQL, corpCode and base, so it differs per corp, prefix and day.
		// The result replaces the candidate number.
		count = nextCodeNumber(sql + corpCode + base, count);
		info.setLength(0);
		info.append(base);
		// Left-pads to four digits: 7 becomes 0007, 42 becomes 0042 and 999 becomes 0999. From
		// 1000 on no zeros are added, so 12345 stays five digits.
		if (count < 10) {
			info.append("000");
		} else if (count < 100) {
			info.append("00");
		} else if (count < 1000) {
			info.append("0");
		}
		info.append(count);
		} while (this.count(existSql, corpCode, info.toString()) > 0);
		return info.toString();
	}

	/**
	 * 根据单据编号删除单据字段值
	 *
	 * @param corpCode
	 * @param tableCode 单据编号
	 */
	public void delTableField(String corpCode, String tableCode) {
		// Deletes every value row of one order in the corp; the second argument is compared with
		// orderCode.
		String sql = "delete from tpl_order_value where corpCode=? and orderCode=?";
		this.execute(sql, corpCode, tableCode);
	}

	/**
	 * 根据queryBean查询列表
	 *
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryValueInfo(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();

		queryBean.clearLimit();
		hql.append("select b.*,a.fieldValue,a.valueUUID, c.typeName fieldTypeName ");
		hql.append(" from tpl_order_value a ");
		// Field definitions are matched by code, corp and table, so a value whose field no longer
		// exists still appears, with null definition columns.
		hql.append(" left join tpl_field_info b on a.fieldCode = b.fieldCode and a.corpCode = b.corpCode and a.tableCode = b.tableCode ");
		hql.append(" left join tpl_field_type c on b.fieldType = c.typeCode ");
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
		String orderCode =(String)queryBean.getParam("orderCode");
		if (CheckUtil.isNotEmpty(orderCode)) {
			hql.append("and a.orderCode =:orderCode ");
			queryBean.addLimit("orderCode", orderCode);
		}
		hql.append(" order by a.showIndex ");

		queryBean.setQuery(hql.toString());

		return query(queryBean);
	}
}
