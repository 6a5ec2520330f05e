<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="现金流量" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			<%@ include file="../settle.jspf"%>
			<f:button name="查询" icon="icon-search" click="ReportQuery('queryForm','report/cashflow/load.do',Show)" />
			<f:button name="导出" icon="icon-save" click="ReportExport('queryForm','report/cashflow/export.do')" />
			<div id="graphInfo"></div>
		</form>
	</div>
	<f:table id="grid" toolbar="#toolbar" />
		<th data-options="field:'name',width:200,formatter:function(v,row){return DetailLink(v,row.code);}">单位/账户</th>
		<th data-options="field:'value0',width:120,align:'right',formatter:function(v,row){return DetailLink(v,row.code,{showFlag:0});}">收入</th>
		<th data-options="field:'value1',width:120,align:'right',formatter:function(v,row){return DetailLink(v,row.code,{showFlag:1});}">支出</th>
		<th data-options="field:'value',width:120,align:'right',formatter:function(v,row){return DetailLink(v,row.code);}">结算量</th>
		<th data-options="field:'number0',width:80,align:'right'">收入笔数</th>
		<th data-options="field:'number1',width:80,align:'right'">支出笔数</th>
		<th data-options="field:'number',width:80,align:'right'">结算笔数</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<script type="text/javascript">
		function Show(data) { $('#grid').datagrid('loadData', data.dataset); }
	</script>
</body>
</html>
