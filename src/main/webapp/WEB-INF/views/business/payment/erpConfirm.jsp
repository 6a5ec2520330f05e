<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- an ERP bill with the payer's balance; submit sends it to approval (or straight on when approvalFlag=0), or untread sends it back --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<c:if test="${empty erpType}"><c:set var="erpType" value="submit" /></c:if>
<c:if test="${empty detailPage}"><c:set var="detailPage" value="detail.jsp" /></c:if>
<div style="padding:6px">付款账户余额：${accountBalance}</div>
<jsp:include page="${detailPage}" />
<form id="erpForm" style="padding:8px">
	<input type="hidden" name="id" value="${entityInfo.billUUID}" />
	<input type="hidden" name="type" value="${erpType}" />
	<c:if test="${erpType == 'untread'}">退回原因 <textarea name="retReason" style="width:400px;height:50px"></textarea></c:if>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('erpForm','${base}/erpManage.do',function(){CloseDialog('billDialog');ReloadGrid('billGrid');})">${erpType == 'untread' ? '退回' : '确认提交'}</a>
</form>
