<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增用户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="userForm">
	<input type="hidden" name="userUUID" value="${entityInfo.userUUID}" />
	<table class="form-table">
		<tr><td>登录号</td><td><input name="userCode" class="easyui-textbox" /> *</td></tr>
		<tr><td>用户名称</td><td><input name="userName" class="easyui-textbox" value="${fn:escapeXml(entityInfo.userName)}" /> *</td></tr>
		<tr><td>所属机构</td><td><input name="unitUUID" class="easyui-combotree" style="width:200px" data-options="url:GetRealURL('system/query/unitInfo.do?isFlow=true'),value:'${entityInfo.unitUUID}'" /> *</td></tr>
		<tr><td>性别</td><td><input name="sexUUID" class="easyui-combobox" data-options="url:GetRealURL('system/query/sexInfo.do'),valueField:'id',textField:'text',value:'${entityInfo.userSex}'" /></td></tr>
		<tr><td>职务</td><td><input name="userJob" class="easyui-textbox" value="${fn:escapeXml(entityInfo.userJob)}" /></td></tr>
		<tr><td>邮箱</td><td><input name="userEmail" class="easyui-textbox" value="${fn:escapeXml(entityInfo.userEmail)}" /> *</td></tr>
		<tr><td>手机</td><td><input name="userMobile" class="easyui-textbox" value="${fn:escapeXml(entityInfo.userMobile)}" /></td></tr>
		<tr><td>电话</td><td><input name="userPhone" class="easyui-textbox" value="${fn:escapeXml(entityInfo.userPhone)}" /></td></tr>
		<tr><td>身份证</td><td><input name="userIdCard" class="easyui-textbox" value="${fn:escapeXml(entityInfo.userIdCard)}" /></td></tr>
		<tr><td>地址</td><td><input name="userAddress" class="easyui-textbox" value="${fn:escapeXml(entityInfo.userAddress)}" /></td></tr>
		<tr><td>需要证书</td><td><select name="certFlag" class="easyui-combobox" style="width:80px" data-options="value:'${empty entityInfo.certFlag ? 0 : entityInfo.certFlag}'"><option value="0">否</option><option value="1">是</option></select></td></tr>
		<tr><td>安全锁定</td><td><select name="startLockFlag" class="easyui-combobox" style="width:80px" data-options="value:'${empty entityInfo.startLockFlag ? 0 : entityInfo.startLockFlag}'"><option value="0">否</option><option value="1">是</option></select>
			连续输错 <input name="lockNum" class="easyui-numberbox" style="width:60px" value="${entityInfo.lockNum}" /> 次锁定</td></tr>
		<tr><td>备注</td><td><input name="userMemo" class="easyui-textbox" style="width:300px" value="${fn:escapeXml(entityInfo.userMemo)}" /></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveForm('userForm','system/user/insert.do','system/user/index.do')">保存</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a></td></tr>
	</table>
</form>
</body>
</html>
