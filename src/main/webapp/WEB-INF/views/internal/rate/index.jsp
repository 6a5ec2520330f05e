<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="内部账户利率" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1')">
			账号 <input name="accountCode" style="width:120px">
			账户名称 <input name="accountName" style="width:120px">
			状态 <select name="statusCode"><option value="">全部</option><option value="1">启用</option><option value="0">停用</option></select>
			<label><input type="checkbox" name="queryFlag" value="1">仅本人授权账户</label>
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
		</form>
		<f:button name="利率调整" icon="icon-edit" click="OpenRate()" />
	</div>
	<f:table id="grid" url="internal/rate/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'unitName',width:130,sortable:true">开户单位</th>
		<th data-options="field:'accountCode',width:110,sortable:true">账号</th>
		<th data-options="field:'accountName',width:140">账户名称</th>
		<th data-options="field:'bankAccount',width:200,formatter:Trim">附属银行账号</th>
		<th data-options="field:'accountRevenue',width:100,formatter:RevenueNames">收支属性</th>
		<th data-options="field:'interestRate',width:70,align:'right'">利率(%)</th>
		<th data-options="field:'overdrawRate',width:80,align:'right'">透支利率(%)</th>
		<th data-options="field:'statusName',width:50">状态</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<div id="dialog" style="width:700px;height:460px;padding:6px"></div>
	<script type="text/javascript">
		var revenueNames = {<c:forEach items="${accountRevenueList}" var="item" varStatus="s">${s.index > 0 ? ',' : ''}'${item.typeCode}':'${item.typeName}'</c:forEach>};
		function Trim(value) { return (value || '').replace(/,$/, ''); }
		/* the revenue types of the linked bank accounts, sent as a list of codes */
		function RevenueNames(value) {
			return $.map(Trim(value).split(','), function(code) { return revenueNames[code] || code; }).join(',');
		}
		function OpenRate() {
			var row = SelectedRow('grid');
			if (row) OpenDialog('dialog', '内部账户利率调整', 'internal/rate/detail.do?accountCode=' + encodeURIComponent(row.accountCode));
		}
	</script>
</body>
</html>
