/*
 * Renders a single EasyUI link button that also acts as a tooltip, with every setting written into
 * its data-options. Each unset attribute gets a default: a help icon, showing on click, hideEvent
 * 'none', an empty div as content, and the page-level onShowTooltip handler. The default onUpdate
 * calls onUpdateTooltip with the system/query/tooltip.do address and the tag's tooltipKey.
 */
package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

/**
 * <p>@Description : 标题提示内容标签
 */
public class TooltipTag extends BaseTag {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String iconCls;
	private String showEvent;
	private String hideEvent;
	private String content;
	private String onShow;
	private String onHide;
	private String onUpdate;
	private String tooltipKey;
	private String style;
	
	/**
	 * Each optional attribute either adds its own option or a fixed default; only onHide has no
	 * default.
	 */
	@Override
	public String getTagInfo() throws Exception {
		StringBuffer info = new StringBuffer();
		// The white background and borderless style always come first, and the user's style is
		// appended after them inside the same attribute.
		info.append("<a href=\"javascript:void(0)\" style=\"background-color: white;border-style: none; ");
		if (CheckUtil.isNotEmpty(style)) {
			info.append(style);
		} 
		info.append(" \" ");
		// The id and name attributes are written only when non-empty.
		if(CheckUtil.isNotEmpty(id)){
			info.append(" id=\"").append(id).append("\" ");
		}
		if(CheckUtil.isNotEmpty(name)){
			info.append(" name=\"").append(name).append("\" ");
		}
		info.append(" class=\"easyui-linkbutton easyui-tooltip\" ");
		info.append(" data-options=\"plain:true");
		if(CheckUtil.isNotEmpty(iconCls)){
			info.append(",iconCls:'").append(iconCls).append("'");
		}else{
			info.append(",iconCls:'icon-help'");
		}
		if(CheckUtil.isNotEmpty(showEvent))
		{
			info.append(",showEvent:'").append(showEvent).append("'");
		}else{
			info.append(",showEvent:'click'");
		}
		if(CheckUtil.isNotEmpty(hideEvent))
		{
			info.append(",hideEvent:'").append(hideEvent).append("'");
		}else{
			info.append(",hideEvent:'none'");
		}
		// Content is placed inside a single-quoted jQuery call, so it can be a selector or HTML,
		// for example "#tip1" gives $('#tip1').
		if (CheckUtil.isNotEmpty(content)) {
			info.append(",content:$('").append(content).append("')");
		} else {
			info.append(",content:$('<div></div>')");
		}
		// onShow, onHide and onUpdate hold function bodies, not names; they are wrapped as
		// function(e){...} or function(cc){...}.
		if(CheckUtil.isNotEmpty(onShow))
		{
			info.append(",onShow:function(e){").append(onShow).append("}");
		}else{
			info.append(",onShow:function(e){onShowTooltip(e,this)}");
		}
		if(CheckUtil.isNotEmpty(onHide))
		{
			info.append(",onHide:function(e){").append(onHide).append("}");
		}		

		if(CheckUtil.isNotEmpty(onUpdate))
		{
			info.append(",onUpdate:function(cc){").append(onUpdate).append("}");
		}else{
			// A null tooltipKey is appended by StringBuffer as the text null, giving
			// tooltipKey:'null'.
			info.append(",onUpdate:function(cc){onUpdateTooltip(cc,GetRealURL('system/query/tooltip.do'),{tooltipKey:'")
			.append(tooltipKey).append("'})}");
		}
		info.append("\" ");
		
		// The anchor has no text, so only the icon class gives it something to show.
		info.append(">").append("</a>");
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

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public String getShowEvent() {
		return showEvent;
	}

	public void setShowEvent(String showEvent) {
		this.showEvent = showEvent;
	}

	public String getHideEvent() {
		return hideEvent;
	}

	public void setHideEvent(String hideEvent) {
		this.hideEvent = hideEvent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getOnShow() {
		return onShow;
	}

	public void setOnShow(String onShow) {
		this.onShow = onShow;
	}

	public String getOnHide() {
		return onHide;
	}

	public void setOnHide(String onHide) {
		this.onHide = onHide;
	}

	public String getOnUpdate() {
		return onUpdate;
	}

	public void setOnUpdate(String onUpdate) {
		this.onUpdate = onUpdate;
	}

	public String getTooltipKey() {
		return tooltipKey;
	}

	public void setTooltipKey(String tooltipKey) {
		this.tooltipKey = tooltipKey;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
