<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="我的申请：${fn:escapeXml(busiName)}" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline"><input type="hidden" name="busiCode" value="${busiCode}" />
		单据号 <input name="billCode" class="easyui-textbox" style="width:120px" />
		提交日期 <input name="beginDate" class="easyui-datebox" style="width:110px" /> 至 <input name="endDate" class="easyui-datebox" style="width:110px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('mineGrid','queryForm')">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="TaskDetail('mineGrid', 3)">查看</a>
</div>
<table id="mineGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('system/task/loadMine.do'),
	queryParams:{busiCode:'${busiCode}'},toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'busiName',width:100">业务</th>
		<th data-options="field:'billCode',width:140">单据号</th>
		<th data-options="field:'unitName',width:120">机构</th>
		<th data-options="field:'flowName',width:100">流程</th>
		<th data-options="field:'taskName',width:100">当前节点</th>
		<th data-options="field:'billMoney',width:90">金额</th>
		<th data-options="field:'createTime',width:140">提交时间</th>
	</tr></thead>
</table>
</body>
</html>
