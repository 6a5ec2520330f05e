<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="汇总明细" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>单据编号</td><td>${fn:escapeXml(entityInfo.billCode)}</td><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
		<tr><td>汇总单位</td><td>(${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)}</td><td>预算期间</td><td>${entityInfo.cycleTypeName} ${entityInfo.cycleCode}</td></tr>
		<tr><td>汇总金额</td><td><fmt:formatNumber value="${entityInfo.budgetMoney}" pattern="#,##0.00" /></td><td>汇总单位数</td><td>${entityInfo.unitNum}</td></tr>
	</table>
	<div style="height:260px;margin-top:6px"><table id="subjects"></table></div>
	<script type="text/javascript">
		var columns = [{ field: 'name', title: '预算科目', width: 200 }];
		<c:forEach items="${entityInfo.unitList}" var="u">
		columns.push({ field: '_${u.unitCode}', title: '${fn:escapeXml(u.unitName)}', width: 100, align: 'right' });
		</c:forEach>
		columns.push({ field: 'budgetMoney', title: '汇总金额', width: 110, align: 'right' });
		/* the collect goes in the address: a tree grid keeps the id parameter for its child nodes */
		$('#subjects').treegrid({ url: GetRealURL('budget/collect/queryDetail.do?pageType=load&id=${fn:escapeXml(collectUUID)}'), idField: 'id', treeField: 'name', fit: true,
			columns: [columns], queryParams: { collectUUID: '${fn:escapeXml(collectUUID)}' } });
	</script>
	<%@ include file="../flow.jspf" %>
</body>
</html>
