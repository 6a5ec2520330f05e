<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改申请" script="list" />
</head>
<body style="padding:6px">
<form id="modifyInviteForm" onsubmit="return false">
	<input type="hidden" name="inviteUUID" value="${entityInfo.inviteUUID}"/>
	<input type="hidden" name="actionType" value="${entityInfo.actionType}"/>
	<input type="hidden" name="attachUUID" value="${entityInfo.attachUUID}"/>
	<input type="hidden" name="attachName" value="${entityInfo.attachName}"/>
	<table class="form-table">
		<tr><td>持票单位</td><td><input name="unitUUID" class="easyui-combotree" style="width:200px" value="${entityInfo.unitUUID}" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=Y')"/></td></tr>
		<tr><td>票据号码</td><td><input name="ticketCode" value="${entityInfo.ticketCode}"/></td></tr>
		<tr><td>票据类型</td><td><select name="ticketType"><option value=""></option><option value="1" <c:if test="${entityInfo.ticketType == '1'}">selected</c:if>>银行承兑汇票</option><option value="2" <c:if test="${entityInfo.ticketType == '2'}">selected</c:if>>商业承兑汇票</option></select></td></tr>
		<tr><td>是否托管</td><td><select name="ticketInit"><option value=""></option><option value="0" <c:if test="${empty entityInfo.bankCode}">selected</c:if>>自管</option><option value="1" <c:if test="${not empty entityInfo.bankCode}">selected</c:if>>托管</option></select></td></tr>
		<tr><td>收票日期</td><td><input name="receiveDate" type="date" value="${fn:substring(entityInfo.receiveDate,0,10)}"/></td></tr>
		<tr><td>出票日期</td><td><input name="ticketDate" type="date" value="${fn:substring(entityInfo.ticketDate,0,10)}"/></td></tr>
		<tr><td>到期日期</td><td><input name="expireDate" type="date" value="${fn:substring(entityInfo.expireDate,0,10)}"/></td></tr>
		<tr><td>票据金额</td><td><input name="ticketMoney" type="number" step="0.01" value="${entityInfo.ticketMoney}"/></td></tr>
		<tr><td>出票金额大写</td><td><input name="chineseMoney" value="${entityInfo.chineseMoney}"/></td></tr>
		<tr><td>出票人全称</td><td><input name="payerName" value="${entityInfo.payerName}"/></td></tr>
		<tr><td>出票人账号</td><td><input name="payerAccount" value="${entityInfo.payerAccount}"/></td></tr>
		<tr><td>付款行全称</td><td><input name="payerBankName" value="${entityInfo.payerBankName}"/></td></tr>
		<tr><td>付款行行号</td><td><input name="payerBankCode" value="${entityInfo.payerBankCode}"/></td></tr>
		<tr><td>收款人全称</td><td><input name="payeeName" value="${entityInfo.payeeName}"/></td></tr>
		<tr><td>收款人账号</td><td><input name="payeeAccount" value="${entityInfo.payeeAccount}"/></td></tr>
		<tr><td>收款人开户行</td><td><input name="payeeBankName" value="${entityInfo.payeeBankName}"/></td></tr>
		<tr><td>收款行行号</td><td><input name="payeeBankCode" value="${entityInfo.payeeBankCode}"/></td></tr>
		<tr><td>承兑协议编号</td><td><input name="protocolCode" value="${entityInfo.protocolCode}"/></td></tr>
		<tr><td>交易合同号码</td><td><input name="contractCode" value="${entityInfo.contractCode}"/></td></tr>
		<tr><td>前手</td><td><input name="frontHand" value="${entityInfo.frontHand}"/></td></tr>
		<tr><td>背书次数</td><td><input name="endorsementNum" value="${entityInfo.endorsementNum}"/></td></tr>
		<tr><td>是否可转让</td><td><select name="assignFlag"><option value=""></option><option value="0" <c:if test="${entityInfo.assignFlag == '0'}">selected</c:if>>可转让</option><option value="1" <c:if test="${entityInfo.assignFlag == '1'}">selected</c:if>>不可转让</option></select></td></tr>
		<tr><td>办理日期</td><td><input name="actionDate" type="date" value="${fn:substring(entityInfo.actionDate,0,10)}"/></td></tr>
		<tr><td>办理人员</td><td><input name="actionUser" value="${entityInfo.actionUser}"/></td></tr>
		<tr><td>备注</td><td><textarea name="ticketMemo" rows="2" cols="40">${entityInfo.ticketMemo}</textarea></td></tr>
	</table>
</form>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('modifyInviteForm','ticket/receive/updateInvite.do',function(){ CloseDialog('dlg'); ReloadGrid('grid'); })">确定</a></div>
</body>
</html>
