<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="资金趋势" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			<%@ include file="../settle.jspf"%>
			方式 <select name="reportStyle" style="width:90px"><option value="1">按日</option><option value="2">每月报表日</option></select>
			报表日 <select name="reportMonth" style="width:70px"><option value="0">月末</option><% for (int day = 1; day <= 28; day++) { %><option value="<%=day%>"><%=day%>日</option><% } %></select>
			<f:button name="查询" icon="icon-search" click="ReportQuery('queryForm','report/cashtrend/load.do',Show)" />
			<f:button name="导出" icon="icon-save" click="ReportExport('queryForm','report/cashtrend/export.do')" />
			<div id="graphInfo"></div>
		</form>
	</div>
	<table id="grid" class="easyui-datagrid" style="width:100%;height:100%" data-options="toolbar:'#toolbar',fit:true,columns:[[{field:'name',title:'单位/账户',width:200}]]"></table>
	<script type="text/javascript">
		function Show(data) { ShowTrend('grid', data, Link); }
		/* a date column's transactions of the day, or of the month when the columns are month ends (reportStyle 2, report day 0) */
		function Link(value, row) {
			var form = ReportParam('queryForm'), day = this.title;
			return DetailLink(value, row.code, this.field == 'name' ? {} : form.reportStyle == '2' && form.reportMonth == '0'
				? { beginDate: day.substring(0, 8) + '01', endDate: day } : { queryDate: day });
		}
	</script>
</body>
</html>
