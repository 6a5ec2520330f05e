<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="历史交易明细" style="main" script="list" />
</head>
<body style="margin:0">
	<script type="text/javascript">
		var DetailTypeData = ${detailTypeDataJson}, BusiInfoData = ${busiInfoDataJson};
	</script>
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1')">
			账号 <input name="accountCode" style="width:130px">
			交易日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
			收支 <input name="tradeSign" class="easyui-combobox" style="width:70px" data-options="data:DetailTypeData,valueField:'id',textField:'text'">
			业务类型 <input name="busiUUID" class="easyui-combotree" style="width:120px" data-options="data:BusiInfoData">
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
		</form>
		<f:button name="补录" icon="icon-add" click="OpenDialog('dialog','交易明细补录','account/detail/modify.do')" />
		<f:button name="修改" icon="icon-edit" click="EditRow()" />
		<f:button name="删除" icon="icon-remove" click="DeleteRow()" />
		<f:button name="导入" icon="icon-redo" click="OpenDialog('dialog','导入交易明细','account/history/importDetail.do')" />
	</div>
	<f:table id="grid" url="account/history/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'tradeTime',width:130,sortable:true">交易时间</th>
		<th data-options="field:'unitName',width:110">开户单位</th>
		<th data-options="field:'accountCode',width:130">本方账号</th>
		<th data-options="field:'accountName',width:130">本方户名</th>
		<th data-options="field:'otherAccount',width:130">对方账号</th>
		<th data-options="field:'otherName',width:130">对方户名</th>
		<th data-options="field:'tradeName',width:50">收支</th>
		<th data-options="field:'tradeMoney',width:100,align:'right'">交易金额</th>
		<th data-options="field:'remainMoney',width:100,align:'right'">交易后余额</th>
		<th data-options="field:'tradeSummary',width:120">摘要</th>
		<th data-options="field:'busiName',width:80">业务类型</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<div id="dialog" style="width:900px;height:420px;padding:6px"></div>
	<script type="text/javascript">
		function EditRow() {
			var row = SelectedRow('grid');
			if (row) OpenDialog('dialog', '修改交易明细', 'account/detail/handle.do?id=' + encodeURIComponent(row.detailCode));
		}
		function DeleteRow() {
			var row = SelectedRow('grid');
			if (!row) return;
			$.messager.confirm('提示', '确定删除该交易明细？', function(ok) {
				if (ok) SubmitForm({ detailCode: row.detailCode }, 'account/detail/delete.do', function() { ReloadGrid('grid'); });
			});
		}
		function Saved() { CloseDialog('dialog'); ReloadGrid('grid'); }
	</script>
</body>
</html>
