/*
 * Renders a hidden, modal easyui dialog as a div that wraps a full-size iframe, built from the
 * tag's string attributes. getTagInfo reads only the fields set through the setters and returns
 * the markup as one string. A null id is written literally into both the div id and the iframe id.
 * Size comes either from a raw style string or from width and height with defaults.
 */
package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

/**
 * dialog标签
 *
 */
public class DialogTag extends BaseTag {

	private static final long serialVersionUID = 845202672133366908L;
	
	private String id;
	private String title;
	private String style;
	/**
	 * 为空或为true时默认隐藏。
	 */
	private String closed;
	private String modal;
	private String url;
	private String width;
	private String height;
	private String fit;

	@Override
	public String getTagInfo() throws Exception {
		StringBuffer info = new StringBuffer();
			
		info.append("<div id=\"").append(id).append("\" class=\"easyui-dialog\" ");
		
		// fit is written only when it reads as true; any other value leaves the attribute out.
		if(CheckUtil.isTrue(fit)){
			info.append("fit=\"true\" ");
		}		
		
		// A null title becomes an empty title attribute rather than the text "null".
		info.append("title=\"").append(title == null ? "" : title).append("\" ");
		
		
		if(CheckUtil.isEmpty(closed)||CheckUtil.isTrue(closed)){
			info.append("closed=\"true\" ");
		}
		
		// modal follows the same rule as closed: empty or true gives modal="true", and any other
		// value leaves the attribute out.
		if(CheckUtil.isEmpty(modal)||CheckUtil.isTrue(modal)){
			info.append("modal=\"true\" ");
		}
		
		// A non-empty style replaces the computed size entirely, so width and height are ignored.
		// Otherwise the defaults apply: width "600" with no height gives
		// "width:600px;height:200px;".
		if(CheckUtil.isNotEmpty(style)){
			info.append("style=\"").append(style).append("\" ");
		}else{
			info.append("style=\"width:");
			if(CheckUtil.isNotEmpty(width)){
				info.append(width);
			}else{
				info.append("400");
			}
			info.append("px;height:");
			if(CheckUtil.isNotEmpty(height)){
				info.append(height);
            }else{
            	info.append("200");
            }
			info.append("px;\" ");
		}
		info.append(">");
		
		// The iframe id is the dialog id plus "Frame", so "editDlg" gives "editDlgFrame". Without
		// a url the iframe has no src and stays blank until something sets one.
		info.append("<iframe id=\"").append(id).append("Frame\" ");
		if(CheckUtil.isNotEmpty(url)){
			info.append("src=\"").append(CheckUtil.getUrlAddVisitTime(url)).append("\" ");
		}
		info.append("scrolling=\"yes\" frameborder=\"0\" style=\"width:100%;height:100%;\"></iframe>");
		info.append("</div>");
		
		return info.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public String getModal() {
		return modal;
	}

	public void setModal(String modal) {
		this.modal = modal;
	}

	public String getFit() {
		return fit;
	}

	public void setFit(String fit) {
		this.fit = fit;
	}

}
