/*
 * Null-tolerant string checks. isEmpty counts only length, so " " is not empty, while isNotBlank
 * returns false for it.
 */
package com.finance.toolkit;

/**
 * @describe 字符串公用方法
 */
public class StringUtil
{
	/**
	 * @describe 字符串为null或长度为0时为空
	 */
	public static boolean isEmpty(String value)
	{
		return value == null || value.length() == 0;
	}

	/**
	 * @describe 字符串不为null且含有非空白字符
	 */
	public static boolean isNotBlank(String value)
	{
		return value != null && value.trim().length() > 0;
	}

	/**
	 * @describe null转换为空字符串
	 */
	public static String n2s(String value)
	{
		return value == null ? "" : value;
	}
}
