<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改银行账户" style="main" script="list" />
</head>
<body>
	<form id="accountForm">
		<input type="hidden" name="accountUUID" value="${entityInfo.accountUUID}">
		<%@ include file="form.jspf"%>
		<c:if test="${entityInfo.authorization == 1}"><div style="color:#888">该账户已有用户授权。</div></c:if>
	</form>
	<div style="text-align:center"><f:button name="保存" icon="icon-save" plain="false" click="SaveAccount('account/info/update.do')" /></div>
</body>
</html>
