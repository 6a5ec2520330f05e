<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="首页" style="main" />
</head>
<body style="padding:8px">
	<div class="easyui-panel" title="通知公告" style="padding:6px;margin-bottom:8px">
		<c:forEach items="${noteList}" var="note"><div>${note.noticeTitle} <span style="color:#888">${note.userName}</span></div></c:forEach>
		<c:if test="${empty noteList}">暂无未读通知</c:if>
	</div>
	<div class="easyui-panel" title="待办事宜" style="padding:6px;margin-bottom:8px">
		<c:forEach items="${todoList}" var="todo"><div>${todo.busiName}：${todo.billNumber} 笔</div></c:forEach>
		<c:if test="${empty todoList}">暂无待办事宜</c:if>
	</div>
	<div class="easyui-panel" title="我的申请" style="padding:6px;margin-bottom:8px">
		<c:forEach items="${mineList}" var="mine"><div>${mine.busiName}：${mine.billNumber} 笔</div></c:forEach>
		<c:if test="${empty mineList}">暂无审批中的申请</c:if>
	</div>
	<%-- the product entry (isShowProduct in conf/config.xml); each click is counted for the user --%>
	<c:if test="${isShowProduct == 'true'}">
	<div class="easyui-panel" title="产品推荐" style="padding:6px;margin-bottom:8px">
		<a href="javascript:void(0)" onclick="$.post(GetRealURL('business/product/cumulative.do'))">理财产品</a>
	</div>
	</c:if>
	<c:if test="${warnFlag == 'Y'}">
	<div class="easyui-panel" title="票据提醒" style="padding:6px;margin-bottom:8px">
		<c:forEach items="${warnList}" var="warn"><div>${warn.warnName}：${warn.warnNum}</div></c:forEach>
	</div>
	</c:if>
	<c:if test="${not empty monitorList}">
	<div class="easyui-panel" title="银企直联监控" style="padding:6px">
		<c:forEach items="${monitorList}" var="monitor"><div><a href="javascript:void(0)" onclick="parent.OpenTab('${monitor.canalName}', 'system/task/showBankMonitor.do?canalCode=${monitor.canalCode}')">${monitor.canalName}：${monitor.monitorStatus}</a></div></c:forEach>
	</div>
	</c:if>
</body>
</html>
