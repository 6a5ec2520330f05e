<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- an ERP bill; submit sends it to approval (or straight on when approvalFlag=0), untread sends it back (erpManage.do) --%>
<c:if test="${empty erpType}"><c:set var="erpType" value="submit" /></c:if>
<jsp:include page="detail.jsp" />
<form id="erpForm" style="padding:8px">
	<input type="hidden" name="id" value="${entityInfo.orderUUID}" />
	<input type="hidden" name="type" value="${erpType}" />
	<c:if test="${erpType == 'untread'}">退回原因 <textarea name="retReason" style="width:400px;height:50px"></textarea></c:if>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('erpForm','allocate/collect/erpManage.do',function(){CloseDialog('billDialog');ReloadGrid('billGrid');})">${erpType == 'untread' ? '退回' : '确认提交'}</a>
</form>
