<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改密码" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="changeForm">
		<input type="hidden" name="pageType" value="load" />
		<table class="form-table">
			<tr><td>登录账号</td><td>${userCode}（${userName}）</td></tr>
			<tr><td>原密码</td><td><input name="oldPassword" type="password" class="easyui-validatebox" /></td></tr>
			<tr><td>新密码</td><td><input name="newPassword" type="password" class="easyui-validatebox" /> 至少8位，含字母和数字</td></tr>
			<tr><td>确认新密码</td><td><input name="rptPassword" type="password" class="easyui-validatebox" /></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('changeForm','change.do',function(){$('#changeForm')[0].reset();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
