<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增角色" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="roleForm">
	<input type="hidden" name="parentCode" value="${roleUUID}" />
	<table class="form-table">
		<tr><td>角色名称</td><td><input name="roleName" class="easyui-textbox" style="width:250px" value="${fn:escapeXml(entityInfo.roleName)}" /> *</td></tr>
		<tr><td>安全锁定</td><td><select name="startLockFlag" class="easyui-combobox" style="width:120px" data-options="value:'${empty entityInfo.startLockFlag ? 0 : entityInfo.startLockFlag}'"><option value="0">否</option><option value="1">是</option></select>
			连续输错 <input name="lockNum" class="easyui-numberbox" style="width:60px" value="${entityInfo.lockNum}" /> 次锁定</td></tr>
		<tr><td>状态</td><td><select name="statusCode" class="easyui-combobox" style="width:120px" data-options="value:'${empty entityInfo.statusCode ? 1 : entityInfo.statusCode}'"><option value="1">启用</option><option value="0">停用</option></select></td></tr>
		<tr><td>备注</td><td><input name="roleMemo" class="easyui-textbox" style="width:250px" value="${fn:escapeXml(entityInfo.roleMemo)}" /></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveForm('roleForm','system/role/insert.do','system/role/index.do')">保存</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/role/index.do')">返回</a></td></tr>
	</table>
</form>
</body>
</html>
