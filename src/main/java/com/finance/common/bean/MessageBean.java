/*
 * Collects key/value pairs into three shapes (a flat head map, a flat data map and an indexed list
 * of row maps) and renders them as an XML string with dom4j. Callers fill the bean through
 * addHead, addData and addLoop in any order, then call toMessage, which writes all three sections,
 * or toMessageSSO, which writes only head and data under other element names and another encoding.
 * Each collection is created on its first add, so a section never added stays null and is written
 * as an empty element.
 */
package com.finance.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MessageBean implements Serializable
{

	private static final long	serialVersionUID	= -1274688384581046089L;

	private Map<String, Object>	headMap;

	private Map<String, Object>	dataMap;

	private List<Map<String, Object>> loopList;

	public void addHead(String key, Object value)
	{
		if(headMap == null)
		{
			headMap = new HashMap<String, Object>();
		}
		if(headMap != null)
		{
			headMap.put(key, value);
		}
	}

	public void addData(String key, Object value)
	{
		if(dataMap == null)
		{
			dataMap = new HashMap<String, Object>();
		}
		if(dataMap != null)
		{
			dataMap.put(key, value);
		}
	}

	/**
	 * 添加循环数据
	 * 
	 * @param index
	 *            序号，序号相同的同一行同一列的数据将放在一起
	 * @param key
	 * @param value
	 */
	public void addLoop(int index, String key, Object value)
	{
		if(loopList == null)
		{
			loopList = new ArrayList<Map<String, Object>>();
		}
		// Only one row map is appended per call, so index may be at most the current size: indexes
		// 0, 0, 1 build two rows, while going from 0 straight to 2 makes get throw
		// IndexOutOfBoundsException.
		if(loopList.size() <= index)
		{
			loopList.add(new HashMap());
		}
		Map<String, Object> loopMap = loopList.get(index);
		loopMap.put(key, value);
	}

	public String toMessage()
	{
		Document	document	= DocumentHelper.createDocument();
		//设置字符集
		document.setXMLEncoding("GBK");
		Element		root		= document.addElement("body");
		Element		head		= root.addElement("head");
		// The head, map and loopData elements are added before these checks, so an empty bean
		// still yields all three as empty elements.
		if(headMap != null && !headMap.isEmpty())
		{
			Iterator<String> itr1 = headMap.keySet().iterator();
			String key = null, value = null;
			while (itr1.hasNext())
			{
				key = itr1.next();
				// String.valueOf turns a null value into the text "null", and child order follows
				// HashMap iteration rather than insertion order.
				value = String.valueOf(headMap.get(key));
				head.addElement(key).setText(value);
			}
		}

		Element data = root.addElement("map");

		if(dataMap != null && !dataMap.isEmpty())
		{
			Iterator<String> itr1 = dataMap.keySet().iterator();
			String key = null, value = null;
			while (itr1.hasNext())
			{
				key = itr1.next();
				value = String.valueOf(dataMap.get(key));
				data.addElement(key).setText(value);
			}
		}

		Element loopData = root.addElement("loopData");
		if(loopList != null && loopList.size() > 0)
		{
			for(Map<String, Object> loopMap : loopList)
			{
				// Each row becomes its own map element inside loopData, in list index order.
				Element loopElement = loopData.addElement("map");
				Iterator<String> itr1 = loopMap.keySet().iterator();
				String key = null, value = null;
				while (itr1.hasNext())
				{
					key = itr1.next();
					value = String.valueOf(loopMap.get(key));
					loopElement.addElement(key).setText(value);
				}
			}
		}

		return document.asXML();
	}
	
	/**
	 * 生成报文
	 * 
	 * @return
	 */
	public String toMessageSSO()
	{
		Document	document	= DocumentHelper.createDocument();
		//设置字符集
		document.setXMLEncoding("GB18030");
		// Loop rows are not written in this format.
		Element		root		= document.addElement("Message");
		Element		head		= root.addElement("Head");

		if(headMap != null && !headMap.isEmpty())
		{
			Iterator<String> itr1 = headMap.keySet().iterator();
			String key = null, value = null;
			while (itr1.hasNext())
			{
				key = itr1.next();
				value = String.valueOf(headMap.get(key));
				head.addElement(key).setText(value);
			}
		}

		Element data = root.addElement("Body");

		if(dataMap != null && !dataMap.isEmpty())
		{
			Iterator<String> itr1 = dataMap.keySet().iterator();
			String key = null, value = null;
			while (itr1.hasNext())
			{
				key = itr1.next();
				value = String.valueOf(dataMap.get(key));
				data.addElement(key).setText(value);
			}
		}

		return document.asXML();
	}

}
