/*
 * Renders an easyui-combogrid input from tag attributes, with paging, selection and column options
 * written into data-options. Unset attributes fall back to defaults: idField "id", textField
 * "text", single selection, row numbers, striping and fitted columns. When paging is on, pageSize
 * and pageList come from the tag first, then from the logged-in user's parameter map through
 * getUserBean, and otherwise default to 20. doEndTag in BaseTag writes the result.
 */
package com.finance.common.taglib;

import com.finance.common.bean.UserBean;
import com.finance.toolkit.CheckUtil;

/**
 * ComboGrid 下拉表格<br>
 */
public class ComboGridTag extends BaseTag{
	
	private static final long serialVersionUID = -2009006137680232796L;

	private String id;
	private String name;
	private String width;
	private String height;
	private String style;
	private String multiple;
	private String url;
	private String formatter;
	private String idField;
	private String textField;
	private String onLoadSuccess;
	private String onChange;
	private String queryParams;
	private String pagination;
	private String pageSize;
	private String pageList;
	private String singleSelect;	//是否单行
	private String showNumber;		//是否显示行号
	private String striped;
	private String fitColumns;
	private String nowrap;
	private String checkSelect;		//checkOnSelect,selectOnCheck:true 是否需要联动
	private String columns;
	
	@Override
	public String getTagInfo()throws Exception{
		StringBuffer info = new StringBuffer();
		// id is written unconditionally, so an unset id produces id="null".
		info.append("<input id=\"").append(id).append("\" ");
		if(CheckUtil.isNotEmpty(name))
    		info.append("name=\"").append(name).append("\" ");
		info.append("class=\"easyui-combogrid\" ");
		// An explicit style overrides width; width alone becomes "width:Npx;".
		if(CheckUtil.isNotEmpty(style)){
			info.append("style=\"").append(style).append("\" ");
		}else if(CheckUtil.isNotEmpty(width)){
			info.append("style=\"width:").append(width).append("px;\" ");
		}
		// multiple is written as an HTML attribute on the input rather than inside data-options.
		if(CheckUtil.isTrue(multiple))info.append("multiple=\"true\" ");
    	// data-options starts with the POST request method, so every later entry begins with a
    	// comma.
    	info.append("data-options=\"method: 'post'");
    	// Linking of check and select is switched off only when CheckUtil.isFalse accepts
    	// checkSelect; otherwise the option is not written.
    	if(CheckUtil.isFalse(checkSelect))info.append(",checkOnSelect:false,selectOnCheck:false");
    	// nowrap:false is written when nowrap is unset or CheckUtil.isFalse accepts it, so other
    	// values leave the option unset.
    	if(CheckUtil.isEmpty(nowrap) || CheckUtil.isFalse(nowrap)){
    		info.append(",nowrap:false");
    	}
    	if(CheckUtil.isNotEmpty(idField)){
    		info.append(",idField:'").append(idField).append("'");
    	}else{
    		info.append(",idField:'id'");
    	}
    	if(CheckUtil.isNotEmpty(textField)){
    		info.append(",textField:'").append(textField).append("'");
    	}else{
    		info.append(",textField:'text'"); 
    	}
    	// The URL first goes through CheckUtil.getUrlAddVisitTime and is then wrapped in a
    	// GetRealURL(...) call that the page's scripts must define.
    	if(CheckUtil.isNotEmpty(url))info.append(",url:GetRealURL('").append(CheckUtil.getUrlAddVisitTime(url)).append("')");
    	if(CheckUtil.isNotEmpty(width))info.append(",panelWidth:").append(width);
    	// Unlike ComboBoxTag, the height is quoted with a px suffix: height "300" gives
    	// panelHeight:'300px'.
    	if(CheckUtil.isNotEmpty(height)){
    		info.append(",panelHeight:'"+height+"px' ");
    	}else{
    		info.append(",panelHeight:'auto'");
    	}
    	// formatter, onChange, onLoadSuccess, queryParams and columns are inserted unquoted, so
    	// each must already be JavaScript such as a function name, an object literal or an array
    	// literal.
    	if(CheckUtil.isNotEmpty(formatter))info.append(",formatter:").append(formatter);
    	if(CheckUtil.isNotEmpty(onChange))info.append(",onChange:").append(onChange);
    	if(CheckUtil.isNotEmpty(onLoadSuccess))info.append(",onLoadSuccess:").append(onLoadSuccess);
    	if(CheckUtil.isNotEmpty(queryParams)){
    		info.append(",queryParams:").append(queryParams);
    	}
    	// pageSize and pageList are written only while pagination is on; without it they are
    	// ignored.
    	if(CheckUtil.isTrue(pagination)){
    		info.append(",pagination:true");
    		if(CheckUtil.isNotEmpty(pageSize)){
    			info.append(",pageSize:").append(pageSize);
    		}else{
    			// Falls back to the user's "page_size" parameter: with pagination "true", no
    			// pageSize and a page_size of "50", this writes ",pageSize:50".
    			String page_size = null;
    		    UserBean userBena = this.getUserBean();
    		    // getUserBean returns null when no user is in the session, and the parameter map
    		    // may be null; either case falls through to the default of 20.
    		    if(userBena!=null && userBena.getParamMap() != null){
    		    	page_size = userBena.getParamMap().get("page_size");
    		    }
    		    if(CheckUtil.isNotEmpty(page_size)){
    		    	info.append(",pageSize:").append(page_size);
    		    }else{
    		    	info.append(",pageSize:").append(20);
    		    }
    		}
    		if(CheckUtil.isNotEmpty(pageList)){
    			// pageList is the inside of a JavaScript array, so the tag value "10,20,50" gives
    			// pageList:[10,20,50].
    			info.append(",pageList:[").append(pageList).append("]");
    		}else{
    			String page_list = null;
    		    UserBean userBena = this.getUserBean();
    		    if(userBena!=null && userBena.getParamMap() != null){
    		    	page_list = userBena.getParamMap().get("page_list");
    		    }
    		    if(CheckUtil.isNotEmpty(page_list)){
    		    	info.append(",pageList:[").append(page_list).append("]");
    		    }else{
    		    	// The default page list holds only 20, matching the default page size.
    		    	info.append(",pageList:[").append(20).append("]");
    		    }
    		}
    	}
    	// singleSelect is true unless the attribute is set and CheckUtil.isTrue rejects it.
    	if(CheckUtil.isEmpty(singleSelect) || CheckUtil.isTrue(singleSelect)){
    		info.append(",singleSelect:true");
    	}else{
    		info.append(",singleSelect:false");
    	}
    	// rownumbers, striped and fitColumns are written as true when their attribute is unset or
    	// accepted by CheckUtil.isTrue; otherwise they are left out.
    	if(CheckUtil.isEmpty(showNumber) || CheckUtil.isTrue(showNumber))info.append(",rownumbers:true");
    	if(CheckUtil.isEmpty(striped) || CheckUtil.isTrue(striped))info.append(",striped:true");
    	if(CheckUtil.isEmpty(fitColumns) || CheckUtil.isTrue(fitColumns))info.append(",fitColumns:true");
    	if(CheckUtil.isNotEmpty(columns))info.append(",columns:").append(columns);
    	info.append("\">");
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

	public String getIdField() {
		return idField;
	}

	public void setIdField(String idField) {
		this.idField = idField;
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

	public String getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(String queryParams) {
		this.queryParams = queryParams;
	}

	public String getPagination() {
		return pagination;
	}

	public void setPagination(String pagination) {
		this.pagination = pagination;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageList() {
		return pageList;
	}

	public void setPageList(String pageList) {
		this.pageList = pageList;
	}

	public String getSingleSelect() {
		return singleSelect;
	}

	public void setSingleSelect(String singleSelect) {
		this.singleSelect = singleSelect;
	}

	public String getShowNumber() {
		return showNumber;
	}

	public void setShowNumber(String showNumber) {
		this.showNumber = showNumber;
	}

	public String getStriped() {
		return striped;
	}

	public void setStriped(String striped) {
		this.striped = striped;
	}

	public String getFitColumns() {
		return fitColumns;
	}

	public void setFitColumns(String fitColumns) {
		this.fitColumns = fitColumns;
	}

	public String getNowrap() {
		return nowrap;
	}

	public void setNowrap(String nowrap) {
		this.nowrap = nowrap;
	}

	public String getCheckSelect() {
		return checkSelect;
	}

	public void setCheckSelect(String checkSelect) {
		this.checkSelect = checkSelect;
	}
}
