<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="执行详情" style="main" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>单据号</td><td>${fn:escapeXml(entityInfo.billCode)}</td></tr>
		<tr><td>预算单位</td><td>${fn:escapeXml(entityInfo.unitName)}</td></tr>
		<tr><td>预算科目</td><td>${fn:escapeXml(entityInfo.subjectName)}</td></tr>
		<tr><td>执行日期</td><td>${fn:substring(entityInfo.executeDate, 0, 10)}</td></tr>
		<tr><td>执行金额</td><td><fmt:formatNumber value="${entityInfo.executeMoney}" pattern="#,##0.00" /></td></tr>
		<tr><td>客户名称</td><td>${fn:escapeXml(entityInfo.customerName)}</td></tr>
		<tr><td>录入时间</td><td>${fn:substring(entityInfo.createDate, 0, 19)}</td></tr>
	</table>
</body>
</html>
