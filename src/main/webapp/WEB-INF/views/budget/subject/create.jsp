<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增一级科目" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
	<input type="hidden" name="parentCode" value="0" /><c:set var="action" value="insert" />
	<table class="form-table">
		<%@ include file="form.jspf" %>
	</table>
	</form>
</body>
</html>
