package com.interfaces.bis;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * One XML document (a bank message, a message template or an internal message) addressed by
 * absolute element paths such as "/root/req/acctno": each step names a child element, the first
 * of that name is taken.
 */
public class XMLProcessor {

	private Document document;

	/** Parses XML text. */
	public XMLProcessor(String xml) throws Exception {
		document = builder().build(new StringReader(xml));
	}

	/** Parses an XML file, e.g. a message template. */
	public XMLProcessor(File file) throws Exception {
		document = builder().build(file);
	}

	private static SAXBuilder builder() throws Exception {
		SAXBuilder builder = new SAXBuilder();
		// External entities and DTD loading are off and entities are not expanded, so a parsed
		// document cannot pull in outside content.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		builder.setExpandEntities(false);
		return builder;
	}

	public Element getRoot() {
		return document.getRootElement();
	}

	/** The first element on the path, or null when there is none. */
	public Element getFirstNode(String path) {
		return find(path, false);
	}

	/** Every element named by the last step of the path under the first element of the steps before it. */
	@SuppressWarnings("unchecked")
	public List<Element> getNodes(String path) {
		String[] steps = steps(path);
		// e.g. /root/list/item takes the first /root/list and then all of its item children.
		Element parent = find(path.substring(0, path.lastIndexOf('/')), false);
		if (parent == null) {
			return new ArrayList<Element>();
		}
		// The copy means that changing the returned list does not change the document.
		return new ArrayList<Element>(parent.getChildren(steps[steps.length - 1]));
	}

	/** Text of the first element on the path ("" when it is empty), or null when there is none. */
	public String getNodeText(String path) {
		Element element = find(path, false);
		// getText gives the raw text, untrimmed.
		return element == null ? null : element.getText();
	}

	/** Sets the text of the element on the path, creating the missing elements. */
	public void setNodeText(String path, String text) {
		find(path, true).setText(text);
	}

	/** Same as setNodeText: writes a value into the message, creating the element if needed. */
	public void setNodeValue(String path, String value) {
		setNodeText(path, value);
	}

	/** Sets the text of the child element of parent with that name, adding the child if it is missing. */
	public void setNodeText(Element parent, String name, String text) {
		Element child = parent.getChild(name);
		if (child == null) {
			child = new Element(name);
			parent.addContent(child);
		}
		child.setText(text);
	}

	/** The whole document as text. */
	public String getDocText() {
		Format format = Format.getRawFormat();
		// The output declares GB18030, and the raw format adds no indentation or line breaks.
		format.setEncoding("GB18030");
		return new XMLOutputter(format).outputString(document);
	}

	private static String[] steps(String path) {
		String p = path.trim();
		// Leading and trailing '/' are dropped, so "/root/a/" and "root/a" are the same path.
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		while (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p.split("/");
	}

	private Element find(String path, boolean create) {
		String[] steps = steps(path);
		Element element = getRoot();
		// The first step must name the root: on read a mismatch gives null, on write it throws.
		if (!steps[0].equals(element.getName())) {
			if (!create) {
				return null;
			}
			throw new IllegalArgumentException("路径" + path + "与根节点" + element.getName() + "不符");
		}
		for (int i = 1; i < steps.length; i++) {
			Element child = element.getChild(steps[i]);
			if (child == null) {
				if (!create) {
					return null;
				}
				// Each missing step is appended as the last child of its parent, so one write
				// builds the whole path.
				child = new Element(steps[i]);
				element.addContent(child);
			}
			element = child;
		}
		return element;
	}
}
