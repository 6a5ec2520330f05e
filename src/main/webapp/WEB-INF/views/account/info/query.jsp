<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行账户查询" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="queryToolbar" style="padding:4px">
		<form id="accountQueryForm">
			账号 <input name="accountCode" style="width:140px">
			户名 <input name="accountName" style="width:140px">
			<f:button name="查询" icon="icon-search" click="QueryGrid('accountQueryGrid','accountQueryForm')" />
		</form>
	</div>
	<f:table id="accountQueryGrid" url="account/info/load.do?statusCode=1" pagination="true" toolbar="#queryToolbar" />
		<th data-options="field:'accountCode',width:140">账号</th>
		<th data-options="field:'accountName',width:160">户名</th>
		<th data-options="field:'unitName',width:120">开户单位</th>
		<th data-options="field:'depositName',width:160">开户行</th>
		<th data-options="field:'chineseName',width:60">币别</th>
	<f:table end="true" />
</body>
</html>
