<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- manual handling of a failed or unknown bill: billFlag 1 re-pay, 2 success, 3 fail, 0 wait for result, 4 void; posts type=submit --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<c:if test="${empty confirmName}"><c:set var="confirmName" value="confirm" /></c:if>
<form id="confirmForm" style="padding:8px">
	<input type="hidden" name="type" value="submit" />
	<input type="hidden" name="billUUID" value="${billUUID}" />
	<input type="hidden" name="billFlag" value="${billFlag}" />
	<input type="hidden" name="ukeyFlag" value="${UkeyFlag}" />
	<input type="hidden" name="uKey" value="${uKey}" /><input type="hidden" name="certSerial" value="${serialNum}" /><input type="hidden" name="signData" />
	<table class="form-table">
		<tr><td>单号</td><td>${entityInfo.billCode}</td></tr>
		<tr><td>单据状态</td><td>${entityInfo.statusName}</td></tr>
		<tr><td>银行返回</td><td>${entityInfo.bankReturnInfo}</td></tr>
		<tr><td>处理意见</td><td><textarea name="confirmMemo" style="width:360px;height:60px"></textarea></td></tr>
		<c:if test="${UkeyFlag != '1'}"><tr><td>登录密码</td><td><input type="password" name="confirmPassword" style="width:200px" /></td></tr></c:if>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('confirmForm','${base}/${confirmName}.do',function(){CloseDialog('billDialog');ReloadGrid('billGrid');})">确定</a></td></tr>
	</table>
</form>
