<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- interest lines of one inner account in the dates of the report page (a dialog of report/allocate/index) --%>
<table id="detailGrid" class="easyui-datagrid" style="width:100%;height:100%"
	data-options="url:GetRealURL('report/allocate/detailAccount.do'),pagination:true,rownumbers:true,singleSelect:true,
	queryParams:{accountCode:'${accountCode}',beginDate:$('#beginDate').datebox('getValue'),endDate:$('#endDate').datebox('getValue')}">
	<thead><tr>
		<th data-options="field:'accountCode',width:110">内部账户</th>
		<th data-options="field:'tradeTime',width:140">计息日期</th>
		<th data-options="field:'tradeMoney',width:120,align:'right'">计息余额</th>
		<th data-options="field:'interestRate',width:80,align:'right'">利率</th>
		<th data-options="field:'interestMoney',width:110,align:'right'">利息</th>
	</tr></thead>
</table>
