<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="背书结果" script="list" />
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
		<tr><td>银行名称</td><td>${entityInfo.bankName}</td></tr>
		<tr><td>办理日期</td><td>${fn:substring(entityInfo.actionDate,0,10)}</td></tr>
		<tr><td>办理人员</td><td>${entityInfo.actionUser}</td></tr>
		<tr><td>办理说明</td><td>${entityInfo.actionInfo}</td></tr>
	</table>
</c:if>
</body>
</html>
