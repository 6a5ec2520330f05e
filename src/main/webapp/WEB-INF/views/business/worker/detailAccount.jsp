<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="账户信息" style="main" script="list" />
</head>
<body style="padding:8px">
	<c:set var="e" value="${entityInfo}" />
	<table class="form-table" style="width:100%">
		<tr><td>员工</td><td>(${e.workerCode})${e.workerName}</td><td>所属单位</td><td>${e.unitName}</td></tr>
		<tr><td>账号</td><td>${e.accountCode}</td><td>账户名</td><td>${e.accountName}</td></tr>
		<tr><td>开户行</td><td>${e.depositName}</td><td>联行号</td><td>${e.depositCode}</td></tr>
		<tr><td>币别</td><td>${e.currencyName}</td><td>状态</td><td>${e.statusName}</td></tr>
		<tr><td>账号类型</td><td colspan="3">${e.accountUsageName}</td></tr>
		<tr><td>录入时间</td><td colspan="3">${e.createTime}</td></tr>
	</table>
</body>
</html>
