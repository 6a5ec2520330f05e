<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据详情" script="list" />
</head>
<body style="padding:6px">
<c:if test="${empty entityInfo}">未找到记录</c:if>
<c:if test="${not empty entityInfo}">
	<table class="form-table">
		<tr><td>票据号码</td><td>${entityInfo.ticketCode}</td></tr>
		<tr><td>票据类型</td><td>${entityInfo.ticketTypeName}</td></tr>
		<tr><td>票据状态</td><td>${entityInfo.statusName}</td></tr>
		<tr><td>持票单位</td><td>${entityInfo.unitName}</td></tr>
		<tr><td>票据金额</td><td>${entityInfo.ticketMoney}</td></tr>
		<tr><td>出票金额大写</td><td>${entityInfo.chineseMoney}</td></tr>
		<tr><td>出票日期</td><td>${fn:substring(entityInfo.ticketDate,0,10)}</td></tr>
		<tr><td>到期日期</td><td>${fn:substring(entityInfo.expireDate,0,10)}</td></tr>
		<tr><td>收票日期</td><td>${fn:substring(entityInfo.receiveDate,0,10)}</td></tr>
		<tr><td>出票人全称</td><td>${entityInfo.payerName}</td></tr>
		<tr><td>出票人账号</td><td>${entityInfo.payerAccount}</td></tr>
		<tr><td>付款行全称</td><td>${entityInfo.payerBankName}</td></tr>
		<tr><td>收款人全称</td><td>${entityInfo.payeeName}</td></tr>
		<tr><td>收款人账号</td><td>${entityInfo.payeeAccount}</td></tr>
		<tr><td>收款人开户行</td><td>${entityInfo.payeeBankName}</td></tr>
		<tr><td>承兑协议编号</td><td>${entityInfo.protocolCode}</td></tr>
		<tr><td>交易合同号码</td><td>${entityInfo.contractCode}</td></tr>
		<tr><td>前手</td><td>${entityInfo.frontHand}</td></tr>
		<tr><td>后手</td><td>${entityInfo.backHand}</td></tr>
		<tr><td>背书次数</td><td>${entityInfo.endorsementNum}</td></tr>
		<tr><td>是否可转让</td><td>${entityInfo.assignFlagName}</td></tr>
		<tr><td>库存状态</td><td>${entityInfo.depositFlagName}</td></tr>
		<tr><td>当前处理业务</td><td>${entityInfo.awaitActionName}</td></tr>
		<tr><td>备注</td><td>${entityInfo.ticketMemo}</td></tr>
	</table>
	<div style="padding:4px">票据日记账</div>
	<table class="form-table"><tr><td>业务</td><td>办理日期</td><td>办理人员</td><td>办理说明</td><td>办理结果</td><td>银行名称</td><td>记录时间</td></tr><c:forEach items="${entityInfo.dayBookList}" var="d"><tr><td>${d.actionName}</td><td>${d.actionDate}</td><td>${d.actionUser}</td><td>${d.actionInfo}</td><td>${d.actionFlagName}</td><td>${d.bankName}</td><td>${d.createDate}</td></tr></c:forEach></table>
	<c:forEach items="${entityInfo.subjectBalanceList}" var="b"><div>预算科目余额：${b.subjectName} ${b.budgetMoney}</div></c:forEach>
</c:if>
</body>
</html>
