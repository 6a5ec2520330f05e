<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../adaptive/head.jspf"%>
<title>移动登录</title>
</head>
<body>
	<div class="bar">现金管理移动版</div>
	<%@ include file="login.jspf"%>
</body>
</html>
