<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- one model: its fields, the form they make and its approval steps (detail.do?code=tableCode; flowFlag=1 adds the approval buttons) --%>
<c:set var="e" value="${entityInfo}" />
<c:choose>
<c:when test="${empty e}"><div style="padding:12px">表单模板不存在</div></c:when>
<c:otherwise>
<table class="form-table" style="width:100%">
	<tr><td>表单代码</td><td>${fn:escapeXml(e.tableCode)}</td><td>表单名称</td><td>${fn:escapeXml(e.tableName)}</td></tr>
	<tr><td>状态</td><td>${e.billStatusName}</td><td>表单列数 / 列宽</td><td>${e.tableRows} / ${fn:escapeXml(e.rowSize)}</td></tr>
	<tr><td>备注</td><td colspan="3">${fn:escapeXml(e.showMemo)}</td></tr>
</table>
<table id="detailColumns"></table>
<div style="margin:6px 0 2px">表单预览</div>
<form id="previewForm"><div id="previewBox"></div></form>
<%@ include file="/WEB-INF/views/budget/flow.jspf"%>
<c:set var="auditCode" value="${e.tableCode}" />
<%@ include file="../audit.jspf"%>
<script type="text/javascript">
	(function() {
		var fields = ${empty e.fieldList ? '[]' : e.fieldList};
		$('#detailColumns').datagrid({ data: fields, rownumbers: true, height: 160,
			columns: FieldColumns() });
		RenderFields('#previewBox', { tableRows: '${e.tableRows}', rowSize: '${fn:escapeXml(e.rowSize)}' }, fields, false);
	})();
</script>
</c:otherwise>
</c:choose>
