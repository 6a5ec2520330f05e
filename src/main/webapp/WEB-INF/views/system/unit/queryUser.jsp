<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="单位用户" style="main" script="list" />
</head>
<body style="padding:4px">
	<table class="easyui-datagrid" style="width:100%;height:300px" data-options="url:GetRealURL('system/unit/queryUnitUser.do?unitUUID=${fn:escapeXml(unitUUID)}&userType=${fn:escapeXml(userType)}'),singleSelect:true,
		columns:[[{field:'userCode',title:'登录账号',width:100},{field:'userName',title:'用户名称',width:120},{field:'unitName',title:'单位',width:160},{field:'sexName',title:'性别',width:50},{field:'userJob',title:'职务',width:100},{field:'statusName',title:'状态',width:60}]]"></table>
</body>
</html>
