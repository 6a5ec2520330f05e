<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%-- collect relations as a tree: collect accounts with the accounts collected into them --%>
<!DOCTYPE html>
<html>
<head>
<f:head title="归集关系" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:36px;padding:6px">
		<form id="queryForm">
			单位名称 <input name="unitName" style="width:140px" />
			账号 <input name="account" style="width:160px" />
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
		</form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="relationGrid"></table>
		<div id="relationBar">
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-add'" onclick="OpenDialog('relationDialog','新增归集关系','allocate/relation/create.do')">新增</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-add'" onclick="DirectCreate()">添加被归集账户</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-remove'" onclick="Remove()">删除</a>
		</div>
		<div id="relationDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:720px;height:480px"></div>
	</div>
	<script type="text/javascript">
		$(function() {
			$('#relationGrid').treegrid({ url: GetRealURL('allocate/relation/load.do'), fit: true, toolbar: '#relationBar', singleSelect: true, rownumbers: true,
				idField: 'id', treeField: 'name', loadFilter: function(d) { return $.isArray(d) ? d : (d.rows || []); },
				columns: [[{ field: 'name', title: '账号', width: 220 },
					{ field: 'accountName', title: '户名', width: 200, formatter: function(v, r) { return r.collectAccountName || r.relationAccountName; } },
					{ field: 'unitName', title: '单位', width: 160, formatter: function(v, r) { return r.collectUnitName || r.relationUnitName; } },
					{ field: 'bank', title: '开户行', width: 200, formatter: function(v, r) { return r.collectBank || r.relationBank; } }]] });
		});
		function Query() {
			var p = {};
			$.each($('#queryForm').serializeArray(), function() { p[this.name] = this.value; });
			$('#relationGrid').treegrid('load', p);
		}
		function Selected() {
			var r = $('#relationGrid').treegrid('getSelected');
			if (!r) $.messager.alert('提示', '请选择一个账户！', 'info');
			return r;
		}
		/* adds accounts under the selected collect account (a root, or a collected account that collects too) */
		function DirectCreate() {
			var r = Selected();
			if (r) OpenDialog('relationDialog', '添加被归集账户', 'allocate/relation/directCreate.do?collectAccountUUID=' + r.id + '&collectUnitUUID=' + r.preffix);
		}
		function Remove() {
			var r = Selected();
			if (!r) return;
			if (!r.relationUUID) { $.messager.alert('提示', '请选择一个被归集账户！', 'info'); return; }
			$.messager.confirm('提示', '删除 ' + r.name + ' 的归集关系？', function(ok) {
				if (ok) SubmitForm({ id: r.relationUUID }, 'allocate/relation/manage.do', function() { $('#relationGrid').treegrid('reload'); });
			});
		}
		function Saved() { CloseDialog('relationDialog'); $('#relationGrid').treegrid('reload'); }
	</script>
</body>
</html>
