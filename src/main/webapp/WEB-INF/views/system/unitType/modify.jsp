<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改单位类型" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>类型代码</td><td>${fn:escapeXml(entityInfo.typeCode)}<input type="hidden" name="typeCode" value="${fn:escapeXml(entityInfo.typeCode)}" /></td></tr>
			<tr><td>类型名称</td><td><input name="typeName" value="${fn:escapeXml(entityInfo.typeName)}" style="width:260px" /></td></tr>
			<tr><td>状态(1启用0禁用)</td><td><input name="statusCode" value="${fn:escapeXml(entityInfo.statusCode)}" style="width:260px" /></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/unitType/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
