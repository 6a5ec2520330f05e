<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="审核角色用户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>角色：${fn:escapeXml(userName)}　<c:if test="${empty recordUUID}">没有待审核的用户分配</c:if></div>
<table id="userGrid" class="easyui-datagrid" style="width:100%;height:380px" data-options="url:GetRealURL('system/role/auditRoleUser.do?pageType=load&recordUUID=${recordUUID}'),rownumbers:true,fitColumns:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'userCode',width:100">登录号</th>
		<th data-options="field:'userName',width:100">用户名称</th>
		<th data-options="field:'unitName',width:150">所属机构</th>
		<th data-options="field:'sexName',width:60">性别</th>
		<th data-options="field:'userJob',width:100">职务</th>
		<th data-options="field:'type',width:80,formatter:function(v){return v=='add'?'新增':v=='del'?'取消':'';}">变更</th></tr></thead>
</table>
<c:if test="${not empty recordUUID && editFlag != 'Y'}">
<div style="margin-top:8px">
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AuditUsers('pass')">审核通过</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AuditUsers('back')">打回</a>
</div>
</c:if>
<c:if test="${editFlag == 'Y'}"><div>您提交的修改正在等待其他管理员审核</div></c:if>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/role/index.do')">返回</a>
<script type="text/javascript">
	function AuditUsers(audit) {
		SubmitForm({ roleUUID: '${roleUUID}', recordUUID: '${recordUUID}', audit: audit }, 'system/role/auditUser.do', function() { GoPage('system/role/index.do'); });
	}
</script>
</body>
</html>
