<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行交易明细" style="main" script="list" />
</head>
<body style="margin:0">
	<f:table id="detailGrid" pagination="true"
		url="account/detail/loadDetail.do?unitCode=${unitCode}&showFlag=${showFlag}&beginDate=${beginDate}&endDate=${endDate}&queryDate=${queryDate}&reportLevel=${reportLevel}&currencyCode=${currencyCode}" />
		<th data-options="field:'tradeTime',width:130">交易时间</th>
		<th data-options="field:'unitName',width:110">开户单位</th>
		<th data-options="field:'accountCode',width:130">本方账号</th>
		<th data-options="field:'accountName',width:130">本方户名</th>
		<th data-options="field:'otherAccount',width:130">对方账号</th>
		<th data-options="field:'otherName',width:130">对方户名</th>
		<th data-options="field:'tradeName',width:50">收支</th>
		<th data-options="field:'tradeMoney',width:100,align:'right'">交易金额</th>
		<th data-options="field:'remainMoney',width:100,align:'right'">交易后余额</th>
		<th data-options="field:'currencyName',width:50">币别</th>
		<th data-options="field:'tradeSummary',width:120">摘要</th>
	<f:table end="true" />
</body>
</html>
