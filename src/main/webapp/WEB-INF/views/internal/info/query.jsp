<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户查询" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="internalQueryToolbar" style="padding:4px">
		<form id="internalQueryForm">
			账号 <input name="accountCode" style="width:120px">
			账户名称 <input name="accountName" style="width:120px">
			<f:button name="查询" icon="icon-search" click="QueryGrid('internalQueryGrid','internalQueryForm')" />
		</form>
	</div>
	<f:table id="internalQueryGrid" url="internal/info/load.do?statusCode=1&queryFlag=1" pagination="true" toolbar="#internalQueryToolbar" />
		<th data-options="field:'accountCode',width:120">账号</th>
		<th data-options="field:'accountName',width:150">账户名称</th>
		<th data-options="field:'unitName',width:130">开户单位</th>
		<th data-options="field:'chineseName',width:60">币别</th>
		<th data-options="field:'interestRate',width:70,align:'right'">利率(%)</th>
	<f:table end="true" />
</body>
</html>
