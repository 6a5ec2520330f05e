<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- one employee reimbursement report with its lines (lineList) and approval records (flowDetailList) --%>
<c:set var="e" value="${entityInfo}" />
<table class="form-table" style="width:100%">
	<tr><td>提报单号</td><td>${e.reportCode}</td><td>状态</td><td>${e.statusName}</td></tr>
	<tr><td>员工</td><td>${e.workerCode} ${e.workerName}</td><td>所属单位</td><td>${e.unitName}</td></tr>
	<tr><td>账号</td><td>${e.accountCode} ${e.accountName}</td><td>开户行</td><td>${e.depositName}</td></tr>
	<tr><td>金额</td><td>${e.tradeMoney}</td><td>说明</td><td>${e.usageRemark}</td></tr>
	<tr><th colspan="4" style="text-align:left">明细</th></tr>
	<c:forEach items="${e.lineList}" var="d"><tr><td>${d.occurrenTime}</td><td>${d.tradeMoney}</td><td colspan="2">${d.remark}</td></tr></c:forEach>
	<tr><th colspan="4" style="text-align:left">审批记录</th></tr>
	<c:forEach items="${e.flowDetailList}" var="t"><tr><td>${t.taskName}</td><td>${t.userName}</td><td>${t.auditTime}</td><td>${t.auditOpinion}</td></tr></c:forEach>
</table>
