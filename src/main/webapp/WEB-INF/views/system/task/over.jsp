<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="已办事宜" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline">
		<input type="hidden" name="query" value="1" />
		单据号 <input name="billCode" class="easyui-textbox" style="width:120px" />
		审核日期 <input name="beginDate" class="easyui-datebox" style="width:110px" /> 至 <input name="endDate" class="easyui-datebox" style="width:110px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('overGrid','queryForm')">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="TaskDetail('overGrid', 2)">查看</a>
</div>
<table id="overGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('system/task/loadOver.do'),
	queryParams:{},toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'busiName',width:100">业务</th>
		<th data-options="field:'billCode',width:140">单据号</th>
		<th data-options="field:'unitName',width:120">机构</th>
		<th data-options="field:'taskName',width:100">审批节点</th>
		<th data-options="field:'auditStatus',width:80,formatter:function(v){return v==50?'通过':v==20?'打回':v==30?'撤销':v==0?'制单':v;}">审核</th>
		<th data-options="field:'auditOpinion',width:140">审核意见</th>
		<th data-options="field:'auditTime',width:140">审核时间</th>
	</tr></thead>
</table>
<div style="color:#888">未查询时显示最近两天的记录</div>
</body>
</html>
