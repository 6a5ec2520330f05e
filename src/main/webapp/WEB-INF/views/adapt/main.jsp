<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../adaptive/head.jspf"%>
<title>首页</title>
</head>
<body>
	<div class="bar">${LoginUserInfo.userName}<a href="${pageContext.request.contextPath}/adapt/logout.do">退出</a></div>
	<div class="tiles">
		<a href="${pageContext.request.contextPath}/adaptive/task/todo.do">待办审批</a>
		<a href="${pageContext.request.contextPath}/adaptive/task/over.do">已办审批</a>
		<a href="${pageContext.request.contextPath}/adaptive/task/mine.do">我的申请</a>
		<a href="${pageContext.request.contextPath}/adaptive/account/index.do">银行账户</a>
		<a href="${pageContext.request.contextPath}/adaptive/account/detIndex.do">交易明细</a>
		<a href="${pageContext.request.contextPath}/adaptive/summary/summary.do">报销提报</a>
	</div>
	<ul class="list">
		<c:forEach items="${MenuInfoList}" var="menu">
			<c:if test="${menu.parent == '0'}"><li><a href="${pageContext.request.contextPath}/adapt/menu.do?menuCode=${menu.code}">${menu.name}</a></li></c:if>
		</c:forEach>
	</ul>
</body>
</html>
