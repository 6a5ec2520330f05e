<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行账户" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			账号 <input name="accountCode" style="width:140px">
			户名 <input name="accountName" style="width:140px">
			开户行 <input name="depositName" style="width:140px">
			状态 <select name="statusCode"><option value="">全部</option><option value="1">启用</option><option value="0">停用</option></select>
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
		</form>
		<f:button name="新增" icon="icon-add" click="OpenDialog('dialog','新增银行账户','account/info/create.do')" />
		<f:button name="修改" icon="icon-edit" click="OpenRow('修改银行账户','account/info/modify.do')" />
		<f:button name="详情" icon="icon-tip" click="OpenRow('银行账户详情','account/info/detail.do')" />
		<f:button name="启用" icon="icon-ok" click="ManageRow('grid','account/info/manage.do','usage','accountUUID','确定启用该账户？')" />
		<f:button name="停用" icon="icon-no" click="ManageRow('grid','account/info/manage.do','limit','accountUUID','确定停用该账户？')" />
		<f:button name="删除" icon="icon-remove" click="ManageRow('grid','account/info/manage.do','delete','accountUUID','确定删除该账户？')" />
		<f:button name="用户授权" icon="icon-man" click="OpenRow('账户用户授权','account/info/setupAccountUser.do')" />
		<f:button name="授权用户" icon="icon-search" click="OpenRow('账户授权用户','account/info/queryAccountUser.do')" />
		<f:button name="变更记录" icon="icon-search" click="OpenRecord()" />
	</div>
	<f:table id="grid" url="account/info/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'accountCode',width:140,sortable:true">账号</th>
		<th data-options="field:'accountName',width:160">户名</th>
		<th data-options="field:'unitName',width:120">开户单位</th>
		<th data-options="field:'bankTypeName',width:100">银行类别</th>
		<th data-options="field:'depositName',width:160">开户行</th>
		<th data-options="field:'chineseName',width:60">币别</th>
		<th data-options="field:'accountRevenueName',width:70">收支属性</th>
		<th data-options="field:'directBank',width:60,formatter:YesNo">直联</th>
		<th data-options="field:'paymentFlag',width:60,formatter:YesNo">默认支付</th>
		<th data-options="field:'statusName',width:50">状态</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<div id="dialog" style="width:720px;height:480px;padding:6px"></div>
	<script type="text/javascript">
		function YesNo(value) { return value == 1 ? '是' : '否'; }
		function OpenRow(title, url) {
			var row = SelectedRow('grid');
			if (row) OpenDialog('dialog', title, url + '?id=' + row.accountUUID + '&accountCode=' + encodeURIComponent(row.accountCode));
		}
		function OpenRecord() {
			var row = SelectedRow('grid');
			if (row) OpenDialog('dialog', '账户变更记录', 'account/info/resultRecord.do?accountCode=' + encodeURIComponent(row.accountCode));
		}
		function Saved() { CloseDialog('dialog'); ReloadGrid('grid'); }
	</script>
</body>
</html>
