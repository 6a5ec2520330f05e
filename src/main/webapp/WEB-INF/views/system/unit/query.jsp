<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="单位查询" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'center',border:false">
		<table id="grid" class="easyui-treegrid" data-options="url:GetRealURL('system/unit/load.do'),fit:true,idField:'id',treeField:'name',singleSelect:true,
			columns:[[{field:'unitCode',title:'单位代码',width:110},{field:'name',title:'单位名称',width:240},{field:'typeName',title:'单位类型',width:100}]],
			onDblClickRow:function(row){ OpenDialog('dlg', '单位用户', 'system/unit/queryUser.do?id=' + row.unitUUID); }"></table>
	</div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:640px;height:380px"></div>
</body>
</html>
