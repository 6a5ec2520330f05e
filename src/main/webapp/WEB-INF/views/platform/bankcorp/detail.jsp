<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="接入机构" style="main" script="list,system" />
</head>
<body style="padding:8px">
<%@ include file="info.jspf"%>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/bankcorp/index.do')">返回</a>
</body>
</html>
