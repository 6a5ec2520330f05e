<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="模板管理" style="main" script="list,system,template" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline">
		表单代码 <input name="tableCode" class="easyui-textbox" style="width:110px" />
		表单名称 <input name="tableName" class="easyui-textbox" style="width:120px" />
		状态 <select name="billStatus" class="easyui-combobox" style="width:100px" data-options="editable:false"><option value="">全部</option><option value="10">等待审核</option><option value="20">审核打回</option><option value="30">已撤销</option><option value="40">已作废</option><option value="50">审核通过</option></select>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('modelGrid','queryForm')">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="OpenDialog('modelDialog','新建模板','template/model/create.do')">新建</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-edit',plain:true" onclick="OpenCode('modelGrid','modelDialog','修改模板','template/model/modify.do','tableCode')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="OpenCode('modelGrid','modelDialog','模板详情','template/model/detail.do','code','tableCode')">详情</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-undo',plain:true" onclick="ManageCode('modelGrid','template/model/manage.do','cancel','tableCode','撤销选中的模板？')">撤销</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-cancel',plain:true" onclick="ManageCode('modelGrid','template/model/manage.do','delete','tableCode','作废选中的模板？')">作废</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('template/model/query.do')">已审核模板</a>
</div>
<table id="modelGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('template/model/load.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'tableCode',width:100">表单代码</th>
		<th data-options="field:'tableName',width:150">表单名称</th>
		<th data-options="field:'billStatusName',width:80">状态</th>
		<th data-options="field:'tableRows',width:60">表单列数</th>
		<th data-options="field:'rowSize',width:60">表单列宽</th>
		<th data-options="field:'showMemo',width:160">备注</th>
	</tr></thead>
</table>
<div id="modelDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:860px;height:540px"></div>
<div id="columnDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:520px;height:420px"></div>
</body>
</html>
