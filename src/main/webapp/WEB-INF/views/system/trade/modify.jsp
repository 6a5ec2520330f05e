<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改行业" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>行业代码</td><td>${fn:escapeXml(entityInfo.tradeCode)}<input type="hidden" name="tradeCode" value="${fn:escapeXml(entityInfo.tradeCode)}" /></td></tr>
			<tr><td>行业名称</td><td><input name="tradeName" value="${fn:escapeXml(entityInfo.tradeName)}" style="width:260px" /></td></tr>
			<tr><td>行业标识</td><td><input name="tradeFlag" value="${fn:escapeXml(entityInfo.tradeFlag)}" style="width:260px" /></td></tr>
			<tr><td>状态(1启用0禁用)</td><td><input name="statusCode" value="${fn:escapeXml(entityInfo.statusCode)}" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="tradeMemo" style="width:260px;height:50px">${fn:escapeXml(entityInfo.tradeMemo)}</textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/trade/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
