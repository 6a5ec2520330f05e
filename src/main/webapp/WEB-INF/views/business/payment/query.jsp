<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- query of all bills of the user's units (queryFlag=1); with unusual=1 the exception handling page of failed bills --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<c:if test="${empty pageTitle}"><c:set var="pageTitle" value="转账查询" /></c:if>
<!DOCTYPE html>
<html>
<head>
<f:head title="${pageTitle}" style="main" script="list,bill" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:64px;padding:6px">
		<form id="queryForm">
			<input type="hidden" name="queryFlag" value="1" />
			<c:if test="${unusual == 1}"><input type="hidden" name="unusualFlag" value="1" /></c:if>
			单号 <input name="billCode" style="width:120px" />
			付款账号 <input name="accountCode" style="width:140px" />
			收款户名 <input name="accountName1" style="width:120px" />
			计划支付日期 <input name="beginDate" class="easyui-datebox" style="width:110px" /> 至 <input name="endDate" class="easyui-datebox" style="width:110px" />
			<br />单据状态 <select name="billStatus"><option value="">全部</option><option value="10">等待审核</option><option value="20">审核打回</option><option value="30">已撤销</option><option value="40">已作废</option><option value="50">审核通过</option><option value="70">等待结果</option><option value="80">结果未知</option><option value="90">支付失败</option><option value="95">重新支付</option><option value="100">支付成功</option></select>
			用途 <input name="tradeUsage" style="width:120px" />
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('billGrid','queryForm')">查询</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="ExportGrid('queryForm','${base}/export.do')">导出</a>
		</form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="billGrid" class="easyui-datagrid" data-options="url:GetRealURL('${base}/${empty loadName ? 'load' : loadName}.do'),queryParams:{queryFlag:'1'${unusual == 1 ? ",unusualFlag:'1'" : ''}},method:'post',pagination:true,fit:true,rownumbers:true,singleSelect:true,toolbar:'#billBar'">
			<thead><tr>
				<th data-options="field:'billCode',width:120">单号</th>
				<th data-options="field:'statusName',width:80">单据状态</th>
				<th data-options="field:'busiName',width:90">业务类型</th>
				<th data-options="field:'unitName',width:120">付款单位</th>
				<th data-options="field:'${empty accountField ? 'payerAccount' : accountField}',width:130">付款账号</th>
				<c:if test="${empty accountField}"><th data-options="field:'receiveAccount',width:130">收款账号</th><th data-options="field:'receiveName',width:120">收款户名</th></c:if>
				<th data-options="field:'tradeMoney',width:90,align:'right'">金额</th>
				<th data-options="field:'wishTime',width:90,formatter:FormatDate">计划支付日期</th>
				<th data-options="field:'createTime',width:130">制单时间</th>
			</tr></thead>
		</table>
		<div id="billBar">
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-search'" onclick="OpenRow('billGrid','billDialog','详情','${base}/detail.do')">详情</a>
			<c:if test="${unusual == 1}">
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','重新支付','${base}/confirm.do?flag=1')">重新支付</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','设为支付成功','${base}/confirm.do?flag=2')">设为成功</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','设为支付失败','${base}/confirm.do?flag=3')">设为失败</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','设为等待结果','${base}/confirm.do?flag=0')">设为等待结果</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','作废','${base}/confirm.do?flag=4')">作废</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="var r=SelectedRow('billGrid');if(r)SubmitForm({billCode:r.billCode,billStatus:r.billStatus},'${base}/queryResult.do',function(){ReloadGrid('billGrid');})">查询结果</a>
			</c:if>
		</div>
		<div id="billDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:820px;height:520px"></div>
	</div>
</body>
</html>
