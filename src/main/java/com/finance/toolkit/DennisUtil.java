package com.finance.toolkit;

/**
 * @describe 对象转字符串
 */
public class DennisUtil
{
	/**
	 * @describe 对象转为字符串, null为""
	 */
	public static String objToStr(Object obj)
	{
		// String.valueOf calls toString, so a Double 5.0 gives "5.0".
		return obj == null ? "" : String.valueOf(obj);
	}
}
