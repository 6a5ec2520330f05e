package com.finance.toolkit;

import java.io.Reader;
import java.sql.Clob;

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

		StringBuilder result = new StringBuilder();
		Reader reader = null;

		try
		{
			reader = clob.getCharacterStream();
			char[] buffer = new char[4096];
			int length;

			while ((length = reader.read(buffer)) != -1)
			{
				result.append(buffer, 0, length);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (Exception e)
				{
				}
			}
		}

		return result.toString();
	}
}
