<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="操作日志" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false">
	<form id="queryForm" onsubmit="return false" style="padding:4px">
		开始日期 <input name="beginDate" style="width:120px" />
		结束日期 <input name="endDate" style="width:120px" />
		操作人 <input name="userName" style="width:120px" />
		操作内容 <input name="operateInfo" style="width:120px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
	</form>
	<div id="toolbar">

	</div>
	</div>
	<div data-options="region:'center',border:false">
		<table id="grid"></table>
	</div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:600px;height:400px"></div>
	<script type="text/javascript">
		var BASE = 'system/trace/', KIND = 'datagrid', KEY = 'traceUUID';
		$(function() { $('#grid').datagrid({ url:GetRealURL(BASE+'load.do'),fit:true,toolbar:'#toolbar',singleSelect:true,rownumbers:true,columns:[[{field:'operateTime',title:'操作时间',width:150},{field:'userName',title:'操作人',width:100},{field:'operateName',title:'操作类型',width:80},{field:'operateInfo',title:'操作内容',width:420}]],pagination:true }); });
		function Row() { var r = $('#grid')[KIND]('getSelected'); if (!r) $.messager.alert('提示', '请选择一条记录！', 'info'); return r; }
		function Open(title, page, withRow) {
			var r = null; if (withRow == 'opt') r = $('#grid')[KIND]('getSelected'); else if (withRow) { r = Row(); if (!r) return; }
			OpenDialog('dlg', title, BASE + (page.slice(-1) == '=' ? page + encodeURIComponent(r[KEY]) : page + '.do' + (r ? '?id=' + encodeURIComponent(r[KEY]) : '')));
		}
		function Manage(type, msg) { var r = Row(); if (!r) return;
			$.messager.confirm('提示', msg, function(ok) { if (ok) SubmitForm({ type: type, id: r[KEY] }, BASE + 'manage.do', Reload); }); }
		function Reload() { $('#grid')[KIND]('reload'); }
		function Saved() { CloseDialog('dlg'); Reload(); }
		function Query() { var p = {}; $.each($('#queryForm').serializeArray(), function() { p[this.name] = this.value; }); $('#grid')[KIND]('load', p); }
	</script>
</body>
</html>
