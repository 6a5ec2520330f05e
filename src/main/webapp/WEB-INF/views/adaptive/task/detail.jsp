<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>单据详情</title>
</head>
<body>
	<div class="bar">单据详情<a href="javascript:history.back()">返回</a></div>
	<div class="box">
		<div>单据号：${fn:escapeXml(billCode)}</div>
		<div>单据类型：${billType}</div>
		<c:if test="${auditType == 1}">
			<a class="btn" href="${pageContext.request.contextPath}/adaptive/task/audit.do?type=1&billCode=${fn:escapeXml(billCode)}">审核通过</a>
			<a class="btn gray" href="${pageContext.request.contextPath}/adaptive/task/audit.do?type=2&billCode=${fn:escapeXml(billCode)}">打回</a>
		</c:if>
	</div>
</body>
</html>
