<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>银行账户</title>
</head>
<body>
	<div class="bar">银行账户<a href="${pageContext.request.contextPath}/adapt/main.do">首页</a></div>
	<form class="box" action="${pageContext.request.contextPath}/adaptive/account/index.do" method="post">
		<input name="accountCode" placeholder="账号" value="${fn:escapeXml(param.accountCode)}" style="width:60%"> <button class="btn">查询</button>
	</form>
	<ul id="list" class="list" data-total="${pageCount}"><%@ include file="accItems.jspf"%></ul>
	<c:if test="${empty dataList}"><div class="box note">没有账户。</div></c:if>
	<c:if test="${pageCount > fn:length(dataList)}"><div id="more" class="more" onclick="AdaptMore('list','adaptive/account/accLine.do',{accountCode:'${fn:escapeXml(param.accountCode)}'},'more')">加载更多</div></c:if>
</body>
</html>
