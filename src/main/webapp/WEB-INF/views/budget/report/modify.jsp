<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改预算" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<c:set var="base" value="${empty base ? 'budget/report/' : base}" />
	<c:set var="startDate" value="${fn:substring(entityInfo.cycleCode, 0, 10)}" />
	<c:set var="endDate" value="${fn:substring(entityInfo.cycleCode, 11, 21)}" />
	<div>${fn:escapeXml(entityInfo.billCode)} (${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)} ${entityInfo.cycleTypeName}：${startDate} 至 ${endDate}（${fn:escapeXml(entityInfo.statusName)}）</div>
	<form id="editForm" onsubmit="return false">
		<input type="hidden" name="budgetUUID" value="${fn:escapeXml(entityInfo.budgetUUID)}" />
		<input type="hidden" name="unitCode" value="${fn:escapeXml(entityInfo.unitCode)}" />
		<input type="hidden" name="cycleType" value="${entityInfo.cycleType}" />
		<input type="hidden" name="childType" value="${entityInfo.childType}" />
		<input type="hidden" name="startDate" value="${startDate}" />
		<input type="hidden" name="endDate" value="${endDate}" />
	</form>
	<%@ include file="../bill.jspf" %>
	<div style="margin-top:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm(BillData('editForm','bill'),'${base}update.do',function(){if(window.Saved)Saved();})">重新提交</a></div>
	<script type="text/javascript">
		BillGrid('bill', BillColumnList, '${base}queryReportSubject.do', { budgetUUID: '${fn:escapeXml(entityInfo.budgetUUID)}', modifyFlag: 'Y',
			unitCode: '${fn:escapeXml(entityInfo.unitCode)}', cycleType: '${entityInfo.cycleType}', startDate: '${startDate}', endDate: '${endDate}' }, true);
	</script>
</body>
</html>
