<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算参数" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="padding:4px">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Modify()">修改</a>
		<c:if test="${haveReport == 'Y'}"><span style="color:#c00">已存在上报预算，预算参数不能修改</span></c:if>
	</div>
	<div data-options="region:'center',border:false"><table id="grid"></table></div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:480px;height:260px"></div>
	<script type="text/javascript">
		var Page = { grid: 'grid', base: 'budget/config/', kind: 'treegrid', key: 'configCode' };
		$(function() {
			$('#grid').treegrid({ url: GetRealURL('budget/config/load.do'), idField: 'id', treeField: 'name', fit: true, singleSelect: true,
				columns: [[{ field: 'name', title: '参数', width: 240 }, { field: 'enumValue', title: '当前值', width: 140 }, { field: 'configMemo', title: '说明', width: 300 }]] });
		});
		function Modify() {
			var r = Row(); if (!r) return;
			if (!r.configCode) { $.messager.alert('提示', '请选择一个参数！', 'info'); return; }
			Open('修改参数', 'modify', true);
		}
	</script>
</body>
</html>
