<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改直连参数" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:set var="e" value="${entityInfo}" />
<form id="paramForm" onsubmit="return false">
	<input type="hidden" name="linkUUID" value="${fn:escapeXml(e.linkUUID)}" />
	<table class="form-table">
		<tr><td>银行接口</td><td>(${fn:escapeXml(e.canalCode)})${fn:escapeXml(e.canalName)}</td></tr>
		<tr><td>参数</td><td>${fn:escapeXml(e.defineName)}（${fn:escapeXml(e.defineCode)}）</td></tr>
		<tr><td>参数值</td><td><input name="defineValue" value="${fn:escapeXml(e.defineValue)}" style="width:300px" /></td></tr>
		<tr><td>说明</td><td>${fn:escapeXml(e.defineMemo)}</td></tr>
	</table>
</form>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveForm('paramForm','bankcanal/parameter/update.do','bankcanal/parameter/index.do')">保存</a>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('bankcanal/parameter/index.do')">返回</a>
</body>
</html>
