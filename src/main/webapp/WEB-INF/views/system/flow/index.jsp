<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="审批流程" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="GoPage('system/flow/create.do')">新增流程</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="FlowPage('modify')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="FlowPage('detail')">查看</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="FlowPage('setupUnit')">适用业务和机构</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="FlowManage('usage','启用')">启用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="FlowManage('limit','禁用')">禁用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="FlowManage('delete','删除')">删除</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="GoPage('system/flow/query.do')">查询</a>
</div>
<table id="flowGrid" class="easyui-treegrid" style="width:100%;height:460px" data-options="url:GetRealURL('system/flow/load.do'),
	queryParams:{flowName:'${fn:escapeXml(param.flowName)}',statusCode:'${fn:escapeXml(param.statusCode)}'},
	idField:'id',treeField:'name',toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true">
	<thead><tr>
		<th data-options="field:'name',width:300">流程 / 业务 / 机构</th>
		<th data-options="field:'flowCode',width:80">流程代码</th>
		<th data-options="field:'statusName',width:80">状态</th>
	</tr></thead>
</table>
<script type="text/javascript">
	/* flow rows (nodeType 1) are keyed by flowCode; unit rows (nodeType 3) by the link's linkUUID with flag=1 */
	function FlowPage(page) {
		var row = SelectedNode('flowGrid');
		if (!row) return;
		if (row.nodeType != '1') { $.messager.alert('提示', '请选择流程！', 'info'); return; }
		GoPage('system/flow/' + page + '.do?id=' + row.flowCode);
	}
	function FlowManage(type, name) {
		var row = SelectedNode('flowGrid');
		if (!row) return;
		if (row.nodeType == '2') { $.messager.alert('提示', '请选择流程或机构！', 'info'); return; }
		var unit = row.nodeType == '3';
		$.messager.confirm('提示', '确定' + name + (unit ? '此机构的流程' : '此流程') + '？', function(ok) {
			if (ok) SubmitForm({ type: type, id: unit ? row.linkUUID : row.flowCode, flag: unit ? '1' : '0' }, 'system/flow/manage.do',
				function() { $('#flowGrid').treegrid('reload'); });
		});
	}
</script>
</body>
</html>
