<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="分配角色用户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table id="userGrid" class="easyui-datagrid" style="width:100%;height:420px" data-options="url:GetRealURL('system/role/setupRoleUser.do?roleUUID=${roleUUID}'),rownumbers:true,fitColumns:true,checkOnSelect:true,
	onLoadSuccess:function(data){ $.each(data.rows||[],function(i,r){ if(r.checked) $('#userGrid').datagrid('checkRow',i); }); }">
	<thead><tr><th data-options="field:'ck',checkbox:true"></th>
		<th data-options="field:'userCode',width:100">登录号</th>
		<th data-options="field:'userName',width:100">用户名称</th>
		<th data-options="field:'unitName',width:150">所属机构</th>
		<th data-options="field:'sexName',width:60">性别</th>
		<th data-options="field:'userJob',width:100">职务</th></tr></thead>
</table>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveUsers()">保存</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/role/index.do')">返回</a></div>
<script type="text/javascript">
	function SaveUsers() {
		var codes = $.map($('#userGrid').datagrid('getChecked'), function(r) { return r.userCode; }).join(',');
		SubmitForm({ roleUUID: '${roleUUID}', roleUser: codes }, 'system/role/updateRoleUser.do', function() { GoPage('system/role/index.do'); });
	}
</script>
</body>
</html>
