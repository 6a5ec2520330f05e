<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改参数" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>参数代码</td><td>${fn:escapeXml(entityInfo.defineCode)}<input type="hidden" name="defineCode" value="${fn:escapeXml(entityInfo.defineCode)}" /></td></tr>
			<tr><td>参数名称</td><td>${fn:escapeXml(entityInfo.defineName)}<input type="hidden" name="defineName" value="${fn:escapeXml(entityInfo.defineName)}" /></td></tr>
			<tr><td>参数值</td><td><input name="defineValue" value="${fn:escapeXml(entityInfo.defineValue)}" style="width:260px" /></td></tr>
			<tr><td>说明</td><td><textarea name="defineMemo" style="width:260px;height:50px">${fn:escapeXml(entityInfo.defineMemo)}</textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/define/modifyDefineInfo.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
