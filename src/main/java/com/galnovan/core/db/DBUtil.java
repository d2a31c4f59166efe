/*
 * Static helpers that fetch the Spring dataSource bean on each call and wrap it in a new
 * JdbcTemplate, so code that is not itself a Spring bean can run SQL.
 */
package com.galnovan.core.db;

import com.galnovan.core.util.SpringBeanUtil;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据库工具，使用 Spring 中的同一个 dataSource
 */
public class DBUtil {

	private static JdbcTemplate getJdbcTemplate() {
		return new JdbcTemplate((DataSource) SpringBeanUtil.getBean("dataSource"));
	}

	/**
	 * 第一行指定列的值，无记录返回 null
	 */
	public static String getString(String sql, String column) {
		// Maps the named column from every row but returns only the first value, or null when no
		// rows match.
		List<String> list = getJdbcTemplate().query(sql, (rs, i) -> rs.getString(column));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 执行更新，返回影响行数
	 */
	public static int executeUpdate(String sql) {
		return getJdbcTemplate().update(sql);
	}
}
