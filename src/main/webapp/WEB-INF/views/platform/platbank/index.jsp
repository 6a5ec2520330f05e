<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="托管银行" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline" onsubmit="return false">
		代码 <input name="corpCode" class="easyui-textbox" style="width:100px" /> 名称 <input name="corpName" class="easyui-textbox" style="width:140px" />
		有效期自 <input name="startTime" class="easyui-datebox" style="width:110px" /> 至 <input name="endTime" class="easyui-datebox" style="width:110px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="QueryGrid('bankGrid','queryForm')">查询</a>
	</form><br/>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="GoPage('platform/platbank/create.do')">新增</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="BankPage('modify')">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="BankPage('detail')">查看</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="BankPage('setupMenu')">菜单权限</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('bankGrid','platform/platbank/manage.do','usage','corpCode','确定启用此托管银行？')">启用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('bankGrid','platform/platbank/manage.do','limit','corpCode','确定停用此托管银行？')">停用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="SubmitForm(FormObject('queryForm'),'platform/platbank/resetQrCode.do')">生成二维码</a>
</div>
<table id="bankGrid" class="easyui-datagrid" style="width:100%;height:460px" data-options="url:GetRealURL('platform/platbank/load.do'),toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'corpCode',width:80">代码</th>
		<th data-options="field:'corpName',width:160">名称</th>
		<th data-options="field:'platDesc',width:100">标题</th>
		<th data-options="field:'orgNum',width:60">机构数</th>
		<th data-options="field:'orgUser',width:60">用户总数</th>
		<th data-options="field:'startTime',width:90,formatter:function(v){return v?v.substring(0,10):'';}">有效时间</th>
		<th data-options="field:'endTime',width:90,formatter:function(v){return v?v.substring(0,10):'';}">到期时间</th>
		<th data-options="field:'statusCode',width:50,formatter:function(v){return v==0?'停用':'启用';}">状态</th>
	</tr></thead>
</table>
<script type="text/javascript">
	function BankPage(page) {
		var row = SelectedRow('bankGrid');
		if (row) GoPage('platform/platbank/' + page + '.do?id=' + encodeURIComponent(row.corpCode));
	}
</script>
</body>
</html>
