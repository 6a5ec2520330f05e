<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>审批结果</title>
</head>
<body>
	<div class="bar">审批结果<a href="${pageContext.request.contextPath}/adaptive/task/todo.do">待办</a></div>
	<ul class="list">
		<c:forEach items="${dataList}" var="result"><li>${fn:escapeXml(result.billCode)}：${fn:escapeXml(result.message)}</li></c:forEach>
	</ul>
</body>
</html>
