<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="查看角色" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table class="form-table">
	<tr><td>角色代码</td><td>${entityInfo.roleCode}</td></tr>
	<tr><td>角色名称</td><td>${fn:escapeXml(entityInfo.roleName)}</td></tr>
	<tr><td>上级角色</td><td>${fn:escapeXml(entityInfo.parentName)}${entityInfo.parentCode}</td></tr>
	<tr><td>安全锁定</td><td>${entityInfo.startLockFlag == 1 ? '是' : '否'} ${entityInfo.lockNum}</td></tr>
	<tr><td>状态</td><td>${entityInfo.statusName}${entityInfo.statusCode}</td></tr>
	<tr><td>备注</td><td>${fn:escapeXml(entityInfo.roleMemo)}</td></tr>
</table>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/role/index.do')">返回</a>
</body>
</html>
