/*
 * Collects head fields, business fields and repeated loop records in lazily created maps and
 * renders them as a GBK-declared XML string shaped body/head, body/map and body/loopData/map.
 * These are the same paths DebugUtil reads and writes. Fields may be added in any order by key,
 * and toMessage walks the three collections once.
 */
package com.interfaces.bis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MessageBean implements Serializable {

	private static final long serialVersionUID = -1274688384581046089L;

	private Map<String, Object> headMap;

	private Map<String, Object> dataMap;

	private List<Map<String, Object>> loopList;

	/**
	 * 
	 * @param key
	 * @param value
	 */
	public void addHead(String key, Object value) {
		if (headMap == null) {
			headMap = new HashMap<String, Object>();
		}
		headMap.put(key, value);
	}

	/**
	 * 
	 * @param key
	 * @param value
	 */
	public void addData(String key, Object value) {
		if (dataMap == null) {
			dataMap = new HashMap<String, Object>();
		}
		dataMap.put(key, value);
	}

	/**
	 * 
	 * @param index
	 * @param key
	 * @param value
	 */
	public void addLoop(int index, String key, Object value) {
		if (loopList == null) {
			loopList = new ArrayList<Map<String, Object>>();
		}
		// Pads with empty maps up to index, so addLoop(2, ...) on an empty list creates three
		// records and leaves records 0 and 1 empty; a negative index fails on get.
		while(loopList.size() <= index){
			loopList.add(new HashMap<String, Object>());
		}
		Map<String, Object> loopMap = loopList.get(index);
		loopMap.put(key, value);
	}
	
	/**
	 * 
	 * @return
	 */
	public String toMessage(){
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element root = document.addElement("body");
		//公共头部
		Element head = root.addElement("head");
		if (headMap != null && !headMap.isEmpty()) {
			Iterator<String> itr = headMap.keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				// String.valueOf turns a null value into the text "null"; HashMap iteration gives
				// no fixed order for child elements.
				String value = String.valueOf(headMap.get(key));
				head.addElement(key).setText(value);

			}
		}

		// 公共业务头部
		Element data = root.addElement("map");
		if (dataMap != null && !dataMap.isEmpty()) {
			Iterator<String> itr = dataMap.keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				String value = String.valueOf(dataMap.get(key));
				data.addElement(key).setText(value);
			}
		}

		// 循环体
		Element loopData = root.addElement("loopData");
		if (loopList != null && loopList.size() > 0) {
			for (Map<String,Object> loopMap : loopList) {
				Element loopElement = loopData.addElement("map");
				Iterator<String> itr = loopMap.keySet().iterator();
				while (itr.hasNext()) {
					String key = itr.next();
					String value = String.valueOf(loopMap.get(key));
					loopElement.addElement(key).setText(value);
				}
			}
		}
		// head, map and loopData are always emitted, even when nothing was added.
		return document.asXML();
	}

}
