<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../adaptive/head.jspf"%>
<title>会话超时</title>
</head>
<body>
	<div class="bar">现金管理移动版</div>
	<div class="box">登录已超时，请重新登录。<br><a class="btn" href="${pageContext.request.contextPath}/adapt/">重新登录</a></div>
</body>
</html>
