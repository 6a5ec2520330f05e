<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算单位" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="padding:4px">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Setup()">设置预算</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Budgeted() && Open('修改单位预算','modify',true)">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Budgeted() && Open('单位预算详情','detail',true)">详情</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Budgeted() && Manage('usage','确定启用该单位预算？')">启用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Budgeted() && Manage('limit','确定禁用该单位预算？')">禁用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Budgeted() && Manage('delete','确定删除该单位预算？')">删除</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Budgeted() && Manage('usage','设为被上级汇总？','modifyCollectFlag.do')">被汇总</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Budgeted() && Manage('limit','设为不被上级汇总？','modifyCollectFlag.do')">不被汇总</a>
		<c:if test="${haveReport == 'Y'}"><span style="color:#888">本期已有预算上报</span></c:if>
	</div>
	<div data-options="region:'center',border:false"><table id="grid"></table></div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:560px;height:420px"></div>
	<script type="text/javascript">
		var Page = { grid: 'grid', base: 'budget/unit/', kind: 'treegrid', key: 'unitUUID' };
		function Flag(v) { return v == 1 ? '是' : v == 0 ? '否' : ''; }
		$(function() {
			$('#grid').treegrid({ url: GetRealURL('budget/unit/load.do'), idField: 'id', treeField: 'name', fit: true, singleSelect: true,
				columns: [[{ field: 'name', title: '单位', width: 240 }, { field: 'statusCode', title: '启用预算', width: 80, formatter: Flag },
					{ field: 'controlFlag', title: '预算控制', width: 80, formatter: Flag }, { field: 'collectFlag', title: '被汇总', width: 80, formatter: Flag },
					{ field: 'accountCode', title: '下拨账号', width: 160 }]] });
		});
		function Budgeted() {
			var r = Row(); if (!r) return false;
			if (r.statusCode === null || r.statusCode === undefined || r.statusCode === '') { $.messager.alert('提示', '该单位尚未设置预算！', 'info'); return false; }
			return true;
		}
		function Setup() {
			var r = Row(); if (!r) return;
			if (r.statusCode !== null && r.statusCode !== undefined && r.statusCode !== '') { $.messager.alert('提示', '该单位已设置预算，请修改！', 'info'); return; }
			Open('设置单位预算', 'create', true);
		}
	</script>
</body>
</html>
