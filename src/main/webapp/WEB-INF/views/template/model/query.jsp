<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="已审核模板" style="main" script="list,system,template" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline">
		表单名称 <input name="tableName" class="easyui-textbox" style="width:120px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('modelGrid','queryForm')">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="OpenCode('modelGrid','modelDialog','模板详情','template/model/detail.do','code','tableCode')">详情</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="OpenCode('modelGrid','modelDialog','填写表单','template/order/createOrder.do','tableCode')">填写表单</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('template/model/index.do')">返回</a>
</div>
<table id="modelGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('template/model/loadModel.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'tableCode',width:100">表单代码</th>
		<th data-options="field:'tableName',width:150">表单名称</th>
		<th data-options="field:'tableRows',width:60">表单列数</th>
		<th data-options="field:'showMemo',width:160">备注</th>
	</tr></thead>
</table>
<div id="modelDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:860px;height:540px"></div>
</body>
</html>
