<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="表单填报" style="main" script="list,system,template" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline">
		表单号 <input name="orderCode" class="easyui-textbox" style="width:110px" />
		模板名称 <input name="tableName" class="easyui-textbox" style="width:120px" />
		状态 <select name="billStatus" class="easyui-combobox" style="width:100px" data-options="editable:false"><option value="">全部</option><option value="10">等待审核</option><option value="20">审核打回</option><option value="30">已撤销</option><option value="40">已作废</option><option value="50">审核通过</option></select>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('orderGrid','queryForm')">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="OpenDialog('orderDialog','选择模板','template/order/create.do')">新建</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-edit',plain:true" onclick="OpenCode('orderGrid','orderDialog','修改表单','template/order/modify.do','orderCode')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="OpenCode('orderGrid','orderDialog','表单详情','template/order/detail.do','orderCode')">详情</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-undo',plain:true" onclick="ManageCode('orderGrid','template/order/manage.do','cancel','orderCode','撤销选中的表单？')">撤销</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-cancel',plain:true" onclick="ManageCode('orderGrid','template/order/manage.do','delete','orderCode','作废选中的表单？')">作废</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('template/order/query.do')">已审核表单</a>
</div>
<table id="orderGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('template/order/load.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'orderCode',width:110">表单号</th>
		<th data-options="field:'tableName',width:150">模板</th>
		<th data-options="field:'billStatusName',width:80">状态</th>
		<th data-options="field:'busiName',width:80">业务</th>
		<th data-options="field:'userCode',width:80">填报人</th>
		<th data-options="field:'createDate',width:130">填报时间</th>
	</tr></thead>
</table>
<div id="orderDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:860px;height:520px"></div>
</body>
</html>
