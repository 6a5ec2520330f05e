<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<!DOCTYPE html>
<html>
<head>
<f:head title="新建" style="main" script="list,bill" />
</head>
<body style="padding:8px">
	<%@ include file="form.jspf"%>
	<div style="text-align:center;padding:8px">
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitBill('${empty entityInfo ? "create" : "modify"}')">提交</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitBill('storage')">暂存</a>
	</div>
</body>
</html>
