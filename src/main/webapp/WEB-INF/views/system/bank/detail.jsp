<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>联行号</td><td>${fn:escapeXml(entityInfo.depositCode)}</td></tr>
		<tr><td>银行名称</td><td>${fn:escapeXml(entityInfo.depositName)}</td></tr>
		<tr><td>银行类别</td><td>${fn:escapeXml(entityInfo.bankType)}</td></tr>
		<tr><td>所在地市</td><td>${fn:escapeXml(entityInfo.cityCode)}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusCode)}</td></tr>
	</table>
</body>
</html>
