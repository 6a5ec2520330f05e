<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="角色管理" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="RolePage('create',true)">新增下级角色</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="RolePage('modify')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="RolePage('detail')">查看</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="RolePage('queryUser')">角色用户</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="RolePage('setupUser')">分配用户</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="RolePage('queryMenu')">角色权限</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="RolePage('setupMenu')">分配权限</a>
	<c:if test="${auditFlag == 'Y'}">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="RolePage('auditRoleUser')">审核用户分配</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="RolePage('auditRoleMenu')">审核权限分配</a>
	</c:if>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageNode('roleGrid','system/role/manage.do','usage','roleUUID','确定启用此角色？')">启用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageNode('roleGrid','system/role/manage.do','limit','roleUUID','确定禁用此角色？')">禁用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageNode('roleGrid','system/role/manage.do','delete','roleUUID','确定删除此角色？')">删除</a>
</div>
<table id="roleGrid" class="easyui-treegrid" style="width:100%;height:460px" data-options="url:GetRealURL('system/role/load.do'),queryParams:{statusCode:''},
	idField:'id',treeField:'name',toolbar:'#toolbar',rownumbers:true,fitColumns:true">
	<thead><tr>
		<th data-options="field:'name',width:200">角色名称</th>
		<th data-options="field:'roleCode',width:80">角色代码</th>
		<th data-options="field:'statusName',width:80">状态</th>
		<th data-options="field:'roleMemo',width:200">备注</th>
	</tr></thead>
</table>
<script type="text/javascript">
	function RolePage(page, allowNone) {
		var row = $('#roleGrid').treegrid('getSelected');
		if (!row && !allowNone) { SelectedNode('roleGrid'); return; }
		GoPage('system/role/' + page + '.do?id=' + (row ? row.roleUUID : ''));
	}
</script>
</body>
</html>
