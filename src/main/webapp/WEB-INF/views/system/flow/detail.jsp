<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="查看审批流程" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:if test="${empty flowInfo}">流程不存在</c:if>
<c:if test="${not empty flowInfo}">
<table class="form-table">
	<tr><td>流程代码</td><td>${flowInfo.flowCode}</td></tr>
	<tr><td>流程名称</td><td>${fn:escapeXml(flowInfo.flowName)}</td></tr>
	<tr><td>备注</td><td>${fn:escapeXml(flowInfo.flowMemo)}</td></tr>
	<tr><td>状态</td><td>${flowInfo.statusName}</td></tr>
	<tr><td>适用业务</td><td><c:forEach items="${busiInfo}" var="b" varStatus="s">${b.busiName}<c:if test="${!s.last}">，</c:if></c:forEach></td></tr>
	<tr><td>适用机构</td><td><c:forEach items="${unitInfo}" var="u" varStatus="s">${u.unitName}<c:if test="${!s.last}">，</c:if></c:forEach></td></tr>
</table>
<table class="form-table" border="1" style="border-collapse:collapse;margin-top:8px">
	<tr><th>节点</th><th>审核人数</th><th>审核人员</th><th>审核角色</th><th>金额下限</th><th>金额上限</th></tr>
	<c:forEach items="${taskInfo}" var="t"><c:forEach items="${taskUser}" var="u"><c:if test="${u.taskCode == t.taskCode}">
	<tr><td>${fn:escapeXml(t.taskName)}</td><td>${t.taskSign}</td><td>${u.userName}</td><td>${u.roleName}</td><td>${u.minMoney}</td><td>${u.maxMoney}</td></tr>
	</c:if></c:forEach></c:forEach>
</table>
</c:if>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/flow/index.do')">返回</a></div>
</body>
</html>
