<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="个人信息" style="main" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>登录账号</td><td>${entityInfo.userCode}</td></tr>
		<tr><td>用户名称</td><td>${entityInfo.userName}</td></tr>
		<tr><td>所属单位</td><td>${entityInfo.unitName}</td></tr>
		<tr><td>性别</td><td>${entityInfo.sexName}</td></tr>
		<tr><td>电子邮箱</td><td>${entityInfo.userEmail}</td></tr>
		<tr><td>办公电话</td><td>${entityInfo.userPhone}</td></tr>
		<tr><td>移动电话</td><td>${entityInfo.userMobile}</td></tr>
		<tr><td>状态</td><td>${entityInfo.statusName}</td></tr>
	</table>
</body>
</html>
