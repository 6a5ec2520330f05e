<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="员工信息" style="main" script="list" />
</head>
<body style="padding:8px">
	<c:set var="e" value="${entityInfo}" />
	<table class="form-table" style="width:100%">
		<tr><td>员工工号</td><td>${e.workerCode}</td><td>员工姓名</td><td>${e.workerName}</td></tr>
		<tr><td>隶属单位</td><td>${e.unitName}</td><td>状态</td><td>${e.statusName}</td></tr>
		<tr><td>所在部门</td><td>${e.workerBranch}</td><td>职务</td><td>${e.workerJob}</td></tr>
		<tr><td>身份证</td><td>${e.workerCard}</td><td>办公电话</td><td>${e.workerPhone}</td></tr>
		<tr><td>移动电话</td><td>${e.workerMobile}</td><td>电子邮箱</td><td>${e.workerEmail}</td></tr>
		<tr><td>联系地址</td><td>${e.workerAddress}</td><td>备注信息</td><td>${e.workerMemo}</td></tr>
		<tr><td>录入时间</td><td colspan="3">${e.createTime}</td></tr>
	</table>
</body>
</html>
