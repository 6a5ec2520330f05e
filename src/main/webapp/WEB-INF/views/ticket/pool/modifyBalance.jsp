<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改质押额度" script="list" />
</head>
<body style="padding:6px">
<form id="modifyBalanceForm" onsubmit="return false">
	<input type="hidden" name="operateType" value="modify"/>
	<input type="hidden" name="billCode" value="${entityInfo.balanceUUID}"/>
	<input type="hidden" name="corpCode" value="${entityInfo.corpCode}"/>
	<table class="form-table">
		<tr><td>生效日期<span style="color:red">*</span></td><td><input name="startDate" type="date" value="${fn:substring(entityInfo.startDate,0,10)}"/></td></tr>
		<tr><td>失效日期<span style="color:red">*</span></td><td><input name="endDate" type="date" value="${fn:substring(entityInfo.endDate,0,10)}"/></td></tr>
		<tr><td>保证金<span style="color:red">*</span></td><td><input name="bondMoney" type="number" step="0.01" value="${entityInfo.bondMoney}"/></td></tr>
		<tr><td>质押额度<span style="color:red">*</span></td><td><input name="pledgeMoney" type="number" step="0.01" value="${entityInfo.pledgeMoney}"/></td></tr>
		<tr><td>办理说明</td><td><textarea name="actionInfo" rows="2" cols="40">${entityInfo.actionInfo}</textarea></td></tr>
	</table>
</form>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('modifyBalanceForm','ticket/pool/manageBalance.do',function(){ CloseDialog('dlg'); ReloadGrid('grid'); })">确定</a></div>
</body>
</html>
