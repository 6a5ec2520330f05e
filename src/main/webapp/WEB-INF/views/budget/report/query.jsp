<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算查询" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<c:set var="base" value="${empty base ? 'budget/report/' : base}" />
	<c:set var="gridParams" value="{ queryUserFlag: 'Y' }" />
	<div id="tools">
	<form id="queryForm" onsubmit="return false" style="padding:2px">
		<input type="hidden" name="queryUserFlag" value="Y" />
		单据编号 <input name="billCode" style="width:110px" />
		单位 <input name="unitName" style="width:90px" />
		状态 <input name="billStatus" class="easyui-combobox" style="width:100px" data-options="url:GetRealURL('system/query/budgetStatus.do'),valueField:'id',textField:'text'" />
		金额 <input name="minMoney" style="width:70px" /> 至 <input name="maxMoney" style="width:70px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('详情','detail',true)">详情</a>
	</form>
	</div>
	<%@ include file="list.jspf" %>
</body>
</html>
