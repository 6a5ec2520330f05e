<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- bills that came from the ERP (erpFlag=1): confirm and submit, send back, cancel, set the result --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<!DOCTYPE html>
<html>
<head>
<f:head title="ERP单据" style="main" script="list,bill" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:36px;padding:6px">
		<form id="queryForm">
			单号 <input name="billCode" style="width:120px" />
			付款账号 <input name="accountCode" style="width:140px" />
			单据状态 <select name="billStatus"><option value="">全部</option><option value="11">等待确认</option><option value="20">审核打回</option><option value="70">等待结果</option><option value="90">支付失败</option></select>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('billGrid','queryForm')">查询</a>
		</form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="billGrid" class="easyui-datagrid" data-options="url:GetRealURL('${base}/erpLoad.do'),method:'post',pagination:true,fit:true,rownumbers:true,singleSelect:true,toolbar:'#billBar'">
			<thead><tr>
				<th data-options="field:'billCode',width:120">单号</th>
				<th data-options="field:'statusName',width:80">单据状态</th>
				<th data-options="field:'unitName',width:120">付款单位</th>
				<th data-options="field:'${empty accountField ? 'payerAccount' : accountField}',width:130">付款账号</th>
				<th data-options="field:'tradeMoney',width:90,align:'right'">金额</th>
				<th data-options="field:'wishTime',width:90,formatter:FormatDate">计划支付日期</th>
				<th data-options="field:'retReason',width:140">退回原因</th>
			</tr></thead>
		</table>
		<div id="billBar">
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-ok'" onclick="OpenRow('billGrid','billDialog','确认','${base}/erpConfirm.do')">确认</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-back'" onclick="OpenRow('billGrid','billDialog','退回','${base}/untreadInfo.do')">退回</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-undo'" onclick="var r=SelectedRow('billGrid');if(r)SubmitForm({id:r.billUUID,type:'cancel'},'${base}/erpManage.do',function(){ReloadGrid('billGrid');})">撤销</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','设为支付成功','${base}/updateStatus.do?flag=2')">设为成功</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','设为支付失败','${base}/updateStatus.do?flag=3')">设为失败</a>
		</div>
		<div id="billDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:820px;height:520px"></div>
	</div>
</body>
</html>
