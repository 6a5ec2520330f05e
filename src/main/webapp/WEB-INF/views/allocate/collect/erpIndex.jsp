<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%-- bills that came from the ERP (erpFlag=1): confirm and submit, or send back with a reason --%>
<!DOCTYPE html>
<html>
<head>
<f:head title="ERP调拨" style="main" script="list,bill,allocate" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:36px;padding:6px">
		<form id="queryForm">
			单号 <input name="billCode" style="width:120px" />
			转出账号 <input name="collectAccount" style="width:140px" />
			转入账号 <input name="relationAccount" style="width:140px" />
			单据状态 <select name="billStatus"><option value="">全部</option><option value="11">等待确认</option><option value="20">审核打回</option><option value="70">等待结果</option><option value="90">支付失败</option></select>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('billGrid','queryForm')">查询</a>
		</form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="billGrid" class="easyui-datagrid" data-options="url:GetRealURL('allocate/collect/erpLoad.do'),method:'post',pagination:true,fit:true,rownumbers:true,singleSelect:true,toolbar:'#billBar'">
			<thead><tr>
				<th data-options="field:'billCode',width:110">单号</th>
				<th data-options="field:'billStatusName',width:80">单据状态</th>
				<th data-options="field:'unitName',width:120">单位</th>
				<th data-options="field:'collectAccount',width:130">转出账号</th>
				<th data-options="field:'relationAccount',width:130">转入账号</th>
				<th data-options="field:'tradeMoney',width:90,align:'right'">金额</th>
				<th data-options="field:'wishTime',width:90,formatter:FormatDate">执行日期</th>
				<th data-options="field:'retReason',width:140">退回原因</th>
			</tr></thead>
		</table>
		<div id="billBar">
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-ok'" onclick="OpenBill('确认','allocate/collect/erpConfirm.do')">确认</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-back'" onclick="OpenBill('退回','allocate/collect/untreadInfo.do')">退回</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-search'" onclick="OpenBill('详情','allocate/collect/detail.do')">详情</a>
		</div>
		<div id="billDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:900px;height:560px"></div>
	</div>
</body>
</html>
