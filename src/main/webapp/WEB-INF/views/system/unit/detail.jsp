<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="单位详情" style="main" script="list" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>单位代码</td><td>${fn:escapeXml(entityInfo.unitCode)}</td></tr>
		<tr><td>单位名称</td><td>${fn:escapeXml(entityInfo.unitName)}</td></tr>
		<tr><td>上级单位</td><td>${fn:escapeXml(entityInfo.parentName)}</td></tr>
		<tr><td>单位类型</td><td>${fn:escapeXml(entityInfo.typeName)}</td></tr>
		<tr><td>所在省</td><td>${fn:escapeXml(entityInfo.provinceName)}</td></tr>
		<tr><td>所在市</td><td>${fn:escapeXml(entityInfo.cityName)}</td></tr>
		<tr><td>组织机构代码</td><td>${fn:escapeXml(entityInfo.organCode)}</td></tr>
		<tr><td>联系人</td><td>${fn:escapeXml(entityInfo.unitContact)}</td></tr>
		<tr><td>电话</td><td>${fn:escapeXml(entityInfo.unitPhone)}</td></tr>
		<tr><td>地址</td><td>${fn:escapeXml(entityInfo.unitAddress)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.unitMemo)}</td></tr>
		<tr><td>系统保留</td><td>${fn:escapeXml(entityInfo.holdName)}</td></tr>
		<tr><td>状态</td><td>${fn:escapeXml(entityInfo.statusName)}</td></tr>
	</table>
</body>
</html>
