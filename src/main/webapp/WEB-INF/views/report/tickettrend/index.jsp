<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据趋势" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			出票日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
			到期日期 <input name="beginDate1" class="easyui-datebox" style="width:110px"> 至 <input name="endDate1" class="easyui-datebox" style="width:110px">
			收票日期 <input name="beginDate2" class="easyui-datebox" style="width:110px"> 至 <input name="endDate2" class="easyui-datebox" style="width:110px">
			<br>票据类型 <input name="ticketType" class="easyui-combobox" style="width:110px" data-options="url:GetRealURL('system/query/ticketType.do'),valueField:'id',textField:'text'">
			单位 <input name="unitUUID" class="easyui-combotree" style="width:180px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),multiple:true">
			出票人 <input name="payerName" style="width:110px"> 收款人 <input name="payeeName" style="width:110px">
			金额 <input name="minMoney" style="width:80px"> 至 <input name="maxMoney" style="width:80px">
			<f:button name="查询" icon="icon-search" click="ReportQuery('queryForm','report/tickettrend/loadReport.do',Show)" />
			<f:button name="票据明细" icon="icon-tip" click="Detail()" />
		</form>
	</div>
	<f:table id="grid" toolbar="#toolbar" />
		<th data-options="field:'statusName',width:120">票据状态</th>
		<th data-options="field:'number1',width:90,align:'right'">银票张数</th>
		<th data-options="field:'money1',width:120,align:'right'">银票金额</th>
		<th data-options="field:'number2',width:90,align:'right'">商票张数</th>
		<th data-options="field:'money2',width:120,align:'right'">商票金额</th>
		<th data-options="field:'number',width:90,align:'right'">合计张数</th>
		<th data-options="field:'countMoney',width:120,align:'right'">合计金额</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<script type="text/javascript">
		function Show(data) { $('#grid').datagrid('loadData', data.dataset); }
		function Detail() {
			var row = SelectedRow('grid');
			if (row) window.location.href = GetRealURL('report/tickettrend/detail.do?' + $.param($.extend(ReportParam('queryForm'),
				{ ticketStatus: row.statusCode, nowStatusName: row.statusName })));
		}
	</script>
</body>
</html>
