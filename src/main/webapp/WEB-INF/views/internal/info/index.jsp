<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1')">
			账号 <input name="accountCode" style="width:120px">
			账户名称 <input name="accountName" style="width:120px">
			状态 <select name="statusCode"><option value="">全部</option><option value="1">启用</option><option value="0">停用</option></select>
			<label><input type="checkbox" name="queryFlag" value="1">仅本人授权账户</label>
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
		</form>
		<f:button name="新增" icon="icon-add" click="OpenDialog('dialog','新增内部账户','internal/info/create.do')" />
		<f:button name="修改" icon="icon-edit" click="OpenRow('修改内部账户','internal/info/modify.do')" />
		<f:button name="详情" icon="icon-tip" click="OpenRow('内部账户详情','internal/info/detail.do')" />
		<f:button name="启用" icon="icon-ok" click="ManageRow('grid','internal/info/manage.do','usage','accountUUID','确定启用该内部账户？')" />
		<f:button name="停用" icon="icon-no" click="ManageRow('grid','internal/info/manage.do','limit','accountUUID','确定停用该内部账户？')" />
		<f:button name="删除" icon="icon-remove" click="ManageRow('grid','internal/info/manage.do','delete','accountUUID','确定删除该内部账户？')" />
		<f:button name="用户授权" icon="icon-man" click="OpenRow('内部账户用户授权','internal/info/setupAccountUser.do')" />
		<f:button name="授权用户" icon="icon-search" click="OpenRow('附属账户授权用户','internal/info/queryAccountUser.do')" />
	</div>
	<f:table id="grid" url="internal/info/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'accountCode',width:120,sortable:true">账号</th>
		<th data-options="field:'accountName',width:150">账户名称</th>
		<th data-options="field:'unitName',width:130">开户单位</th>
		<th data-options="field:'chineseName',width:60">币别</th>
		<th data-options="field:'accountRevenueName',width:70">记入收益</th>
		<th data-options="field:'interestRate',width:70,align:'right'">利率(%)</th>
		<th data-options="field:'overdrawFlagName',width:80">透支</th>
		<th data-options="field:'overdrawRate',width:80,align:'right'">透支利率(%)</th>
		<th data-options="field:'overdrawMoney',width:100,align:'right'">最大透支额度</th>
		<th data-options="field:'statusName',width:50">状态</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<div id="dialog" style="width:720px;height:440px;padding:6px"></div>
	<script type="text/javascript">
		function OpenRow(title, url) {
			var row = SelectedRow('grid');
			if (row) OpenDialog('dialog', title, url + '?id=' + row.accountUUID + '&accountCode=' + encodeURIComponent(row.accountCode));
		}
		function Saved() { CloseDialog('dialog'); ReloadGrid('grid'); }
	</script>
</body>
</html>
