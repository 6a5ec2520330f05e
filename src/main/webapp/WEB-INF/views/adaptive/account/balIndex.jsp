<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>账户余额</title>
</head>
<body>
	<div class="bar">账户余额<a href="javascript:history.back()">返回</a></div>
	<form class="box form" action="${pageContext.request.contextPath}/adaptive/account/balIndex.do" method="post">
		<input type="hidden" name="accountUUID" value="${fn:escapeXml(accountUUID)}">
		<label>开始日期</label><input name="beginDate" type="date" value="${fn:escapeXml(param.beginDate)}">
		<label>截止日期</label><input name="endDate" type="date" value="${fn:escapeXml(param.endDate)}">
		<button class="btn">查询</button>
	</form>
	<ul id="list" class="list" data-total="${pageCount}" data-page="0"><%@ include file="balItems.jspf"%></ul>
	<c:if test="${empty dataList}"><div class="box note">没有余额记录。</div></c:if>
	<c:if test="${pageCount > fn:length(dataList)}"><div id="more" class="more" onclick="AdaptMore('list','adaptive/account/balLoad.do',{accountUUID:'${fn:escapeXml(accountUUID)}',beginDate:'${fn:escapeXml(param.beginDate)}',endDate:'${fn:escapeXml(param.endDate)}'},'more')">加载更多</div></c:if>
</body>
</html>
