/*
 * Renders an easyui-linkbutton anchor from the tag attributes. Each optional attribute is written
 * only when set, and the anchor's href is fixed to a no-op javascript URL, so the click attribute
 * is the only action.
 */
package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

/**
 * 按钮Tag<br>
 */
public class ButtonTag extends BaseTag{

	private static final long serialVersionUID = 5592135292685562425L;
	
	private String id;
	private String name;
	private String plain;
	private String icon;
	private String disable;
	private String click;

	@Override
	public String getTagInfo()throws Exception{
		StringBuffer info = new StringBuffer();
		info.append("<a ");
		if(CheckUtil.isNotEmpty(id))
			info.append("id=\"").append(id).append("\" ");
		info.append("href=\"javascript:void(0)\" class=\"easyui-linkbutton\" ");
		// plain defaults to true: it is written as false only when the attribute is set and
		// CheckUtil.isTrue rejects it.
		if(CheckUtil.isEmpty(plain) || CheckUtil.isTrue(plain)){
			info.append("plain=\"true\" ");
		}else{
			info.append("plain=\"false\" ");
		}
		if(CheckUtil.isNotEmpty(icon))info.append("iconCls=\"").append(icon).append("\" ");
		// Unlike plain, disabled is written only when CheckUtil.isTrue accepts the attribute, so
		// an unset value leaves the button enabled.
		if(CheckUtil.isTrue(disable))info.append("disabled=\"true\" ");
		// The click text is placed after "javascript:" inside a double-quoted attribute, so it
		// must be a script statement without unescaped double quotes.
		if(CheckUtil.isNotEmpty(click))info.append("onClick=\"javascript:").append(click).append("\" ");
		// name is the visible label; if it was never set the anchor's text is the string "null".
		info.append(">").append(name).append("</a>");
		return info.toString();
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlain() {
		return plain;
	}

	public void setPlain(String plain) {
		this.plain = plain;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}
}
