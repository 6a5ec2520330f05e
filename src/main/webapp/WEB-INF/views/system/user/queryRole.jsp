<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="用户角色" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>用户：${fn:escapeXml(userName)}</div>
<ul class="easyui-tree" data-options="url:GetRealURL('system/user/queryUserRole.do?pageType=load&userUUID=${userUUID}')"></ul>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a>
</body>
</html>
