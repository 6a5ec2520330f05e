<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算汇总" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'west',split:true,title:'汇总单位'" style="width:440px"><table id="units"></table></div>
	<div id="unitTools">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Collect(0)">汇总本期</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Collect(1)">汇总下期</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Reports('unitReport','单位上报')">单位上报</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Reports('loadReport','上报与汇总')">上报与汇总</a>
	</div>
	<div id="tools">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('汇总详情','detail',true)">详情</a>
	</div>
	<%@ include file="list.jspf" %>
	<script type="text/javascript">
		$(function() {
			$('#units').treegrid({ url: GetRealURL('budget/collect/load.do'), idField: 'id', treeField: 'name', fit: true, singleSelect: true, toolbar: '#unitTools',
				columns: [[{ field: 'name', title: '单位', width: 170 }, { field: 'cycleTypeName', title: '周期', width: 60 },
					{ field: 'statusName0', title: '本期', width: 80 }, { field: 'statusName1', title: '下期', width: 80 }]] });
		});
		/* collects the subordinate budgets of this (0) or the next (1) period into the selected unit */
		function Collect(flag) {
			var r = $('#units').treegrid('getSelected');
			if (!r) { $.messager.alert('提示', '请选择汇总单位！', 'info'); return; }
			if (r.isCollect != 'Y') { $.messager.alert('提示', '该单位没有被汇总的下级单位！', 'info'); return; }
			OpenDialog('dlg', (flag ? '下期' : '本期') + r.cycleTypeName + '预算汇总', 'budget/collect/create.do?unitCode=' + encodeURIComponent(r.unitCode)
				+ '&cycleType=' + r.cycleType + '&flag=' + flag);
		}
		function Reports(page, title) {
			var r = $('#units').treegrid('getSelected');
			if (!r) { $.messager.alert('提示', '请选择单位！', 'info'); return; }
			OpenDialog('dlg', title, 'budget/collect/' + page + '.do?unitUUID=' + r.unitUUID);
		}
		function Saved() { CloseDialog('dlg'); Reload(); $('#units').treegrid('reload'); }
	</script>
</body>
</html>
