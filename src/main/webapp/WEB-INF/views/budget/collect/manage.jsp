<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算汇总管理" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div id="tools">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('汇总详情','detail',true)">详情</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('修改汇总','modify',true)">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('cancel','撤销该汇总？','edit.do')">撤销</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('delete','作废该汇总？','edit.do')">作废</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Repulse()">打回</a>
	</div>
	<%@ include file="list.jspf" %>
	<script type="text/javascript">
		function Repulse() { var r = Row(); if (r) OpenDialog('dlg', '打回汇总', 'budget/collect/repulse.do?reportOrCollect=1&billCode=' + encodeURIComponent(r.billCode)); }
	</script>
</body>
</html>
