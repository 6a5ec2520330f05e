<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行账户余额" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1')">
			银行类别 <input name="bankType" class="easyui-combotree" style="width:120px" data-options="url:GetRealURL('system/query/bankType.do?gainType=typeCode')">
			币别 <input name="currencyUUID" class="easyui-combobox" style="width:90px" data-options="url:GetRealURL('system/query/currencyInfo.do'),valueField:'id',textField:'text'">
			账号 <input name="accountCode" style="width:130px">
			户名 <input name="accountName" style="width:130px">
			开户行 <input name="depositName" style="width:130px">
			<br>查询日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
			<label><input type="checkbox" name="directBank" value="1">仅直联账户</label>
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
			<f:button name="导出" icon="icon-save" click="Export()" />
			<f:button name="余额补录" icon="icon-add" click="OpenDialog('dialog','余额补录','account/balance/create.do')" />
		</form>
	</div>
	<f:table id="grid" url="account/balance/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'unitName',width:120">开户单位</th>
		<th data-options="field:'accountCode',width:140,sortable:true">账号</th>
		<th data-options="field:'accountName',width:160">户名</th>
		<th data-options="field:'bankName',width:160">开户行</th>
		<th data-options="field:'typeName',width:90">银行类别</th>
		<th data-options="field:'currencyName',width:60">币别</th>
		<th data-options="field:'queryTime',width:130,sortable:true">查询时间</th>
		<th data-options="field:'remainMoney',width:110,align:'right'">账户余额</th>
		<th data-options="field:'usableMoney',width:110,align:'right'">可用余额</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<div id="dialog" style="width:420px;height:260px;padding:6px"></div>
	<script type="text/javascript">
		function Export() {
			window.location.href = GetRealURL('account/balance/export.do?report=1&' + $('#queryForm').serialize());
		}
		function Saved() { CloseDialog('dialog'); ReloadGrid('grid'); }
	</script>
</body>
</html>
