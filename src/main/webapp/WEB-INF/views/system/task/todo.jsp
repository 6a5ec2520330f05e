<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="待办事宜" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline">
		单据号 <input name="billCode" class="easyui-textbox" style="width:120px" />
		日期 <input name="beginDate" class="easyui-datebox" style="width:110px" /> 至 <input name="endDate" class="easyui-datebox" style="width:110px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('todoGrid','queryForm')">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Audit('pass')">审核通过</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Audit('back')">打回</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="TaskDetail('todoGrid', 1)">查看</a>
</div>
<table id="todoGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('system/task/loadTodo.do'),
	queryParams:{},toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true">
	<thead><tr>
		<th data-options="field:'ck',checkbox:true"></th>
		<th data-options="field:'busiName',width:100">业务</th>
		<th data-options="field:'billCode',width:140">单据号</th>
		<th data-options="field:'unitName',width:120">机构</th>
		<th data-options="field:'taskName',width:100">审批节点</th>
		<th data-options="field:'createTime',width:140">提交时间</th>
	</tr></thead>
</table>
<script type="text/javascript">
	function Codes() {
		var rows = $('#todoGrid').datagrid('getChecked');
		if (rows.length == 0) { $.messager.alert('提示', '请选择单据！', 'info'); return null; }
		return $.map(rows, function(r) { return r.billCode; }).join(',');
	}
	function Audit(type) {
		var codes = Codes();
		if (codes) GoPage('system/task/audit.do?type=' + type + '&billCode=' + encodeURIComponent(codes));
	}
</script>
</body>
</html>
