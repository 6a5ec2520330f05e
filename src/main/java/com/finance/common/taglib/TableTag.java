/*
 * Renders one half of an EasyUI grid table as an HTML string, chosen by the end attribute. The
 * opening half writes the table element with id, grid class, inline size style and a data-options
 * string built from string attributes, which are read as flags or pasted in as raw JavaScript.
 * Page size and page list fall back to the logged-in user's parameter map. The closing half ends
 * the header row and table and appends optional jQuery ready scripts. With column configuration
 * on, it also adds a hidden window and passes in a header layout cached under the page address,
 * corporation and user. A page uses the tag twice around its column markup, and both uses need the
 * same id and thead values so the markup matches.
 */
package com.finance.common.taglib;

import com.finance.common.bean.UserBean;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JedisUtil;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * <p>@Description : 标签TABLE <table data-options="method:'post'" classname=easyui-datagrid></table>
 */
public class TableTag extends BaseTag {

	private static final long serialVersionUID = 6883060300169123848L;

	/**
	 * Written as the table id in the opening half and reused by the closing half's scripts to find
	 * the grid.
	 */
	private String id;
	private String tree;
	/**
	 * Empty or false renders the opening half and true renders the closing half; a value CheckUtil
	 * treats as neither yields an empty string.
	 */
	private String end;
	private String title;
	private String style;
	private String width;
	private String height;
	private String pagination;
	private String pageSize;
	private String pageList;
	private String simple;
	private String singleSelect;
	private String showNumber;

	private String striped;
	private String fit;
	private String fitColumns;
	private String toolbar;
	private String footer;
	private String loadSuccess;
	private String fitColumWidth;
	
	
	// tree
	private String onBeforeExpand;
	private String rowStyler;
	private String multiSort;
	private String editable;
	private String thead;
	private String nowrap;
	private String checkSelect; //可通过checkbox多选
	
	private String url;

	private String data;

	private String onClickCell;

	private String onEndEdit;
	
	private boolean enableColumnConfig=false;

