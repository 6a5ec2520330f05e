<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- employee accounts of the unit (loadWorker); the checked ones become rows of summaryForm --%>
<div style="padding:4px">
	<form id="workerQuery">
		<input type="hidden" name="unitUUID" value="${unitUUID}" />
		工号 <input name="workerCode" style="width:100px" /> 姓名 <input name="workerName" style="width:100px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('workerGrid','workerQuery')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AddDetails($('#workerGrid').datagrid('getChecked'));CloseDialog('pickDialog')">选定</a>
	</form>
</div>
<table id="workerGrid" class="easyui-datagrid" style="height:320px" data-options="url:GetRealURL('business/summary/loadWorker.do'),queryParams:{unitUUID:'${unitUUID}'},pagination:true,rownumbers:true">
	<thead><tr>
		<th data-options="field:'ck',checkbox:true"></th>
		<th data-options="field:'unitName',width:120">所属单位</th>
		<th data-options="field:'workerCode',width:80">工号</th>
		<th data-options="field:'workerName',width:80">姓名</th>
		<th data-options="field:'accountCode',width:150">账号</th>
		<th data-options="field:'depositName',width:160">开户行</th>
	</tr></thead>
</table>
