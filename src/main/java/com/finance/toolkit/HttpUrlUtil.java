/*
 * Fetches a URL with an HTTP GET and returns the body as text, and turns a JSON object body into a
 * map. getUrlMap calls getUrlJson and copies each top-level key of the parsed object. Any failure
 * in getUrlJson comes back as null text, which leaves the map empty.
 */
package com.finance.toolkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;

/**
 * @describe 接口请求方法
 */
public class HttpUrlUtil
{
	/**
	 * @describe 获取URL的返回值
	 * @param path 请求路径
	 * @return 返回值
	 */
	public static String getUrlJson(String path)
	{
		String result = null;
		InputStream inStream = null;
		BufferedReader reader = null;

		try
		{
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Both connecting and reading have ten-second limits; a timeout returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();

			String line = null;
			// The body is decoded with the platform default charset, and every line, including the
			// last, gets a "\n".
			reader = new BufferedReader(new InputStreamReader(inStream));
			StringBuilder sb = new StringBuilder();
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}

			result = sb.toString();
			conn.disconnect();
		}
		catch (SocketTimeoutException e)
		{
			// Only the part before the first "?" is printed, which keeps query parameters out of
			// the output. These two subclasses of IOException must be caught before it.
			System.out.println("服务器[" + path.split("\\?", 2)[0] + "]连接超时!");
			return result;
		}
		catch (ConnectException e)
		{
			System.out.println("服务器[" + path.split("\\?", 2)[0] + "]连接失败!");
			return result;
		}
		catch (IOException e)
		{
			System.out.println("读取返回信息失败 " + e.getClass().getName());
			return result;
		}
		catch (Exception e)
		{
			System.out.println("读取返回信息失败");
			LogUtil.printStackTrace(e);
			return result;
		}
		finally
		{
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(inStream);
		}

		return result;
	}

	/**
	 * @describe 将URL地址的返回值转换成MAP
	 * @param url 服务器地址
	 * @return MAP对象
	 */
	public static Map<String, Object> getUrlMap(String url)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		String result = getUrlJson(url);

		// Null or empty text leaves the map empty. Nested values are stored as the parsed json-lib
		// objects.
		if (CheckUtil.isNotEmpty(result))
		{
			JSONObject jo = JSONObject.fromObject(result);
			Iterator<String> it = jo.keys();

			while (it.hasNext())
			{
				String key = String.valueOf(it.next());
				map.put(key, jo.get(key));
			}
		}

		return map;
	}

	public static void main(String[] args)
	{
		// Prints fixed slices of a sample line: characters 0-2, 3-4 and 3-6.
		String s = "105302000099 中国建设银行股份有限公司无锡胡埭支行";
		System.out.println("bankCode = " + s.substring(0, 3));
		System.out.println("bankProv = " + s.substring(3, 5));
		System.out.println("bankCity = " + s.substring(3, 7));
	}

}
