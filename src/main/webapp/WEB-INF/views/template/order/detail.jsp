<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- one order with its values and approval steps (detail.do?orderCode=, or template/model/detail.do?code=&busiCode=112;
     flowFlag=1 adds the approval buttons) --%>
<c:set var="e" value="${entityInfo}" />
<c:choose>
<c:when test="${empty e}"><div style="padding:12px">表单不存在</div></c:when>
<c:otherwise>
<table class="form-table" style="width:100%">
	<tr><td>表单号</td><td>${fn:escapeXml(e.orderCode)}</td><td>状态</td><td>${e.billStatusName}</td></tr>
	<tr><td>模板</td><td>${fn:escapeXml(e.tableName)}（${fn:escapeXml(e.tableCode)}）</td><td>业务</td><td>${fn:escapeXml(e.busiName)}</td></tr>
</table>
<div id="orderValues"></div>
<%@ include file="/WEB-INF/views/budget/flow.jspf"%>
<c:set var="auditCode" value="${e.orderCode}" />
<%@ include file="../audit.jspf"%>
<script type="text/javascript">
	RenderFields('#orderValues', { tableRows: '${e.tableRows}', rowSize: '${fn:escapeXml(e.rowSize)}' }, ${empty e.fieldList ? '[]' : e.fieldList}, true);
</script>
</c:otherwise>
</c:choose>
