<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="客户账户" style="main" script="list,holder" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false,split:true" style="height:45%">
		<table id="holders"></table>
	</div>
	<div data-options="region:'center',border:false">
	<div id="toolbar">
		账号 <input id="accountCode" style="width:140px" /> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="LoadAccounts()">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="var r=SelectedRow('holders');if(r)OpenDialog('dlg','新增账户','business/customer/createAccount.do?id='+r.custUUID)">新增</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('修改账户','modifyAccount')">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('账户信息','detailAccount')">查看</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/customer/manageAccount.do','usage','accountUUID','确定启用？')">启用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/customer/manageAccount.do','limit','accountUUID','确定禁用？')">禁用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/customer/manageAccount.do','delete','accountUUID','确定删除？')">删除</a>
	</div>
	<table id="grid"></table>
	</div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:560px;height:360px"></div>
	<script type="text/javascript">
		$(function() {
			$('#holders').datagrid({ url: GetRealURL('business/customer/load.do'), fit: true, singleSelect: true, rownumbers: true, pagination: true, title: '客商',
				columns: [[{ field: 'custNo', title: '客商编号', width: 100 }, { field: 'custName', title: '客商姓名', width: 160 }, { field: 'unitName', title: '合作单位', width: 160 }, { field: 'statusName', title: '状态', width: 60 }]],
				onSelect: function() { LoadAccounts(); } });
			$('#grid').datagrid({ url: GetRealURL('business/customer/loadDetail.do'), fit: true, toolbar: '#toolbar', singleSelect: true, rownumbers: true, pagination: true,
				columns: [[{ field: 'custName', title: '客商姓名', width: 120 }, { field: 'accountCode', title: '账号', width: 150 }, { field: 'accountName', title: '账户名', width: 140 },
					{ field: 'depositName', title: '开户行', width: 180 }, { field: 'currencyName', title: '币别', width: 60 }, { field: 'unitName', title: '合作单位', width: 140 }, { field: 'statusName', title: '状态', width: 60 }]] });
		});
		/* the accounts of the chosen customer (all accounts while none is chosen) */
		function LoadAccounts() {
			var r = $('#holders').datagrid('getSelected');
			ReloadGrid('grid', { workerCode: r ? r.custCode : '', unitCode: r ? r.unitCode : '', accountCode: $('#accountCode').val() });
		}
		function Open(title, page) { var r = SelectedRow('grid'); if (r) OpenDialog('dlg', title, 'business/customer/' + page + '.do?id=' + r.accountUUID); }
		function Saved() { CloseDialog('dlg'); ReloadGrid('grid'); }
	</script>
</body>
</html>
