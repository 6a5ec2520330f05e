<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户计息明细" style="main" script="list" />
</head>
<body>
	<table class="form-table">
		<tr><td>账号</td><td>${entityInfo.accountCode}</td><td>账户名称</td><td>${entityInfo.accountName}</td><td>状态</td><td>${entityInfo.statusName}</td></tr>
		<tr><td>开户单位</td><td>${entityInfo.unitName}</td><td>单位代码</td><td>${entityInfo.unitCode}</td><td>币别</td><td>${entityInfo.chineseName}</td></tr>
	</table>
	<div style="height:90px">
	<f:table id="${dialogName}Banks" url="internal/interest/internalBankAcc.do?accountCode=${entityInfo.accountCode}" />
		<th data-options="field:'accountCode',width:140">附属银行账号</th>
		<th data-options="field:'accountName',width:150">户名</th>
		<th data-options="field:'depositName',width:150">开户行</th>
		<th data-options="field:'accountRevenueName',width:70">收支属性</th>
	<f:table end="true" />
	</div>
	<form id="${dialogName}Form">
		<input type="hidden" name="accountCode" value="${entityInfo.accountCode}">
		日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
		<f:button name="查询" icon="icon-search" click="QueryGrid('${dialogName}Grid','${dialogName}Form')" />
		<f:button name="导出" icon="icon-save" click="ExportInterest()" />
		利息合计 <span id="${dialogName}Sum"></span>
	</form>
	<div style="height:250px">
	<f:table id="${dialogName}Grid" url="internal/interest/loadDetail.do?accountCode=${entityInfo.accountCode}" pagination="true" loadSuccess="InterestLoaded" />
		<th data-options="field:'balanceCode',width:90">日期</th>
		<th data-options="field:'tradeMoney',width:110,align:'right'">余额</th>
		<th data-options="field:'interestRate',width:80,align:'right'">利率(%)</th>
		<th data-options="field:'overdrawRate',width:90,align:'right'">透支利率(%)</th>
		<th data-options="field:'interestMoney',width:100,align:'right'">利息</th>
	<f:table end="true" />
	</div>
	<script type="text/javascript">
		/* the sum of the period's interest comes beside the rows (entityInfo) */
		function InterestLoaded(data) {
			var sum = data && data.entityInfo ? data.entityInfo[0].sumInterest : 0;
			$('#${dialogName}Sum').text(sum);
		}
		function ExportInterest() {
			window.location.href = GetRealURL('internal/interest/export.do?' + $('#${dialogName}Form').serialize());
		}
	</script>
</body>
</html>
