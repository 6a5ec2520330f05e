<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="接入机构证书" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>机构：${fn:escapeXml(entityInfo.corpName)}（${fn:escapeXml(corpCode)}）</div>
<div id="toolbar">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="GoPage('platform/bankcorp/createAccount.do?id=' + Corp)">新增证书</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Cert('usage','确定启用此证书？')">启用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Cert('limit','确定禁用此证书？')">禁用</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Cert('delete','确定删除此证书？')">删除</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="GoPage('platform/bankcorp/index.do')">返回</a>
</div>
<table id="certGrid" class="easyui-datagrid" style="width:100%;height:400px" data-options="url:GetRealURL('platform/bankcorp/loadDetail.do'),queryParams:{corpCode:'${fn:escapeXml(corpCode)}'},toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'certCode',width:160">证书编号</th>
		<th data-options="field:'certTypeName',width:80">证书类型</th>
		<th data-options="field:'certMemo',width:160">备注</th>
		<th data-options="field:'statusName',width:60">状态</th>
	</tr></thead>
</table>
<script type="text/javascript">
	var Corp = encodeURIComponent('${fn:escapeXml(corpCode)}');
	function Cert(type, message) {
		var row = SelectedRow('certGrid');
		if (row) $.messager.confirm('提示', message, function(ok) {
			if (ok) SubmitForm({ corpCode: row.corpCode, certCode: row.certCode, type: type }, 'platform/bankcorp/manageCert.do', function() { ReloadGrid('certGrid'); });
		});
	}
</script>
</body>
</html>
