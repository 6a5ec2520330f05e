<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改企业" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<input type="hidden" name="corpUUID" value="${fn:escapeXml(entityInfo.corpUUID)}" />
			<tr><td>企业代码</td><td>${fn:escapeXml(entityInfo.corpCode)}<input type="hidden" name="corpCode" value="${fn:escapeXml(entityInfo.corpCode)}" /></td></tr>
			<tr><td>企业名称</td><td><input name="corpName" value="${fn:escapeXml(entityInfo.corpName)}" style="width:260px" /></td></tr>
			<tr><td>所属行业</td><td><input name="tradeUUID" class="easyui-combotree" value="${fn:escapeXml(entityInfo.tradeUUID)}" data-options="url:GetRealURL('system/query/tradeInfo.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>联系人</td><td><input name="corpContact" value="${fn:escapeXml(entityInfo.corpContact)}" style="width:260px" /></td></tr>
			<tr><td>电话</td><td><input name="corpPhone" value="${fn:escapeXml(entityInfo.corpPhone)}" style="width:260px" /></td></tr>
			<tr><td>地址</td><td><input name="corpAddress" value="${fn:escapeXml(entityInfo.corpAddress)}" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="corpMemo" style="width:260px;height:50px">${fn:escapeXml(entityInfo.corpMemo)}</textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/corp/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
