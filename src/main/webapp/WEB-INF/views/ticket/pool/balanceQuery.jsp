<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="质押额度查询" script="list" />
</head>
<body class="easyui-layout">
<div data-options="region:'north'" style="padding:8px"></div>
<div data-options="region:'center'">
<table id="grid" class="easyui-datagrid" data-options="url:GetRealURL('ticket/pool/loadPledgeBalance.do'),method:'post',fit:true,rownumbers:true,pagination:true,singleSelect:true">
	<thead><tr><th data-options="field:'corpName',width:150">所属机构</th><th data-options="field:'bondMoney',width:110">保证金</th><th data-options="field:'pledgeMoney',width:110">质押额度</th><th data-options="field:'totalMoney',width:110">担保总额</th><th data-options="field:'remainMoney',width:110">剩余额度</th><th data-options="field:'usableMoney',width:110">已用额度</th><th data-options="field:'startDate',width:110">生效日期</th><th data-options="field:'endDate',width:110">失效日期</th><th data-options="field:'actionInfo',width:110">办理说明</th></tr></thead>
</table>
</div>
<div id="dlg" style="width:560px;height:420px;padding:6px"></div>
<script type="text/javascript">
</script>
</body>
</html>
