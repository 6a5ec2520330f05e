<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="角色用户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table id="userGrid" class="easyui-datagrid" style="width:100%;height:420px" data-options="url:GetRealURL('system/role/queryRoleUser.do?roleUUID=${roleUUID}'),rownumbers:true,fitColumns:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'userCode',width:100">登录号</th>
		<th data-options="field:'userName',width:100">用户名称</th>
		<th data-options="field:'unitName',width:150">所属机构</th>
		<th data-options="field:'sexName',width:60">性别</th>
		<th data-options="field:'userJob',width:100">职务</th></tr></thead>
</table>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/role/index.do')">返回</a>
</body>
</html>
