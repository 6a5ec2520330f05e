<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算单据管理" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<c:set var="base" value="${empty base ? 'budget/report/' : base}" />
	<c:set var="manageUrl" value="${base == 'budget/report/' ? 'manageBudgetReport.do' : 'manageBudgetAddition.do'}" />
	<div id="tools">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('详情','detail',true)">详情</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('修改','modify',true)">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('cancel','撤销该单据？','${manageUrl}')">撤销</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('delete','作废该单据？','${manageUrl}')">作废</a>
	</div>
	<%@ include file="list.jspf" %>
</body>
</html>
