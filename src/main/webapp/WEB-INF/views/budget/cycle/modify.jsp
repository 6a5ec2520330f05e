<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改周期" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
	<input type="hidden" name="cycleUUID" value="${fn:escapeXml(entityInfo.cycleUUID)}" />
	<input type="hidden" name="cycleType" value="${entityInfo.cycleType}" />
	<c:set var="startDate" value="${fn:substring(entityInfo.startDate, 0, 10)}" />
	<c:set var="endDate" value="${fn:substring(entityInfo.endDate, 0, 10)}" />
	<table class="form-table">
		<tr><td>周期类型</td><td>${fn:escapeXml(entityInfo.cycleTypeName)}</td></tr>
		<%@ include file="form.jspf" %>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','budget/cycle/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
	</table>
	</form>
	<script type="text/javascript">CycleType('${entityInfo.cycleType}', '${entityInfo.childType}');</script>
</body>
</html>
