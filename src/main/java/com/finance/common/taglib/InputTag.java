/*
 * Turns one input tag into an easyui-styled input element. The type attribute, matched without
 * regard to case, picks the control class and any validation and key handlers. A null or unknown
 * type matches no branch, so a plain input without a class is produced. Style, width and height
 * are then merged into one style attribute, followed by the readonly and disabled flags. Last
 * comes the escaped body text as the value, with 0 as the fallback for integer fields.
 */
package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

/**
 * 输入框标签
 *   转化easyui对应的控件
 *   
 *   type类型：
 *   文本：input
 *   日期：date
 * 		：datetime（时分秒）
 *   数字：number
 *        integer 批单使用
 *   金额：money
          1.text-align：right
          2.字符型
          3.输入验证
 *   利率：interest
 *         精度精确到小数点后6位
 *   时间：timespinner
 *   keycode
 *
 */
public class InputTag extends BodyTag {

	private static final long serialVersionUID = 9197816852240659412L;

	private String id;
	private String name;
	private String type;
	private String style;
	private String width;
	private String height;
	private String readonly;
	private String disable;
	private String onblur;
	private String onSelect;
	private String onChange;
	
	private String novalidate;
	
	@Override
	public String getTagInfo() throws Exception {
		StringBuffer info = new StringBuffer();

		info.append("<input id=\"").append(id).append("\" ");

		if (CheckUtil.isNotEmpty(name)) {
			info.append("name=\"").append(name).append("\" ");
		}
        

		if ("input".equalsIgnoreCase(type)) {
			//validbox 输入不用处理 range
			info.append("class=\"easyui-validatebox\" ");
			
			if(CheckUtil.isNotEmpty(onblur)){
				// onblur holds a function name, and "()" is appended: "check" renders
				// onblur="javascript:check()".
				info.append("onblur=\"javascript:").append(onblur).append("()\" ");
			}
			
		} else if ("date".equalsIgnoreCase(type)) {
			//datebox 用需onblur触发 注意校验
			info.append("class=\"easyui-datebox\" ");
			
			// onSelect and onChange share one data-options attribute: onSelect "pick" with
			// onChange "chg" gives data-options="onSelect:pick,onChange:chg". The check that
			// follows covers the case where only onChange is set, so at most one data-options
			// attribute is written.
			if(CheckUtil.isNotEmpty(onSelect)){
				info.append("data-options=\"onSelect:").append(onSelect)
				.append(CheckUtil.isNotEmpty(onChange) ? ",onChange:" + onChange : "")
				.append("\" ");
			}
			
			if(CheckUtil.isEmpty(onSelect) && CheckUtil.isNotEmpty(onChange)){
				info.append("data-options=\"onChange:").append(onChange)
				.append("\" ");
			}

		}else if ("datetime".equalsIgnoreCase(type)) {
			//datebox 用需onblur触发 注意校验
			info.append("class=\"easyui-datetimebox\" ");

		} else if ("money".equalsIgnoreCase(type)) {
			//moneybox 右对齐，只能输入数字和小数点，最长12位
			info.append("class=\"easyui-validatebox\" ");
			// The length rule allows 0 to 12 characters. When novalidate is true it is added to
			// the same data-options string before the closing quote.
			info.append("data-options=\"required:false,validType:'length[0,12]' ");//只显示需要用户处理的问题
			if(CheckUtil.isTrue(novalidate)){
				info.append(",novalidate:true ");
			}

			// Closes the data-options quote. The key filter that follows accepts only keyCodes 48
			// to 57 (digits) and 46 ('.').
			info.append("\" ");
			//只输入数字和.
			info.append("onkeypress=\"return event.keyCode>=48&&event.keyCode<=57||event.keyCode==46\" ");
			//禁掉拖入
			info.append("ondragenter=\"return false\" ");
			info.append("maxlength=\"12\"");
			
			//获得
			info.append("onfocus=\"javascript:OnFocusMoneyInputValue('").append(id).append("')\" ");
			
			//失去
			info.append("onblur=\"javascript:OnBlurMoneyInputValue('").append(id).append("')");
			if(CheckUtil.isNotEmpty(onblur)){
				info.append(";").append(onblur).append("()");
			}
			
			info.append("\" ");

		}  else if ("interest".equalsIgnoreCase(type)) {
			//利率 精度为小数点后6位
			info.append("class=\"easyui-numberbox\" ");
			// The numberbox rejects negative values and keeps 6 decimal places, so 0.1234567 is
			// held as 0.123457.
			info.append("data-options=\"min:0,precision:6,required:false\" ");//只显示需要用户处理的问题
			
		}else if ("number".equalsIgnoreCase(type)
				|| "integer".equalsIgnoreCase(type)) {
			//numberbox 输入用控制
			if ("integer".equalsIgnoreCase(type)) {
				//批单使用
				info.append("class=\"easyui-validatebox validatebox-text\" ");
			} else {
				info.append("class=\"easyui-validatebox validatebox-text\" ");
			}

			// Typing allows digits and '.', but the paste rule rejects any pasted text that
			// contains a non-digit (\D). So "1.5" can be typed but not pasted.
			info.append("onkeypress=\"return event.keyCode>=48&&event.keyCode<=57||event.keyCode==46\" ");
			info.append("onpaste=\"return !clipboardData.getData('text').match(/\\D/)\" ");
			info.append("ondragenter=\"return false\" ");

			// Integer fields skip this handler. Their onblur is folded into the combined
			// endorsementNumCtrl handler below, so the element never has two onblur attributes.
			if(!"integer".equalsIgnoreCase(type) && CheckUtil.isNotEmpty(onblur)){
				info.append("onblur=\"javascript:").append(onblur).append("()\" ");
			}

			if ("integer".equalsIgnoreCase(type)) {
				info.append("onfocus=\"javascript:OnFocusMoneyInputValue('").append(id).append("')\" ");
				// Integer fields start at 0 unless a body value is given; the value is written later.
				info.append(" onblur=\"endorsementNumCtrl($(this))");
				if(CheckUtil.isNotEmpty(onblur)){
					info.append(";").append(onblur).append("()");
				}
				info.append("\" ");
			} else {
				info.append("\" ");
			}

		} else if ("timespinner".equalsIgnoreCase(type)) {
			// The time spinner is given a seconds field.
			info.append("class=\"easyui-timespinner\" ");
			info.append("data-options=\"showSeconds:true\" ");
			
		} else if ("keycode".equalsIgnoreCase(type)) {
			info.append("class=\"easyui-validatebox\" ");
			// keycode fields always call endorsementCode with their own id on blur, and any caller
			// onblur function is chained after it.
			info.append("onblur=\"javascript:endorsementCode('").append(id).append("') ");
			if(CheckUtil.isNotEmpty(onblur)){
				info.append(";").append(onblur).append("()");
			}
			info.append("\" ");
		}

		
		// The style attribute is always written. Raw style comes first, then width and height. A
		// value ending in "%" is kept as it is, and any other value gets "px": "50%" becomes
		// width:50%; and "120" becomes width:120px;. Only the input type gets the 300px default
		// width.
		info.append("style=\"");
		if (CheckUtil.isNotEmpty(style)) {
			info.append(style);
		}
		
		if(CheckUtil.isNotEmpty(width)){
			info.append("width:").append(width);
			if(width.endsWith("%")){
				
			}else{
				info.append("px");
			}
		    info.append(";");
		}else{
			if("input".equalsIgnoreCase(type)){
				info.append("width:300px;");
			}
		}
		
		if(CheckUtil.isNotEmpty(height)){
			info.append("height:").append(height);
			if(height.endsWith("%")){
				
			}else{
				info.append("px");
			}
		    info.append(";");
		}

		
		// This check uses equals, so it is case-sensitive, while the type branches above use
		// equalsIgnoreCase. Type "MONEY" gets the money class and handlers but not the right
		// alignment.
		if("money".equals(type)){
			info.append("text-align:right;");
		}
		
		
		
		info.append("\" ");
		
		

		
		// readonly and disabled are written only when they read as true.
		if (CheckUtil.isTrue(readonly)) {
			info.append(" readonly ");
		}
		if (CheckUtil.isTrue(disable)) {
			info.append(" disabled ");
		}

		// The body text is escaped before it goes into the single-quoted value. An empty body
		// leaves value out, except for integer fields, which start at 0.
		String value = getBodyInfo();
		if (CheckUtil.isNotEmpty(value)) {
			info.append("value='").append(escapeAttribute(value)).append("' ");
		} else if ("integer".equalsIgnoreCase(type)) {
			info.append("value=\"0\" ");
		}

		info.append(">");

		return info.toString();
	}

	/**
	 * Replaces the five HTML-special characters with entities, one character at a time, so a value
	 * cannot end the quoted attribute: a'<b becomes a&#39;&lt;b. All other characters pass through
	 * unchanged.
	 */
	private static String escapeAttribute(String text) {
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

	public String getOnblur() {
		return onblur;
	}

	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}

	public String getOnSelect() {
		return onSelect;
	}

	public void setOnSelect(String onSelect) {
		this.onSelect = onSelect;
	}

	public String getOnChange() {
		return onChange;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getNovalidate() {
		return novalidate;
	}

	public void setNovalidate(String novalidate) {
		this.novalidate = novalidate;
	}


	
	
}
