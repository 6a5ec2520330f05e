/*
 * Lists field types from tpl_field_type through the inherited query(QueryBean). It clears the
 * bean's bound parameters, adds an optional exact typeCode filter and a partial typeName filter,
 * then stores the finished query on the bean and runs it, ordered by showIndex.
 */
package com.finance.template.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 系统模板
 *
 */
@Repository("fieldTypeDao")
public class FieldTypeDao extends CommonDao{
	/**
	 * 查询字段类型
	 *
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryFieldType(QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();
		
		hql.append("SELECT a.* ");
		hql.append(" from tpl_field_type a ");
		// Rows without a showIndex never appear.
		hql.append(" where a.showIndex is not null ");
		
		queryBean.clearLimit();
		
		String typeCode =(String)queryBean.getParam("typeCode");
		if (CheckUtil.isNotEmpty(typeCode)) {
			hql.append(" and a.typeCode =:typeCode ");
			queryBean.addLimit("typeCode", typeCode);
		}
		
		String typeName =(String)queryBean.getParam("typeName");
		if (CheckUtil.isNotEmpty(typeName)) {
			hql.append(" and a.typeName like:typeName ");
			// The % on both sides turns the name into a substring match.
			queryBean.addLimit("typeName", "%"+typeName+"%");
		}
		
		hql.append(" order by showIndex ");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}
	
	
}
