<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="接入机构" style="main" script="list,system" />
<meta name="viewport" content="width=device-width,initial-scale=1" />
</head>
<body style="padding:4px;font-size:14px">
<%@ include file="info.jspf"%>
</body>
</html>
