<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改应用" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<input type="hidden" name="usageUUID" value="${fn:escapeXml(entityInfo.usageUUID)}" />
			<tr><td>应用名称</td><td><input name="usageName" value="${fn:escapeXml(entityInfo.usageName)}" style="width:260px" /></td></tr>
			<tr><td>适用单位</td><td><input name="unitUUID" class="easyui-combotree" value="${SelectUnitUUID}" data-options="url:GetRealURL('system/query/unitInfo.do'),method:'post',multiple:true,multivalue:false" style="width:266px" /></td></tr>
			<tr><td>适用业务</td><td><input name="busiUUID" class="easyui-combotree" value="${SelectBusiUUID}" data-options="url:GetRealURL('system/query/busiInfo.do'),method:'post',multiple:true,multivalue:false" style="width:266px" /></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/usage/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
