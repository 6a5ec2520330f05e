/*
 * Holds the interface configuration in static state. initPath derives the conf directory, from the
 * web application's real path or, off Windows, from catalina.home. initConfig then reads
 * config.xml from that directory once into a string map with defaults, and the getters read that
 * map. initPath must run before initConfig; otherwise the file path starts with "null", loading
 * fails silently and only the defaults are used.
 */
package com.interfaces.toolkit;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * 项目配置工具类
 */
public class ConfigUtil implements Serializable {

	private static final long serialVersionUID = 6245573041199781714L;
	
	/**
	 * The map stays null until initConfig runs, and until then the getters return null or the
	 * caller's default.
	 */
	private static Map<String, String> configMap;
	
	/**
	 * The flag is cleared after the first initConfig attempt even if that attempt threw, so later
	 * calls never reload.
	 */
	private static boolean needInitialize = true;
	
	/**
	 * 配置文件位置
	 */
	private static String configPath = null;
	
	public static void initPath(ServletContext context) {
		String basePath = context.getRealPath("/");
		char replaceChar = '\\';
		List<String> pathList = new ArrayList<String>();
		StringBuffer checkPath = new StringBuffer();
		// Splits on backslashes. Text after the last backslash is never added, so a trailing
		// separator produces no empty segment.
		for (int i = 0; i < basePath.length(); i++) {
			char checkChar = basePath.charAt(i);
			if (checkChar == replaceChar) {
				pathList.add(checkPath.toString());
				checkPath = new StringBuffer();
			} else {
				checkPath.append(checkChar);
			}
		}
		checkPath = new StringBuffer();
		// Drops the last two segments. A real path C:\tomcat\webapps\app\ gives segments C:,
		// tomcat, webapps and app, and the result is C:/tomcat/conf.
		for (int i = 0; i < pathList.size() - 2; i++) {
			checkPath.append(pathList.get(i)).append("/");
		}
		checkPath.append("conf");
		configPath = checkPath.toString();
		Properties props = System.getProperties();
		String osName = props.getProperty("os.name");
		// Any OS name without "Windows" discards the derived path and uses catalina.home plus
		// /conf instead.
		if (osName.indexOf("Windows") == -1) {
			configPath = System.getProperty("catalina.home") + "/conf";
		}
	}
	
	public synchronized static void initConfig() {
		if (needInitialize) {
			try {
				configMap = new HashMap<String, String>();
				Properties prop = loadProperties(getConfigPath() + "/config.xml");
				configMap.put("corpCode", prop.getProperty("corpCode", "manager"));
				configMap.put("debugFlag", prop.getProperty("debugFlag", "false"));
				configMap.put("encoding", prop.getProperty("encoding", "GBK"));
				configMap.put("logPath", prop.getProperty("bankLogPath", configPath + "/../logs/bank"));
				configMap.put("tradePath", prop.getProperty("tradeLogPath", configPath + "/../logs/trade"));
				configMap.put("runMode", prop.getProperty("runMode", "1"));
				// depositFlag is derived, not read: a runMode of 1 gives false and every other
				// value gives true.
				if ("1".equals(configMap.get("runMode"))) {
					configMap.put("depositFlag", "false");
				} else {
					configMap.put("depositFlag", "true");
				}
				configMap.put("testFlag", prop.getProperty("testFlag", "false"));
				// The query and trade date keys exist only in test mode; otherwise getConfigByName
				// returns null for them.
				if ("true".equals(configMap.get("testFlag"))) {
					configMap.put("queryStartDate", prop.getProperty("queryStartDate", ""));
					configMap.put("queryEndDate", prop.getProperty("queryEndDate", ""));
					configMap.put("tradeDate", prop.getProperty("tradeDate", ""));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			needInitialize = false;
		}
	}
	
	/**
	 * 加载配置文件信息
	 * @param fileName 文件路径
	 * @return Properties对象
	 */
	public static Properties loadProperties(String fileName) {
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileName);
			if (fis != null) {
				// loadFromXML expects the Java properties XML format, not key=value lines.
				prop.loadFromXML(fis);
			}
		} catch (Exception e) {
			// 读取失败时返回已加载的内容
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			fis = null;
		}
		return prop;
	}

	/**
	 * 取得当前配置文件路径
	 * @return 配置文件位置
	 */
	public static String getConfigPath() {
		return configPath;
	}
	
	/**
	 * 根据指定的key，取得配置信息
	 * @param configName Key值
	 * @return 配置信息
	 */
	public static String getConfigByName(String configName) {
		if (configMap != null) {
			return configMap.get(configName);
		}
		return null;
	}
	
	/**
	 * 根据指定的key，取得配置信息，如果配置信息为null，则取指定的默认值
	 * @param configName Key值
	 * @param defaultValue 默认值
	 * @return 配置信息
	 */
	public static String getConfigByName(String configName, String defaultValue) {
		if (configMap != null) {
			String value = configMap.get(configName);
			if (value == null) {
				return defaultValue;
			}
			return value;
		}
		return defaultValue;
	}
	
	/**
	 * 根据指定的key，取得配置信息，如果配置信息为null，则取指定的默认值
	 * @param configName Key值
	 * @param defaultValue 默认值
	 * @return 配置信息
	 */
	public static Integer getIntegerByName(String configName, int defaultValue) {
		Integer value = null;
		String configValue = ConfigUtil.getConfigByName(configName);
		if (configValue != null) {
			try {
				// A non-numeric value such as "ten" is ignored and the default is returned
				// instead.
				value = Integer.valueOf(configValue);
			} catch (Exception e) { 
			}
		}
		if (value == null) {
			value = defaultValue;
		}
		return value;
	}
}
