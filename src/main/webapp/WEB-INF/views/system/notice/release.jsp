<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="发布公告" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="noticeForm">
	<input type="hidden" name="noticeUUID" value="${entityInfo.noticeUUID}" />
	<table class="form-table">
		<tr><td>标题</td><td><input name="noticeTitle" class="easyui-textbox" style="width:400px" value="${fn:escapeXml(entityInfo.noticeTitle)}" /></td></tr>
		<tr><td>发布日期</td><td><input name="createTime" class="easyui-datebox" style="width:150px" value="<fmt:formatDate value='${entityInfo.createTime}' pattern='yyyy-MM-dd'/>" /></td></tr>
		<tr><td>内容</td><td><input name="noticeContent" class="easyui-textbox" data-options="multiline:true" style="width:400px;height:150px" value="${fn:escapeXml(entityInfo.noticeContent)}" /></td></tr>
		<tr><td>接收人</td><td><input id="users" name="hideUserCode" class="easyui-combobox" style="width:400px"
			data-options="url:GetRealURL('system/notice/userInfo.do'),valueField:'userCode',textField:'userName',multiple:true,
			loadFilter:function(d){return d.rows||d;},value:'${entityInfo.userCodes}'.split(',')" /></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveForm('noticeForm','system/notice/insert.do','system/notice/index.do')">发布</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/notice/index.do')">返回</a></td></tr>
	</table>
</form>
</body>
</html>
