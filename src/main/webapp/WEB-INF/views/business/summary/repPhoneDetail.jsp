<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- one employee reimbursement report on the phone (getReportEntityInfo); its lines page by page from repPhoneDetailLine --%>
<c:set var="e" value="${entityInfo}" />
<!DOCTYPE html>
<html>
<head>
<meta name="viewport" content="width=device-width,initial-scale=1" />
<title>报销提报单</title>
</head>
<body style="font-size:14px">
	<div>提报单号：${e.reportCode}（${e.statusName}）</div>
	<div>员工：${e.workerCode} ${e.workerName}，账号：${e.accountCode}</div>
	<div>金额：${e.tradeMoney}，说明：${e.usageRemark}</div>
	<c:forEach items="${e.dataList}" var="d"><div style="border-top:1px solid #ddd;padding:4px 0">${d.occurrenTime} ${d.tradeMoney} ${d.remark}</div></c:forEach>
	<c:forEach items="${e.flowDetailList}" var="t"><div>${t.taskName} ${t.userName} ${t.auditTime} ${t.auditOpinion}</div></c:forEach>
</body>
</html>
