<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="授权账户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table class="easyui-datagrid" style="width:100%;height:420px" data-options="url:GetRealURL('system/user/queryUserAccount.do?pageType=load&userUUID=${userUUID}'),rownumbers:true,fitColumns:true,pagination:true">
	<thead><tr><th data-options="field:'accountCode',width:150">账号</th>
		<th data-options="field:'accountName',width:150">户名</th>
		<th data-options="field:'unitName',width:120">机构</th><th data-options="field:'authMark',width:80,formatter:function(v){return v==1?'查询和交易':'查询';}">权限</th></tr></thead>
</table>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a>
</body>
</html>
