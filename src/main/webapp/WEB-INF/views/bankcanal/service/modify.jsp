<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="直连服务任务" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:choose><c:when test="${empty entityInfo}"><p>没有此任务的详细信息。</p></c:when>
<c:otherwise><p>${fn:escapeXml(entityInfo)}</p></c:otherwise></c:choose>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('bankcanal/service/index.do')">返回</a>
</body>
</html>
