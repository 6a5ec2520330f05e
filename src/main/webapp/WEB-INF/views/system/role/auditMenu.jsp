<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="审核角色权限" style="main" script="list,system" />
</head>
<body style="padding:8px">
<%@ taglib prefix="s" tagdir="/WEB-INF/tags/system"%>
<div>角色：${fn:escapeXml(roleName)}　<c:if test="${empty recordUUID}">没有待审核的权限修改</c:if></div>
<ul id="menuTree"></ul>
<c:if test="${not empty recordUUID && editFlag != 'Y'}">
<div style="margin-top:8px">
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AuditMenus('pass')">审核通过</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AuditMenus('back')">打回</a>
</div>
</c:if>
<c:if test="${editFlag == 'Y'}"><div>您提交的修改正在等待其他管理员审核</div></c:if>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/role/index.do')">返回</a>
<script type="text/javascript">
	$('#menuTree').tree({ data: <c:choose><c:when test="${not empty menuList}"><s:menuTree menus="${menuList}"/></c:when><c:otherwise>[]</c:otherwise></c:choose>, checkbox: true });
	function AuditMenus(audit) {
		SubmitForm($.extend({ roleUUID: '${roleUUID}' }, { recordUUID: '${recordUUID}', audit: audit }), 'system/role/auditMenu.do', function() { GoPage('system/role/index.do'); });
	}
</script>
</body>
</html>
