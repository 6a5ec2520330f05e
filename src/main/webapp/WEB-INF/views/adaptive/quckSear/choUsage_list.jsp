<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- usage picker (a fragment a mobile form loads into its picker box): a choice calls the form's ChooseUsage(code, name) --%>
<div class="bar">选择用途 <a href="javascript:void(0)" onclick="$(this).closest('.picker').hide()">关闭</a></div>
<div class="box">查找：<input id="usageFind" value="${fn:escapeXml(usageName)}" style="width:60%">
	<a class="btn" href="javascript:void(0)" onclick="AdaptPicker($(this).closest('.picker').attr('id'),'adapt/quckSear/choUsage.do',{usageName:$('#usageFind').val()})">查找</a></div>
<ul class="list">
	<c:forEach items="${dataList}" var="usage">
		<li><a href="javascript:void(0)" onclick="ChooseUsage('${fn:escapeXml(usage.usageCode)}','${fn:escapeXml(usage.usageName)}'); $(this).closest('.picker').hide()">${fn:escapeXml(usage.usageName)} <span class="note">${fn:escapeXml(usage.usageCode)}</span></a></li>
	</c:forEach>
	<c:if test="${empty dataList}"><li class="note">没有可选的用途</li></c:if>
</ul>
<div class="note" style="text-align:center">第${currentPageNo}页，共${pageCount}条</div>
