<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- approved employee reports not yet in a bill (loadReport); the chosen ones become rows of summaryForm --%>
<div style="padding:4px">
	<form id="reportQuery">
		员工 <input name="workerName" style="width:100px" /> 提报单号 <input name="reportCode" style="width:120px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('reportGrid','reportQuery')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="var r=SelectedRow('reportGrid');if(r)$('<div/>').dialog({title:'提报单',width:600,height:400,modal:true,href:GetRealURL('business/summary/reportDetail.do?reportUUID='+r.reportUUID)})">查看</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AddDetails($.map($('#reportGrid').datagrid('getChecked'),function(r){return $.extend({},r,{tradeUsage:r.usageRemark});}));CloseDialog('pickDialog')">选定</a>
	</form>
</div>
<table id="reportGrid" class="easyui-datagrid" style="height:320px" data-options="url:GetRealURL('business/summary/loadReport.do'),pagination:true,rownumbers:true,checkOnSelect:true">
	<thead><tr>
		<th data-options="field:'ck',checkbox:true"></th>
		<th data-options="field:'reportCode',width:120">提报单号</th>
		<th data-options="field:'workerName',width:80">员工</th>
		<th data-options="field:'accountCode',width:140">账号</th>
		<th data-options="field:'tradeMoney',width:80,align:'right'">金额</th>
		<th data-options="field:'usageRemark',width:160">说明</th>
	</tr></thead>
</table>
