<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="找回密码" style="main" script="list" />
</head>
<body style="padding:8px">
<c:if test="${not empty error}"><div style="color:red">${fn:escapeXml(error)}</div></c:if>
<c:choose><c:when test="${not empty success}">
<div>${fn:escapeXml(success)} 邮箱：${fn:escapeXml(userEmail)}</div>
<form id="pwdForm">
	<input type="hidden" name="id" value="${fn:escapeXml(id)}" />
	<table class="form-table">
		<tr><td>新密码</td><td><input name="newPwd" type="password" class="easyui-validatebox" /> 至少8位，含字母和数字</td></tr>
		<tr><td>确认新密码</td><td><input name="oldPwd" type="password" class="easyui-validatebox" /></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('pwdForm','system/findpwd/changePwd.do',function(){ $('#pwdForm').hide(); })">修改密码</a></td></tr>
	</table>
</form>
</c:when><c:otherwise>
<form id="mailForm">
	<input type="hidden" name="platCode" value="${fn:escapeXml(param.platCode)}" />
	<input type="hidden" name="corpCode" value="${fn:escapeXml(param.corpCode)}" />
	<table class="form-table">
		<tr><td>总公司名称</td><td><input name="unitName" class="easyui-textbox" style="width:220px" /></td></tr>
		<tr><td>登录账号</td><td><input name="userAccount" class="easyui-textbox" style="width:220px" /></td></tr>
		<tr><td>用户名称</td><td><input name="userName" class="easyui-textbox" style="width:220px" /></td></tr>
		<tr><td>邮箱</td><td><input name="userEmail" class="easyui-textbox" style="width:220px" /></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('mailForm','system/findpwd/sendEmail.do')">发送重置邮件</a></td></tr>
	</table>
	<div style="color:#888">仅管理员可通过邮件找回密码；链接3小时内有效，每天最多发送5次。</div>
</form>
</c:otherwise></c:choose>
</body>
</html>
