/*
 * Reads one WeChat XML message from a servlet request body with dom4j and returns the direct
 * children of its root as a map from element name to text.
 */
package com.finance.wxcore.utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 微信消息（XML）
 */
public class MessageUtil {

	/** The elements of the message XML in the request body, by name. */
	public static Map<String, String> parseXml(HttpServletRequest request) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		InputStream in = request.getInputStream();
		try {
			SAXReader reader = new SAXReader();
			// A body that carries a DOCTYPE makes read throw rather than being parsed.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = reader.read(in);
			for (Object element : document.getRootElement().elements()) {
				// Only direct children are read, and getText gives an element's own text. When two
				// children share a name, the later one wins.
				map.put(((Element) element).getName(), ((Element) element).getText());
			}
		} finally {
			// The stream is closed in finally, so it is also closed when parsing throws.
			in.close();
		}
		return map;
	}
}
