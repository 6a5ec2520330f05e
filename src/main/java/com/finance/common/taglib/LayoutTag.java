/*
 * Writes one region of an easyui layout as the opening or closing half of a div. That choice
 * depends on the end attribute. Pages use the tag twice per region: once without end, or with end
 * false, to open the div, and once with end true to close it. The loadSuccess script, if set, is
 * written only by the closing half.
 */
package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

/**
 * 布局标签
 *
 */
public class LayoutTag extends BaseTag {

	private static final long serialVersionUID = -1198829675280084245L;

    //center，north，south或west
	private String region;
	private String border;
	private String style;
	private String title;
	private String height;
	private String end;
	private String loadSuccess;
	
	@Override
	public String getTagInfo() throws Exception {
		StringBuffer info = new StringBuffer();

		if (CheckUtil.isEmpty(end) || CheckUtil.isFalse(end)) {
			// Region and title go into data-options: region "north" with title "Query" gives
			// data-options="region:'north',title:'Query'".
			info.append("<div data-options=\"region:'").append(region);
			if (CheckUtil.isNotEmpty(title)) {
				info.append("',title:'").append(title);
			}
			info.append("'\" ");
			// Borders are off by default. Only a border value that is neither empty nor false
			// leaves the attribute out.
			if(CheckUtil.isEmpty(border) || CheckUtil.isFalse(border)){
				info.append("border=\"false\" ");
			}
			
			// A given style replaces the default background and height completely. Otherwise
			// height comes from the attribute in px, or from a per-region default: north 47,
			// center 400, south 40. Other regions, such as west, get no height.
			if(CheckUtil.isNotEmpty(style)){
				info.append("style=\"").append(style).append("\" ");
			}else{				
				info.append("style=\"background:#fdfdfd;");
				if(CheckUtil.isNotEmpty(height)){
					info.append("height:").append(height).append("px;");
				}else{
					if("north".equalsIgnoreCase(region)){
						info.append("height:47px;");
					}else if("center".equalsIgnoreCase(region)){
						info.append("height:400px;");
					}else if("south".equalsIgnoreCase(region)){
						info.append("height:40px;");
					}
				}
				info.append("\" ");
			}
			info.append(">");
		}

		// The closing half emits the div end tag and then, if set, loadSuccess wrapped in a jQuery
		// ready handler, so it runs after the page DOM is built.
		if (CheckUtil.isTrue(end)) {

			info.append("</div>");
			
			//js加载完成后处理
			if(CheckUtil.isNotEmpty(loadSuccess)){
				info.append("\n");
				info.append("<script type=\"text/javascript\">").append("\n");
				info.append("  $(function(){").append(loadSuccess).append(";});").append("\n");
				info.append("</script>");
			}
			return info.toString();
		}

		return info.toString();
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getLoadSuccess() {
		return loadSuccess;
	}

	public void setLoadSuccess(String loadSuccess) {
		this.loadSuccess = loadSuccess;
	}

}
