<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../adaptive/head.jspf"%>
<title>移动登录</title>
</head>
<body>
	<div class="bar">${empty CurrentPlatCorpInfo.corpName ? '现金管理移动版' : fn:escapeXml(CurrentPlatCorpInfo.corpName)}</div>
	<c:if test="${empty CurrentPlatCorpInfo}"><div class="box">企业微信账号未关联本系统用户，请用账号密码登录。</div></c:if>
	<%@ include file="login.jspf"%>
</body>
</html>
