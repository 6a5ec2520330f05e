<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%-- auto-gather policies: list, create, modify, detail, delete, disable, enable --%>
<!DOCTYPE html>
<html>
<head>
<f:head title="归集策略" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:64px;padding:6px">
		<form id="queryForm">
			策略代码 <input name="policyCode" style="width:90px" />
			策略名称 <input name="policyName" style="width:120px" />
			主账号 <input name="parentAcc" style="width:130px" />
			子账号 <input name="bankAcc" style="width:130px" />
			<br />生效日期 <input name="beginDate" type="date" /> 至 <input name="endDate" type="date" />
			调拨类型 <select name="gatherType"><option value="">全部</option><option value="0">定时归集</option><option value="2">定时下拨</option></select>
			状态 <select name="policyStatus"><option value="">全部</option><option value="1">启用</option><option value="0">停用</option></select>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('policyGrid','queryForm')">查询</a>
		</form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="policyGrid" class="easyui-datagrid" data-options="url:GetRealURL('allocate/policy/load.do'),method:'post',pagination:true,fit:true,rownumbers:true,singleSelect:true,toolbar:'#policyBar'">
			<thead><tr>
				<th data-options="field:'policyCode',width:80,sortable:true">策略代码</th>
				<th data-options="field:'policyName',width:140,sortable:true">策略名称</th>
				<th data-options="field:'gatherTypeName',width:80">调拨类型</th>
				<th data-options="field:'defDate',width:90">生效日期</th>
				<th data-options="field:'launchTime',width:80">执行时间</th>
				<th data-options="field:'policyStatusName',width:60">状态</th>
				<th data-options="field:'billStatus',width:70,formatter:BillStatus">审批</th>
				<th data-options="field:'parentAccJson',width:360,formatter:Accounts">账户</th>
			</tr></thead>
		</table>
		<div id="policyBar">
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-add'" onclick="OpenDialog('policyDialog','新增策略','allocate/policy/create.do')">新增</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-edit'" onclick="OpenPolicy('修改策略','allocate/policy/modify.do')">修改</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-search'" onclick="OpenPolicy('策略详情','allocate/policy/detail.do')">详情</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-ok'" onclick="Manage('usage','启用选中的策略？')">启用</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-no'" onclick="Manage('limit','禁用选中的策略？')">禁用</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-remove'" onclick="Manage('delete','删除选中的策略？')">删除</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="window.location.href=GetRealURL('allocate/policy/relationShow.do')">关系展示</a>
		</div>
		<div id="policyDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:820px;height:560px"></div>
	</div>
	<script type="text/javascript">
		function BillStatus(v) { return { 10: '等待审核', 20: '审核打回', 50: '审核通过' }[v] || v || ''; }
		/* the accounts of a policy from its tree (parentAccJson): parent account and the accounts under it */
		function Accounts(v) {
			var text = [];
			var walk = function(nodes) { $.each(nodes || [], function() { text.push(this.name + (this.children && this.children.length ? '→[' : '')); walk(this.children); if (this.children && this.children.length) text.push(']'); }); };
			try { walk($.parseJSON(v || '[]')); } catch (e) {}
			return text.join(' ');
		}
		function OpenPolicy(title, url) {
			var r = SelectedRow('policyGrid');
			if (r) OpenDialog('policyDialog', title, url + '?policyCode=' + encodeURIComponent(r.policyCode));
		}
		function Manage(type, message) {
			var r = SelectedRow('policyGrid');
			if (r) $.messager.confirm('提示', message, function(ok) {
				if (ok) SubmitForm({ type: type, policyCode: r.policyCode, linkUUID: r.linkUUID }, 'allocate/policy/manage.do', function() { ReloadGrid('policyGrid'); });
			});
		}
		function Saved() { CloseDialog('policyDialog'); ReloadGrid('policyGrid'); }
	</script>
</body>
</html>
