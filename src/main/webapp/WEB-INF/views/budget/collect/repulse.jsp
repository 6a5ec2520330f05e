<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="打回" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<form id="repulseForm" onsubmit="return false">
		<input type="hidden" name="billCode" value="${fn:escapeXml(billCode)}" />
		<input type="hidden" name="reportOrCollect" value="${fn:escapeXml(reportOrCollect)}" />
		<table class="form-table">
			<tr><td>单据编号</td><td>${fn:escapeXml(billCode)}</td></tr>
			<tr><td>打回原因</td><td><textarea name="collectMemo" style="width:300px;height:60px"></textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('repulseForm','budget/collect/repulseOperate.do',function(){if(window.Repulsed)Repulsed();else if(window.Saved)Saved();})">打回</a></td></tr>
		</table>
	</form>
</body>
</html>
