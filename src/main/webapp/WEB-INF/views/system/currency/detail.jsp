<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="币别详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>币别代码</td><td>${fn:escapeXml(entityInfo.currencyCode)}</td></tr>
		<tr><td>中文名称</td><td>${fn:escapeXml(entityInfo.chineseName)}</td></tr>
		<tr><td>英文名称</td><td>${fn:escapeXml(entityInfo.englishName)}</td></tr>
		<tr><td>存款币种代码</td><td>${fn:escapeXml(entityInfo.depositCode)}</td></tr>
		<tr><td>本位币</td><td>${fn:escapeXml(entityInfo.standardName)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.currencyMemo)}</td></tr>
		<tr><td>系统保留</td><td>${fn:escapeXml(entityInfo.holdName)}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
	</table>
</body>
</html>
