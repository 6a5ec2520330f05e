<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="审核结果" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>${fn:escapeXml(detailType)}</div>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/task/todo.do')">返回待办</a></div>
</body>
</html>
