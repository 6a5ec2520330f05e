<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改直连服务任务" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:choose><c:when test="${empty entityInfo}"><p>没有此任务的详细信息。</p></c:when>
<c:otherwise><c:set var="e" value="${entityInfo}" />
<form id="taskForm" onsubmit="return false">
	<input type="hidden" name="taskUUID" value="${fn:escapeXml(e.taskUUID)}" />
	<table class="form-table">
		<tr><td>银行接口</td><td>${empty e.bankCode ? '系统任务' : ''}${fn:escapeXml(e.bankCode)} ${fn:escapeXml(e.bankName)}</td></tr>
		<tr><td>任务代码</td><td>${fn:escapeXml(e.taskCode)}</td></tr>
		<tr><td>任务名称</td><td><input name="taskName" value="${fn:escapeXml(e.taskName)}" style="width:300px" /> *</td></tr>
		<tr><td>状态</td><td><select name="taskStatus"><option value="1">启用</option><option value="0" ${e.taskStatus == 1 ? '' : 'selected'}>停用</option></select></td></tr>
	</table>
</form>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveForm('taskForm','bankcanal/service/update.do','bankcanal/service/index.do')">保存</a></c:otherwise></c:choose>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('bankcanal/service/index.do')">返回</a>
</body>
</html>
