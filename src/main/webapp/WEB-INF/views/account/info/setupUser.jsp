<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="账户用户授权" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="setupUserToolbar" style="padding:4px">
		<f:button name="保存授权" icon="icon-save" click="SaveAccountUser()" />
	</div>
	<f:table id="setupUserGrid" url="account/info/setupAccountUser.do?pageType=load&accountUUID=${accountUUID}&accountCode=${param.accountCode}" toolbar="#setupUserToolbar" />
		<th data-options="field:'userCode',width:100">登录账号</th>
		<th data-options="field:'userName',width:100">用户名称</th>
		<th data-options="field:'unitName',width:120">所属单位</th>
		<th data-options="field:'userJob',width:100">职务</th>
		<th data-options="field:'queryFlag',width:60,formatter:AuthBox">查询</th>
		<th data-options="field:'tradeFlag',width:60,formatter:AuthBox">交易</th>
	<f:table end="true" />
	<script type="text/javascript">
		/* a check box per user and right; authMark 0 is query, 1 is query and trade */
		function AuthBox(value, row, index) {
			var field = this.field, mark = row.authMark;
			var checked = field == 'queryFlag' ? (mark == '0' || mark == '1') : mark == '1';
			return '<input type="checkbox" class="' + field + '" value="' + row.userUUID + '"' + (checked ? ' checked' : '') + '>';
		}
		function Checked(field) {
			return $('.' + field + ':checked').map(function() { return this.value; }).get().join(',');
		}
		function SaveAccountUser() {
			SubmitForm({ accountUUID: '${accountUUID}', queryFlag: Checked('queryFlag'), tradeFlag: Checked('tradeFlag') },
				'account/info/updateAccountUser.do', function() { ReloadGrid('setupUserGrid'); });
		}
	</script>
</body>
</html>
