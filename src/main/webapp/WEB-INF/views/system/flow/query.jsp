<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="查询审批流程" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="queryForm" action="index.do" method="get">
	<table class="form-table">
		<tr><td>流程名称</td><td><input name="flowName" class="easyui-textbox" /></td></tr>
		<tr><td>状态</td><td><select name="statusCode" class="easyui-combobox" style="width:150px"><option value="">全部</option><option value="1">启用</option><option value="0">停用</option></select></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="$('#queryForm').submit()">查询</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/flow/index.do')">返回</a></td></tr>
	</table>
</form>
</body>
</html>
