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
	<%-- userType 0: users of this unit; 1: users who manage it (sys_user_unit) --%>
	<c:set var="userType" value="${empty userType ? '0' : userType}" />
	<select onchange="$('#unitUsers').datagrid({ url: GetRealURL('system/unit/queryUnitUser.do?unitUUID=${fn:escapeXml(unitUUID)}&userType=' + this.value) })">
		<option value="0" ${userType == '0' ? 'selected' : ''}>本单位用户</option>
		<option value="1" ${userType == '1' ? 'selected' : ''}>管理本单位的用户</option>
	</select>
	<table id="unitUsers" class="easyui-datagrid" style="width:100%;height:300px" data-options="url:GetRealURL('system/unit/queryUnitUser.do?unitUUID=${fn:escapeXml(unitUUID)}&userType=${fn:escapeXml(userType)}'),singleSelect:true,
		columns:[[{field:'userCode',title:'登录账号',width:100},{field:'userName',title:'用户名称',width:120},{field:'unitName',title:'单位',width:160},{field:'sexName',title:'性别',width:50},{field:'userJob',title:'职务',width:100},{field:'statusName',title:'状态',width:60}]]"></table>
</body>
</html>
