<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户余额" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1')">
			账号 <input name="accountCode" style="width:120px">
			账户名称 <input name="accountName" style="width:120px">
			附属银行账号 <input name="bankAccount" style="width:130px">
			日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
		</form>
	</div>
	<f:table id="grid" url="internal/balance/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'unitName',width:130">开户单位</th>
		<th data-options="field:'accountCode',width:110,sortable:true">账号</th>
		<th data-options="field:'accountName',width:140">账户名称</th>
		<th data-options="field:'bankAccount',width:200">附属银行账号</th>
		<th data-options="field:'chineseName',width:60">币别</th>
		<th data-options="field:'balanceCode',width:80,sortable:true">余额日期</th>
		<th data-options="field:'tradeMoney',width:110,align:'right'">余额</th>
		<th data-options="field:'interestRate',width:70,align:'right'">利率(%)</th>
		<th data-options="field:'interestMoney',width:90,align:'right'">利息</th>
		<th data-options="field:'tradeTime',width:130,sortable:true">更新时间</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
</body>
</html>
