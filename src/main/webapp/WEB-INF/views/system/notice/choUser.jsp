<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="选择接收人" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table id="userGrid" class="easyui-datagrid" style="width:100%;height:360px" data-options="url:GetRealURL('system/notice/userInfo.do'),fitColumns:true,
	onLoadSuccess:function(data){ var c=','+'${codes}'+','; $.each(data.rows||[],function(i,r){ if(c.indexOf(','+r.userCode+',')>-1) $('#userGrid').datagrid('checkRow',i); }); }">
	<thead><tr><th data-options="field:'ck',checkbox:true"></th><th data-options="field:'userCode',width:100">登录号</th><th data-options="field:'userName',width:100">用户名称</th><th data-options="field:'unitName',width:150">所属机构</th></tr></thead>
</table>
</body>
</html>
