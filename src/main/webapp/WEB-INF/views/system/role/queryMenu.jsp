<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="角色权限" style="main" script="list,system" />
</head>
<body style="padding:8px">
<ul class="easyui-tree" data-options="url:GetRealURL('system/role/queryRoleMenu.do?roleUUID=${roleUUID}')"></ul>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/role/index.do')">返回</a>
</body>
</html>
