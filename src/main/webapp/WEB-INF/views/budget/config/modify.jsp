<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改参数" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<input type="hidden" name="configCode" value="${fn:escapeXml(entityInfo.configCode)}" />
		<c:set var="current" value="${empty entityInfo.corpValue ? entityInfo.configValue : entityInfo.corpValue}" />
		<table class="form-table">
			<tr><td>参数</td><td>${fn:escapeXml(entityInfo.configName)}</td></tr>
			<tr><td>说明</td><td>${fn:escapeXml(entityInfo.configMemo)}</td></tr>
			<tr><td>取值</td><td><select name="configValue" style="width:200px">
				<c:forEach items="${fn:split(entityInfo.enumValue, ';')}" var="choice">
					<c:set var="pair" value="${fn:split(choice, ':')}" />
					<option value="${fn:trim(pair[0])}" ${fn:trim(pair[0]) == current ? 'selected' : ''}>${fn:escapeXml(pair[1])}</option>
				</c:forEach>
			</select></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','budget/config/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
