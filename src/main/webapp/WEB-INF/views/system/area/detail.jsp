<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="地区详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>地区代码</td><td>${fn:escapeXml(entityInfo.areaCode)}</td></tr>
		<tr><td>地区名称</td><td>${fn:escapeXml(entityInfo.areaName)}</td></tr>
		<tr><td>上级地区</td><td>${fn:escapeXml(entityInfo.parentName)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.areaMemo)}</td></tr>
		<tr><td>系统保留</td><td>${fn:escapeXml(entityInfo.holdName)}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
	</table>
</body>
</html>
