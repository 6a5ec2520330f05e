<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="选择票据" script="list" />
</head>
<body class="easyui-layout">
<div data-options="region:'center'">
<table id="ticketGrid" class="easyui-datagrid" data-options="url:GetRealURL('ticket/receive/loadTypeTicket.do?type=${type}&unitUUID=${unitUUID}&ticketCorp=${ticketCorp}'),method:'post',fit:true,rownumbers:true,pagination:true,singleSelect:false,checkOnSelect:true,selectOnCheck:true">
	<thead><tr><th data-options="field:'ck',checkbox:true"></th><th data-options="field:'ticketCode',width:150">票据号码</th><th data-options="field:'unitName',width:150">持票单位</th><th data-options="field:'ticketTypeName',width:150">票据类型</th><th data-options="field:'ticketMoney',width:110">票据金额</th><th data-options="field:'ticketDate',width:110">出票日期</th><th data-options="field:'expireDate',width:110">到期日期</th><th data-options="field:'statusName',width:150">票据状态</th><th data-options="field:'payerName',width:150">出票人全称</th><th data-options="field:'payeeName',width:150">收款人全称</th><th data-options="field:'awaitActionName',width:150">当前处理业务</th><th data-options="field:'depositFlagName',width:150">库存状态</th></tr></thead>
</table>
</div>
</body>
</html>
