/*
 * Loads one properties file at construction and serves trimmed values by key, with an optional
 * default. Paths starting with .//conf// are redirected to the bank folder under ConfigUtil's
 * config path; other paths are opened as given.
 */
package com.interfaces.bis;

import com.finance.toolkit.ConfigUtil;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

public class PropertiesProcessor {
	private Properties propFile;

	public static void main(String[] args) {
		PropertiesProcessor pp;
		Enumeration en;
		
		try {		
			String configPath = "D:\\work\\tomcat7\\conf\\bank\\bocnet.properties";
			pp = new PropertiesProcessor(configPath);
			
			en = pp.propFile.propertyNames();
			System.out.println(pp.getPropertiesValue("character"));
			while (en.hasMoreElements()) {
				String strKey = (String) en.nextElement();
				String strValue = pp.propFile.getProperty(strKey);
				System.out.println(strKey + "=" + strValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 
	 * configName 文件所在路径
	 */
	public PropertiesProcessor(String configName) {
		try {
			propFile = new Properties();
			// For ".//conf//a.properties" the split on "//" gives [".", "conf", "a.properties"],
			// so the file read is getConfigPath() + "/bank/a.properties"; only the last segment is
			// kept.
			if (configName.startsWith(".//conf//")) {
				String[] configNameArray = configName.split("//");
				String realName = configNameArray[configNameArray.length - 1];
				String realPath = ConfigUtil.getConfigPath() + "/bank/" + realName;
				propFile.load(new FileInputStream(realPath));
			} else {
				propFile.load(new FileInputStream(configName));
			}

		} catch (Exception e) {
			// Load failures are only printed; propFile already exists, so lookups then find no
			// keys and return null or the default.
			e.printStackTrace();
		}
	}

	public String getPropertiesValue(String prop) {
		if (propFile != null) {
			String value = propFile.getProperty(prop);
			if (value != null) {
				value = value.trim();
			}
			return value;
		}
		return null;
	}
	
	public String getPropertiesValue(String prop, String value1) {
		if (propFile != null) {
			String value = propFile.getProperty(prop);
			if (value != null) {
				value = value.trim();
			}else {
				// The default is used only for a missing key; a present but blank value returns
				// the empty string, and the default itself is not trimmed.
				value = value1;
			}
			return value;
		}
		return value1;
	}
}
