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
<div id="toolbar">
	<form id="queryForm" style="display:inline" onsubmit="return false">
		登录号 <input name="userCode" class="easyui-textbox" style="width:100px" /> 名称 <input name="userName" class="easyui-textbox" style="width:100px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('userGrid','queryForm')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="$('#myCorp').dialog('open'); $('#myCorpGrid').datagrid({url:GetRealURL('platform/user/getUserCorp.do'),fitColumns:true,columns:[[{field:'corpCode',title:'机构代码',width:100},{field:'corpName',title:'名称',width:200}]]})">我的机构</a>
	</form><br/>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="GoPage('platform/user/create.do')">新增</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('modify')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('detail')">查看</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('queryUserRole')">角色</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserRole')">分配角色</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('queryUserMenu')">权限</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserMenu')">分配权限</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('queryUserUnit')">管理单位</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserUnit')">分配单位</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('queryUserCorp')">可管机构</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserCorp')">分配机构</a>
	<c:if test="${auditFlag == 'Y'}">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('auditUserRole')">审核角色</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('auditUserMenu')">审核权限</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('auditUserUnit')">审核单位</a>
	</c:if>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','platform/user/manage.do','usage','userUUID','确定启用此用户？')">启用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','platform/user/manage.do','limit','userUUID','确定禁用此用户？')">禁用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','platform/user/manage.do','change','userUUID','确定把此用户的密码重设为初始密码？')">重设密码</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','platform/user/manage.do','delete','userUUID','确定删除此用户？')">删除</a>
</div>
<table id="userGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('platform/user/load.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'userCode',width:100">登录号</th>
		<th data-options="field:'userName',width:100">用户名称</th>
		<th data-options="field:'unitName',width:150">所属单位</th>
		<th data-options="field:'userJob',width:80">职务</th>
		<th data-options="field:'statusName',width:60">状态</th>
		<th data-options="field:'userMenuSelf',width:80,formatter:function(v,r){return (r.userMenuSelf||r.userRoleSelf||r.userUnitSelf)=='Y'?'待审核':'';}">审核</th>
	</tr></thead>
</table>
<div id="myCorp" class="easyui-dialog" title="我的机构" style="width:420px;height:300px" data-options="closed:true,modal:true"><table id="myCorpGrid"></table></div>
<script type="text/javascript">
	function UserPage(page) {
		var row = SelectedRow('userGrid');
		if (row) GoPage('platform/user/' + page + '.do?id=' + row.userUUID);
	}
</script>
</body>
</html>
