<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银企直联监控" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table class="form-table">
	<tr><td>渠道</td><td>${fn:escapeXml(entityInfo.canalName)}（${fn:escapeXml(entityInfo.canalCode)}）</td></tr>
	<tr><td>企业</td><td>${fn:escapeXml(entityInfo.corpCode)}</td></tr>
	<tr><td>状态</td><td>${fn:escapeXml(entityInfo.monitorStatus)}</td></tr>
	<tr><td>最近成功时间</td><td>${fn:escapeXml(entityInfo.successTime)}</td></tr>
	<tr><td>最近失败时间</td><td>${fn:escapeXml(entityInfo.failTime)}</td></tr>
</table>
</body>
</html>
