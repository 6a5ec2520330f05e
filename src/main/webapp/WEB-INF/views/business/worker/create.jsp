<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增员工" style="main" script="list,holder" />
</head>
<body style="padding:8px">
	<c:set var="usage" value="${true}" />
	<form id="editForm" onsubmit="return false">
		<%@ include file="form.jspf"%>
	</form>
	<%@ include file="../accounts.jspf"%>
	<div style="padding:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveHolder('editForm','accounts','business/worker/insert.do',function(){if(window.Saved)Saved();})">保存</a></div>
	<script type="text/javascript">AddAccountRow('accounts', true);</script>
</body>
</html>
