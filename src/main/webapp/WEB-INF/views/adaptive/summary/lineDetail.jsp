<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>提报明细</title>
</head>
<body>
	<div class="bar">提报明细<a href="javascript:history.back()">返回</a></div>
	<c:if test="${empty entityInfo}"><div class="box">没有找到该提报单。</div></c:if>
	<c:if test="${not empty entityInfo}"><%@ include file="header.jspf"%></c:if>
	<ul class="list">
		<c:forEach items="${entityInfo.lineList}" var="line">
			<li><span class="money">${line.tradeMoney}</span><fmt:formatDate value="${line.occurrenTime}" pattern="yyyy-MM-dd" /> <span class="note">${fn:escapeXml(line.remark)}</span></li>
		</c:forEach>
	</ul>
</body>
</html>
