<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="saveUrl" value="platform/user/updateUserMenu.do" /><c:set var="saveField" value="userMenu" />
<!DOCTYPE html>
<html>
<head>
<f:head title="分配权限" style="main" script="list,system" />
</head>
<body style="padding:8px">
<%@ include file="tree.jspf"%>
</body>
</html>
