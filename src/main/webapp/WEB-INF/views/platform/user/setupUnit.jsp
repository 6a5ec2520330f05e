<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="treeUrl" value="platform/user/setupUserUnit.do?pageType=load&userUUID=${userUUID}" /><c:set var="saveUrl" value="platform/user/updateUserUnit.do" /><c:set var="saveField" value="userUnit" /><c:set var="nodeField" value="unitCode" />
<!DOCTYPE html>
<html>
<head>
<f:head title="分配单位" style="main" script="list,system" />
</head>
<body style="padding:8px">
<%@ include file="tree.jspf"%>
</body>
</html>
