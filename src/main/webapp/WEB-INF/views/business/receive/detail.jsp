<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- one active collection bill (a bus_payment_info row with isReceive 0, read from v_payment_detail) --%>
<c:set var="e" value="${entityInfo}" />
<table class="form-table" style="width:100%">
	<tr><td>单号</td><td>${e.billCode}</td><td>单据状态</td><td>${e.statusName}</td></tr>
	<tr><td>收款单位</td><td>${e.unitName}</td><td>业务类型</td><td>${e.busiName}</td></tr>
	<tr><td>收款账号</td><td>${e.receiveAccount}</td><td>收款户名</td><td>${e.receiveName}</td></tr>
	<tr><td>收款开户行</td><td>${e.receiveBank}</td><td>收款联行号</td><td>${e.depositCode}</td></tr>
	<tr><td>付款账号</td><td>${e.payerAccount}</td><td>付款户名</td><td>${e.payerName}</td></tr>
	<tr><td>付款开户行</td><td>${e.payerBank}</td><td>币别</td><td>${e.currencyName}</td></tr>
	<tr><td>金额</td><td>${e.tradeMoney}</td><td>金额(大写)</td><td>${e.showMoney}</td></tr>
	<tr><td>计划日期</td><td>${fn:substring(e.wishTime,0,10)}</td><td>制单时间</td><td>${e.createTime}</td></tr>
	<tr><td>是否加急</td><td>${e.urgentFlagName}</td><td>对公对私</td><td>${e.privateFlagName}</td></tr>
	<tr><td>同城异地</td><td>${e.cityFlagName}</td><td>同行跨行</td><td>${e.bankFlagName}</td></tr>
	<tr><td>用途</td><td>${e.tradeUsage}</td><td>附言</td><td>${e.postScript}</td></tr>
	<tr><td>摘要</td><td>${e.absInfo}</td><td>备注</td><td>${e.tradeMemo}</td></tr>
</table>
