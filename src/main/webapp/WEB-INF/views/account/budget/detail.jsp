<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="交易明细详情" style="main" />
</head>
<body>
	<table class="form-table" id="${dialogName}Info">
		<tr><td>本方账号</td><td>${entityInfo.accountCode}</td><td>本方户名</td><td>${entityInfo.accountName}</td></tr>
		<tr><td>本方开户行</td><td>${entityInfo.bankName}</td><td>开户单位</td><td>${entityInfo.unitName}</td></tr>
		<tr><td>对方账号</td><td>${entityInfo.otherAccount}</td><td>对方户名</td><td>${entityInfo.otherName}</td></tr>
		<tr><td>对方开户行</td><td>${entityInfo.otherDeposit}</td><td>收支</td><td>${entityInfo.tradeName}</td></tr>
		<tr><td>交易时间</td><td><fmt:formatDate value="${entityInfo.tradeTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td>交易金额</td><td>${entityInfo.tradeMoney}</td></tr>
		<tr><td>交易后余额</td><td>${entityInfo.remainMoney}</td><td>币别</td><td>${entityInfo.currencyName}</td></tr>
		<tr><td>摘要</td><td>${entityInfo.tradeSummary}</td><td>预算科目</td><td>${entityInfo.subjectCode}</td></tr>
	</table>
	<c:if test="${not empty entityInfo.subjectBalanceList}">
	<table class="form-table" border="1" style="border-collapse:collapse;margin-top:6px">
		<tr><th>预算金额</th><th>已执行</th><th>在途</th><th>追加</th></tr>
		<c:forEach items="${entityInfo.subjectBalanceList}" var="row">
		<tr><td>${row.budgetMoney}</td><td>${row.confirmMoney}</td><td>${row.transitMoney}</td><td>${row.additionMoney}</td></tr>
		</c:forEach>
	</table>
	</c:if>
</body>
</html>
