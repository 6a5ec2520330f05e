<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据出池确认" script="list" />
</head>
<body style="padding:6px">
<div>接入机构：${entityInfo.corpName}　票据总额：${entityInfo.ticketMoney}　按质押率折算额度：${entityInfo.changeMoney}<br/>当前保证金：${entityInfo.bondMoney}　质押额度：${entityInfo.pledgeMoney}　担保总额：${entityInfo.totalMoney}　剩余额度：${entityInfo.remainMoney}</div>
<form id="confirmOutInfoForm" onsubmit="return false">
	<input type="hidden" name="ticketUUID" value="${currentTicketUUID}"/>
	<input type="hidden" name="corpCode" value="${entityInfo.corpCode}"/>
	<table class="form-table">
		<tr><td>办理结果<span style="color:red">*</span></td><td><select name="actionFlag"><option value=""></option><option value="1">办理成功</option><option value="2">办理失败</option></select></td></tr>
		<tr><td>质押额度</td><td><input name="changeMoney" type="number" step="0.01" value=""/></td></tr>
		<tr><td>办理日期</td><td><input name="actionDate" type="date" value=""/></td></tr>
		<tr><td>办理人员</td><td><input name="actionUser" value=""/></td></tr>
		<tr><td>办理说明</td><td><textarea name="actionInfo" rows="2" cols="40"></textarea></td></tr>
	</table>
</form>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('confirmOutInfoForm','ticket/pool/confirmOutSubmit.do',function(){ CloseDialog('dlg'); ReloadGrid('grid'); })">确定</a></div>
</body>
</html>
