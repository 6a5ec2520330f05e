<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="收款查询" style="main" script="list,bill,holder" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false">
	<form id="queryForm" onsubmit="return false" style="padding:4px">
		<input type="hidden" name="queryFlag" value="1" />
		单号 <input name="billCode" style="width:110px" />
		付款账号 <input name="accountCode" class="easyui-combobox" style="width:140px" data-options="url:GetRealURL('business/receive/loadAccount.do?flag=payer'),valueField:'accountCode',textField:'accountCode',loadFilter:function(d){return d.rows||d;}" />
		收款账号 <input name="accountCode1" class="easyui-combobox" style="width:140px" data-options="url:GetRealURL('business/receive/loadAccount.do?flag=receive'),valueField:'accountCode',textField:'accountCode',loadFilter:function(d){return d.rows||d;}" />
		日期 <input name="beginDate" class="easyui-datebox" style="width:110px" /> 至 <input name="endDate" class="easyui-datebox" style="width:110px" />
		金额 <input name="minMoney" style="width:70px" /> 至 <input name="maxMoney" style="width:70px" />
		状态 <input name="billStatus" class="easyui-combobox" style="width:100px" data-options="url:GetRealURL('system/query/billStatus.do'),valueField:'id',textField:'text'" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('billGrid','queryForm')">查询</a>
	</form>
	<div id="toolbar">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','dlg','收款单据','business/receive/detail.do','billUUID')">查看</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Download('business/receive/export.do','queryForm')">导出</a>
	</div>
	</div>
	<div data-options="region:'center',border:false"><table id="billGrid"></table></div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:760px;height:460px"></div>
	<script type="text/javascript">
		$(function() {
			$('#billGrid').datagrid({ url: GetRealURL('business/receive/load.do'), queryParams: { queryFlag: '1' }, fit: true, toolbar: '#toolbar', singleSelect: true, rownumbers: true, pagination: true,
				columns: [[{ field: 'statusName', title: '单据状态', width: 80 }, { field: 'billCode', title: '单号', width: 110 }, { field: 'busiName', title: '业务类型', width: 90 },
					{ field: 'createTime', title: '制单日期', width: 130 }, { field: 'wishTime', title: '计划日期', width: 90, formatter: FormatDate }, { field: 'unitName', title: '收款单位', width: 140 },
					{ field: 'payerAccount', title: '付款账号', width: 120 }, { field: 'payerName', title: '付款户名', width: 120 }, { field: 'receiveAccount', title: '收款账号', width: 120 },
					{ field: 'tradeMoney', title: '金额', width: 90, align: 'right' }, { field: 'tradeUsage', title: '用途', width: 100 }]] });
		});
	</script>
</body>
</html>
