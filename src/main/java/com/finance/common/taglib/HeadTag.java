/*
 * Writes the shared head block of a page: an optional title, no-cache meta tags, and the fixed
 * easyui, jQuery, locale and tooltip resources. After those come page-specific includes from three
 * comma-separated attributes. style and script name files under common/, with the extension added.
 * attach holds paths used exactly as given. Every URL is prefixed with getBase(), and the output
 * order is fixed, so later includes load after jQuery and easyui.
 */
package com.finance.common.taglib;

import com.finance.toolkit.CheckUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * 输出各页面的标题及头部引用信息
 *
 */
public class HeadTag extends BaseTag {

	private static final long serialVersionUID = -8320933141326545217L;

	private String title;
	private String style;
	private String script;
	private String attach;

	@Override
	public String getTagInfo() throws Exception {
		StringBuffer info = new StringBuffer();

		HttpServletRequest request = (HttpServletRequest) this.pageContext
				.getRequest();

		StringBuffer info1 = new StringBuffer();
		info1.append(request.getContextPath());
		info1.append("/");

		// The title element is left out entirely when no title is given.
		if (CheckUtil.isNotEmpty(title)) {
			info.append("<title>").append(title).append("</title>\n");
		}

		// The meta tags ask the browser not to cache the page, and expires 0 marks it as already
		// stale.
		info.append(
				"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> ")
				.append("\n");
		info.append("<meta http-equiv=\"pragma\" content=\"no-cache\">").append(
				"\n");
		info.append("<meta http-equiv=\"cache-control\" content=\"no-cache\">")
				.append("\n");
		info.append("<meta http-equiv=\"expires\" content=\"0\"> ").append("\n");

		info.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(getBase()).append("easyui/themes/default/easyui.css\">").append("\n");
		info.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(getBase()).append("easyui/themes/icon.css\">").append("\n");
		// jquery.min.js must come before jquery.easyui.min.js and the locale file, because the
		// easyui plugin and its Chinese locale extend the jQuery object.
		info.append("<script type=\"text/javascript\" src=\"").append(getBase()).append("easyui/jquery.min.js\"></script>").append("\n");
		info.append("<script type=\"text/javascript\" src=\"").append(getBase()).append("easyui/jquery.easyui.min.js\"></script>").append("\n");
		info.append("<script type=\"text/javascript\" src=\"").append(getBase()).append("easyui/locale/easyui-lang-zh_CN.js\"></script>").append("\n");
		info.append("<script type=\"text/javascript\" src=\"").append(getBase()).append("common/tooltip.js\"></script>").append("\n");
		
		//easyui这个已经是写死了的，需要引用的就写在HTML里
        
        //str.indexOf(subStr); -1表示未找到,str是母语str，subStr是母语的一个子串，也可以是单个字符。
		
			if (CheckUtil.isNotEmpty(style)) {
				// Each comma-separated name becomes common/<name>.css, so "list,form" yields
				// common/list.css then common/form.css. split does not trim, so "list, form" would
				// request common/ form.css with a leading space.
				if (style.indexOf(",") > -1) {
					String[] styleArray = style.split(",");
					for (String checkStyle : styleArray) {
						info.append(
								"<link rel=\"stylesheet\" type=\"text/css\" href=\"")
								.append(getBase()).append("common/")
								.append(checkStyle).append(".css\">\n");
					}
				} else {
					info.append(
							"<link rel=\"stylesheet\" type=\"text/css\" href=\"")
							.append(getBase()).append("common/").append(style)
							.append(".css\">\n");
				}
			}
		
			// Works like style but adds .js: "list,edit" yields common/list.js and common/edit.js,
			// in the given order.
			if (CheckUtil.isNotEmpty(script)) {
				//引用common目录下指定的js文件
				if (script.indexOf(",") > -1) {
					String[] scriptArray = script.split(",");
					for (String checkScript : scriptArray) {
						info.append(
								"<script type=\"text/javascript\" src=\"")
								.append(getBase()).append("common/")
								.append(checkScript).append(".js\"></script>\n");
					}
				} else {
					info.append(
							"<script type=\"text/javascript\" src=\"")
							.append(getBase()).append("common/").append(script)
							.append(".js\"></script>\n");
				}
			}
			
			// attach entries already carry their own folder and extension, so only the getBase()
			// prefix is added: "page/a.js" becomes getBase()+"page/a.js".
			if (CheckUtil.isNotEmpty(attach)) {
				//引用指定路径的js文件
				if (attach.indexOf(",") > -1) {
					String[] attachArray = attach.split(",");
					for (String checkAttach : attachArray) {
						info.append(
								"<script type=\"text/javascript\" src=\"")
								.append(getBase()).append("")
								.append(checkAttach).append("\"></script>\n");
					}
				} else {
					info.append(
							"<script type=\"text/javascript\" src=\"")
							.append(getBase()).append("").append(attach)
							.append("\"></script>\n");
				}
			}
			
			// This block is written after all includes, so jQuery is already loaded when it runs.
			// If any script entry is exactly "list", the text fields of datebox and datetimebox
			// controls are made readonly on DOM ready, which forces dates to be picked rather than
			// typed.
			if(CheckUtil.isNotEmpty(script)){
				String[] scriptArray = script.split(",");
				for (String checkScript : scriptArray) {
					if("list".equals(checkScript)){
						info.append("<script type=\"text/javascript\">").append(
								"  $(function(){ "
						+ "$(\".datebox :text\").attr(\"readonly\",\"readonly\");"
						+ "$(\".datetimebox :text\").attr(\"readonly\",\"readonly\"); "
						+ "}); "
						+ "</script>\n");
						// break stops at the first match, so "list,x,list" still emits the snippet
						// only once.
						break;
					}
			  	}
				
			}
		
		return info.toString();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

}
