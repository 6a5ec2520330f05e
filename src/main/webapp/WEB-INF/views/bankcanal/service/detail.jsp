<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="直连服务任务" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:choose><c:when test="${empty entityInfo}"><p>没有此任务的详细信息。</p></c:when>
<c:otherwise><table class="form-table">
	<tr><td>银行接口</td><td>${empty entityInfo.bankCode ? '系统任务' : ''}${fn:escapeXml(entityInfo.bankCode)} ${fn:escapeXml(entityInfo.bankName)}</td></tr>
	<tr><td>任务代码</td><td>${fn:escapeXml(entityInfo.taskCode)}</td></tr>
	<tr><td>任务名称</td><td>${fn:escapeXml(entityInfo.taskName)}</td></tr>
	<tr><td>状态</td><td>${entityInfo.taskStatus == 1 ? '启用' : '停用'}</td></tr>
	<tr><td>最近执行</td><td><fmt:formatDate value="${entityInfo.lastRunTime}" pattern="yyyy-MM-dd HH:mm:ss" /></td></tr>
	<tr><td>执行结果</td><td>${fn:escapeXml(entityInfo.lastRunInfo)}</td></tr>
</table></c:otherwise></c:choose>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('bankcanal/service/index.do')">返回</a>
</body>
</html>
