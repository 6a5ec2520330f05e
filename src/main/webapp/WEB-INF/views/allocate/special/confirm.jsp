<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- manual handling of a failed or unknown bill: billFlag 1 re-pay, 2 success, 3 fail, 0 wait for result, 4 void; posts type=submit --%>
<c:if test="${empty confirmUrl}"><c:set var="confirmUrl" value="allocate/collect/confirm.do" /></c:if>
<form id="confirmForm" style="padding:8px">
	<input type="hidden" name="type" value="submit" />
	<input type="hidden" name="billUUID" value="${fn:escapeXml(billUUID)}" />
	<input type="hidden" name="billFlag" value="${fn:escapeXml(billFlag)}" />
	<table class="form-table">
		<tr><td>单号</td><td>${entityInfo.billCode}</td></tr>
		<tr><td>单据状态</td><td>${entityInfo.statusName}</td></tr>
		<tr><td>银行返回</td><td>${fn:escapeXml(entityInfo.bankReturnInfo)} ${fn:substring(entityInfo.bankReturnTime,0,19)}</td></tr>
		<tr><td>处理意见</td><td><textarea name="confirmMemo" style="width:360px;height:60px"></textarea></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('confirmForm','${confirmUrl}',function(){CloseDialog('billDialog');ReloadGrid('billGrid');})">确定</a></td></tr>
	</table>
</form>
