<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="机构用户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table class="easyui-datagrid" style="width:100%;height:360px" data-options="url:GetRealURL('system/query/userInfo.do?corpCode=${fn:escapeXml(param.corpCode)}'),fitColumns:true,singleSelect:true,loadFilter:function(d){return d.rows?d:{total:d.length,rows:$.map(d,function(x){return {userCode:x.id,userName:x.text};})};}">
	<thead><tr><th data-options="field:'userCode',width:100">登录号</th><th data-options="field:'userName',width:100">用户名称</th></tr></thead>
</table>
</body>
</html>
