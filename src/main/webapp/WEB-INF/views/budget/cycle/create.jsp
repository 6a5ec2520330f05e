<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增周期" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
	<table class="form-table">
		<tr><td>周期类型</td><td><select name="cycleType" onchange="CycleType(this.value)"><option value="">请选择</option>
			<c:forEach items="${CycleTypeMap}" var="t"><option value="${t.cycleType}">${fn:escapeXml(t.cycleTypeName)}</option></c:forEach></select></td></tr>
		<%@ include file="form.jspf" %>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','budget/cycle/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
	</table>
	</form>
</body>
</html>
