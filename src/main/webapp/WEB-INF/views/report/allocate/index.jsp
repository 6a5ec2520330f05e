<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部计价" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			总账户 <input id="parentAccount" name="parentAccount" class="easyui-combobox" style="width:240px"
				data-options="url:GetRealURL('system/query/policyCollectAccount.do'),valueField:'id',textField:'text',required:true,
				onSelect:function(row){$('#childAccount').combobox('clear').combobox('reload',GetRealURL('system/query/policyRelationAccount.do?collectAccount='+row.id));}">
			分账户 <input id="childAccount" name="childAccount" class="easyui-combobox" style="width:240px" data-options="valueField:'id',textField:'text',multiple:true">
			币别 <input name="currencyCode" class="easyui-combobox" style="width:90px" data-options="url:GetRealURL('system/query/currencyInfoMap.do'),valueField:'id',textField:'text'">
			日期 <input id="beginDate" name="beginDate" class="easyui-datebox" style="width:110px" value="${CurrentBeginDate}"> 至 <input id="endDate" name="endDate" class="easyui-datebox" style="width:110px" value="${CurrentEndDate}">
			<f:button name="查询" icon="icon-search" click="Query()" />
			<f:button name="导出" icon="icon-save" click="ReportExport('queryForm','report/allocate/export.do')" />
			<f:button name="计息明细" icon="icon-tip" click="Detail()" />
			<div id="parentInfo"></div>
		</form>
	</div>
	<f:table id="grid" toolbar="#toolbar" loadSuccess="ShowParent" />
		<th data-options="field:'unitName',width:140">单位</th>
		<th data-options="field:'accountCode',width:120">内部账户</th>
		<th data-options="field:'accountName',width:140">账户名称</th>
		<th data-options="field:'accountInfo',width:260">关联银行账户</th>
		<th data-options="field:'interestMoney',width:110,align:'right'">计息金额</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<div id="dialog" style="width:720px;height:400px"></div>
	<script type="text/javascript">
		function Query() {
			if (!$('#queryForm').form('validate')) return;
			$('#grid').datagrid({ url: GetRealURL('report/allocate/load.do'), queryParams: ReportParam('queryForm') });
		}
		function ShowParent(data) {
			var info = data.entityInfo && data.entityInfo[0];
			$('#parentInfo').text(info ? '总账户：' + info.bankAccount + '(' + info.bankAccountName + ')  内部账户：' + info.accountCode +
				'(' + info.accountName + ')  单位：' + info.unitName + '  计息合计：' + info.interestMoney : '');
		}
		function Detail() {
			var row = SelectedRow('grid');
			if (row) OpenDialog('dialog', '计息明细', 'report/allocate/detail.do?accountCode=' + row.accountCode);
		}
	</script>
</body>
</html>
