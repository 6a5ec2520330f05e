<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户明细" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1')">
			账号 <input name="accountCode" style="width:120px">
			账户名称 <input name="accountName" style="width:120px">
			附属银行账号 <input name="bankAccount" style="width:130px">
			交易方向 <input name="detailUUID" class="easyui-combobox" style="width:80px" data-options="url:GetRealURL('system/query/detailType.do'),valueField:'id',textField:'text'">
			<br>交易日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
			金额 <input name="minMoney" style="width:90px"> 至 <input name="maxMoney" style="width:90px">
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
		</form>
	</div>
	<f:table id="grid" url="internal/detail/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'unitName',width:120">开户单位</th>
		<th data-options="field:'accountCode',width:100,sortable:true">账号</th>
		<th data-options="field:'accountName',width:130">账户名称</th>
		<th data-options="field:'bankAccount',width:180">附属银行账号</th>
		<th data-options="field:'tradeTime',width:130,sortable:true">交易时间</th>
		<th data-options="field:'tradeFlagName',width:60">方向</th>
		<th data-options="field:'tradeMoney',width:100,align:'right',sortable:true">金额</th>
		<th data-options="field:'remainMoney',width:100,align:'right'">余额</th>
		<th data-options="field:'otherAccount',width:130">对方账号</th>
		<th data-options="field:'otherName',width:130">对方户名</th>
		<th data-options="field:'tradeSummary',width:120">摘要</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
</body>
</html>
