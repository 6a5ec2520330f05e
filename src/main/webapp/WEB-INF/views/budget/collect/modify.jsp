<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改汇总" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<div>${fn:escapeXml(entityInfo.billCode)} (${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)} ${entityInfo.cycleTypeName}：${entityInfo.cycleCode}（${fn:escapeXml(entityInfo.statusName)}）</div>
	<form id="editForm" onsubmit="return false">
		<input type="hidden" name="collectUUID" value="${fn:escapeXml(collectUUID)}" />
		<input type="hidden" name="unitCodes" value="${fn:escapeXml(entityInfo.unitCodes)}" />
	</form>
	<div style="height:320px"><table id="subjects"></table></div>
	<div style="margin-top:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="Commit()">重新提交</a></div>
	<script type="text/javascript" src="${pageContext.request.contextPath}/common/budget.js"></script>
	<script type="text/javascript">
		/* each unit's approved amount of the subject (subjectCode_unitCode) and the collected amount */
		var columns = [{ field: 'subjectName', title: '预算科目', width: 200, formatter: function(v, r) { return (r.span_class_info || '') + '(' + r.subjectCode + ')' + v; } }];
		<c:forEach items="${entityInfo.unitList}" var="u">
		columns.push({ field: 'u_${u.unitCode}', title: '${fn:escapeXml(u.unitName)}', width: 100, align: 'right', formatter: function(v, r) { return Money(r[r.subjectCode + '_${u.unitCode}']); } });
		</c:forEach>
		columns.push({ field: 'budgetMoney', title: '汇总金额', width: 120, formatter: function(v, r) {
			return '<input class="collect-money" name="input_' + r.subjectCode + '" value="' + (v || 0) + '" style="width:90%" />'; } });
		$('#subjects').datagrid({ url: GetRealURL('budget/collect/modify.do?pageType=load'), fit: true, columns: [columns],
			queryParams: { id: '${fn:escapeXml(collectUUID)}', cycleType: '${entityInfo.cycleType}', cycleCode: '${entityInfo.cycleCode}' } });
		function Commit() {
			var data = {};
			$.each($('#editForm').serializeArray().concat($('#subjects').datagrid('getPanel').find('input.collect-money').serializeArray()), function() { data[this.name] = this.value; });
			SubmitForm(data, 'budget/collect/update.do', function() { if (window.Saved) Saved(); });
		}
	</script>
</body>
</html>
