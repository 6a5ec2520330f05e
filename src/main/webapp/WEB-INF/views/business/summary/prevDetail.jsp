<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- paid rows of the unit's bills of the month before (loadPrevDetail); the checked ones are copied into summaryForm --%>
<div style="padding:4px">
	<form id="prevQuery">
		<input type="hidden" name="unitUUID" value="${unitUUID}" />
		报销日期 <input name="beginDate" value="${beginDate}" style="width:100px" /> 至 <input name="endDate" value="${endDate}" style="width:100px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('prevGrid','prevQuery')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AddDetails($('#prevGrid').datagrid('getChecked'));CloseDialog('pickDialog')">复制</a>
	</form>
</div>
<table id="prevGrid" class="easyui-datagrid" style="height:320px" data-options="url:GetRealURL('business/summary/loadPrevDetail.do'),queryParams:{unitUUID:'${unitUUID}',beginDate:'${beginDate}',endDate:'${endDate}'},pagination:true,rownumbers:true">
	<thead><tr>
		<th data-options="field:'ck',checkbox:true"></th>
		<th data-options="field:'workerCode',width:80">工号</th>
		<th data-options="field:'workerName',width:80">姓名</th>
		<th data-options="field:'accountCode',width:150">账号</th>
		<th data-options="field:'tradeMoney',width:80,align:'right'">金额</th>
		<th data-options="field:'tradeUsage',width:140">用途</th>
	</tr></thead>
</table>
