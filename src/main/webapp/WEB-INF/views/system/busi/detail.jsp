<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="业务详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>业务代码</td><td>${fn:escapeXml(entityInfo.busiCode)}</td></tr>
		<tr><td>业务名称</td><td>${fn:escapeXml(entityInfo.busiName)}</td></tr>
		<tr><td>类别</td><td>${fn:escapeXml(entityInfo.busiTypeName)}</td></tr>
		<tr><td>上级业务</td><td>${fn:escapeXml(entityInfo.parentName)}</td></tr>
		<tr><td>审批流转</td><td>${fn:escapeXml(entityInfo.flowFlag)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.busiMemo)}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
	</table>
</body>
</html>
