<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="已审核表单" style="main" script="list,system,template" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline">
		表单号 <input name="orderCode" class="easyui-textbox" style="width:110px" />
		模板名称 <input name="tableName" class="easyui-textbox" style="width:120px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('orderGrid','queryForm')">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="OpenCode('orderGrid','orderDialog','表单详情','template/order/detail.do','orderCode')">详情</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('template/order/index.do')">返回</a>
</div>
<table id="orderGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('template/order/loadOrder.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'orderCode',width:110">表单号</th>
		<th data-options="field:'tableName',width:150">模板</th>
		<th data-options="field:'userCode',width:80">填报人</th>
		<th data-options="field:'createDate',width:130">填报时间</th>
	</tr></thead>
</table>
<div id="orderDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:860px;height:520px"></div>
</body>
</html>
