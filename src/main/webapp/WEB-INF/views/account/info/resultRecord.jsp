<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="账户变更记录" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="recordToolbar" style="padding:4px">
		<form id="recordForm">
			<input type="hidden" name="accountCode" value="${accountCode}">
			交易日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
			<f:button name="查询" icon="icon-search" click="QueryGrid('recordGrid','recordForm')" />
		</form>
	</div>
	<f:table id="recordGrid" url="account/info/loadResultRecord.do?accountCode=${accountCode}" pagination="true" toolbar="#recordToolbar" />
		<th data-options="field:'accountCode',width:140">账号</th>
		<th data-options="field:'tradeDate',width:90">交易日期</th>
		<th data-options="field:'recordCode',width:70,formatter:Done">补录</th>
		<th data-options="field:'curBalFlag',width:90,formatter:Done">实时余额补录</th>
		<th data-options="field:'hisBalFlag',width:90,formatter:Done">历史余额补录</th>
		<th data-options="field:'curDtlFlag',width:90,formatter:Done">当日明细补录</th>
		<th data-options="field:'hisDtlFlag',width:90,formatter:Done">历史明细补录</th>
	<f:table end="true" />
	<script type="text/javascript">
		function Done(value) { return value == 1 ? '是' : '否'; }
	</script>
</body>
</html>