	/**
	 * Builds the markup in one buffer; the branch on end decides which half is returned.
	 */
	@Override
	public String getTagInfo() throws Exception {
		StringBuffer info = new StringBuffer();

		if (CheckUtil.isEmpty(end) || CheckUtil.isFalse(end)) {
			info.append("<table ");
			
			info.append("id=\"").append(id).append("\" ");
			info.append(" ");
			if (CheckUtil.isTrue(tree)) {
				info.append("class=\"easyui-treegrid\" ");
			} else {
				info.append("class=\"easyui-datagrid\" ");
			}
			if (CheckUtil.isNotEmpty(title)) {
			}
			// An explicit style replaces the computed width and height entirely.
			if (CheckUtil.isNotEmpty(style)) {
				info.append("style=\"").append(style).append("\" ");
			} else {
				// Width example: "600" gives width:600px, "80%" is kept as width:80%, and an
				// absent width gives width:100%.
				info.append("style=\"width:");
				if (CheckUtil.isNotEmpty(width)) {
					if (width.endsWith("%")) {
						info.append(width).append(";");
					} else {
						info.append(width).append("px;");
					}
				} else {
					info.append("100%;");
				}
				info.append("height:");
				if (CheckUtil.isNotEmpty(height)) {
					// Height also passes values ending in "auto" through without a px suffix.
					if (height.endsWith("%")||height.endsWith("auto")) {
						info.append(height).append(";");
					} else {
						info.append(height).append("px;");
					}
				} else {
					info.append("100%;");
				}
				info.append("\" ");
			}

			// Opens the double-quoted data-options attribute; every later option is appended with
			// a leading comma until the quote is closed before the tag ends.
			info.append("data-options=\"method:'post'");
			// Only an explicit false value separates checking from selecting; an empty value adds
			// nothing.
			if (CheckUtil.isFalse(checkSelect)) {
				info.append(",checkOnSelect:false,selectOnCheck:false");
			}
			if (CheckUtil.isEmpty(nowrap) || CheckUtil.isFalse(nowrap)) {//默认：自动换行
				info.append(",nowrap:false");
			}
			// The handler text is inserted unquoted, so it must be a function name or a function
			// expression.
			if (CheckUtil.isNotEmpty(onClickCell)) {
				info.append(",onClickCell:");
				info.append(onClickCell);
			}
			if (CheckUtil.isNotEmpty(onEndEdit)) {
				info.append(",onEndEdit:");
				info.append(onEndEdit);
			}
			// Page size precedence is the pageSize attribute, then the user's "page_size"
			// parameter, then 20; for example, with no attribute and page_size "50" the output is
			// pageSize:50.
			if (CheckUtil.isTrue(pagination)) {
				info.append(",pagination:true");
				if (CheckUtil.isNotEmpty(pageSize)) {
					info.append(",pageSize:");
					info.append(pageSize);
				} else {
					String page_size = null;
					//根据每页大小参数初始化
					UserBean userBena = getUserBean();
					if (userBena != null&&userBena.getParamMap()!=null) {
						page_size = userBena.getParamMap().get("page_size");
					}

					if (CheckUtil.isNotEmpty(page_size)) {
						info.append(",pageSize:");
						info.append(page_size);
					} else {

						info.append(",pageSize:");
						info.append(20);
					}
				}
				// The page list is a comma list without brackets: "10,20,50" becomes
				// pageList:[10,20,50]. Without the attribute or a "page_list" parameter it becomes
				// pageList:[20].
				if (CheckUtil.isNotEmpty(pageList)) {
					info.append(",pageList:[");
					info.append(pageList);
					info.append("]");
				} else {
					String page_list = null;
					//根据每页条数列表参数初始化
					UserBean userBena = getUserBean();
					if (userBena != null&&userBena.getParamMap()!=null) {
						page_list = userBena.getParamMap().get("page_list");
					}
					if (CheckUtil.isNotEmpty(page_list)) {
						info.append(",pageList:[");
						info.append(page_list);
						info.append("]");
					} else {
						info.append(",pageList:[");
						info.append(20);
						info.append("]");
					}
				}
			} else {
				// Without pagination, a pageSize attribute is still passed through when given.
				if (CheckUtil.isNotEmpty(pageSize)) {
					info.append(",pageSize:");
					info.append(pageSize);
				}
			}
			// An empty value means single selection; only a value that is not true turns it off.
			if (CheckUtil.isEmpty(singleSelect) || CheckUtil.isTrue(singleSelect)) {//默认：单选行
				info.append(",singleSelect:true");
			} else {
				info.append(",singleSelect:false");
			}

			// For these flags an empty value counts as true; any other value omits the option,
			// which leaves the grid default in place.
			if (CheckUtil.isEmpty(showNumber) || CheckUtil.isTrue(showNumber)) {//默认：显示行号
				info.append(",rownumbers:true");
			}
			if (CheckUtil.isEmpty(striped) || CheckUtil.isTrue(striped)) {
				info.append(",striped:true");
			}
			if (CheckUtil.isEmpty(fit) || CheckUtil.isTrue(fit)) {//默认：填满父容器
				info.append(",fit:true");
			}

			if (CheckUtil.isEmpty(fitColumns) || CheckUtil.isTrue(fitColumns)) {
				info.append(",fitColumns:true");
			}
			// A value starting with "#" is quoted as a selector string; anything else is inserted
			// as raw JavaScript, such as a variable holding a button array.
			if (CheckUtil.isNotEmpty(toolbar)) {
				if (toolbar.startsWith("#")) {
					info.append(",toolbar:'");
					info.append(toolbar).append("'");
				} else {
					info.append(",toolbar:");
					info.append(toolbar);
				}
			}

			// A true value switches on the footer row; any other text is passed as a quoted footer
			// string.
			if (CheckUtil.isNotEmpty(footer)) {
				if (CheckUtil.isTrue(footer)) {
					info.append(",showFooter:true");
				} else {
					info.append(",footer:'");
					info.append(footer).append("'");
				}
			}

			// Tree grids have fixed id and tree fields, so their rows must carry "id" and "name"
			// properties.
			if (CheckUtil.isTrue(tree)) {
				info.append(",idField:'id',treeField:'name'");
			}

			if (CheckUtil.isNotEmpty(loadSuccess)) {
				info.append(",onLoadSuccess:");
				info.append(loadSuccess);
			}
			if (CheckUtil.isNotEmpty(onBeforeExpand)) {
				info.append(",onBeforeExpand:");
				info.append(onBeforeExpand);
			}

			// rowStyler names a function that gets wrapped: "myStyle" becomes
			// rowStyler:function(index,row){return myStyle(index,row);}.
			if (CheckUtil.isNotEmpty(rowStyler)) {
				info.append(",rowStyler:function(index,row){return ");
				info.append(rowStyler).append("(index,row);}");
			}
			// Turns on remote multi-column sorting and hooks the page-level LoadAllParam function
			// before each sort.
			if (CheckUtil.isTrue(multiSort)) {
				info.append(",remoteSort:true,multiSort:true,onBeforeSortColumn:LoadAllParam");
			}
			// Editable grids route row clicks to the page-level EditGridClickRow function.
			if (CheckUtil.isTrue(editable)) {
				info.append(",onClickRow:EditGridClickRow");
			}

			// The URL first goes through CheckUtil.getUrlAddVisitTime and is then wrapped in a
			// single-quoted GetRealURL call resolved in the browser.
			if (CheckUtil.isNotEmpty(url)) {
				info.append(",url:GetRealURL('");
				info.append(CheckUtil.getUrlAddVisitTime(url)).append("')");
			}
			if (CheckUtil.isNotEmpty(data)) {
				info.append(",data:");
				info.append(data);
			}
			info.append("\">");

			// An empty or true thead opens the header row, so the markup between the two tags
			// supplies the header cells.
			if (CheckUtil.isEmpty(thead) || CheckUtil.isTrue(thead)) {
				info.append("<thead><tr>");
			}
		} else if (CheckUtil.isTrue(end)) {

			// Uses the same thead test as the opening half so the header row is closed only when
			// it was opened.
			if (CheckUtil.isEmpty(thead) || CheckUtil.isTrue(thead)) {
				info.append("</tr></thead>");
			}
			info.append("</table>");
			
			// Simple mode hides the refresh button of the grid's pager once the page is ready.
			if (CheckUtil.isTrue(simple)){
				info.append("\n");
				info.append("<script type=\"text/javascript\">").append("\n");
				info.append("  $(function(){var pager=$('#").append(id).append("').datagrid('getPager');pager.pagination({showRefresh:false});});").append("\n");
				info.append( "</script>");
			}
			
			// The same loadSuccess text also goes into a jQuery ready callback followed by ";", so
			// it must work both as an option value and as a statement.
			if (CheckUtil.isNotEmpty(loadSuccess)) {
				info.append("\n");
				info.append("<script type=\"text/javascript\">").append("\n");
				info.append("  $(function(){").append(loadSuccess).append(";});").append("\n");
				info.append( "</script>");
			}
			
			// The window and its inner elements use fixed ids (_win_, _checkboxs_,
			// resetToDefaultBtn), so two grids with this option on one page would share them.
			if(enableColumnConfig)
			{	
				//添加隐藏与显示控制按钮
				//1、获取
				String easyUI_grid_header = getEasyUIGridHeader();
				//2、添加
				info.append("<div id=\"_win_\" class=\"easyui-window\" title=\"隐藏或显示数据列\" style=\"width:300px;height:240px\" " );
				info.append("  onclick=\"stopBubble(this.id)\" ");//阻止消隐事件事件冒泡
				info.append(" data-options=\"modal:false,closed:true,closable:true,maximizable:false,minimizable:false,collapsible:false,onClose:function(){$('#_checkboxs_').html('');}\">");
				info.append("<center id=\"_checkboxs_\" style=\"padding-top:10px\"></center> ");
				info.append("<center  style=\"padding-top:10px\">");
				info.append("<a id=\"resetToDefaultBtn\" href=\"javascript:void(0)\" class=\"easyui-linkbutton\" plain=\"true\" icon=\"icon-undo\" onClick=\"javascript:ResetToDefaults()\">恢复默认</a>");
				info.append("</center> ");
				info.append("</div>");
				//配置
				info.append("\n");
				info.append("<script type=\"text/javascript\">").append("\n");
				// Hands the grid id and the cached header string to the page-level
				// EnableColumnConfig function as single-quoted arguments; the header is "" when
				// nothing is cached.
				info.append("  $(function(){ ").append("EnableColumnConfig('"+id+"','"+easyUI_grid_header+"');").append(";});").append("\n");
				info.append( "</script>");
			}
		}
		return info.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTree() {
		return tree;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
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

	public String getPagination() {
		return pagination;
	}

	public void setPagination(String pagination) {
		this.pagination = pagination;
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

	public String getSimple() {
		return simple;
	}

	public void setSimple(String simple) {
		this.simple = simple;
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

	public String getFit() {
		return fit;
	}

	public void setFit(String fit) {
		this.fit = fit;
	}

	public String getFitColumns() {
		return fitColumns;
	}

	public void setFitColumns(String fitColumns) {
		this.fitColumns = fitColumns;
	}

	public String getToolbar() {
		return toolbar;
	}

	public void setToolbar(String toolbar) {
		this.toolbar = toolbar;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLoadSuccess() {
		return loadSuccess;
	}

	public void setLoadSuccess(String loadSuccess) {
		this.loadSuccess = loadSuccess;
	}

	public String getRowStyler() {
		return rowStyler;
	}

	public void setRowStyler(String rowStyler) {
		this.rowStyler = rowStyler;
	}

	public String getMultiSort() {
		return multiSort;
	}

	public void setMultiSort(String multiSort) {
		this.multiSort = multiSort;
	}

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getThead() {
		return thead;
	}

	public void setThead(String thead) {
		this.thead = thead;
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


	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}



	public String getOnBeforeExpand() {
		return onBeforeExpand;
	}

	public void setOnBeforeExpand(String onBeforeExpand) {
		this.onBeforeExpand = onBeforeExpand;
	}

	public String getFitColumWidth() {
		return fitColumWidth;
	}

	public void setFitColumWidth(String fitColumWidth) {
		this.fitColumWidth = fitColumWidth;
	}

	
	public String getOnClickCell() {
		return onClickCell;
	}
	public void setOnClickCell(String onClickCell) {
		this.onClickCell = onClickCell;
	}

	public String getOnEndEdit() {
		return onEndEdit;
	}

	public void setOnEndEdit(String onEndEdit) {
		this.onEndEdit = onEndEdit;
	}

	public boolean isEnableColumnConfig() {
		return enableColumnConfig;
	}

	/**
	 * Plain boolean, so the column window is rendered only when the tag sets it to true.
	 */
	public void setEnableColumnConfig(boolean enableColumnConfig) {
		this.enableColumnConfig = enableColumnConfig;
	}

	//获取客户维护的表头配置缓存
	private String getEasyUIGridHeader() {

		// Reads the current request through Spring's thread-bound request attributes and casts
		// them to the servlet kind.
		ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
    	HttpServletRequest req = sra.getRequest();

    	// the page's own address (the one its script saves under), not the view a forward renders
    	String uri = (String) req.getAttribute(RequestDispatcher.FORWARD_REQUEST_URI);
    	// The forward attribute is null when the request was not forwarded, so the request's own
    	// URI is used instead.
    	if (uri == null) uri = req.getRequestURI();

		// Without a LoginUserInfo session attribute, no lookup is made and "" is returned.
		UserBean userBean = (UserBean)req.getSession().getAttribute("LoginUserInfo");
		if(userBean != null){
			// Key example: URI "/app/list.do" and corporation "C01" give "/app/list.do/C01", and
			// the user code is the field read under that key.
			String key = uri +"/"+ userBean.getCorpCode();
			
			String field = userBean.getUserCode();
			String value = (String)JedisUtil.get(key,field);
			// A missing or empty cached value also falls through to "".
			if(CheckUtil.isNotEmpty(value)){
				return  value;
			}
		}

	    return "";
	}

}
