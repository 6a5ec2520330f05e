<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="单据详情" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table class="form-table">
	<tr><td>单据号</td><td>${fn:escapeXml(billCode)}</td></tr>
	<tr><td>业务代码</td><td>${fn:escapeXml(busiCode)}</td></tr>
	<tr><td>单据类型</td><td>${billType}</td></tr>
</table>
<c:if test="${billType == 90}">
<c:url var="billUrl" value="/budget/flow/detail.do"><c:param name="busiCode" value="${busiCode}" /><c:param name="billCode" value="${billCode}" /></c:url>
<iframe src="${billUrl}" style="width:100%;height:480px;border:0"></iframe>
</c:if>
<div style="margin-top:8px">
	<c:if test="${auditType == 1}">
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/task/audit.do?type=pass&billCode=${fn:escapeXml(billCode)}')">审核通过</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/task/audit.do?type=back&billCode=${fn:escapeXml(billCode)}')">打回</a>
	</c:if>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="history.back()">返回</a>
</div>
</body>
</html>
