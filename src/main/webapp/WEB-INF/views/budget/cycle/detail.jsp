<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="周期详情" style="main" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>周期类型</td><td>${fn:escapeXml(entityInfo.cycleTypeName)}</td></tr>
		<tr><td>启用期限</td><td>${fn:escapeXml(entityInfo.cycleLimit)}</td></tr>
		<tr><td>子周期类型</td><td>${fn:escapeXml(entityInfo.childTypeName)}</td></tr>
		<tr><td>日历周期</td><td>${entityInfo.natureFlag == '1' ? '是' : '否'}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.cycleMemo)}</td></tr>
	</table>
</body>
</html>
