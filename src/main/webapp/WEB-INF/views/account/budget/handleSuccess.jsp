<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="挂接信息" style="main" />
</head>
<body>
	<c:if test="${empty entityInfo}">没有找到该交易明细。</c:if>
	<c:if test="${not empty entityInfo}">
	<table class="form-table">
		<tr><td>本方账号</td><td>${entityInfo.accountCode}</td><td>本方户名</td><td>${entityInfo.accountName}</td></tr>
		<tr><td>对方账号</td><td>${entityInfo.otherAccount}</td><td>对方户名</td><td>${entityInfo.otherName}</td></tr>
		<tr><td>交易时间</td><td><fmt:formatDate value="${entityInfo.tradeTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td>交易金额</td><td>${entityInfo.tradeMoney}</td></tr>
		<tr><td>开户单位</td><td>${entityInfo.unitName}</td><td>预算科目</td><td>${empty entityInfo.subjectCode ? '未挂接' : entityInfo.subjectCode}</td></tr>
	</table>
	</c:if>
</body>
</html>
