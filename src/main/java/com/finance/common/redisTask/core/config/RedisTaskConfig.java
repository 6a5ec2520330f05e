/*
 * Reads task definitions once, when the class is first loaded, from producer-consumer.xml under
 * the configured path, and exposes them as a list of property maps. Each map holds the task's id
 * attribute plus one entry per child element, keyed by the element name with its trimmed text as
 * the value.
 */
package com.finance.common.redisTask.core.config;

import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.hibernate.annotations.common.util.StringHelper;

/**
 * 任务配置文件读取
 */
@SuppressWarnings("unchecked")
public class RedisTaskConfig {
	private static RedisTaskConfig instance = new RedisTaskConfig();
	private static ArrayList taskList = new ArrayList();
	
	private static Logger logger = Logger.getLogger(RedisTaskConfig.class);
	private static String CONFIG_FILE_NAME = "producer-consumer.xml";
	
	static{
		// Any failure while reading is logged, and the list keeps whatever tasks were added before
		// the failure; the load is not run again.
		loadConfig();
	}

	/**
	 * 读取xml文件
	 */
	private static void loadConfig(){
		InputStream is = null;
		try {
		    is = new FileInputStream(new File(ConfigUtil.getConfigPath()+"/"+CONFIG_FILE_NAME));
		    logger.info("配置文件:"+is);
		    System.out.println("配置文件:"+is);
			SAXReader reader = new SAXReader();
			// 禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(is);
			Element tasksElement = document.getRootElement();
			List taskElementList = tasksElement.elements("task");
			Iterator taskElementIter = taskElementList.iterator();
			while (taskElementIter.hasNext()){
				Element taskElement = (Element) taskElementIter.next();
				HashMap taskPropertyMap = new HashMap();

				String taskId = StringUtil.n2s(taskElement.attributeValue("id"));
				// A task with a missing or empty id attribute is skipped completely.
				if(StringHelper.isEmpty(taskId)){
					continue;
				}
				taskPropertyMap.put("id", taskId);

				List taskPropertyList = taskElement.elements();
				Iterator taskPropertyElementIter = taskPropertyList.iterator();
				while (taskPropertyElementIter.hasNext()){
					Element propertyElement = (Element) taskPropertyElementIter.next();
					String name = propertyElement.getName();
					String value = StringUtil.n2s(propertyElement.getTextTrim());
					// A child element named id would overwrite the attribute value, and when
					// element names repeat only the last one is kept. For example, <task
					// id="a"><type>2</type></task> gives {id=a, type=2}.
					taskPropertyMap.put(name, value);
				}
				taskList.add(taskPropertyMap);
			}
		} catch (Exception ex) {
			logger.error("", ex);
		} finally{
			if( is != null){
				try {
					is.close();
				} catch (IOException e) {
					logger.error("流关闭异常:", e);
				}
			}
		}
	}
	
	public static List getTaskList(){
		return taskList;
	}


	public static void main(String[] args) {
		System.out.println(RedisTaskConfig.getTaskList());

	}


}
