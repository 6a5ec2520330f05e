<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="企业详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>企业代码</td><td>${fn:escapeXml(entityInfo.corpCode)}</td></tr>
		<tr><td>企业名称</td><td>${fn:escapeXml(entityInfo.corpName)}</td></tr>
		<tr><td>所属行业</td><td>${fn:escapeXml(entityInfo.tradeName)}</td></tr>
		<tr><td>联系人</td><td>${fn:escapeXml(entityInfo.corpContact)}</td></tr>
		<tr><td>电话</td><td>${fn:escapeXml(entityInfo.corpPhone)}</td></tr>
		<tr><td>地址</td><td>${fn:escapeXml(entityInfo.corpAddress)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.corpMemo)}</td></tr>
		<tr><td>系统保留</td><td>${fn:escapeXml(entityInfo.holdName)}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
	</table>
</body>
</html>
