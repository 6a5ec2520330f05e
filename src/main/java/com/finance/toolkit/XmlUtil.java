/*
 * Parses XML text into dom4j documents with external entities and external DTD loading turned off.
 * Values are read either through XPath on a parsed document or by plain tag-string search on raw
 * messages. An instance keeps the one document parsed by its constructor, and its getNodeList,
 * getNode and getText calls chain on it: select nodes by path, take one by index, then read a
 * child's text. The static helpers need no instance, and getDetailList turns repeated map elements
 * into a list of name-to-text maps.
 */
package com.finance.toolkit;

import com.finance.exception.BusinessException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * read xml 
 *
 */
public class XmlUtil {
	
	/**
	 * Stays null when the constructor's parse fails, which makes the instance getNodeList return
	 * null.
	 */
	private Document document = null;
	
	public XmlUtil(String xmlInfo){

		try {
			document = parseText(xmlInfo);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

    public static Document loadFile(String fileName){
        
        try {
            SAXReader saxReader = new SAXReader();
            // getResource resolves a name without a leading slash relative to this class's
            // package; any failure is logged and null is returned.
            return saxReader.read(XmlUtil.class.getResource(fileName));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }
    
    public static List<Node> getNodeList(Document document, String xpath){
        return document.selectNodes(xpath);
    }
	
	public List getNodeList(String path){
	    // A null or empty path also gives null, not an empty list.
	    if(document!=null && path!=null && !"".equals(path)){
	        return document.selectNodes(path);
	    }else{
	        return null;
	    }
	}
	
	public Node getNode(List nodeList, int index){
		return (Node)nodeList.get(index);
	}
	
	public String getText(Node nodeParent, String nodeName){
		
        if(nodeParent!=null){
            // nodeName is evaluated as an XPath relative to nodeParent, so a plain name picks the
            // first matching child.
            Node node = nodeParent.selectSingleNode(nodeName);
            if(node!=null){
                return node.getText();
            }
        }
		return "";
	}
	
	
	public static String formatXML(Document document){
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setExpandEmptyElements(true);         //为空元素创建个标签</AA>
		StringWriter sw = new StringWriter(); 
		XMLWriter xw = new XMLWriter(sw, format);	
		try
		{
			xw.write(document);
			xw.flush();
			xw.close();
		}
		catch (IOException e)
		{
			// On a write failure the message is printed, and whatever reached the writer so far is
			// returned.
			System.out.println("格式化XML文档发生异常，请检查！" + e.getMessage());
		}
		return sw.toString();
	}
	
	
	public String getText(List nodeList, int index, String nodeName){
		Node nodeParent = (Node)nodeList.get(index);
		return getText(nodeParent, nodeName);
	}
	
	//*****************报文解析***********************//
	
	/** 获取流水号 */
	public static String getSerialID(String message){
		return splitValue(message, "<serialId>", "</serialId>");
	}
	
    /** 获取企业编号 */
	public static String getCorpCode(String message){
	    return splitValue(message, "<custNo>", "</custNo>");
	}
	
    /** 获取银行编号 */
	public static String getBankCode(String message){
	    return splitValue(message, "<bif_code>", "</bif_code>");
	}
	
    /** 获取交易名称 */
	public static String getTradeName(String message){
	    return splitValue(message, "<tradeName>", "</tradeName>");
	}
	
	/** 获取消息类型 */
	public static String getMsgType(String message){
	    return splitValue(message, "<msgType>", "</msgType>");
	}
	
	/** 截取数据 */
	public static String splitValue(String message, String start, String end){
		int startIndex = message.indexOf(start);
		int endIndex = message.indexOf(end);
		if(startIndex>-1 && endIndex>-1){
			// Uses the first occurrence of each tag. For "<serialId>42</serialId>", startIndex 0
			// plus 10 gives 10 and endIndex is 12, so the result is "42". If the end tag comes
			// before the start tag, substring throws.
			return message.substring(startIndex + start.length(), endIndex);	
		}
		return null;
	}
	
	/** 移除数据 */
	public static String removeValue(String message, String start, String end){
		int startIndex = message.indexOf(start);
		int endIndex = message.indexOf(end);
		if(startIndex>-1 && endIndex>-1){
			String first = message.substring(0, startIndex);
            if(first!=null){
                first = first.trim();
            }
            String second = message.substring(endIndex + end.length());
            if(second!=null){
                second = second.trim();
            }
			// Both sides are trimmed and joined with no separator, so "a <x>1</x> b" with tags
			// "<x>" and "</x>" becomes "ab".
			return first + second;	
		}
		return message;
	}

    /** 获取循环数据 */
	@SuppressWarnings("unchecked")
    public static List<Map<String,String>> getDetailList(String message){
		List<Map<String,String>> detailList = new ArrayList<Map<String,String>>();
		if(message!=null && message.length()>0){
		    // The wrapping root lets a fragment holding several sibling map elements parse as one
		    // document. Malformed input surfaces as a BusinessException from parseXML.
		    Document document = parseXML("<?xml version=\"1.0\" encoding=\"UTF-8\"?><loopData>" + message + "</loopData>");
		    if(document!=null){
		        Element rootElement = document.getRootElement();
		        if(rootElement!=null){
		            List<Element> dataElementList = rootElement.elements("map");
		            if(dataElementList!=null){
		                for(Element dataElement: dataElementList){
		                    List<Element> elementList = dataElement.elements();
		                    if(elementList!=null){
		                        Map<String,String> detailMap = new HashMap<String, String>(); 
		                        for(Element element: elementList){
		                            String name = element.getName();
		                            String value = element.getTextTrim();
		                            // A repeated child name within one map overwrites the earlier
		                            // value.
		                            detailMap.put(name, value);
		                        }
		                        detailList.add(detailMap);
		                    }
		                }
		            }
		        }
		    }
		}
		return detailList;
	}

	/** 解析XML字符串 */
	public static Document parseXML(String message){
	    try {
            return parseText(message);
        } catch (Exception e) {
            // Every parse failure, including a reader feature that cannot be set, is rethrown as a
            // BusinessException that keeps only the original message.
            throw new BusinessException(e.getMessage());
        }
	}

	/** 解析XML字符串，不加载外部实体与外部DTD */
	private static Document parseText(String text) throws DocumentException, SAXException {
	    SAXReader reader = new SAXReader();
	    // External general and parameter entities are not fetched, and DTDs named in a DOCTYPE are
	    // not loaded, so parsing reads only the given string.
	    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    return reader.read(new StringReader(text));
	}
	
}
