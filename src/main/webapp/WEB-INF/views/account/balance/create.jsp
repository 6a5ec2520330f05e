<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="余额补录" style="main" script="list" />
</head>
<body>
	<form id="balanceForm">
		<table class="form-table">
			<tr><td>开户单位</td><td><input class="easyui-combotree" style="width:220px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),onChange:function(v){$('#balanceAccount').combobox('clear').combobox('reload',GetRealURL('system/query/accountInfo.do?isNotPf=1&allBank=1&unitUUID='+v));}"></td></tr>
			<tr><td>银行账号</td><td><input id="balanceAccount" name="accountUUID" class="easyui-combobox" style="width:220px"
				data-options="valueField:'id',textField:'text',editable:false"></td></tr>
			<tr><td>余额日期</td><td><input name="queryTime" class="easyui-datebox" style="width:220px"></td></tr>
			<tr><td>账户余额</td><td><input name="remainMoney" style="width:216px"></td></tr>
			<tr><td>可用余额</td><td><input name="usageMoney" style="width:216px"></td></tr>
		</table>
	</form>
	<div style="text-align:center"><f:button name="保存" icon="icon-save" plain="false"
		click="SubmitForm('balanceForm','account/balance/insert.do',function(){ if (window.Saved) Saved(); })" /></div>
</body>
</html>
