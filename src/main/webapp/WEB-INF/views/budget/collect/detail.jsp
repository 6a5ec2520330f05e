<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="汇总详情" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>单据编号</td><td>${fn:escapeXml(entityInfo.billCode)}</td><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
		<tr><td>汇总单位</td><td>(${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)}</td><td>预算期间</td><td>${entityInfo.cycleTypeName} ${entityInfo.cycleCode}</td></tr>
		<tr><td>汇总金额</td><td><fmt:formatNumber value="${entityInfo.budgetMoney}" pattern="#,##0.00" /></td><td>打回原因</td><td>${fn:escapeXml(entityInfo.collectMemo)}</td></tr>
	</table>
	<%-- the bills collected (opened from the collect list) --%>
	<c:if test="${not empty entityInfo.collectDetailList}">
	<table class="form-table" style="margin-top:6px">
		<tr><th>单位</th><th>单据</th><th>类别</th><th>金额</th></tr>
		<c:forEach items="${entityInfo.collectDetailList}" var="d">
		<tr><td>${fn:escapeXml(d.unitName)}</td><td>${fn:escapeXml(d.billCode)}</td><td>${fn:escapeXml(d.reportTypeName)}</td>
			<td style="text-align:right"><fmt:formatNumber value="${d.budgetMoney}" pattern="#,##0.00" /></td></tr>
		</c:forEach>
	</table>
	</c:if>
	<%-- the subjects by unit (opened from an approval task) --%>
	<c:if test="${not empty entityInfo.unitList}">
	<div style="height:220px;margin-top:6px"><table id="subjects"></table></div>
	<script type="text/javascript">
		var columns = [{ field: 'name', title: '预算科目', width: 200 }];
		<c:forEach items="${entityInfo.unitList}" var="u">
		columns.push({ field: '_${u.unitCode}', title: '${fn:escapeXml(u.unitName)}', width: 100, align: 'right' });
		</c:forEach>
		columns.push({ field: 'budgetMoney', title: '汇总金额', width: 110, align: 'right' });
		$('#subjects').treegrid({ url: GetRealURL('budget/flow/detail.do?pageType=load&busiCode=93&id=${fn:escapeXml(entityInfo.collectUUID)}'), idField: 'id', treeField: 'name',
			fit: true, columns: [columns], queryParams: { billCode: '${fn:escapeXml(entityInfo.billCode)}', collectUUID: '${fn:escapeXml(entityInfo.collectUUID)}' } });
	</script>
	</c:if>
	<%@ include file="../flow.jspf" %>
</body>
</html>
