<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>账户信息</title>
</head>
<body>
	<div class="bar">账户信息<a href="javascript:history.back()">返回</a></div>
	<c:if test="${empty entityInfo}"><div class="box">没有找到该账户。</div></c:if>
	<c:if test="${not empty entityInfo}">
		<div class="box">
			<div><b>${fn:escapeXml(entityInfo.accountCode)}</b></div>
			<div>${fn:escapeXml(entityInfo.accountName)}</div>
			<div class="note">${fn:escapeXml(entityInfo.unitName)} · ${fn:escapeXml(entityInfo.bankTypeName)} · ${fn:escapeXml(entityInfo.depositName)} · ${fn:escapeXml(entityInfo.currencyName)}</div>
			<div>余额：<span class="money">${entityInfo.accountBalance}</span></div>
			<a class="btn" href="${pageContext.request.contextPath}/adaptive/account/balIndex.do?accountUUID=${accountUUID}">余额记录</a>
			<a class="btn" href="${pageContext.request.contextPath}/adaptive/account/detIndex.do?accountCode=${fn:escapeXml(entityInfo.accountCode)}">交易明细</a>
		</div>
	</c:if>
</body>
</html>
