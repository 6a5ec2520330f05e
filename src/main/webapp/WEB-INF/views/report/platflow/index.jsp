<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="平台业务量" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			<input type="hidden" name="isPlat" value="${isPlat}">
			机构 <select name="corpCode" class="easyui-combobox" style="width:220px" data-options="multiple:true,editable:false">
				<c:forEach items="${CorpInfoList}" var="corp"><option value="${corp.corpCode}">${corp.corpName}</option></c:forEach>
			</select>
			币别 <select name="currencyCode" style="width:80px">
				<c:forEach items="${CurrencyInfoList}" var="currency">
					<option value="${currency.currencyCode}" ${currency.currencyCode == StandardCurrencyInfo ? 'selected' : ''}>${currency.currencyName}</option>
				</c:forEach>
			</select>
			金额单位 <select name="moneyStyle" style="width:70px"><option value="1">元</option><option value="2">万元</option><option value="3">亿元</option></select>
			日期 <input name="beginDate" class="easyui-datebox" style="width:110px" value="${CurrentBeginDate}"> 至 <input name="endDate" class="easyui-datebox" style="width:110px" value="${CurrentEndDate}">
			<f:button name="查询" icon="icon-search" click="ReportQuery('queryForm','report/platflow/load.do',Show)" />
			<div id="graphInfo"></div>
		</form>
	</div>
	<f:table id="grid" toolbar="#toolbar" />
		<th data-options="field:'name',width:200">机构</th>
		<th data-options="field:'value0',width:120,align:'right'">收入</th>
		<th data-options="field:'value1',width:120,align:'right'">支出</th>
		<th data-options="field:'value',width:120,align:'right'">结算量</th>
		<th data-options="field:'number0',width:80,align:'right'">收入笔数</th>
		<th data-options="field:'number1',width:80,align:'right'">支出笔数</th>
		<th data-options="field:'number',width:80,align:'right'">结算笔数</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<script type="text/javascript">
		function Show(data) { $('#grid').datagrid('loadData', data.dataset); }
	</script>
</body>
</html>
