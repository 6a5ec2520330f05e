<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改员工" style="main" script="list,holder" />
</head>
<body style="padding:8px">
	<c:set var="usage" value="${true}" />
	<form id="editForm" onsubmit="return false">
		<input type="hidden" name="workerUUID" value="${entityInfo.workerUUID}" />
		<%@ include file="form.jspf"%>
	</form>
	<div style="padding:4px 8px">新增账户（已有账户在“员工账户”中维护）</div>
	<%@ include file="../accounts.jspf"%>
	<div style="padding:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveHolder('editForm','accounts','business/worker/update.do',function(){if(window.Saved)Saved();})">保存</a></div>
</body>
</html>
