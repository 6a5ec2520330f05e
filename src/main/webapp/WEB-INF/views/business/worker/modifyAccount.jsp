<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改账户" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<input type="hidden" name="accountUUID" value="${entityInfo.accountUUID}" />
		<table class="form-table">
			<tr><td>账号</td><td>${entityInfo.accountCode}（${entityInfo.workerName}）</td></tr>
			<%@ include file="../account.jspf"%>
			<%@ include file="../accountUsage.jspf"%>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','business/worker/updateAccount.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
