<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改内部账户" style="main" script="list" />
</head>
<body>
	<form id="internalForm">
		<input type="hidden" name="accountUUID" value="${entityInfo.accountUUID}">
		<%@ include file="form.jspf"%>
	</form>
	<div style="text-align:center"><f:button name="保存" icon="icon-save" plain="false" click="SaveInternal('internal/info/update.do')" /></div>
</body>
</html>
