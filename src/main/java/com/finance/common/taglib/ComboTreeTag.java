package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

/**
 * 树控件
 */
public class ComboTreeTag extends BodyTag {

	private static final long serialVersionUID = -2009006137680232796L;

	private String id;
	private String name;
	private String style;
	private String width;
	private String height;
	private String textHeight;
	private String multiple;
	private String url;
	private String formatter;
	private String valueField;
	private String textField;
	private String loadSuccess;
	private String onLoadSuccess;
	private String onBeforeSelect;
	private String onChange;
	private String cascadeCheck;
	private String disabled;
	
	@Override
	public String getTagInfo() throws Exception {
		StringBuffer info = new StringBuffer();
		
		info.append("<input id=\"").append(id).append("\" ");
		
		if(CheckUtil.isNotEmpty(name)){
			info.append("name=\"").append(name).append("\" ");
		}
		
		info.append("class=\"easyui-combotree\" ");
		
		if(CheckUtil.isNotEmpty(style)){
			info.append("style=\"").append(style).append("\" ");
		}else{
			if(CheckUtil.isNotEmpty(textHeight)){
				info.append("style=\"width:").append(width).append("px; ");
				info.append("height:").append(textHeight).append("px;\" ");
			}else{
				info.append("style=\"width:").append(width).append("px;\" ");
			}
			
		}

		
		if(CheckUtil.isTrue(multiple)){
			info.append("multiple=\"true\" ");
		}
		
		info.append("data-options=\"method: 'get'");
		
		if(CheckUtil.isEmpty(cascadeCheck)){
			info.append(",cascadeCheck:false");
		}else {
			info.append(",cascadeCheck:").append(cascadeCheck);
		}
		
		if(CheckUtil.isNotEmpty(valueField)){
			info.append(",valueField:'").append(valueField).append("'");
		}else{
			info.append(",valueField:'id'");
		}
		
		if(CheckUtil.isNotEmpty(textField)){
			info.append(",textField:'").append(textField).append("'");
		}else{
			info.append(",textField:'text'");
		}
		
		if(CheckUtil.isNotEmpty(disabled)){
			info.append(",disabled:'").append(disabled).append("'");
		}
		
		if(CheckUtil.isNotEmpty(url)){
			info.append(",url:GetRealURL('").append(CheckUtil.getUrlAddVisitTime(url)).append("')");
		}
		
		if(CheckUtil.isNotEmpty(width)){
			info.append(",panelWidth:").append(width);
		}
		
		if(CheckUtil.isNotEmpty(height)){
			info.append(",panelHeight:'"+height+"px' ");
		}else{
			info.append(",panelHeight:'auto'");
		}
		
		if(CheckUtil.isNotEmpty(formatter)){
			info.append(",formatter:").append(formatter);
		}
		
		String value = getBodyInfo();
		if(CheckUtil.isNotEmpty(value)){
			info.append(",value:'").append(toScriptString(value)).append("' ");
		}
		
		if(CheckUtil.isNotEmpty(onChange)){
			info.append(",onChange:").append(onChange);
		}
		
		if(CheckUtil.isNotEmpty(onLoadSuccess)){
			info.append(",onLoadSuccess:").append(onLoadSuccess);
		}
		
		if(CheckUtil.isNotEmpty(onBeforeSelect)){
			info.append(",onBeforeSelect:").append(onBeforeSelect);
		}
		
		info.append("\">");
		
		//js加载完成后处理
		if(CheckUtil.isNotEmpty(loadSuccess)){
			info.append("\n");
			info.append("<script type=\"text/javascript\">").append("\n");
			info.append("  $(function(){").append(loadSuccess).append(";});").append("\n");
			info.append("</script>");
		}

		return info.toString();
	}

	private static String toScriptString(String text) {
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\u0027"); break;
			case '"': sb.append("\\u0022"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			case '&': sb.append("\\u0026"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	
	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}
	
	public String getLoadSuccess() {
		return loadSuccess;
	}

	public void setLoadSuccess(String loadSuccess) {
		this.loadSuccess = loadSuccess;
	}

	public String getValueField() {
		return valueField;
	}

	public void setValueField(String valueField) {
		this.valueField = valueField;
	}

	public String getTextField() {
		return textField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

	public String getOnLoadSuccess() {
		return onLoadSuccess;
	}

	public void setOnLoadSuccess(String onLoadSuccess) {
		this.onLoadSuccess = onLoadSuccess;
	}

	public String getOnChange() {
		return onChange;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public String getCascadeCheck() {
		return cascadeCheck;
	}

	public void setCascadeCheck(String cascadeCheck) {
		this.cascadeCheck = cascadeCheck;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getOnBeforeSelect() {
		return onBeforeSelect;
	}

	public void setOnBeforeSelect(String onBeforeSelect) {
		this.onBeforeSelect = onBeforeSelect;
	}

	public String getTextHeight() {
		return textHeight;
	}

	public void setTextHeight(String textHeight) {
		this.textHeight = textHeight;
	}

}
