<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户用户授权" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="internalSetupToolbar" style="padding:4px">
		<f:button name="保存授权" icon="icon-save" click="SaveInternalUser()" />
	</div>
	<f:table id="internalSetupGrid" url="internal/info/setupAccountUser.do?pageType=load&accountUUID=${accountUUID}" toolbar="#internalSetupToolbar" />
		<th data-options="field:'userCode',width:100">登录账号</th>
		<th data-options="field:'userName',width:100">用户名称</th>
		<th data-options="field:'unitName',width:120">所属单位</th>
		<th data-options="field:'userJob',width:100">职务</th>
		<th data-options="field:'queryFlag',width:60,formatter:InternalAuthBox">查询</th>
		<th data-options="field:'tradeFlag',width:60,formatter:InternalAuthBox">交易</th>
	<f:table end="true" />
	<script type="text/javascript">
		/* a check box per user and right; authMark 0 is query, 1 is query and trade */
		function InternalAuthBox(value, row, index) {
			var field = this.field, mark = row.authMark;
			var checked = field == 'queryFlag' ? (mark == '0' || mark == '1') : mark == '1';
			return '<input type="checkbox" class="internal' + field + '" value="' + row.userUUID + '"' + (checked ? ' checked' : '') + '>';
		}
		function InternalChecked(field) {
			return $('.internal' + field + ':checked').map(function() { return this.value; }).get().join(',');
		}
		function SaveInternalUser() {
			SubmitForm({ accountUUID: '${accountUUID}', queryFlag: InternalChecked('queryFlag'), tradeFlag: InternalChecked('tradeFlag') },
				'internal/info/updateAccountUser.do', function() { ReloadGrid('internalSetupGrid'); });
		}
	</script>
</body>
</html>
