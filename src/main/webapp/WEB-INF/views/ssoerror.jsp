<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>单点登录失败</title></head>
<body><p style="text-align:center"><c:out value="${errorInfo}"/></p></body>
</html>
