<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行交易明细" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),
				onChange:function(v){$('#queryAccount').combobox('clear').combobox('reload',GetRealURL('system/query/accountInfo.do?isNotPf=1&allBank=1&unitUUID='+v));}">
			账号 <input id="queryAccount" name="accountCode" class="easyui-combobox" style="width:160px"
				data-options="valueField:'text',textField:'text'">
			交易日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
			币别 <input name="currencyUUID" class="easyui-combobox" style="width:90px" data-options="url:GetRealURL('system/query/currencyInfo.do'),valueField:'id',textField:'text'">
			收支 <input name="tradeSign" class="easyui-combobox" style="width:70px" data-options="url:GetRealURL('system/query/detailType.do'),valueField:'id',textField:'text'">
			<br>对方账号 <input name="accountCode1" style="width:130px">
			对方户名 <input name="accountName1" style="width:130px">
			金额 <input name="minMoney" style="width:80px"> 至 <input name="maxMoney" style="width:80px">
			业务类型 <input name="busiUUID" class="easyui-combotree" style="width:120px" data-options="url:GetRealURL('system/query/busiInfo.do')">
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
			<f:button name="导出" icon="icon-save" click="Export()" />
		</form>
	</div>
	<f:table id="grid" url="account/detail/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'tradeTime',width:130,sortable:true">交易时间</th>
		<th data-options="field:'unitName',width:110">开户单位</th>
		<th data-options="field:'accountCode',width:130">本方账号</th>
		<th data-options="field:'accountName',width:130">本方户名</th>
		<th data-options="field:'otherAccount',width:130">对方账号</th>
		<th data-options="field:'otherName',width:130">对方户名</th>
		<th data-options="field:'otherDeposit',width:130">对方开户行</th>
		<th data-options="field:'tradeName',width:50">收支</th>
		<th data-options="field:'tradeMoney',width:100,align:'right'">交易金额</th>
		<th data-options="field:'remainMoney',width:100,align:'right'">交易后余额</th>
		<th data-options="field:'currencyName',width:50">币别</th>
		<th data-options="field:'tradeSummary',width:120">摘要</th>
		<th data-options="field:'busiName',width:80">业务类型</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<script type="text/javascript">
		function Export() {
			window.location.href = GetRealURL('account/detail/export.do?export=1&' + $('#queryForm').serialize());
		}
	</script>
</body>
</html>
