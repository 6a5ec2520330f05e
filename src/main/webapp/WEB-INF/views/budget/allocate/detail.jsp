<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="下拨详情" style="main" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>单据编号</td><td>${fn:escapeXml(entityInfo.billCode)}</td><td>状态</td><td>${fn:escapeXml(entityInfo.billStatusName)}</td></tr>
		<tr><td>单位</td><td>${fn:escapeXml(entityInfo.unitName)}</td><td>预算</td><td>${fn:escapeXml(entityInfo.reportName)} ${fn:escapeXml(entityInfo.cycleName)} ${fn:substring(entityInfo.startDate, 0, 10)} 至 ${fn:substring(entityInfo.endDate, 0, 10)}</td></tr>
		<tr><td>付款账户</td><td>${fn:escapeXml(entityInfo.payerName)} ${fn:escapeXml(entityInfo.payerAccount)}</td><td>付款行</td><td>${fn:escapeXml(entityInfo.payerBank)} ${fn:escapeXml(entityInfo.payerProvinceName)}${fn:escapeXml(entityInfo.payerCityName)}</td></tr>
		<tr><td>收款账户</td><td>${fn:escapeXml(entityInfo.receiveName)} ${fn:escapeXml(entityInfo.receiveAccount)}</td><td>收款行</td><td>${fn:escapeXml(entityInfo.receiveBank)} ${fn:escapeXml(entityInfo.receiveProvinceName)}${fn:escapeXml(entityInfo.receiveCityName)}</td></tr>
		<tr><td>下拨金额</td><td><fmt:formatNumber value="${entityInfo.tradeMoney}" pattern="#,##0.00" /> ${fn:escapeXml(entityInfo.currencyName)}</td><td>期望日期</td><td>${fn:substring(entityInfo.wishTime, 0, 10)}</td></tr>
		<tr><td>同城/同行</td><td>${fn:escapeXml(entityInfo.cityFlagName)} ${fn:escapeXml(entityInfo.bankFlagName)}</td><td>加急/对私</td><td>${fn:escapeXml(entityInfo.urgentFlagName)} ${fn:escapeXml(entityInfo.privateFlagName)}</td></tr>
		<tr><td>创建时间</td><td>${fn:substring(entityInfo.createDate, 0, 19)}</td><td></td><td></td></tr>
	</table>
</body>
</html>
