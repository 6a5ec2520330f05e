/*
 * Thin wrapper over an injected Spring JdbcTemplate for updates, counts and row lists with
 * positional parameters.
 */
package com.finance.toolkit;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * @describe JDBC工具类
 */
public class JdbcUtil {
    /**
     * Filled only when Spring creates the instance; otherwise every method throws
     * NullPointerException.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * @describe 执行SQL语句
     */
    public void execute(String sql, Object... objects) {
        jdbcTemplate.update(sql, objects);
    }

    public int update(String sql, List<Object> args) {
        Object[] argArray = new Object[args.size()];
        for (int i = 0; i < args.size(); i++) {
            argArray[i] = args.get(i);
        }
        return jdbcTemplate.update(sql, argArray);
    }

    //统计条数
    public int count(String sql, Object... objects) {
        // queryForObject needs exactly one row, and a NULL result counts as 0.
        Integer count = jdbcTemplate.queryForObject(sql, objects, Integer.class);
        if (count != null) {
            return count;
        } else {
            return 0;
        }
    }

    //查询列表
    public List select(String sql, Object... objects) {
        // Each row comes back as a map from column name to value.
        return jdbcTemplate.queryForList(sql, objects);
    }

}
