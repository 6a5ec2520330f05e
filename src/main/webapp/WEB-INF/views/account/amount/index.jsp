<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="账户金额" style="main" script="list" />
</head>
<body style="margin:0">
	<%-- the page has no data call of its own; it shows the latest stored balance of each account --%>
	<f:table id="grid" url="account/balance/load.do" pagination="true" />
		<th data-options="field:'unitName',width:120">开户单位</th>
		<th data-options="field:'accountCode',width:140">账号</th>
		<th data-options="field:'accountName',width:160">户名</th>
		<th data-options="field:'currencyName',width:60">币别</th>
		<th data-options="field:'queryTime',width:130">查询时间</th>
		<th data-options="field:'remainMoney',width:110,align:'right'">账户余额</th>
		<th data-options="field:'usableMoney',width:110,align:'right'">可用余额</th>
	<f:table end="true" />
</body>
</html>
