<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据台账" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			月份 <input id="months" name="months" class="easyui-datebox" style="width:110px" value="${CurrentEndDate}">
			单位 <input name="unitUUID" class="easyui-combotree" style="width:200px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),multiple:true">
			金额单位 <select id="unit" name="unit"><option value="0">元</option><option value="1">万元</option></select>
			<f:button name="查询" icon="icon-search" click="Query()" />
			<f:button name="明细" icon="icon-tip" click="Detail()" />
		</form>
	</div>
	<table id="grid" style="width:100%;height:100%"></table>
	<script type="text/javascript">
		function Query() {
			$('#grid').treegrid({ url: GetRealURL('report/ticketaccount/load.do'), queryParams: ReportParam('queryForm'),
				idField: 'id', treeField: 'text', toolbar: '#toolbar', rownumbers: true, columns: [[
				{ field: 'text', title: '单位', width: 200 },
				{ field: 'lastCount', title: '上月结转(张)', width: 90, align: 'right' }, { field: 'lastMoney', title: '上月结转金额', width: 110, align: 'right' },
				{ field: 'nowInCount', title: '本月入账(张)', width: 90, align: 'right' }, { field: 'nowInMoney', title: '本月入账金额', width: 110, align: 'right' },
				{ field: 'nowOutCount', title: '本月核销(张)', width: 90, align: 'right' }, { field: 'nowOutMoney', title: '本月核销金额', width: 110, align: 'right' },
				{ field: 'nextCount', title: '结转下月(张)', width: 90, align: 'right' }, { field: 'nextMoney', title: '结转下月金额', width: 110, align: 'right' }]] });
		}
		function Detail() {
			var row = $('#grid').treegrid('getSelected');
			if (!row) { $.messager.alert('提示', '请选择一个单位！', 'info'); return; }
			window.location.href = GetRealURL('report/ticketaccount/showDetail.do?' + $.param({ unitCode: row.unitCode,
				lastMonthoutMoney: row.lastMoney, thisMonthInMoney: row.nowInMoney, thisMonthoutMoney: row.nowOutMoney,
				nextMonthoutMoney: row.nextMoney, moneyStyle: $('#unit').val(), queryTime: $('#months').datebox('getValue'),
				showIndex: [row.lastCount, row.nowInCount, row.nowOutCount, row.nextCount].join(',') }));
		}
	</script>
</body>
</html>
