<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行类别详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>类别代码</td><td>${fn:escapeXml(entityInfo.typeCode)}</td></tr>
		<tr><td>类别名称</td><td>${fn:escapeXml(entityInfo.typeName)}</td></tr>
		<tr><td>银行类型</td><td>${fn:escapeXml(entityInfo.bankTypeName)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.typeMemo)}</td></tr>
		<tr><td>状态(1启用0禁用)</td><td>${fn:escapeXml(entityInfo.statusCode)}</td></tr>
	</table>
</body>
</html>
