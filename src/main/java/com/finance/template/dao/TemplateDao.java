/*
 * Delegates every call straight to the injected JdbcUtil, adding only the paging clause in search.
 */
package com.finance.template.dao;

import com.finance.toolkit.JdbcUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 表单设计器的SQL访问：语句是原生SQL，结果行为列名到值的Map
 */
@Repository("templateDao")
public class TemplateDao {

	@Autowired
	private JdbcUtil jdbcUtil;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Map> query(String sql, Object... objects) {
		return jdbcUtil.select(sql, objects);
	}

	public int count(String sql) {
		return jdbcUtil.count(sql);
	}

	public void execute(String sql, Object... objects) {
		jdbcUtil.execute(sql, objects);
	}

	/** 分页查询：跳过start行，取count行 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Map> search(String sql, int start, Integer count) {
		// The clause uses offset-then-count order, so start 20 and count 10 return rows 21 to 30
		// of the query. The given sql must not already end in its own limit clause.
		return jdbcUtil.select(sql + " limit ?, ?", start, count);
	}
}
