/*
 * Renders an easyui-combobox input whose options come from tag attributes and whose initial value
 * is the tag's body text. The markup is built in getTagInfo, which doEndTag in BodyTag writes
 * after doAfterBody has captured the body. Defaults fill in valueField "id", textField "text", a
 * non-editable box and an automatic panel height. Optional script blocks for loadSuccess and
 * fuzzyQuery are appended after the input and run on document ready.
 */
package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

/**
 * ComboBox 下拉框<br>
 */
public class ComboBoxTag extends BodyTag{
	
	private static final long serialVersionUID = 8848991449294508575L;

	private String id;
	private String name;
	private String width;
	private String height;
	private String textHeight;
	private String style;
	private String url;
	private String multiple;		//是否开启多选功能
	private String formatter;
	private String valueField;
	private String textField;
	private String loadSuccess;
	private String editable;
	private String disabled;
	private String onLoadSuccess;
	private String onChange;
	private String fuzzyQuery;
	
	@Override
	public String getTagInfo()throws Exception{
		StringBuffer info = new StringBuffer();
		// id is written unconditionally, so an unset id produces id="null".
		info.append("<input id=\"").append(id).append("\" ");
		if(CheckUtil.isNotEmpty(name))
    		info.append("name=\"").append(name).append("\" ");
		info.append("class=\"easyui-combobox\" ");
		// An explicit style wins outright; width and textHeight are used for the inline style only
		// when style is empty.
		if(CheckUtil.isNotEmpty(style)){
			info.append("style=\"").append(style).append("\" ");
		}else if(CheckUtil.isNotEmpty(width)){
			// With width "200" and textHeight "30" this writes style="width:200px; height:30px;";
			// both are taken as plain pixel numbers.
			if(CheckUtil.isNotEmpty(textHeight)){
				info.append("style=\"width:").append(width).append("px; ");
				info.append("height:").append(textHeight).append("px;\" ");
			}else{
				info.append("style=\"width:").append(width).append("px;\" ");
			}
		}
    	// The data-options attribute is a comma-separated list of option settings that begins with
    	// the GET request method, so every later entry starts with a comma.
    	info.append("data-options=\"method: 'get'");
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
    	// editable is written as false when the attribute is unset or CheckUtil.isFalse accepts
    	// it; any other value leaves the option out.
    	if(CheckUtil.isEmpty(editable) || CheckUtil.isFalse(editable))info.append(",editable:false");
    	if(CheckUtil.isTrue(disabled))info.append(",disabled:true");
    	if(CheckUtil.isTrue(multiple))info.append(",multiple:true");
    	// The URL first goes through CheckUtil.getUrlAddVisitTime and is then wrapped in a
    	// GetRealURL(...) call that the page's scripts must define.
    	if(CheckUtil.isNotEmpty(url))info.append(",url:GetRealURL('").append(CheckUtil.getUrlAddVisitTime(url)).append("')");
    	// width also sets the drop-down panel width, as a bare number with no unit.
    	if(CheckUtil.isNotEmpty(width))info.append(",panelWidth:").append(width);
    	// height is inserted unquoted, so it must be a number; an unset height gives panelHeight
    	// 'auto'.
    	if(CheckUtil.isNotEmpty(height)){info.append(",panelHeight:").append(height);}else{info.append(",panelHeight:'auto'");}
    	// formatter, onChange and onLoadSuccess are inserted unquoted, so each must be a
    	// JavaScript expression such as a function name.
    	if(CheckUtil.isNotEmpty(formatter))info.append(",formatter:").append(formatter);
    	if(CheckUtil.isNotEmpty(onChange))info.append(",onChange:").append(onChange);
    	if(CheckUtil.isNotEmpty(onLoadSuccess))info.append(",onLoadSuccess:").append(onLoadSuccess);
    	// getBodyInfo holds the text captured in doAfterBody; a body of 3 gives ",value:'3' "
    	// here.
    	String value = getBodyInfo();
    	if(CheckUtil.isNotEmpty(value)){
    		info.append(",value:'").append(value).append("' ");
    	}
    	info.append("\">");
    	// The loadSuccess text is wrapped as a statement in $(function(){...}), so it runs once
    	// the page's DOM is ready and jQuery must be loaded.
    	if(CheckUtil.isNotEmpty(loadSuccess)){
    		info.append("\n");
    		info.append("<script type=\"text/javascript\">").append("\n");
    		info.append("  $(function(){").append(loadSuccess).append(";});").append("\n");
    		info.append("</script>");
    	}
    	if(CheckUtil.isNotEmpty(fuzzyQuery)){
    		info.append("\n");
    		info.append("<script type=\"text/javascript\">").append("\n");
    		info.append("  $(function(){").append(fuzzyQuery).append(";});").append("\n");
    		info.append("</script>");
    	}
    	return info.toString();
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

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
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

	public String getFuzzyQuery() {
		return fuzzyQuery;
	}

	public void setFuzzyQuery(String fuzzyQuery) {
		this.fuzzyQuery = fuzzyQuery;
	}

	public String getTextHeight() {
		return textHeight;
	}

	public void setTextHeight(String textHeight) {
		this.textHeight = textHeight;
	}
}
