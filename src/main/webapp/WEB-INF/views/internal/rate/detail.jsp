<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户利率调整" style="main" script="list" />
</head>
<body>
	<table class="form-table">
		<tr><td>账号</td><td>${entityInfo.accountCode}</td><td>账户名称</td><td>${entityInfo.accountName}</td></tr>
		<tr><td>开户单位</td><td>${entityInfo.unitName}</td><td>币别</td><td>${entityInfo.chineseName}</td></tr>
	</table>
	<form id="${dialogName}Form">
		<input type="hidden" name="rows" value="1">
		<input type="hidden" name="accountCode0" value="${accountCode}">
		<input type="hidden" name="linkUUID0">
		执行日期 <input id="${dialogName}Time" name="executeTime0" class="easyui-datebox" style="width:110px">
		新利率(%) <input name="interestRate0" style="width:70px">
		新透支利率(%) <input name="overdrawRate0" style="width:70px">
		<f:button name="新增" icon="icon-add" click="SaveRate('internal/rate/insert.do')" />
		<f:button name="修改所选" icon="icon-edit" click="SaveRate('internal/rate/update.do')" />
		<f:button name="删除所选" icon="icon-remove" click="DeleteRate()" />
	</form>
	<div style="height:280px">
	<f:table id="${dialogName}Grid" url="internal/rate/loadDetail.do?accountCode=${accountCode}" pagination="true" loadSuccess="RateLoaded" />
		<th data-options="field:'executeTime',width:100">执行日期</th>
		<th data-options="field:'newInterestRate',width:100,align:'right'">利率(%)</th>
		<th data-options="field:'newOverdrawRate',width:100,align:'right'">透支利率(%)</th>
	<f:table end="true" />
	</div>
	<script type="text/javascript">
		var rateForm = '${dialogName}Form', rateGrid = '${dialogName}Grid';
		/* a chosen rate fills the form, for a change */
		function RateLoaded() {
			$('#' + rateGrid).datagrid('options').onSelect = function(index, row) {
				$('#' + rateForm + ' [name=linkUUID0]').val(row.linkUUID);
				$('#${dialogName}Time').datebox('setValue', row.executeTime);
				$('#' + rateForm + ' [name=interestRate0]').val(row.newInterestRate);
				$('#' + rateForm + ' [name=overdrawRate0]').val(row.newOverdrawRate == null ? '' : row.newOverdrawRate);
			};
		}
		function SaveRate(url) {
			SubmitForm(rateForm, url, function() { ReloadGrid(rateGrid); });
		}
		function DeleteRate() {
			var row = SelectedRow(rateGrid);
			if (!row) return;
			$.messager.confirm('提示', '确定删除该利率？', function(ok) {
				if (ok) SubmitForm({ rows: 1, linkUUID0: row.linkUUID, executeTime0: row.executeTime }, 'internal/rate/delDetail.do',
					function() { ReloadGrid(rateGrid); });
			});
		}
	</script>
</body>
</html>
