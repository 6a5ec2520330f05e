<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改地区" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<input type="hidden" name="areaUUID" value="${fn:escapeXml(entityInfo.areaUUID)}" />
			<tr><td>上级地区</td><td><input name="parentCode" class="easyui-combotree" value="${fn:escapeXml(entityInfo.parentUUID)}" data-options="url:GetRealURL('system/area/load.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>地区代码</td><td>${fn:escapeXml(entityInfo.areaCode)}<input type="hidden" name="areaCode" value="${fn:escapeXml(entityInfo.areaCode)}" /></td></tr>
			<tr><td>地区名称</td><td><input name="areaName" value="${fn:escapeXml(entityInfo.areaName)}" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="areaMemo" style="width:260px;height:50px">${fn:escapeXml(entityInfo.areaMemo)}</textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/area/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
