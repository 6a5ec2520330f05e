<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="直连参数" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div id="toolbar">
	<form id="queryForm" style="display:inline" onsubmit="return false">
		银行接口 <input name="canalName" style="width:100px" /> 参数名称 <input name="defineName" style="width:100px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-search',plain:true" onclick="$('#paramGrid').treegrid('load', FormObject('queryForm'))">查询</a>
	</form>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Modify()">修改</a>
</div>
<table id="paramGrid" class="easyui-treegrid" style="width:100%;height:460px" data-options="url:GetRealURL('bankcanal/parameter/load.do'),idField:'id',treeField:'nodeName',toolbar:'#toolbar',fitColumns:true">
	<thead><tr>
		<th data-options="field:'nodeName',width:160">银行接口 / 参数</th>
		<th data-options="field:'defineCode',width:80">参数代码</th>
		<th data-options="field:'defineValue',width:160">参数值</th>
		<th data-options="field:'defineMemo',width:200">说明</th>
	</tr></thead>
</table>
<script type="text/javascript">
	function Modify() {
		var row = SelectedNode('paramGrid');
		if (row && row.defineCode) GoPage('bankcanal/parameter/modify.do?id=' + encodeURIComponent(row.nodeUUID));
		else if (row) $.messager.alert('提示', '请选择一个参数！', 'info');
	}
</script>
</body>
</html>
