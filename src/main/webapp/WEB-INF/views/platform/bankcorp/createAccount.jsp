<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增机构证书" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="certForm" onsubmit="return false">
	<input type="hidden" name="corpCode" value="${fn:escapeXml(custUUID)}" />
	<table class="form-table">
		<tr><td>机构代码</td><td>${fn:escapeXml(custUUID)}</td></tr>
		<tr><td>证书编号</td><td><input name="certCode" style="width:220px" /> *</td></tr>
		<tr><td>证书类型</td><td><input name="certType" class="easyui-combobox" data-options="url:GetRealURL('system/query/certType.do'),valueField:'id',textField:'text'" /> *</td></tr>
		<tr><td>备注</td><td><input name="certMemo" style="width:300px" /></td></tr>
	</table>
</form>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('certForm','platform/bankcorp/insertCorpCert.do',function(){GoPage('platform/bankcorp/showCert.do?id=' + encodeURIComponent('${fn:escapeXml(custUUID)}'));})">保存</a>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/bankcorp/showCert.do?id=' + encodeURIComponent('${fn:escapeXml(custUUID)}'))">返回</a>
</body>
</html>
