<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算追加" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<c:set var="startDate" value="${fn:substring(entityInfo.budgetStartDate, 0, 10)}" />
	<c:set var="endDate" value="${fn:substring(entityInfo.budgetEndDate, 0, 10)}" />
	<div>(${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)} ${entityInfo.cycleIndexName}${entityInfo.cycleTypeName}预算追加：${startDate} 至 ${endDate}</div>
	<c:choose>
	<c:when test="${not empty entityInfo.cycleError}"><p style="color:#c00">${fn:escapeXml(entityInfo.cycleError)}</p></c:when>
	<c:when test="${entityInfo.budgetReportFlag == '0'}"><p style="color:#c00">该期预算尚未上报或尚未审核通过，不能追加</p></c:when>
	<c:when test="${entityInfo.budgetReportFlag == '2'}"><p style="color:#c00">该期预算汇总尚未结束，不能追加</p></c:when>
	<c:otherwise>
	<div>已上报：${fn:escapeXml(entityInfo.billCode)}（${fn:escapeXml(entityInfo.statusName)}）</div>
	<form id="editForm" onsubmit="return false">
		<input type="hidden" name="unitCode" value="${fn:escapeXml(entityInfo.unitCode)}" />
		<input type="hidden" name="cycleType" value="${entityInfo.cycleType}" />
		<input type="hidden" name="childType" value="${entityInfo.childFlag == '1' ? entityInfo.childType : 0}" />
		<input type="hidden" name="startDate" value="${startDate}" />
		<input type="hidden" name="endDate" value="${endDate}" />
	</form>
	<%@ include file="../bill.jspf" %>
	<div style="margin-top:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm(BillData('editForm','bill'),'budget/addition/insert.do',function(){if(window.Saved)Saved();})">提交</a></div>
	<script type="text/javascript">
		BillGrid('bill', BillColumnList, 'budget/addition/queryReportSubject.do', { unitCode: '${fn:escapeXml(entityInfo.unitCode)}', cycleType: '${entityInfo.cycleType}',
			startDate: '${startDate}', endDate: '${endDate}' }, true);
	</script>
	</c:otherwise>
	</c:choose>
</body>
</html>
