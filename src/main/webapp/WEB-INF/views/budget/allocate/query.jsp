<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算下拨查询" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div id="tools">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Detail()">详情</a>
	</div>
	<%@ include file="list.jspf" %>
	<script type="text/javascript">
		function Detail() { var r = Row(); if (r) OpenDialog('dlg', '下拨详情', 'budget/allocate/detail.do?billUUID=' + encodeURIComponent(r.billUUID)); }
	</script>
</body>
</html>
