<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="单位上报" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<div style="height:360px"><table id="reports"></table></div>
	<script type="text/javascript" src="${pageContext.request.contextPath}/common/budget.js"></script>
	<script type="text/javascript">
		$('#reports').datagrid({ url: GetRealURL('budget/collect/unitReport.do?pageType=load'), queryParams: { unitUUID: '${fn:escapeXml(unitUUID)}', queryUserFlag: 'Y' }, fit: true, rownumbers: true,
			columns: [[{ field: 'billCode', title: '单据编号', width: 120 }, { field: 'unitName', title: '单位', width: 140 }, { field: 'cycleCode', title: '预算期间', width: 170 },
				{ field: 'budgetMoney', title: '金额', width: 110, align: 'right', formatter: Money }, { field: 'statusName', title: '状态', width: 80 },
				{ field: 'collectStatus', title: '已汇总', width: 60, formatter: function(v) { return v == 1 ? '是' : '否'; } }]] });
	</script>
</body>
</html>
