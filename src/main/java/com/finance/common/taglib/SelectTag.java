/*
 * Renders an easyui combobox as a select element. The value and text field names are fixed to id
 * and text, and the panel height is automatic. Callers can set the id, name, extra style, width
 * and raw onChange and onClick script.
 */
package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

/**
 * Select标签
 */
public class SelectTag extends BaseTag {

	private static final long serialVersionUID = 8462114109033536940L;

	private String id;
	private String name;
	private String style;
	private String width;
	private String onChange;
	private String onClick;
	
	@Override
	public String getTagInfo() throws Exception {
		StringBuffer info = new StringBuffer();
		
		info.append("<select id=\"").append(id).append("\" ");
		
		if(CheckUtil.isNotEmpty(name)){
			info.append("name=\"").append(name).append("\" ");
		}
		
		// These options are not configurable here, so loaded data must use the keys id and text.
		info.append("class=\"easyui-combobox\" data-options=\"valueField:'id',textField:'text',panelHeight:'auto'\" ");
		
		info.append("style=\"");
		// Raw style comes first, then width. "40%" is kept as it is and "150" becomes 150px. With
		// neither set, the attribute is written as style="".
		if(CheckUtil.isNotEmpty(style)){
			info.append(style);
		}
        
		if(CheckUtil.isNotEmpty(width)){
			info.append("width:").append(width);
			if(width.endsWith("%")){
				
			}else{
				info.append("px");
			}
		    info.append(";");
		}
		
		info.append("\" ");
		
		// Unlike InputTag, no "()" is appended here, so onChange must be a full expression such as
		// "reload()".
		if(CheckUtil.isNotEmpty(onChange)){
			info.append("onChange=\"javascript:").append(onChange).append("\"");
		}
		
		if(CheckUtil.isNotEmpty(onClick)){
			info.append("onClick=\"javascript:").append(onClick).append("\"");
		}
		
		info.append("/></select>");
		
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

	public String getOnChange() {
		return onChange;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

}
