<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="开户银行" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false">
	<form id="queryForm" onsubmit="return false" style="padding:4px">
		联行号 <input name="depositCode" style="width:120px" />
		银行名称 <input name="depositName" style="width:120px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
	</form>
	<div id="toolbar">
		<c:if test="${modifyFlag == '1'}">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open(&#x27;新增银行&#x27;,&#x27;create&#x27;,false)">新增</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open(&#x27;修改银行&#x27;,&#x27;modify.do?depositCode=&#x27;,true)">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open(&#x27;银行详情&#x27;,&#x27;detail.do?id=0&amp;depositCode=&#x27;,true)">详情</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="DeleteBank()">删除</a>
		</c:if>
	</div>
	</div>
	<div data-options="region:'center',border:false">
		<table id="grid"></table>
	</div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:600px;height:400px"></div>
	<script type="text/javascript">
		var BASE = 'system/bank/', KIND = 'datagrid', KEY = 'depositCode';
		$(function() { $('#grid').datagrid({ url:GetRealURL(BASE+'load.do'),fit:true,toolbar:'#toolbar',singleSelect:true,rownumbers:true,columns:[[{field:'depositCode',title:'联行号',width:130},{field:'depositName',title:'银行名称',width:240},{field:'bankTypeName',title:'银行类别',width:120},{field:'provName',title:'省份',width:80},{field:'cityName',title:'城市',width:80},{field:'statusCode',title:'状态',width:50}]],pagination:true }); });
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
		function DeleteBank() { var r = Row(); if (!r) return; $.messager.confirm('提示', '确定删除？', function(ok) { if (ok) SubmitForm({ type: 'delete', depositCode: r.depositCode }, BASE + 'manage.do', Reload); }); }
	</script>
</body>
</html>
