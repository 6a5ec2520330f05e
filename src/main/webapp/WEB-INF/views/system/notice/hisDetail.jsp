<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="通知公告" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table id="noticeGrid" class="easyui-datagrid" style="width:100%;height:300px" data-options="url:GetRealURL('system/notice/showNotice.do'),fitColumns:true,singleSelect:true,
	onDblClickRow:function(i,r){ GoPage('system/notice/detail.do?noticeUUID=' + r.noticeUUID); }">
	<thead><tr><th data-options="field:'noticeTitle',width:200">标题</th><th data-options="field:'userName',width:80">发布人</th><th data-options="field:'createTime',width:120">日期</th></tr></thead>
</table>
</body>
</html>
