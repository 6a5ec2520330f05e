/*
 * Reads a JDBC Clob's character stream into a String, printing and swallowing any failure.
 */
package com.finance.toolkit;

import java.io.Reader;
import java.sql.Clob;

import org.apache.commons.io.IOUtils;

/**
 * @describe Clob字段读取
 */
public class ClobUtil
{
	/**
	 * @describe Clob转为字符串
	 * @param clob Clob字段
	 * @return 字符串, clob为null或读取失败时返回null
	 */
	public static String ClobToString(Clob clob)
	{
		if (clob == null)
		{
			return null;
		}

		Reader reader = null;

		try
		{
			reader = clob.getCharacterStream();
			return IOUtils.toString(reader);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// closeQuietly accepts a null reader, as left when getCharacterStream throws.
			IOUtils.closeQuietly(reader);
		}
	}
}
