<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改单位预算" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
	<input type="hidden" name="unitUUID" value="${entityInfo.unitUUID}" />
	<c:set var="action" value="update" />
	<table class="form-table">
		<tr><td>单位</td><td>(${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)}</td></tr>
		<%@ include file="form.jspf" %>
	</table>
	</form>
</body>
</html>
