<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改票据" script="list" />
</head>
<body style="padding:6px">
<c:if test="${not empty errMessage}"><div style="color:red">${errMessage}</div></c:if>
<form id="modifyDetailForm" onsubmit="return false">
	<input type="hidden" name="ticketUUID" value="${entityInfo.ticketUUID}"/>
	<input type="hidden" name="attachUUID" value="${entityInfo.attachUUID}"/>
	<input type="hidden" name="attachName" value="${entityInfo.attachName}"/>
	<table class="form-table">
		<tr><td>持票单位</td><td><input name="unitUUID" class="easyui-combotree" style="width:200px" value="${entityInfo.unitUUID}" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=Y')"/></td></tr>
		<tr><td>票据号码</td><td><input name="ticketCode" value="${entityInfo.ticketCode}"/></td></tr>
		<tr><td>票据类型</td><td><select name="ticketType"><option value=""></option><option value="1" <c:if test="${entityInfo.ticketType == '1'}">selected</c:if>>银行承兑汇票</option><option value="2" <c:if test="${entityInfo.ticketType == '2'}">selected</c:if>>商业承兑汇票</option></select></td></tr>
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
		<tr><td>承兑人</td><td><input name="acceptorName" value="${entityInfo.acceptorName}"/></td></tr>
		<tr><td>保证金</td><td><input name="bondMoney" type="number" step="0.01" value="${entityInfo.bondMoney}"/></td></tr>
		<tr><td>保证金比例(%)</td><td><input name="bondScale" type="number" step="0.01" value="${entityInfo.bondScale}"/></td></tr>
		<tr><td>保证金利率(%)</td><td><input name="bondRate" type="number" step="0.01" value="${entityInfo.bondRate}"/></td></tr>
		<tr><td>保证金到期日期</td><td><input name="bondDate" type="date" value="${fn:substring(entityInfo.bondDate,0,10)}"/></td></tr>
		<tr><td>手续费</td><td><input name="counterFee" type="number" step="0.01" value="${entityInfo.counterFee}"/></td></tr>
		<tr><td>是否担保</td><td><select name="guaranteeFlag"><option value=""></option><option value="0" <c:if test="${entityInfo.guaranteeFlag == '0'}">selected</c:if>>无担保</option><option value="1" <c:if test="${entityInfo.guaranteeFlag == '1'}">selected</c:if>>有担保</option></select></td></tr>
		<tr><td>担保方式</td><td><select name="guaranteeWay"><option value=""></option><option value="1" <c:if test="${entityInfo.guaranteeWay == '1'}">selected</c:if>>保证</option><option value="2" <c:if test="${entityInfo.guaranteeWay == '2'}">selected</c:if>>抵押</option><option value="3" <c:if test="${entityInfo.guaranteeWay == '3'}">selected</c:if>>质押</option><option value="4" <c:if test="${entityInfo.guaranteeWay == '4'}">selected</c:if>>信用/免担保</option><option value="5" <c:if test="${entityInfo.guaranteeWay == '5'}">selected</c:if>>其他</option></select></td></tr>
		<tr><td>担保人</td><td><input name="assureUser" value="${entityInfo.assureUser}"/></td></tr>
		<tr><td>抵押品</td><td><input name="assureGoods" value="${entityInfo.assureGoods}"/></td></tr>
		<tr><td>抵押品价值</td><td><input name="assureWorth" value="${entityInfo.assureWorth}"/></td></tr>
		<tr><td>保证担保合同号</td><td><input name="assureBondCode" value="${entityInfo.assureBondCode}"/></td></tr>
		<tr><td>抵押担保合同号</td><td><input name="assureCollateralCode" value="${entityInfo.assureCollateralCode}"/></td></tr>
		<tr><td>质押担保合同号</td><td><input name="assurePledgeCode" value="${entityInfo.assurePledgeCode}"/></td></tr>
		<tr><td>信用/免担保合同号</td><td><input name="assureCreditCode" value="${entityInfo.assureCreditCode}"/></td></tr>
		<tr><td>其他担保合同号</td><td><input name="assureOtherCode" value="${entityInfo.assureOtherCode}"/></td></tr>
	</table>
</form>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('modifyDetailForm','ticket/receive/updateTicket.do',function(){ CloseDialog('dlg'); ReloadGrid('grid'); })">确定</a></div>
</body>
</html>
