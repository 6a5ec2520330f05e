<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>审批</title>
</head>
<body>
	<div class="bar">${auditType == '1' ? '审核通过' : '打回'}<a href="javascript:history.back()">返回</a></div>
	<form class="box form" action="${pageContext.request.contextPath}/adaptive/task/auditBill.do" method="post">
		<input type="hidden" name="auditType" value="${fn:escapeXml(auditType)}">
		<input type="hidden" name="billCode" value="${fn:escapeXml(selectBillCode)}">
		<div>单据号：${fn:escapeXml(selectBillCode)}</div>
		<label>审批意见</label><textarea name="auditOpinion" rows="3">${auditType == '1' ? '同意' : ''}</textarea>
		<button class="btn">确定</button>
	</form>
</body>
</html>
