<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户详情" style="main" />
</head>
<body>
	<table class="form-table" id="${dialogName}Info">
		<tr><td>账号</td><td>${entityInfo.accountCode}</td><td>账户名称</td><td>${entityInfo.accountName}</td></tr>
		<tr><td>开户单位</td><td>${entityInfo.unitName}</td><td>币别</td><td>${entityInfo.chineseName}</td></tr>
		<tr><td>记入收益</td><td>${entityInfo.accountRevenueName}</td><td>利率(%)</td><td>${entityInfo.interestRate}</td></tr>
		<tr><td>透支</td><td>${entityInfo.overdrawFlagName}</td><td>透支利率(%)</td><td>${entityInfo.overdrawRate}</td></tr>
		<tr><td>最大透支额度</td><td>${entityInfo.overdrawMoney}</td><td>状态</td><td>${entityInfo.statusName}</td></tr>
		<tr><td>备注</td><td colspan="3">${entityInfo.accountMemo}</td></tr>
	</table>
	<div style="height:160px">
	<f:table id="${dialogName}Banks" url="internal/info/internalBankAcc.do?detail=1&accountCode=${entityInfo.accountCode}" title="附属银行账号" />
		<th data-options="field:'accountCode',width:140">银行账号</th>
		<th data-options="field:'accountName',width:150">户名</th>
		<th data-options="field:'depositName',width:150">开户行</th>
		<th data-options="field:'bankTypeName',width:90">银行类别</th>
		<th data-options="field:'accountRevenueName',width:70">收支属性</th>
	<f:table end="true" />
	</div>
</body>
</html>
