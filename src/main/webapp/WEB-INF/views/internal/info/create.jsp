<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增内部账户" style="main" script="list" />
</head>
<body>
	<form id="internalForm">
		<%@ include file="form.jspf"%>
	</form>
	<div style="text-align:center"><f:button name="保存" icon="icon-save" plain="false" click="SaveInternal('internal/info/insert.do')" /></div>
</body>
</html>
