<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="单位预算详情" style="main" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>单位</td><td>(${fn:escapeXml(entityInfo.unitCode)})${fn:escapeXml(entityInfo.unitName)}</td></tr>
		<tr><td>启用预算</td><td>${entityInfo.statusCode == '1' ? '是' : '否'}</td></tr>
		<tr><td>预算控制</td><td>${entityInfo.controlFlag == '1' ? '是' : '否'}</td></tr>
		<tr><td>被上级汇总</td><td>${entityInfo.collectFlag == '1' ? '是' : '否'}</td></tr>
		<tr><td>下拨账号</td><td>${fn:escapeXml(entityInfo.accountCode)}</td></tr>
	</table>
	<div style="height:220px"><table id="subjectTree"></table></div>
	<script type="text/javascript">
		$('#subjectTree').treegrid({ url: GetRealURL('budget/unit/detail.do?pageType=load&unitUUID=${param.id}'), idField: 'id', treeField: 'name', fit: true,
			columns: [[{ field: 'name', title: '预算科目', width: 300 }]] });
	</script>
</body>
</html>
