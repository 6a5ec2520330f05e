package com.finance.template.dao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 表单设计器的SQL访问：语句是原生SQL，结果行为列名到值的Map
 */
@Repository("templateDao")
public class TemplateDao {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@SuppressWarnings("rawtypes")
	public List<Map> query(String sql, Object... objects) {
		return (List) jdbcTemplate.queryForList(sql, objects);
	}

	public int count(String sql) {
		Integer count = jdbcTemplate.queryForObject(sql, Integer.class);
		return count == null ? 0 : count;
	}

	public void execute(String sql, Object... objects) {
		jdbcTemplate.update(sql, objects);
	}

	/** 分页查询：跳过start行，取count行 */
	@SuppressWarnings("rawtypes")
	public List<Map> search(String sql, int start, Integer count) {
		return (List) jdbcTemplate.queryForList(sql + " limit ?, ?", start, count);
	}
}
