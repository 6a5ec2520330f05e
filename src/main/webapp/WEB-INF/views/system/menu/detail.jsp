<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="菜单详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>菜单代码</td><td>${fn:escapeXml(entityInfo.menuCode)}</td></tr>
		<tr><td>菜单名称</td><td>${fn:escapeXml(entityInfo.menuName)}</td></tr>
		<tr><td>上级菜单</td><td>${fn:escapeXml(entityInfo.parentName)}</td></tr>
		<tr><td>链接</td><td>${fn:escapeXml(entityInfo.menuLink)}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
	</table>
</body>
</html>
