<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改银行类别" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<input type="hidden" name="typeUUID" value="${fn:escapeXml(entityInfo.typeUUID)}" />
			<tr><td>类别代码</td><td>${fn:escapeXml(entityInfo.typeCode)}<input type="hidden" name="typeCode" value="${fn:escapeXml(entityInfo.typeCode)}" /></td></tr>
			<tr><td>类别名称</td><td><input name="typeName" value="${fn:escapeXml(entityInfo.typeName)}" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="typeMemo" style="width:260px;height:50px">${fn:escapeXml(entityInfo.typeMemo)}</textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/category/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
