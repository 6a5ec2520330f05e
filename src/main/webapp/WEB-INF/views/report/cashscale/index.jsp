<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="资金规模" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			<%@ include file="../settle.jspf"%>
			规模 <select name="reportStyle" style="width:80px"><option value="1">收付合计</option><option value="2">收款</option><option value="3">付款</option></select>
			<f:button name="查询" icon="icon-search" click="ReportQuery('queryForm','report/cashscale/load.do',Show)" />
			<f:button name="导出" icon="icon-save" click="ReportExport('queryForm','report/cashscale/export.do')" />
			<div id="graphInfo"></div>
		</form>
	</div>
	<f:table id="grid" toolbar="#toolbar" />
		<th data-options="field:'name',width:200,formatter:Link">单位/账户</th>
		<th data-options="field:'value',width:140,align:'right',formatter:Link">金额</th>
		<th data-options="field:'scale',width:80,align:'right',formatter:function(v){return v+'%';}">占比</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<script type="text/javascript">
		function Show(data) { $('#grid').datagrid('loadData', data.dataset); }
		/* the transactions of the scale's receipts (reportStyle 2) or payments (3), else all */
		function Link(value, row) {
			var style = ReportParam('queryForm').reportStyle;
			return DetailLink(value, row.code, style == '2' ? { showFlag: 0 } : style == '3' ? { showFlag: 1 } : {});
		}
	</script>
</body>
</html>
