<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="可管机构" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table id="corpGrid" class="easyui-datagrid" style="width:100%;height:360px" data-options="url:GetRealURL('platform/user/queryUserCorp.do?pageType=load&userUUID=${userUUID}'),rownumbers:true,fitColumns:true,singleSelect:true">
	<thead><tr><th data-options="field:'corpCode',width:100">机构代码</th><th data-options="field:'corpName',width:200">名称</th></tr></thead>
</table>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/user/index.do')">返回</a>
</body>
</html>
