<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算执行查询" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false">
	<form id="queryForm" onsubmit="return false" style="padding:4px">
		单据号 <input name="billCode" style="width:110px" />
		执行日期 <input type="date" name="startDate" /> 至 <input type="date" name="endDate" />
		金额 <input name="startMoney" style="width:70px" /> 至 <input name="endMoney" style="width:70px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('执行详情','queryDetail',true)">详情</a>
	</form>
	</div>
	<%@ include file="list.jspf" %>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:480px;height:320px"></div>
</body>
</html>
