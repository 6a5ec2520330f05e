<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算汇总" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<c:set var="cycleCode" value="${entityInfo.startDate}-${entityInfo.endDate}" />
	<div>(${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)} ${flag == '1' ? '下期' : '本期'}${entityInfo.cycleTypeName}预算汇总：${entityInfo.startDate} 至 ${entityInfo.endDate}</div>
	<c:choose>
	<c:when test="${not empty entityInfo.cycleError}"><p style="color:#c00">${fn:escapeXml(entityInfo.cycleError)}</p></c:when>
	<c:when test="${entityInfo.budgetCollectFlag == '1'}"><p>该期预算已汇总：${fn:escapeXml(entityInfo.billCode)}（${fn:escapeXml(entityInfo.statusName)}）</p></c:when>
	<c:when test="${not empty entityInfo.budgetCollectPrev}"><p style="color:#c00">${fn:escapeXml(entityInfo.budgetCollectPrev)}</p></c:when>
	<c:otherwise>
	<form id="editForm" onsubmit="return false">
		<input type="hidden" name="unitCode" value="${fn:escapeXml(entityInfo.unitCode)}" />
		<input type="hidden" name="cycleType" value="${entityInfo.cycleType}" />
		<input type="hidden" name="cycleCode" value="${cycleCode}" />
		<input type="hidden" name="unitCodes" id="unitCodes" />
	</form>
	<div style="height:170px"><table id="collectUnits"></table></div>
	<div style="margin:4px 0">
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="LoadSubjects()">汇总所选单位</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Repulse()">打回所选单位</a>
	</div>
	<div style="height:200px"><table id="collectSubjects"></table></div>
	<div style="margin-top:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="Commit()">提交汇总</a></div>
	<div id="dlg2" class="easyui-dialog" data-options="closed:true,modal:true" style="width:460px;height:220px"></div>
	<script type="text/javascript" src="${pageContext.request.contextPath}/common/budget.js"></script>
	<script type="text/javascript">
		var Collect = { unitCode: '${fn:escapeXml(entityInfo.unitCode)}', cycleType: '${entityInfo.cycleType}', cycleCode: '${cycleCode}' };
		var States = { 10: '等待审核', 50: '审核通过' };
		/* the unit itself and its subordinates with their report (or collect) of the period */
		$('#collectUnits').datagrid({ url: GetRealURL('budget/collect/queryReport.do'), queryParams: Collect, fit: true, checkOnSelect: true,
			columns: [[{ field: 'ck', checkbox: true }, { field: 'unitName', title: '单位', width: 220, formatter: function(v, r) { return (r.span_class_info || '') + v; } },
				{ field: 'billCode', title: '单据编号', width: 130 }, { field: 'budgetStatus', title: '状态', width: 80, formatter: function(v) { return States[v] || (v ? v : '未上报'); } },
				{ field: 'isCollect', title: '类别', width: 60, formatter: function(v) { return v == '1' ? '汇总' : '上报'; } }]] });
		function Checked() { return $.map($('#collectUnits').datagrid('getChecked'), function(r) { return r.unitCode; }).join(','); }
		/* the subject tree of the collecting unit with the approved amounts of each chosen unit and their total */
		function LoadSubjects() {
			var codes = Checked();
			if (!codes) { $.messager.alert('提示', '请选择汇总单位！', 'info'); return; }
			$('#unitCodes').val(codes);
			var columns = [{ field: 'name', title: '预算科目', width: 180 }];
			$.each($('#collectUnits').datagrid('getChecked'), function() { columns.push({ field: '_' + this.unitCode, title: this.unitName, width: 100, align: 'right', formatter: Money }); });
			columns.push({ field: 'budgetMoney', title: '汇总金额', width: 120, formatter: function(v, r) {
				return '<input class="collect-money" name="input_' + r.subjectCode + '" value="' + (v || 0) + '" style="width:90%" />'; } });
			$('#collectSubjects').treegrid({ url: GetRealURL('budget/collect/collectSubject.do'), queryParams: $.extend({ unitCodes: codes }, Collect), fit: true,
				idField: 'id', treeField: 'name', columns: [columns] });
		}
		function Commit() {
			if (!$('#unitCodes').val()) { $.messager.alert('提示', '请先汇总所选单位！', 'info'); return; }
			var data = {};
			$.each($('#editForm').serializeArray().concat($('#collectSubjects').treegrid('getPanel').find('input.collect-money').serializeArray()), function() { data[this.name] = this.value; });
			$.post(GetRealURL('budget/collect/checkDownUnit.do'), data, function(text) {
				var result = typeof text == 'string' ? $.parseJSON(text) : text;
				var go = function() { SubmitForm(data, 'budget/collect/insert.do', function() { if (window.Saved) Saved(); }); };
				if (result.message) $.messager.confirm('提示', result.message, function(ok) { if (ok) go(); }); else go();
			});
		}
		function Repulse() {
			var rows = $('#collectUnits').datagrid('getChecked');
			if (rows.length != 1 || !rows[0].billCode || rows[0].budgetStatus != 50) { $.messager.alert('提示', '请选择一个审核通过的单据！', 'info'); return; }
			OpenDialog('dlg2', '打回', 'budget/collect/repulse.do?billCode=' + encodeURIComponent(rows[0].billCode) + '&reportOrCollect=' + (rows[0].isCollect == '1' ? 1 : 0));
		}
		function Repulsed() { CloseDialog('dlg2'); $('#collectUnits').datagrid('reload'); }
	</script>
	</c:otherwise>
	</c:choose>
</body>
</html>
