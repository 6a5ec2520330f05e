<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算执行统计" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			<input type="hidden" name="budgetType" value="2">
			周期类型 <input name="cycleType" class="easyui-combobox" style="width:100px" value="${cycleType}"
				data-options="url:GetRealURL('system/query/cycleType.do'),valueField:'id',textField:'text',required:true">
			周期 <input name="startDate" class="easyui-datebox" style="width:110px" data-options="required:true"> 至
			<input name="endDate" class="easyui-datebox" style="width:110px" value="${CurrentEndDate}" data-options="required:true">
			单位 <input id="unitUUID" name="unitUUID" class="easyui-combotree" style="width:200px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),multiple:true">
			导出格式 <select name="findType"><option value="1">按单位汇总</option><option value="2">按金额类别汇总</option></select>
			<f:button name="查询" icon="icon-search" click="Query()" />
			<f:button name="导出" icon="icon-save" click="ReportExport('queryForm','report/budget/executeExport.do')" />
			<f:button name="追加明细" icon="icon-tip" click="Detail(1,'追加明细')" />
			<f:button name="在途明细" icon="icon-tip" click="Detail(2,'在途明细')" />
			<f:button name="执行明细" icon="icon-tip" click="Detail(3,'执行明细')" />
		</form>
	</div>
	<table id="grid" style="width:100%;height:100%"></table>
	<div id="detailDialog" style="width:820px;height:420px"></div>
	<script type="text/javascript">
		/* the units of the report: those chosen, else all of the tree */
		function Units() {
			var tree = $('#unitUUID').combotree('tree'), chosen = $('#unitUUID').combotree('getValues'), units = [];
			(function walk(nodes) {
				$.each(nodes || [], function() {
					if (this.id !== '' && (chosen.length == 0 || $.inArray('' + this.id, chosen) > -1)) units.push(this);
					walk(this.children);
				});
			})(tree.tree('getRoots'));
			return units;
		}
		function Query() {
			if (!$('#queryForm').form('validate')) return;
			var columns = [{ field: 'text', title: '预算科目', width: 200, rowspan: 2 }], money = [];
			var kinds = [['b', '上报'], ['a', '追加'], ['r', '总额'], ['t', '在途'], ['c', '已执行'], ['l', '可用余额'], ['executedRate', '执行率%'], ['expectRate', '差异率%']];
			$.each(Units(), function(i, unit) {
				columns.push({ title: unit.text, colspan: kinds.length });
				$.each(kinds, function(j, kind) { money.push({ field: kind[0] + unit.id, title: kind[1], width: 90, align: 'right' }); });
			});
			columns.push({ field: 'bTotal', title: '上报合计', width: 90, align: 'right', rowspan: 2 });
			columns.push({ field: 'aTotal', title: '追加合计', width: 90, align: 'right', rowspan: 2 });
			columns.push({ field: 'tTotal', title: '在途合计', width: 90, align: 'right', rowspan: 2 });
			columns.push({ field: 'cTotal', title: '执行合计', width: 90, align: 'right', rowspan: 2 });
			columns.push({ field: 'lTotal', title: '可用合计', width: 90, align: 'right', rowspan: 2 });
			$('#grid').treegrid({ url: GetRealURL('report/budget/executeLoad.do'), queryParams: ReportParam('queryForm'),
				idField: 'id', treeField: 'text', toolbar: '#toolbar', columns: [columns, money] });
		}
		function Detail(type, title) {
			var row = $('#grid').treegrid('getSelected');
			if (!row) { $.messager.alert('提示', '请选择一个预算科目！', 'info'); return; }
			var param = ReportParam('queryForm');
			OpenDialog('detailDialog', title, 'report/budget/executeDetail.do?' + $.param({ type: type, subjectCode: row.subjectCode,
				unitUUID: $('#unitUUID').combotree('getValues')[0] || '', cycleType: param.cycleType, startDate: param.startDate, endDate: param.endDate }));
		}
	</script>
</body>
</html>
