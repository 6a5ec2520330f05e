<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../adaptive/head.jspf"%>
<title>菜单</title>
</head>
<body>
	<c:forEach items="${MenuInfoList}" var="menu">
		<div class="bar">${menu.name}<a href="${pageContext.request.contextPath}/adapt/main.do">首页</a></div>
		<ul class="list">
			<c:forEach items="${menu.menuList}" var="item">
				<li><a href="${pageContext.request.contextPath}/${item.link}">${item.name}</a>
					<c:forEach items="${item.menuList}" var="sub"><a class="note" href="${pageContext.request.contextPath}/${sub.link}">${sub.name}</a></c:forEach></li>
			</c:forEach>
		</ul>
	</c:forEach>
	<c:if test="${empty MenuInfoList}"><div class="bar">菜单<a href="${pageContext.request.contextPath}/adapt/main.do">首页</a></div><div class="box">没有可用的菜单。</div></c:if>
</body>
</html>
