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
<div>申请单号：${entityInfo.inviteCode}　业务：${entityInfo.actionTypeName}　票据：<c:forEach items="${ticketList}" var="t">${t.ticketCode} </c:forEach></div>
<form id="modifyBatchForm" onsubmit="return false">
	<input type="hidden" name="inviteUUID" value="${entityInfo.inviteUUID}"/>
	<input type="hidden" name="actionType" value="${entityInfo.actionType}"/>
	<input type="hidden" name="ticketUUIDs" value="<c:forEach items="${ticketList}" var="t" varStatus="s">${s.index > 0 ? ',' : ''}${t.ticketUUID}</c:forEach>"/>
	<table class="form-table">
		<tr><td>办理结果</td><td><select name="actionFlag"><option value=""></option><option value="1" <c:if test="${entityInfo.actionFlag == '1'}">selected</c:if>>办理成功</option><option value="2" <c:if test="${entityInfo.actionFlag == '2'}">selected</c:if>>办理失败</option></select></td></tr>
		<tr><td>银行行号</td><td><input name="bankCode" value="${entityInfo.bankCode}"/></td></tr>
		<tr><td>银行名称</td><td><input name="bankName" value="${entityInfo.bankName}"/></td></tr>
		<tr><td>贴现类别</td><td><select name="discountFlag"><option value=""></option><option value="1" <c:if test="${entityInfo.discountFlag == '1'}">selected</c:if>>买断式贴现</option><option value="2" <c:if test="${entityInfo.discountFlag == '2'}">selected</c:if>>回购式贴现</option></select></td></tr>
		<tr><td>入账账号</td><td><input name="accountCode" value="${entityInfo.accountCode}"/></td></tr>
		<tr><td>质押到期日期</td><td><input name="debtsDate" type="date" value="${fn:substring(entityInfo.debtsDate,0,10)}"/></td></tr>
		<tr><td>生效日期</td><td><input name="startDate" type="date" value="${fn:substring(entityInfo.startDate,0,10)}"/></td></tr>
		<tr><td>失效日期</td><td><input name="endDate" type="date" value="${fn:substring(entityInfo.endDate,0,10)}"/></td></tr>
		<tr><td>质押率(%)</td><td><input name="pledgeScale" type="number" step="0.01" value="${entityInfo.pledgeScale}"/></td></tr>
		<tr><td>保证金</td><td><input name="bondMoney" type="number" step="0.01" value="${entityInfo.bondMoney}"/></td></tr>
		<tr><td>质押额度</td><td><input name="changeMoney" type="number" step="0.01" value="${entityInfo.changeMoney}"/></td></tr>
		<tr><td>票据金额</td><td><input name="ticketMoney" type="number" step="0.01" value="${entityInfo.ticketMoney}"/></td></tr>
		<tr><td>贴现类别</td><td><select name="discountType"><option value=""></option><option value="1" <c:if test="${entityInfo.discountType == '1'}">selected</c:if>>买断式贴现</option><option value="2" <c:if test="${entityInfo.discountType == '2'}">selected</c:if>>回购式贴现</option></select></td></tr>
		<tr><td>贴现日期</td><td><input name="discountDate" type="date" value="${fn:substring(entityInfo.discountDate,0,10)}"/></td></tr>
		<tr><td>约定赎回日期</td><td><input name="redeemDate" type="date" value="${fn:substring(entityInfo.redeemDate,0,10)}"/></td></tr>
		<tr><td>赎回截止日期</td><td><input name="limitDate" type="date" value="${fn:substring(entityInfo.limitDate,0,10)}"/></td></tr>
		<tr><td>划款类型</td><td><select name="transferType"><option value=""></option><option value="1" <c:if test="${entityInfo.transferType == '1'}">selected</c:if>>同城划款</option><option value="2" <c:if test="${entityInfo.transferType == '2'}">selected</c:if>>异地划款</option></select></td></tr>
		<tr><td>划款天数</td><td><input name="transferDay" value="${entityInfo.transferDay}"/></td></tr>
		<tr><td>假日顺延天数</td><td><input name="holidayDelay" value="${entityInfo.holidayDelay}"/></td></tr>
		<tr><td>贴现利率(%)</td><td><input name="discountRate" type="number" step="0.01" value="${entityInfo.discountRate}"/></td></tr>
		<tr><td>贴现利息</td><td><input name="discountMoney" type="number" step="0.01" value="${entityInfo.discountMoney}"/></td></tr>
		<tr><td>付息方式</td><td><select name="interestType"><option value=""></option><option value="1" <c:if test="${entityInfo.interestType == '1'}">selected</c:if>>卖方付息</option><option value="2" <c:if test="${entityInfo.interestType == '2'}">selected</c:if>>协议付息</option><option value="3" <c:if test="${entityInfo.interestType == '3'}">selected</c:if>>买方付息</option></select></td></tr>
		<tr><td>付息人</td><td><input name="interestUser" value="${entityInfo.interestUser}"/></td></tr>
		<tr><td>付息金额</td><td><input name="interestMoney" type="number" step="0.01" value="${entityInfo.interestMoney}"/></td></tr>
		<tr><td>实收金额</td><td><input name="realMoney" type="number" step="0.01" value="${entityInfo.realMoney}"/></td></tr>
		<tr><td>是否可转让</td><td><select name="assignFlag"><option value=""></option><option value="0" <c:if test="${entityInfo.assignFlag == '0'}">selected</c:if>>可转让</option><option value="1" <c:if test="${entityInfo.assignFlag == '1'}">selected</c:if>>不可转让</option></select></td></tr>
		<tr><td>入账户名</td><td><input name="accountName" value="${entityInfo.accountName}"/></td></tr>
		<tr><td>入账账户</td><td><input name="depositName" value="${entityInfo.depositName}"/></td></tr>
		<tr><td>赎回利率(%)</td><td><input name="redeemRate" type="number" step="0.01" value="${entityInfo.redeemRate}"/></td></tr>
		<tr><td>赎回利息</td><td><input name="redeemMoney" type="number" step="0.01" value="${entityInfo.redeemMoney}"/></td></tr>
		<tr><td>赎回结果</td><td><select name="redeemFlag"><option value=""></option><option value="0" <c:if test="${entityInfo.redeemFlag == '0'}">selected</c:if>>未赎回</option><option value="1" <c:if test="${entityInfo.redeemFlag == '1'}">selected</c:if>>已赎回</option></select></td></tr>
		<tr><td>实付金额</td><td><input name="actualMoney" type="number" step="0.01" value="${entityInfo.actualMoney}"/></td></tr>
		<tr><td>办理日期</td><td><input name="actionDate" type="date" value="${fn:substring(entityInfo.actionDate,0,10)}"/></td></tr>
		<tr><td>办理人员</td><td><input name="actionUser" value="${entityInfo.actionUser}"/></td></tr>
		<tr><td>办理说明</td><td><textarea name="actionInfo" rows="2" cols="40">${entityInfo.actionInfo}</textarea></td></tr>
	</table>
</form>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('modifyBatchForm','ticket/receive/updateInvite.do',function(){ CloseDialog('dlg'); ReloadGrid('grid'); })">确定</a></div>
</body>
</html>
