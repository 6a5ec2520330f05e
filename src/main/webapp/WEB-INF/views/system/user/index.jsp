<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="用户管理" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline">
		登录号 <input name="userCode" class="easyui-textbox" style="width:100px" /> 名称 <input name="userName" class="easyui-textbox" style="width:100px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('userGrid','queryForm')">查询</a>
	</form><br/>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="GoPage('system/user/create.do')">新增</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('modify')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('detail')">查看</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserRole')">角色</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserMenu')">功能权限</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserUnit')">管理机构</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserAccount')">授权账户</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserCorp')">可管机构</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('setupUserWorker')">关联员工</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserBudget()">预算周期</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('bindCertFile')">绑定证书</a>
	<c:if test="${auditFlag == 'Y'}">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('auditUserRole')">审核角色</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('auditUserMenu')">审核权限</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="UserPage('auditUserUnit')">审核机构</a>
	</c:if>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','system/user/manage.do','usage','userUUID','确定启用此用户？')">启用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','system/user/manage.do','limit','userUUID','确定禁用此用户？')">禁用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','system/user/manage.do','unlock','userUUID','确定解锁此用户？')">解锁</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','system/user/manage.do','change','userUUID','确定重设密码并邮件通知此用户？')">重设密码</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('userGrid','system/user/manage.do','delete','userUUID','确定删除此用户？')">删除</a>
</div>
<table id="userGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('system/user/load.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'userCode',width:100">登录号</th>
		<th data-options="field:'userName',width:100">用户名称</th>
		<th data-options="field:'unitName',width:150">所属机构</th>
		<th data-options="field:'userJob',width:80">职务</th>
		<th data-options="field:'statusName',width:60">状态</th>
		<th data-options="field:'lockFlag',width:60,formatter:function(v){return v==1?'已锁定':'';}">锁定</th>
		<th data-options="field:'certName',width:120">证书</th>
	</tr></thead>
</table>
<script type="text/javascript">
	function UserPage(page) {
		var row = SelectedRow('userGrid');
		if (row) GoPage('system/user/' + page + '.do?id=' + row.userUUID + '&userCode=' + encodeURIComponent(row.userCode));
	}
	/* the budget cycles of the user in its unit: setBudget reads the unit's id (unitUUID, the unit tree's "(code)name" node) and userUUID */
	function UserBudget() {
		var row = SelectedRow('userGrid');
		if (!row) return;
		$.post(GetRealURL('system/query/unitInfo.do'), {}, function(text) {
			var id;
			(function Find(nodes) { $.each(nodes || [], function() { if (this.text.replace(/^\([^)]*\)/, '') == row.unitName) id = this.id; Find(this.children); }); })($.parseJSON(text));
			GoPage('system/user/setBudget.do?id=' + id + '&userUUID=' + row.userUUID);
		});
	}
</script>
</body>
</html>
