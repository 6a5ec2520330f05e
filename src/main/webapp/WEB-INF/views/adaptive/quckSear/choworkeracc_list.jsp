<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- the signed-in employee's own accounts (a fragment a mobile form loads into its picker box): a choice calls ChooseAccount(uuid, text) --%>
<div class="bar">选择报销账户 <a href="javascript:void(0)" onclick="$(this).closest('.picker').hide()">关闭</a></div>
<div class="box">账号：<input id="accountFind" value="${fn:escapeXml(accountCode)}" style="width:60%">
	<a class="btn" href="javascript:void(0)" onclick="AdaptPicker($(this).closest('.picker').attr('id'),'adapt/quckSear/choworkeracc.do',{accountCode:$('#accountFind').val()})">查找</a></div>
<ul class="list">
	<c:forEach items="${dataList}" var="account">
		<li><a href="javascript:void(0)" onclick="ChooseAccount('${account.accountUUID}','${fn:escapeXml(account.accountCode)} ${fn:escapeXml(account.accountName)}'); $(this).closest('.picker').hide()">${fn:escapeXml(account.accountCode)}
			<span class="note">${fn:escapeXml(account.accountName)} ${fn:escapeXml(account.depositName)}</span></a></li>
	</c:forEach>
	<c:if test="${empty dataList}"><li class="note">没有可选的账户（未关联员工或员工没有账户）</li></c:if>
</ul>
