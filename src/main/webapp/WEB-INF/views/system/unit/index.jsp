<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="组织机构" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false">
	<form id="queryForm" onsubmit="return false" style="padding:4px">
		单位代码 <input name="unitCode" style="width:120px" />
		单位名称 <input name="unitName" style="width:120px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
	</form>
	<div id="toolbar">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open(&#x27;新增单位&#x27;,&#x27;create&#x27;,&#x27;opt&#x27;)">新增</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open(&#x27;修改单位&#x27;,&#x27;modify&#x27;,true)">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open(&#x27;详情&#x27;,&#x27;detail&#x27;,true)">详情</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open(&#x27;单位用户&#x27;,&#x27;queryUser&#x27;,true)">用户</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage(&#x27;usage&#x27;,&#x27;确定启用？&#x27;)">启用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage(&#x27;limit&#x27;,&#x27;确定禁用？&#x27;)">禁用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage(&#x27;delete&#x27;,&#x27;确定删除？&#x27;)">删除</a>
	</div>
	</div>
	<div data-options="region:'center',border:false">
		<table id="grid"></table>
	</div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:600px;height:400px"></div>
	<script type="text/javascript">
		var BASE = 'system/unit/', KIND = 'treegrid', KEY = 'unitUUID';
		$(function() { $('#grid').treegrid({ url:GetRealURL(BASE+'load.do'),fit:true,toolbar:'#toolbar',singleSelect:true,rownumbers:true,columns:[[{field:'unitCode',title:'单位代码',width:110},{field:'name',title:'单位名称',width:240},{field:'typeName',title:'单位类型',width:100},{field:'billstatus',title:'登记状态',width:70},{field:'statusName',title:'状态',width:70}]],idField:'id',treeField:'name' }); });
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
		function LoadApprove() { $('#grid').treegrid({ url: GetRealURL(BASE + 'loadApprove.do') }); }
		function Approve() { var r = Row(); if (!r) return; SubmitForm({ id: r[KEY] }, BASE + 'approveManage.do', Reload); }
	</script>
</body>
</html>
