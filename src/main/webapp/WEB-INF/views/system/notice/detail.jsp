<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="通知公告" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:if test="${empty entityInfo}">公告不存在</c:if>
<h3>${fn:escapeXml(entityInfo.noticeTitle)}</h3>
<div style="color:#888">${fn:escapeXml(entityInfo.userName)}　${entityInfo.createTime}</div>
<div style="margin:10px 0;white-space:pre-wrap">${fn:escapeXml(entityInfo.noticeContent)}</div>
<div style="color:#888">接收人：${fn:escapeXml(entityInfo.userNames)}</div>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/notice/index.do')">返回</a>
</body>
</html>
