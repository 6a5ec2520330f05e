<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="关联员工" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="workerForm">
	<input type="hidden" name="id" value="${param.id}" />
	<table class="form-table">
		<tr><td>用户</td><td>${fn:escapeXml(entityInfo.userName)}</td></tr>
		<tr><td>当前员工</td><td>${fn:escapeXml(entityInfo.workerName)} ${fn:escapeXml(entityInfo.workerCode)}</td></tr>
		<tr><td>员工所属机构</td><td><input id="unitCode" name="unitCode" class="easyui-combotree" style="width:200px" data-options="url:GetRealURL('system/query/unitInfo.do?isFlow=true&authorized=1'),value:'${entityInfo.workUnitCode}',
			onChange:function(v){ $('#workerGrid').datagrid('load', { unitCode: v }); }" /></td></tr>
	</table>
	<table id="workerGrid" class="easyui-datagrid" style="width:100%;height:300px" data-options="url:GetRealURL('system/user/loadWorker.do'),queryParams:{unitCode:'${entityInfo.workUnitCode}'},singleSelect:true,fitColumns:true,pagination:true">
		<thead><tr><th data-options="field:'workerCode',width:100">员工编号</th><th data-options="field:'workerName',width:100">姓名</th></tr></thead>
	</table>
	<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveWorker()">关联</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a></div>
</form>
<script type="text/javascript">
	function SaveWorker() {
		var row = SelectedRow('workerGrid');
		if (!row) return;
		SubmitForm({ id: '${param.id}', workerCode: row.workerCode, unitCode: $('#unitCode').combotree('getValue') }, 'system/user/updateWorker.do', function() { GoPage('system/user/index.do'); });
	}
</script>
</body>
</html>
