<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="平台用户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:set var="e" value="${entityInfo}" />
<table class="form-table">
	<tr><td>登录号</td><td>${fn:escapeXml(e.userCode)}</td><td>用户名称</td><td>${fn:escapeXml(e.userName)}</td></tr>
	<tr><td>所属单位</td><td>${fn:escapeXml(e.unitName)}</td><td>性别</td><td>${e.sexName}</td></tr>
	<tr><td>职务</td><td>${fn:escapeXml(e.userJob)}</td><td>状态</td><td>${e.statusName}</td></tr>
	<tr><td>邮箱</td><td>${fn:escapeXml(e.userEmail)}</td><td>手机</td><td>${fn:escapeXml(e.userMobile)}</td></tr>
	<tr><td>地址</td><td>${fn:escapeXml(e.userAddress)}</td><td>备注</td><td>${fn:escapeXml(e.userMemo)}</td></tr>
</table>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/user/index.do')">返回</a>
</body>
</html>
