/*
 * Holds process-wide configuration in static fields. initPath must run first, because it sets
 * configPath from the web application's real path, or from catalina.home when not on Windows.
 * initConfig then reads config.xml from that directory once and fills configMap, substituting
 * defaults for absent keys and deriving depositFlag from runMode. The getters read configMap and
 * fall back to null or the caller's default before initConfig has run.
 */
package com.finance.toolkit;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * 配置文件工具类
 */
public class ConfigUtil implements Serializable {
	private static final long serialVersionUID = 224210115157027879L;

	private static Map<String, String> configMap;

	/**
	 * Makes initConfig one-shot; it is cleared after the try block whether or not loading threw,
	 * so later calls never reload.
	 */
	private static boolean needInitialize = true;

	private static String configPath = null;

	private static boolean depositFlag = false;

	public static void initPath(ServletContext context) {
		String basePath = context.getRealPath("/");
		char replaceChar = '\\';
		List<String> pathList = new ArrayList<String>();
		StringBuffer checkPath = new StringBuffer();
		// Splits on backslashes, keeping only segments that end in one. For
		// "C:\tomcat\webapps\app\" this gives C:, tomcat, webapps and app; dropping the last two
		// yields "C:/tomcat/conf".
		for (int i = 0; i < basePath.length(); i++) {
			char checkChar = basePath.charAt(i);
			if (checkChar == replaceChar) {
				pathList.add(checkPath.toString());
				checkPath = new StringBuffer();
				continue;
			}
			checkPath.append(checkChar);
		}
		checkPath = new StringBuffer();
		for (int i = 0; i < pathList.size() - 2; i++) {
			checkPath.append(pathList.get(i)).append("/");
		}
		checkPath.append("conf");
		configPath = checkPath.toString();
		Properties props = System.getProperties();// 系统属性
		String osName = props.getProperty("os.name");
		// On a non-Windows system the path built from backslashes is discarded and replaced by
		// catalina.home plus "/conf".
		if (osName.indexOf("Windows") == -1) { // linux配置文件位置
			configPath = System.getProperty("catalina.home") + "/conf";
		}
	}

	/**
	 * 系统启动，从配置文件中初始化配置信息
	 */
	public static void initConfig() {
		if (needInitialize) {
			try {
				configMap = new HashMap<String, String>();
				// If initPath has not run, the path begins with "null". A missing or unreadable
				// file yields empty Properties, so every key below takes its default.
				Properties prop = loadProperties(getConfigPath() + "/config.xml");
				configMap.put("uploadPath", prop.getProperty("uploadPath", "../upload"));
				configMap.put("uploadSize", prop.getProperty("uploadSize", "20"));
				// 本机地址，附件记录其所在服务器（AttachDao.insertAttach）
				configMap.put("currentHost", prop.getProperty("currentHost"));
				configMap.put("redisMod", prop.getProperty("redisMod", ""));
				configMap.put("sentinelAddress", prop.getProperty("sentinelAddress", ""));
				configMap.put("masterName", prop.getProperty("masterName", "mymaster"));
				configMap.put("dbindex", prop.getProperty("dbindex", "1"));
				configMap.put("redisHost", prop.getProperty("redisHost", ""));
				configMap.put("redisPort", prop.getProperty("redisPort", "6379"));
				configMap.put("redisPassword", prop.getProperty("redisPassword", "REDIS_PASSWORD_PLACEHOLDER"));
				configMap.put("redisTimeout", prop.getProperty("redisTimeout", "30000"));
				configMap.put("redisMaxIdle", prop.getProperty("redisMaxIdle", "100"));
				configMap.put("redisMaxTotal", prop.getProperty("redisMaxTotal", "1000"));
				configMap.put("redisMaxWait", prop.getProperty("redisMaxWait", "60000"));
				//日志文件路径
				configMap.put("logPath", prop.getProperty("financeLogPath", configPath + "/../logs/finance"));
				configMap.put("tradePath", prop.getProperty("tradeLogPath", configPath + "/../logs/trade"));
				configMap.put("enableWx", prop.getProperty("enableWx", "false"));
				configMap.put("runMode", prop.getProperty("runMode", "2"));
				// Only runMode "1" turns depositFlag off; any other value, including the default
				// "2", turns it on.
				if("1".equals(configMap.get("runMode"))){
					depositFlag= false;
					configMap.put("depositFlag", "false");
				}else{
					depositFlag= true;
					configMap.put("depositFlag", "true");
				}
				configMap.put("ftpHostName", prop.getProperty("ftpHostName", ""));
				configMap.put("ftpHostPort", prop.getProperty("ftpHostPort", "21"));
				// Stored under the key ftpUerName but read from the property ftpUserName; lookups
				// must use the stored key.
				configMap.put("ftpUerName", prop.getProperty("ftpUserName", ""));
				configMap.put("ftpPassword", prop.getProperty("ftpPassword", ""));
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
			needInitialize = false;
		}
	}

	/**
	 * 读取properties文件
	 * @param fileName 文件名称
	 */
	public static Properties loadProperties(String fileName) {
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileName);
			if (fis != null) {
				// loadFromXML expects the Java XML properties format, not plain key=value lines.
				prop.loadFromXML(fis);
			}
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
			}
		}
		return prop;
	}

	/**
	 * 获取配置文件路径
	 */
	public static String getConfigPath() {
		return configPath;
	}

	/**
	 * 从配置文件中，读取配置值
	 */
	public static String getConfigByName(String configName) {
		// configMap stays null until initConfig runs, so this returns null before then.
		if (configMap != null) {
			return configMap.get(configName);
		} else {
			return null;
		}
	}

	/**
	 * 从配置文件中，读取配置值
	 */
	public static String getConfigByName(String configName, String defaultValue) {
		if (configMap != null) {
			String value = configMap.get(configName);
			if (value == null) {
				return defaultValue;
			} else {
				return value;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获取Integer对象
	 * @param configName 配置名称
	 * @param defaultValue 默认值
	 */
	public static Integer getIntegerByName(String configName, int defaultValue) {
		Integer value = null;
		// An absent or unparsable value falls back to defaultValue; for example, "20" gives 20 and
		// "abc" gives the default.
		String configValue = getConfigByName(configName);
		if (configValue != null) {
			try {
				value = Integer.valueOf(configValue);
			} catch (Exception e) {
				value = null;
			}
		}
		if (value == null) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Returns false until initConfig has run, then reflects the runMode read at that time.
	 */
	public static boolean isDepositFlag() {
		return depositFlag;
	}
}
