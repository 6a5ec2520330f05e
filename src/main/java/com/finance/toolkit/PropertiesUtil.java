/*
 * Loads a classpath properties resource through this class's loader and returns either one value
 * or the whole Properties object. Every path closes the stream quietly.
 */
package com.finance.toolkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * 属性配置工具类
 * 
 */
public class PropertiesUtil {

    /** 获取配置值 */
    public static String getProValue(String propertyName, String key) {
        String result = null;
        InputStream configFile = null;
        try {
			 
				Properties props = new Properties();
				// A name not found on the classpath gives a null stream, which load rejects; the
				// broad catch then leaves result null.
				configFile = PropertiesUtil.class.getClassLoader().getResourceAsStream(propertyName);
				props.load(configFile);
				result = props.getProperty(key);
			 
        } catch (Exception e) {
            System.out.println("获取配置值失败");
        }finally{
        	IOUtils.closeQuietly(configFile);
        }
        return result;
    }
    
    public static Properties getProperty(String propertyName){
    	 InputStream configFile = null;
    	 try {
				Properties props = new Properties();
				configFile = PropertiesUtil.class.getClassLoader().getResourceAsStream(propertyName);
				props.load(configFile);
				return props;
    	 } catch (IOException e) {
    		 System.out.println("获取配置信息失败");
    	 } finally{
    	    IOUtils.closeQuietly(configFile);
    	 }
		return null;
    }
}
