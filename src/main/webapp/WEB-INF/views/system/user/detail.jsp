<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="查看用户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table class="form-table">
	<tr><td>登录号</td><td>${fn:escapeXml(entityInfo.userCode)}</td></tr>
	<tr><td>用户名称</td><td>${fn:escapeXml(entityInfo.userName)}</td></tr>
	<tr><td>所属机构</td><td>${fn:escapeXml(entityInfo.unitName)}</td></tr>
	<tr><td>性别</td><td>${entityInfo.sexName}</td></tr>
	<tr><td>职务</td><td>${fn:escapeXml(entityInfo.userJob)}</td></tr>
	<tr><td>邮箱</td><td>${fn:escapeXml(entityInfo.userEmail)}</td></tr>
	<tr><td>手机</td><td>${fn:escapeXml(entityInfo.userMobile)}</td></tr>
	<tr><td>状态</td><td>${entityInfo.statusName}</td></tr>
	<tr><td>证书</td><td>${fn:escapeXml(entityInfo.certName)}</td></tr>
	<tr><td>备注</td><td>${fn:escapeXml(entityInfo.userMemo)}</td></tr>
</table>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a>
</body>
</html>
