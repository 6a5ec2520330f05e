/*
 * Wraps dom4j parsing of XML messages. An instance parses one string at construction, with
 * external entities and external DTD loading switched off, then answers XPath queries against it.
 * Static helpers pull or remove text between literal tag markers, pretty-print a document, load a
 * classpath resource and turn repeated map groups into maps. Parse failures print a stack trace
 * and yield null rather than throwing.
 */
package com.interfaces.toolkit;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * XML解析公共类
 * 
 */
public class XmlUtil implements Serializable {

	private static final long serialVersionUID = 2917737629009686050L;

	/**
	 * Null when the constructor's parse failed; getNodeList(String) checks for that, and the other
	 * instance methods do not read it.
	 */
	private Document document;

	public XmlUtil(String xmlInfo) {
		try {
			// A parse failure is printed and swallowed, leaving document null, so construction
			// does not fail on bad XML.
			document = parseTextSafely(xmlInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 载入XML文档

	public static Document loadFile(String fileName) {
		try {
			SAXReader saxReader = new SAXReader();
			// getResource resolves fileName against this class's package unless it starts with
			// "/"; any read or parse failure is printed and null is returned.
			return saxReader.read(XmlUtil.class.getResource(fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<Node> getNodeList(Document document, String xpath) {
		// There are no null checks here: a null document throws NullPointerException.
		return document.selectNodes(xpath);
	}

	public List getNodeList(String path) {
		// Returns null, not an empty list, when the document failed to parse or the path is null
		// or empty.
		if (document != null && path != null && !"".equals(path)) {
			return document.selectNodes(path);
		} else {
			return null;
		}
	}

	public Node getNode(List nodeList, int index) {
		return (Node) nodeList.get(index);
	}

	/**
	 * 获取父节点下的子节点对应的值
	 */
	public String getText(Node nodeParent, String nodeName) {
		if (nodeParent != null) {
			// nodeName is evaluated as an XPath relative to nodeParent and only the first match is
			// used; a null parent or no match gives "" rather than null.
			Node node = nodeParent.selectSingleNode(nodeName);
			if (node != null) {
				return node.getText();
			}
		}
		return "";
	}
	
	public static String formatXML(Document document) {
	    OutputFormat format = OutputFormat.createPrettyPrint();
	    // Empty elements are written as an open and close tag pair, e.g. <a></a> instead of <a/>.
	    format.setExpandEmptyElements(true);
	    StringWriter sw = new StringWriter();
	    XMLWriter xw = new XMLWriter(sw, format);
	    try {
	        xw.write(document);
	        xw.flush();
	        xw.close();
	    } catch (IOException e) {
	        // A write failure is only printed; whatever was written so far is still returned.
	        System.out.println("格式化XML文档发生异常，请检查！" + e.getMessage());
	    }
	    return sw.toString();
	}
	
	public String getText(List nodeList, int index, String nodeName) {
		Node nodeParent = (Node) nodeList.get(index);
		return getText(nodeParent, nodeName);
	}
	
	/**
	 * These getters rely on splitValue and return null when the tag is absent.
	 */
	public static String getSerialID(String message) {
		return splitValue(message, "<serialId>", "</serialId>");
	}
	
	public static String getCorpCode(String message) {
		return splitValue(message, "<corpCode>", "</corpCode>");
	}
	
	public static String getCanalCode(String message) {
		return splitValue(message, "<canalCode>", "</canalCode>");
	}
	
	public static String getTradeName(String message) {
		return splitValue(message, "<tradeName>", "</tradeName>");
	}
	
	public static String getBillCode(String message) {
		return splitValue(message, "<billCode>", "</billCode>");
	}
	
	public static String getMsgType(String message) {
		return splitValue(message, "<msgType>", "</msgType>");
	}
	
	public static String splitValue(String message, String start, String end) {
		// Both markers are found by their first occurrence. Example: "<a>12</a>" with "<a>" and
		// "</a>" gives start 0 and end 5, so substring(3, 5) is "12". If the end marker comes
		// before the start marker, substring throws StringIndexOutOfBoundsException.
		int startIndex = message.indexOf(start);
		int endIndex = message.indexOf(end);
		if (startIndex > -1 && endIndex > -1) {
			return message.substring(startIndex + start.length(), endIndex);
		}
		return null;
	}
	
	/**
	 * 移除起止标记之间（含标记本身）的内容，两侧剩余部分去除首尾空白后拼接
	 */
    public static String removeValue(String message, String start, String end) {
		int startIndex = message.indexOf(start);
		int endIndex = message.indexOf(end);
		// Example: "x <a>1</a> y" gives "x" + "y" = "xy", with no space kept between the parts;
		// when either marker is missing, the message comes back unchanged.
		if (startIndex > -1 && endIndex > -1) {
			String first = message.substring(0, startIndex);
			if(first != null) {
				first = first.trim();
			}
			String second = message.substring(endIndex + end.length());
			if(second != null) {
				second = second.trim();
			}
			return first + second;
		}
		return message;
    }
    
    /**
     * 获取子单据列表
     * 
     * <map><amount>100.00</amount><sub_seq>52611202</sub_seq><sub_trandate>20180122</sub_trandate></map>
     */
    public static List<Map<String, String>> getDetailList(String message) {
    	List<Map<String, String>> detailList = new ArrayList<Map<String, String>>();
    	if(message != null && message.length() > 0) {
        	// Wrapping the fragment in one loopData root lets several sibling map elements parse
        	// as a single document; a parse failure makes document null and an empty list is
        	// returned.
        	Document document = parseXML("<?xml version=\"1.0\" encoding=\"UTF-8\"?><loopData>" + message + "</loopData>");
        	if(document != null) {
    	        org.dom4j.Element rootElement = document.getRootElement();
    	        if(rootElement != null) {
        	        // Only direct map children of the root are read; other elements are ignored.
        	        List<org.dom4j.Element>  dataElementList = rootElement.elements("map");
        	        if(dataElementList != null) {
        	        	for(org.dom4j.Element dataElement : dataElementList) {
        	    	        List<org.dom4j.Element>  elementList = dataElement.elements();
        	    	        if(elementList != null) {
        	    	        	Map<String, String> detailMap = new HashMap<String, String>();
        	    	            for(org.dom4j.Element element : elementList) {
        	    	                String name = element.getName();
        	    	                // getTextTrim keeps only the element's own trimmed text, and a
        	    	                // repeated child name within one map keeps the last value.
        	    	                String value = element.getTextTrim();
        	    	                detailMap.put(name, value);
        	    	            }
        	    	            detailList.add(detailMap); 
        	    	        }
        	        	}
        	        }
    	        }
        	}  
    	}
    	// Never null: a null or empty message gives an empty list.
    	return detailList;
    }
    
    public static Document parseXML(String message) {
    	try {
    		return parseTextSafely(message);
    	} catch (Exception e) {  
    		e.printStackTrace();    
    		return null;
    	}  
    }

    // 解析报文时不加载外部实体和外部DTD
    private static Document parseTextSafely(String text) throws Exception {
    	SAXReader reader = new SAXReader();
    	// Features are set before reading; if the parser in use does not recognise one, setFeature
    	// throws and callers see it as a parse failure.
    	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	// Reading from a StringReader means the text is already chars, so an encoding named in the
    	// XML declaration does not change how it is decoded.
    	return reader.read(new StringReader(text));
    }

}
