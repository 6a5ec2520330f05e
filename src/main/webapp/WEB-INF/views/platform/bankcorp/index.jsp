<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="接入机构" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline" onsubmit="return false">
		机构代码 <input name="corpCode" class="easyui-textbox" style="width:100px" /> 机构编号 <input name="corpNum" class="easyui-textbox" style="width:80px" />
		名称 <input name="corpName" class="easyui-textbox" style="width:140px" /> 证件号码 <input name="paperCode" class="easyui-textbox" style="width:140px" />
		状态 <select name="statusCode"><option value="">全部</option><option value="1">启用</option><option value="0">停用</option><option value="-1">注销</option></select>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('corpGrid','queryForm')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('platform/bankcorp/query.do')">综合查询</a>
	</form><br/>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="GoPage('platform/bankcorp/create.do')">新增</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="CorpPage('modify')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="CorpPage('detail')">查看</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="CorpPage('phoneDetail')">简要信息</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="CorpPage('showCert')">证书</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="CorpPage('printCert')">打印证书</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="CorpPage('bindCertFile')">服务器证书</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="CorpPage('setupMenu')">菜单权限</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('corpGrid','platform/bankcorp/manage.do','usage','corpCode','确定启用此机构？')">启用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('corpGrid','platform/bankcorp/manage.do','limit','corpCode','确定禁用此机构？')">禁用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('corpGrid','platform/bankcorp/manage.do','delete','corpCode','确定删除此机构？')">删除</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('corpGrid','platform/bankcorp/manage.do','cancel','corpCode','确定撤销此机构的审核？')">撤销</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('corpGrid','platform/bankcorp/manage.do','deleteSave','corpCode','确定作废此机构？')">作废</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('platform/bankcorp/export.do?' + $('#queryForm').serialize())">导出</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('platform/bankcorp/template.do')">模板</a>
</div>
<table id="corpGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('platform/bankcorp/load.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'corpCode',width:90">机构代码</th>
		<th data-options="field:'corpNum',width:60">编号</th>
		<th data-options="field:'corpName',width:160">名称</th>
		<th data-options="field:'unitName',width:100">合作单位</th>
		<th data-options="field:'tradeName',width:80">行业</th>
		<th data-options="field:'orgUser',width:60">用户数</th>
		<th data-options="field:'endTime',width:90,formatter:function(v){return v?v.substring(0,10):'';}">到期时间</th>
		<th data-options="field:'statusName',width:50">状态</th>
		<th data-options="field:'auditName',width:70">审核状态</th>
	</tr></thead>
</table>
<script type="text/javascript">
	function CorpPage(page) {
		var row = SelectedRow('corpGrid');
		if (row) GoPage('platform/bankcorp/' + page + '.do?id=' + encodeURIComponent(row.corpCode) + '&corpCode=' + encodeURIComponent(row.corpCode));
	}
</script>
</body>
</html>
