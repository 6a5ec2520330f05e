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
<div id="toolbar">
	<form id="queryForm" style="display:inline">
		标题 <input name="noticeTitle" class="easyui-textbox" style="width:120px" />
		<select name="readFlag" class="easyui-combobox" style="width:90px"><option value="2">全部</option><option value="0">未读</option><option value="1">已读</option></select>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('noticeGrid','queryForm')">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="GoPage('system/notice/release.do?operaType=n')">发布公告</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Notice('detail')">阅读</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Notice('release')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="DeleteNotice()">删除</a>
</div>
<table id="noticeGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('system/notice/hisLoad.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true">
	<thead><tr>
		<th data-options="field:'ck',checkbox:true"></th>
		<th data-options="field:'noticeTitle',width:200">标题</th>
		<th data-options="field:'userName',width:80">发布人</th>
		<th data-options="field:'createTime',width:120">发布日期</th>
		<th data-options="field:'readNum',width:60">已读人数</th>
		<th data-options="field:'readFlag',width:60,formatter:function(v){return v==1?'已读':'未读';}">状态</th>
	</tr></thead>
</table>
<script type="text/javascript">
	function Notice(page) {
		var row = SelectedRow('noticeGrid');
		if (row) GoPage('system/notice/' + page + '.do?noticeUUID=' + row.noticeUUID);
	}
	function DeleteNotice() {
		var rows = $('#noticeGrid').datagrid('getChecked');
		if (rows.length == 0) { $.messager.alert('提示', '请选择公告！', 'info'); return; }
		$.messager.confirm('提示', '确定删除所选公告？', function(ok) {
			if (ok) SubmitForm({ noticeUUIDIn: $.map(rows, function(r) { return r.noticeUUID; }).join(',') }, 'system/notice/delete.do', function() { ReloadGrid('noticeGrid'); });
		});
	}
</script>
</body>
</html>
