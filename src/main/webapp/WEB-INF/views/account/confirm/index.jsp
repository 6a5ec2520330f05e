<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="交易业务类型确认" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1')">
			账号 <input name="accountCode" style="width:130px">
			交易日期 <input name="beginDate" class="easyui-datebox" style="width:110px"> 至 <input name="endDate" class="easyui-datebox" style="width:110px">
			收支 <input name="tradeSign" class="easyui-combobox" style="width:70px" data-options="url:GetRealURL('system/query/detailType.do'),valueField:'id',textField:'text'">
			确认状态 <select name="confirmUUID"><option value="">全部</option><option value="0">未确认</option><option value="1">已确认</option></select>
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
		</form>
		业务类型 <input id="busiUUID" class="easyui-combotree" style="width:160px" data-options="url:GetRealURL('system/query/busiInfo.do')">
		<f:button name="确认所选明细" icon="icon-ok" click="Confirm()" />
	</div>
	<f:table id="grid" url="account/confirm/load.do" pagination="true" toolbar="#toolbar" singleSelect="false" />
		<th data-options="field:'ck',checkbox:true"></th>
		<th data-options="field:'tradeTime',width:130">交易时间</th>
		<th data-options="field:'unitName',width:110">开户单位</th>
		<th data-options="field:'accountCode',width:130">本方账号</th>
		<th data-options="field:'otherAccount',width:130">对方账号</th>
		<th data-options="field:'otherName',width:130">对方户名</th>
		<th data-options="field:'tradeName',width:50">收支</th>
		<th data-options="field:'tradeMoney',width:100,align:'right'">交易金额</th>
		<th data-options="field:'tradeSummary',width:120">摘要</th>
		<th data-options="field:'busiName',width:80">业务类型</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<script type="text/javascript">
		function Confirm() {
			var ids = $.map($('#grid').datagrid('getChecked'), function(row) { return row.detailCode; });
			SubmitForm({ busiUUID: $('#busiUUID').combotree('getValue'), detailCode: ids.join(',') },
				'account/confirm/update.do', function() { ReloadGrid('grid'); });
		}
	</script>
</body>
</html>
