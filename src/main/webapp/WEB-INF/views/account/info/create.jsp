<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增银行账户" style="main" script="list" />
</head>
<body>
	<form id="accountForm">
		<%@ include file="form.jspf"%>
	</form>
	<div style="text-align:center"><f:button name="保存" icon="icon-save" plain="false" click="SaveAccount('account/info/insert.do')" /></div>
</body>
</html>
