<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="直连服务" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline" onsubmit="return false">
		状态 <select name="statusCode"><option value="">全部</option><option value="1">启用</option><option value="0">停用</option></select>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="$('#taskGrid').treegrid('load', FormObject('queryForm'))">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Task('detail')">查看</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Task('modify')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageNode('taskGrid','bankcanal/service/manage.do','usage','nodeUUID','确定启用此任务？')">启用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageNode('taskGrid','bankcanal/service/manage.do','limit','nodeUUID','确定停用此任务？')">停用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageNode('taskGrid','bankcanal/service/manage.do','delete','nodeUUID','确定删除此任务？')">删除</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('bankcanal/service/query.do')">历史明细查询</a>
</div>
<table id="taskGrid" class="easyui-treegrid" style="width:100%;height:460px" data-options="url:GetRealURL('bankcanal/service/load.do'),idField:'id',treeField:'nodeName',toolbar:'#toolbar',fitColumns:true">
	<thead><tr>
		<th data-options="field:'nodeName',width:160">银行接口 / 任务</th>
		<th data-options="field:'nodeCode',width:100">代码</th>
		<th data-options="field:'taskStatus',width:60,formatter:function(v){return v=='1'?'启用':(v=='0'?'停用':'');}">状态</th>
		<th data-options="field:'lastRunTime',width:130">最近执行</th>
		<th data-options="field:'lastRunInfo',width:200">执行结果</th>
	</tr></thead>
</table>
<script type="text/javascript">
	function Task(page) {
		var row = SelectedNode('taskGrid');
		if (row && row.mainCode != '0') GoPage('bankcanal/service/' + page + '.do?id=' + encodeURIComponent(row.nodeUUID));
		else if (row) $.messager.alert('提示', '请选择一个任务！', 'info');
	}
</script>
</body>
</html>
