<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行查询" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="padding:4px">
		<form id="queryForm" onsubmit="return false">联行号 <input name="depositCode" /> 银行名称 <input name="depositName" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('grid','queryForm')">查询</a></form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="grid" class="easyui-datagrid" data-options="url:GetRealURL('system/bank/load.do'),fit:true,pagination:true,singleSelect:true,
			columns:[[{field:'depositCode',title:'联行号',width:130},{field:'depositName',title:'银行名称',width:240},{field:'bankTypeName',title:'银行类别',width:120},{field:'cityName',title:'城市',width:80}]]"></table>
	</div>
</body>
</html>
