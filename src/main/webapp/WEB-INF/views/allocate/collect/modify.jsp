<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- changes date, amount, usage, postscript, memo and attachment of a bill and sends it to approval again (update.do) --%>
<c:set var="e" value="${entityInfo}" />
<c:set var="side" value="${e.allocateType == 0 ? '归集' : (e.allocateType == 1 ? '下拨' : '付款')}" />
<c:set var="other" value="${e.allocateType == 0 ? '被归集' : (e.allocateType == 1 ? '接收' : '收款')}" />
<form id="collectForm" style="padding:6px">
	<input type="hidden" name="orderUUID" value="${e.orderUUID}" />
	<input type="hidden" name="bankFlag" value="${e.bankFlag}" />
	<input type="hidden" name="cityFlag" value="${e.cityFlag}" />
	<input type="hidden" name="attachName" value="${fn:escapeXml(e.attachName)}" />
	<input type="hidden" name="attachFile" value="${fn:escapeXml(e.attachFile)}" />
	<table class="form-table" style="width:100%">
		<tr><td>单号</td><td>${e.billCode}</td><td>单据状态</td><td>${e.billStatusName}</td></tr>
		<tr><td>${side}账号</td><td>${e.collectAccount} ${fn:escapeXml(e.collectName)}</td><td>${other}账号</td><td>${e.relationAccount} ${fn:escapeXml(e.relationName)}</td></tr>
		<tr><td>金额</td><td><input name="tradeMoney" style="width:200px" value="${e.tradeMoney}" /></td>
			<td>执行日期</td><td><input name="wishTime" type="date" value="${fn:substring(e.wishTime,0,10)}" /></td></tr>
		<tr><td>加急</td><td><select name="urgentFlag"><option value="0">否</option><option value="1" ${e.urgentFlag == 1 ? 'selected' : ''}>是</option></select></td>
			<td>用途</td><td><input name="tradeUsage" style="width:200px" value="${fn:escapeXml(e.tradeUsage)}" /></td></tr>
		<tr><td>附言</td><td><input name="postScript" style="width:200px" value="${fn:escapeXml(e.postScript)}" /></td>
			<td>备注</td><td><input name="tradeMemo" style="width:200px" value="${fn:escapeXml(e.tradeMemo)}" /></td></tr>
		<tr><td>附件</td><td colspan="3">${fn:escapeXml(e.attachName)} <input type="file" name="Filedata" onchange="UploadAttach('collectForm','allocate/collect/uploadAttach.do')" /></td></tr>
	</table>
	<div style="text-align:center;padding:8px">
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('collectForm','allocate/collect/update.do',function(){CloseDialog('billDialog');ReloadGrid('billGrid');})">重新提交审核</a>
	</div>
</form>
