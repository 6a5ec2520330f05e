<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="审核用户机构" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>用户：${fn:escapeXml(userName)}　<c:if test="${empty recordUUID}">没有待审核的修改</c:if></div>
<ul class="easyui-tree" data-options="url:GetRealURL('system/user/auditUserUnit.do?pageType=load&userUUID=${userUUID}&recordUUID=${recordUUID}'),checkbox:true"></ul>
<c:if test="${not empty recordUUID && editFlag != 'Y'}">
<div style="margin-top:8px">
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Audit('pass')">审核通过</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Audit('back')">打回</a>
</div></c:if>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a>
<script type="text/javascript">
	function Audit(audit) {
		SubmitForm({ userUUID: '${userUUID}', recordUUID: '${recordUUID}', audit: audit }, 'system/user/auditUnit.do', function() { GoPage('system/user/index.do'); });
	}
</script>
</body>
</html>
