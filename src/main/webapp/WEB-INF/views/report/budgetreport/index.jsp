<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算编报统计" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			<input type="hidden" name="budgetType" value="1">
			周期类型 <input name="cycleType" class="easyui-combobox" style="width:100px" value="${cycleType}"
				data-options="url:GetRealURL('system/query/cycleType.do'),valueField:'id',textField:'text',required:true">
			周期 <input name="startDate" class="easyui-datebox" style="width:110px" data-options="required:true"> 至
			<input name="endDate" class="easyui-datebox" style="width:110px" value="${CurrentEndDate}" data-options="required:true">
			单位 <input id="unitUUID" name="unitUUID" class="easyui-combotree" style="width:200px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),multiple:true">
			导出格式 <select name="findType"><option value="1">按单位汇总</option><option value="2">按金额类别汇总</option></select>
			<f:button name="查询" icon="icon-search" click="Query()" />
			<f:button name="导出" icon="icon-save" click="ReportExport('queryForm','report/budget/export.do')" />
		</form>
	</div>
	<table id="grid" style="width:100%;height:100%"></table>
	<div id="detailDialog" style="width:620px;height:420px"></div>
	<script type="text/javascript">
		var units = [];
		/* the units of the report: those chosen, else all of the tree */
		function Units() {
			var tree = $('#unitUUID').combotree('tree'), chosen = $('#unitUUID').combotree('getValues'), list = [];
			(function walk(nodes) {
				$.each(nodes || [], function() {
					if (this.id !== '' && (chosen.length == 0 || $.inArray('' + this.id, chosen) > -1)) list.push(this);
					walk(this.children);
				});
			})(tree.tree('getRoots'));
			return list;
		}
		function Query() {
			if (!$('#queryForm').form('validate')) return;
			units = Units();
			var columns = [{ field: 'subjectName', title: '预算科目', width: 200, rowspan: 2 }], money = [];
			$.each(units, function(i, unit) {
				columns.push({ title: unit.text, colspan: 2 });
				money.push({ field: 'money_0_' + unit.text, title: '上报', width: 100, align: 'right', formatter: Link(i, 0) });
				money.push({ field: 'money_1_' + unit.text, title: '调整', width: 100, align: 'right', formatter: Link(i, 1) });
			});
			$('#grid').datagrid({ url: GetRealURL('report/budget/load.do'), queryParams: ReportParam('queryForm'),
				toolbar: '#toolbar', rownumbers: true, singleSelect: true, columns: [columns, money] });
		}
		/* an amount that opens the unit's report lines */
		function Link(unit, type) {
			return function(value) {
				return value == null ? '' : '<a href="javascript:void(0)" onclick="Detail(' + unit + ',' + type + ',\'' + value + '\')">' + value + '</a>';
			};
		}
		/* names travel as UTF-8 bytes read as ISO-8859-1, which the detail page decodes back */
		function Latin(text) { return unescape(encodeURIComponent(text)); }
		function Detail(unit, type, money) {
			OpenDialog('detailDialog', units[unit].text, 'report/budget/detail.do?' + $.param({ id: units[unit].id,
				unitName: Latin(units[unit].text), typeName: Latin(type == 0 ? '上报' : '调整'), budgetMoney: money,
				cycleType: ReportParam('queryForm').cycleType }));
		}
	</script>
</body>
</html>
