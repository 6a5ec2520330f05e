<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="行业详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>行业代码</td><td>${fn:escapeXml(entityInfo.tradeCode)}</td></tr>
		<tr><td>行业名称</td><td>${fn:escapeXml(entityInfo.tradeName)}</td></tr>
		<tr><td>上级行业</td><td>${fn:escapeXml(entityInfo.parentName)}</td></tr>
		<tr><td>行业标识</td><td>${fn:escapeXml(entityInfo.tradeFlag)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.tradeMemo)}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
	</table>
</body>
</html>
