<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="接入机构查询" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="queryForm" onsubmit="return false">
	<table class="form-table">
		<tr><td>机构代码</td><td><input name="corpCode" /></td><td>机构编号</td><td><input name="corpNum" /></td></tr>
		<tr><td>名称</td><td><input name="corpName" /></td><td>证件号码</td><td><input name="paperCode" /></td></tr>
		<tr><td>合作单位</td><td><input name="unitUUID" class="easyui-combotree" style="width:200px" data-options="url:GetRealURL('system/query/unitInfo.do'),multiple:true" /></td>
			<td>状态</td><td><select name="statusCode"><option value="">全部</option><option value="1">启用</option><option value="0">停用</option><option value="-1">注销</option></select></td></tr>
		<tr><td>作废单据</td><td><select name="showAll"><option value="0">不显示</option><option value="1">显示</option></select></td><td></td><td>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="ReloadGrid('corpGrid', FormObject('queryForm'))">查询</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/bankcorp/index.do')">返回</a></td></tr>
	</table>
</form>
<table id="corpGrid" class="easyui-datagrid" style="width:100%;height:360px" data-options="url:GetRealURL('platform/bankcorp/load.do'),queryParams:{showAll:'0'},rownumbers:true,fitColumns:true,pagination:true,singleSelect:true,
	onDblClickRow:function(i,row){GoPage('platform/bankcorp/detail.do?id='+encodeURIComponent(row.corpCode));}">
	<thead><tr>
		<th data-options="field:'corpCode',width:90">机构代码</th>
		<th data-options="field:'corpName',width:160">名称</th>
		<th data-options="field:'paperCode',width:120">证件号码</th>
		<th data-options="field:'unitName',width:100">合作单位</th>
		<th data-options="field:'startTime',width:90,formatter:function(v){return v?v.substring(0,10):'';}">接入时间</th>
		<th data-options="field:'endTime',width:90,formatter:function(v){return v?v.substring(0,10):'';}">到期时间</th>
		<th data-options="field:'statusName',width:50">状态</th>
		<th data-options="field:'auditName',width:70">审核状态</th>
	</tr></thead>
</table>
</body>
</html>
