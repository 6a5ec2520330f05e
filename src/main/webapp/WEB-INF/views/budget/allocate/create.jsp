<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算下拨" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<p>可下拨的预算（审核通过、尚未下拨）：选择一条后下拨，付款账户为系统参数中的预算下拨主账户，收款账户为单位的下拨账号。</p>
	<div style="height:300px"><table id="reports"></table></div>
	<div style="margin-top:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="Allocate()">下拨</a></div>
	<script type="text/javascript">
		$('#reports').datagrid({ url: GetRealURL('budget/allocate/loadReport.do'), fit: true, singleSelect: true, rownumbers: true, pagination: true,
			columns: [[{ field: 'billCode', title: '单据编号', width: 120 }, { field: 'unitName', title: '单位', width: 120 }, { field: 'cycleTypeName', title: '周期', width: 60 },
				{ field: 'cycleCode', title: '预算期间', width: 160 }, { field: 'budgetMoney', title: '金额', width: 100, align: 'right', formatter: Money },
				{ field: 'accountName', title: '收款账户', width: 120 }, { field: 'allocateAccountName', title: '付款账户', width: 120 }]] });
		function Allocate() {
			var r = $('#reports').datagrid('getSelected');
			if (!r) { $.messager.alert('提示', '请至少选择一条预算进行下拨！', 'info'); return; }
			SubmitForm({ budgetUUID: r.budgetUUID }, 'budget/allocate/insert.do', function() { if (window.Saved) Saved(); });
		}
	</script>
</body>
</html>
