<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<c:set var="auditType" value="0" />
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>我的申请</title>
</head>
<body>
	<div class="bar">我的申请<a href="${pageContext.request.contextPath}/adapt/main.do">首页</a></div>
	<form class="box" action="${pageContext.request.contextPath}/adaptive/task/mine.do" method="post">
		<input name="billCode" placeholder="单据号" value="${fn:escapeXml(param.billCode)}" style="width:60%"> <button class="btn">查询</button>
	</form>
	<ul id="list" class="list" data-total="${pageCount}"><%@ include file="items.jspf"%></ul>
	<c:if test="${empty dataList}"><div class="box note">没有单据。</div></c:if>
	<c:if test="${pageCount > fn:length(dataList)}"><div id="more" class="more" onclick="AdaptMore('list','adaptive/task/loadMine.do',{billCode:'${fn:escapeXml(param.billCode)}'},'more')">加载更多</div></c:if>
</body>
</html>
