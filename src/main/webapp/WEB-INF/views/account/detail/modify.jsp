<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="交易明细补录" style="main" script="list" />
</head>
<body>
	<form id="makeupForm">
		<table class="form-table">
			<tr><td>开户单位</td><td><input class="easyui-combotree" style="width:200px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),onChange:function(v){$('#makeupAccount').combobox('clear').combobox('reload',GetRealURL('system/query/accountInfo.do?isNotPf=1&allBank=1&unitUUID='+v));}"></td></tr>
			<tr><td>本方账号</td><td><input id="makeupAccount" name="accountUUID" class="easyui-combobox" style="width:200px"
					data-options="valueField:'id',textField:'text',editable:false"></td>
				<td>币别</td><td><input name="currencyUUID" class="easyui-combobox" style="width:120px"
					data-options="url:GetRealURL('system/query/currencyInfo.do'),valueField:'id',textField:'text',editable:false"></td></tr>
		</table>
		<table class="form-table" id="makeupRows">
			<tr><th>交易时间</th><th>收支</th><th>支出金额</th><th>收入金额</th><th>交易后余额</th><th>对方账号</th><th>对方户名</th><th>对方开户行</th><th>摘要</th><th>业务类型</th></tr>
		</table>
	</form>
	<div style="text-align:center">
		<f:button name="增加一行" icon="icon-add" plain="false" click="AddMakeupRow()" />
		<f:button name="保存" icon="icon-save" plain="false" click="SubmitForm('makeupForm','account/detail/insert.do',function(){ if (window.Saved) Saved(); })" />
	</div>
	<script type="text/javascript">
		var BusiOptions = '<option value=""></option>';
		/* the business type tree as flat options */
		function BusiNodes(nodes, depth) {
			$.each(nodes || [], function() {
				if (this.id !== '' && this.id != null) BusiOptions += '<option value="' + this.id + '">' + new Array(depth + 1).join('　') + this.text + '</option>';
				BusiNodes(this.children, depth + 1);
			});
		}
		/* one transaction: its fields are named field_N, and id_N marks that row N is there */
		function AddMakeupRow() {
			var i = $('#makeupRows tr').length - 1;
			var input = function(name, width, value) { return '<td><input name="' + name + '_' + i + '" style="width:' + width + 'px" value="' + (value || '') + '"></td>'; };
			$('#makeupRows').append('<tr><td><input type="hidden" name="id_' + i + '" value="' + (i + 1) + '">'
				+ '<input name="tradeTime_' + i + '" style="width:130px" placeholder="yyyy-MM-dd HH:mm:ss"></td><td><select name="tradeSign_' + i + '"><option value="0">收入</option><option value="1">支出</option></select></td>'
				+ input('tradeMoney', 70, '0') + input('inComeMoney', 70, '0') + input('remainMoney', 80, '')
				+ input('otherAccount', 110, '') + input('otherName', 100, '') + input('otherDeposit', 100, '') + input('tradeSummary', 100, '')
				+ '<td><select name="busiUUID_' + i + '">' + BusiOptions + '</select></td></tr>');
		}
		$.getJSON(GetRealURL('system/query/busiInfo.do'), function(data) { BusiNodes(data, 0); }).always(function() { AddMakeupRow(); });
	</script>
</body>
</html>
