<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="申请详情" script="list" />
</head>
<body style="padding:6px">
<c:if test="${empty entityInfo}">未找到记录</c:if>
<c:if test="${not empty entityInfo}">
	<table class="form-table">
		<tr><td>申请单号</td><td>${entityInfo.inviteCode}</td></tr>
		<tr><td>业务类型</td><td>${entityInfo.actionTypeName}</td></tr>
		<tr><td>申请状态</td><td>${entityInfo.inviteStatusName}</td></tr>
		<tr><td>票据号码</td><td>${entityInfo.ticketCode}</td></tr>
		<tr><td>票据金额</td><td>${entityInfo.ticketMoney}</td></tr>
		<tr><td>出票日期</td><td>${fn:substring(entityInfo.ticketDate,0,10)}</td></tr>
		<tr><td>到期日期</td><td>${fn:substring(entityInfo.expireDate,0,10)}</td></tr>
		<tr><td>出票人全称</td><td>${entityInfo.payerName}</td></tr>
		<tr><td>收款人全称</td><td>${entityInfo.payeeName}</td></tr>
		<tr><td>银行名称</td><td>${entityInfo.bankName}</td></tr>
		<tr><td>办理日期</td><td>${fn:substring(entityInfo.actionDate,0,10)}</td></tr>
		<tr><td>办理人员</td><td>${entityInfo.actionUser}</td></tr>
		<tr><td>办理说明</td><td>${entityInfo.actionInfo}</td></tr>
		<tr><td>申请人</td><td>${entityInfo.userName}</td></tr>
	</table>
	<div style="padding:4px">审批记录</div>
	<table class="form-table"><c:forEach items="${entityInfo.flowDetailList}" var="d"><tr><td>${d.taskName}</td><td>${d.userName}</td><td>${d.auditOpinion}</td><td>${d.auditTime}</td></tr></c:forEach></table>
	<div style="padding:4px">票据明细</div>
	<table class="easyui-datagrid" style="height:160px" data-options="url:GetRealURL('ticket/receive/loadTicket.do?inviteUUID=${entityInfo.inviteUUID}'),method:'post',singleSelect:true"><thead><tr><th data-options="field:'ticketCode',width:120">票据号码</th><th data-options="field:'ticketMoney',width:120">票据金额</th><th data-options="field:'ticketDate',width:120">出票日期</th><th data-options="field:'expireDate',width:120">到期日期</th><th data-options="field:'statusName',width:120">票据状态</th></tr></thead></table>
</c:if>
</body>
</html>
