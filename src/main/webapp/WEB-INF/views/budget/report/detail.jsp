<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算详情" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<c:set var="base" value="${empty base ? 'budget/report/' : base}" />
	<c:set var="startDate" value="${fn:substring(entityInfo.cycleCode, 0, 10)}" />
	<c:set var="endDate" value="${fn:substring(entityInfo.cycleCode, 11, 21)}" />
	<table class="form-table">
		<tr><td>单据编号</td><td>${fn:escapeXml(entityInfo.billCode)}</td><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
		<tr><td>单位</td><td>(${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)}</td><td>预算期间</td><td>${entityInfo.cycleTypeName} ${startDate} 至 ${endDate}</td></tr>
	</table>
	<%@ include file="../bill.jspf" %>
	<script type="text/javascript">
		BillGrid('bill', BillColumnList, '${base}queryReportSubject.do', { budgetUUID: '${fn:escapeXml(entityInfo.budgetUUID)}',
			unitCode: '${fn:escapeXml(entityInfo.unitCode)}', cycleType: '${entityInfo.cycleType}', startDate: '${startDate}', endDate: '${endDate}' }, false);
	</script>
	<%@ include file="../flow.jspf" %>
</body>
</html>
