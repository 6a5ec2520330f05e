<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- transfer payment bills of the signed-in user (also the multi-budget list, with base=business/defrayal) --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<c:if test="${empty pageTitle}"><c:set var="pageTitle" value="转账支付" /></c:if>
<!DOCTYPE html>
<html>
<head>
<f:head title="${pageTitle}" style="main" script="list,bill" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:64px;padding:6px">
		<form id="queryForm">
			<input type="hidden" name="erpFlag" value="0" />
			单号 <input name="billCode" style="width:120px" />
			付款账号 <input name="accountCode" style="width:140px" />
			收款账号 <input name="accountCode1" style="width:140px" />
			计划支付日期 <input name="beginDate" class="easyui-datebox" style="width:110px" /> 至 <input name="endDate" class="easyui-datebox" style="width:110px" />
			<br />金额 <input name="minMoney" style="width:80px" /> 至 <input name="maxMoney" style="width:80px" />
			单据状态 <select name="billStatus"><option value="">全部</option><option value="0">暂存</option><option value="10">等待审核</option><option value="20">审核打回</option><option value="30">已撤销</option></select>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('billGrid','queryForm')">查询</a>
		</form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="billGrid" class="easyui-datagrid" data-options="url:GetRealURL('${base}/load.do'),queryParams:{erpFlag:'0'},method:'post',pagination:true,fit:true,rownumbers:true,singleSelect:true,checkOnSelect:false,selectOnCheck:false,toolbar:'#billBar'">
			<thead><tr>
				<th data-options="field:'ck',checkbox:true"></th>
				<th data-options="field:'billCode',width:120">付款单号</th>
				<th data-options="field:'statusName',width:80">单据状态</th>
				<th data-options="field:'busiName',width:90">业务类型</th>
				<th data-options="field:'unitName',width:120">付款单位</th>
				<th data-options="field:'payerAccount',width:130">付款账号</th>
				<th data-options="field:'receiveAccount',width:130">收款账号</th>
				<th data-options="field:'receiveName',width:120">收款户名</th>
				<th data-options="field:'tradeMoney',width:90,align:'right'">金额</th>
				<th data-options="field:'wishTime',width:90,formatter:FormatDate">计划支付日期</th>
				<th data-options="field:'createTime',width:130">制单时间</th>
			</tr></thead>
		</table>
		<div id="billBar">
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-add'" onclick="OpenDialog('billDialog','新建','${base}/create.do')">新建</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-edit'" onclick="OpenRow('billGrid','billDialog','修改','${base}/modify.do')">修改</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-search'" onclick="OpenRow('billGrid','billDialog','详情','${base}/detail.do')">详情</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-undo'" onclick="ManageRow('billGrid','${base}/manage.do','cancel','billUUID','撤销选中的单据？')">撤销</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-cancel'" onclick="ManageRow('billGrid','${base}/manage.do','delete','billUUID','作废选中的单据？')">作废</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-remove'" onclick="ManageRow('billGrid','${base}/manage.do','deleteSave','billUUID','删除选中的暂存单据？')">删除暂存</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-ok'" onclick="var ids=CheckedKeys('billGrid','billUUID');if(ids)SubmitForm({billUUIDs:ids},'${base}/insertPayment.do',function(){ReloadGrid('billGrid');})">批量提交</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-save'" onclick="ExportGrid('queryForm','${base}/export.do')">导出</a>
		</div>
		<div id="billDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:820px;height:560px"></div>
	</div>
</body>
</html>
