<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="选择员工" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table class="easyui-datagrid" style="width:100%;height:360px" data-options="url:GetRealURL('system/user/loadWorker.do'),queryParams:{unitCode:'${unitCode}'},singleSelect:true,fitColumns:true,pagination:true">
	<thead><tr><th data-options="field:'workerCode',width:100">员工编号</th><th data-options="field:'workerName',width:100">姓名</th></tr></thead>
</table>
</body>
</html>
