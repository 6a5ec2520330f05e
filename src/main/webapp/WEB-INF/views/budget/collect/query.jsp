<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算汇总查询" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div id="tools">
	<form id="queryForm" onsubmit="return false" style="padding:2px">
		单据编号 <input name="billCode" style="width:110px" />
		金额 <input name="minMoney" style="width:70px" /> 至 <input name="maxMoney" style="width:70px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('汇总明细','queryDetail',true)">明细</a>
	</form>
	</div>
	<%@ include file="list.jspf" %>
</body>
</html>
