<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算周期" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false">
	<form id="queryForm" onsubmit="return false" style="padding:4px">
		周期名称 <input name="cycleName" style="width:100px" />
		状态 <select name="statusCode"><option value="">全部</option><option value="1">启用</option><option value="0">禁用</option></select>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
	</form>
	<div style="padding:0 4px 4px">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('新增周期','create')">新增</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('修改周期','modify',true)">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('周期详情','detail',true)">详情</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('usage','确定启用？')">启用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('limit','确定禁用？')">禁用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('delete','确定删除？')">删除</a>
	</div>
	</div>
	<div data-options="region:'center',border:false"><table id="grid"></table></div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:760px;height:480px"></div>
	<script type="text/javascript">
		var Page = { grid: 'grid', base: 'budget/cycle/', kind: 'datagrid', key: 'cycleUUID' };
		$(function() {
			$('#grid').datagrid({ url: GetRealURL('budget/cycle/load.do'), fit: true, singleSelect: true, rownumbers: true,
				columns: [[{ field: 'cycleTypeName', title: '周期类型', width: 100 }, { field: 'cycleLimit', title: '启用期限', width: 200 },
					{ field: 'childFlagName', title: '有子周期', width: 80 }, { field: 'natureFlagName', title: '日历周期', width: 80 },
					{ field: 'statusName', title: '状态', width: 80 }]] });
		});
	</script>
</body>
</html>
