<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- one bill (detail; also the approval screens with flowFlag=1&code=billCode) with its approval steps and track --%>
<c:set var="e" value="${entityInfo}" />
<c:set var="side" value="${e.allocateType == 0 ? '归集' : (e.allocateType == 1 ? '下拨' : '付款')}" />
<c:set var="other" value="${e.allocateType == 0 ? '被归集' : (e.allocateType == 1 ? '接收' : '收款')}" />
<c:if test="${empty e}"><div style="padding:8px">单据不存在</div></c:if>
<c:if test="${not empty e}">
<table class="form-table" style="width:100%">
	<tr><td>单号</td><td>${e.billCode}</td><td>单据状态</td><td>${e.billStatusName}</td></tr>
	<tr><td>${side}单位</td><td>${fn:escapeXml(e.unitName)}</td><td>业务类型</td><td>${fn:escapeXml(e.busiName)}</td></tr>
	<tr><td>${side}账号</td><td>${e.collectAccount}</td><td>${side}户名</td><td>${fn:escapeXml(e.collectName)}</td></tr>
	<tr><td>${side}开户行</td><td>${fn:escapeXml(e.collectBank)}</td><td>所在地</td><td>${e.collectProvinceName} ${e.collectCityName}</td></tr>
	<tr><td>${other}账号</td><td>${e.relationAccount}</td><td>${other}户名</td><td>${fn:escapeXml(e.relationName)}</td></tr>
	<tr><td>${other}开户行</td><td>${fn:escapeXml(e.relationBank)}</td><td>所在地</td><td>${e.relationProvinceName} ${e.relationCityName}</td></tr>
	<tr><td>金额</td><td>${e.tradeMoney}</td><td>金额(大写)</td><td>${e.showMoney}</td></tr>
	<tr><td>执行日期</td><td>${fn:substring(e.wishTime,0,10)}</td><td>制单时间</td><td>${fn:substring(e.allocateTime,0,19)}</td></tr>
	<tr><td>币种</td><td>${e.currencyName}</td><td>加急</td><td>${e.urgentFlagName}</td></tr>
	<tr><td>同城异地</td><td>${e.cityFlagName}</td><td>同行跨行</td><td>${e.bankFlagName}</td></tr>
	<tr><td>用途</td><td>${fn:escapeXml(e.tradeUsage)}</td><td>附言</td><td>${fn:escapeXml(e.postScript)}</td></tr>
	<tr><td>备注</td><td>${fn:escapeXml(e.tradeMemo)}</td><td>退回原因</td><td>${fn:escapeXml(e.retReason)}</td></tr>
	<c:if test="${not empty e.linkUUID}"><tr><td>附件</td><td colspan="3"><a href="${pageContext.request.contextPath}/allocate/collect/downloadAttach.do?linkUUID=${e.linkUUID}">${fn:escapeXml(e.attachName)}</a></td></tr></c:if>
</table>
<%@ include file="track.jspf"%>
</c:if>
