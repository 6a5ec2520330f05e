package com.finance.wxcore.utils;

import com.finance.toolkit.PropertiesUtil;
import com.finance.weixin.toolkit.DataRow;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Calls to the WeChat API. A WeChat host in a URL is replaced by the address that
 * weixin.properties gives as host.&lt;host name&gt; (e.g. host.api.weixin.qq.com).
 */
public class HttpUtil {

	private static Logger logger = Logger.getLogger(HttpUtil.class);

	/**
	 * 发起请求并把返回的JSON转为DataRow
	 * @return the answer, or null when the call failed or the answer is not a JSON object
	 */
	public static DataRow httpsRequest(String requestUrl, String requestMethod, String outputStr) {
		String result = execute(requestMethod, requestUrl, outputStr);
		try {
			// Gson throws unchecked exceptions on malformed JSON; those are logged and give null,
			// the same as a failed call.
			return result == null ? null : new Gson().fromJson(result, DataRow.class);
		} catch (RuntimeException e) {
			logger.error("微信接口返回的不是JSON：" + result, e);
			return null;
		}
	}

	/**
	 * 发起请求，参数拼接到URL
	 * @return the answer text, or null when the call failed
	 */
	public static String HttpDefaultExecute(String method, String url, TreeMap<String, String> params, String body) {
		StringBuilder query = new StringBuilder(url);
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// '?' goes before the first parameter only when the URL has none yet, otherwise
				// '&'. A null value is sent empty, and TreeMap keeps keys sorted.
				query.append(query.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return execute(method, query.toString(), body);
	}

	private static String execute(String method, String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(apiUrl(url)).openConnection();
			connection.setRequestMethod(method);
			// 10 s to connect and 30 s to read, so a stalled call ends in null instead of hanging.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// A body is written only when one is given; GET calls pass null.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			try {
				return IOUtils.toString(in, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Only the part before '?' is logged, so tokens and secrets in the query stay out of
			// the log.
			logger.error("微信接口调用失败：" + method + " " + url.split("\\?", 2)[0] + " " + e.getClass().getName());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The URL with its host replaced as weixin.properties says. */
	static String apiUrl(String url) {
		Properties properties = PropertiesUtil.getProperty("weixin.properties");
		if (properties != null) {
			for (String name : properties.stringPropertyNames()) {
				String prefix = "https://" + name.replaceFirst("^host\\.", "") + "/";
				// Keys without host. are skipped. Property names have no set order, so when two
				// keys match, either one may win.
				if (name.startsWith("host.") && url.startsWith(prefix)) {
					// prefix.length() - 1 keeps the path's leading '/', so the configured address
					// must not end with '/'.
					return properties.getProperty(name) + url.substring(prefix.length() - 1);
				}
			}
		}
		return url;
	}
}
