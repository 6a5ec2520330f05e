<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 在途明细 of one budget subject (a dialog of report/budgetexecute/index) --%>
<table class="easyui-datagrid" style="width:100%;height:100%"
	data-options="url:GetRealURL('report/budget/executeLoadTransitDetail.do'),pagination:true,rownumbers:true,singleSelect:true,
	queryParams:{subjectCode:'${subjectCode}',unitUUID:'${unitUUID}',cycleType:'${cycleType}',startDate:'${startDate}',endDate:'${endDate}'}">
	<thead><tr>
		<th data-options="field:'unitName',width:120">单位</th>
		<th data-options="field:'subjectName',width:120">预算科目</th>
		<th data-options="field:'billCode',width:140">单据编号</th>
		<th data-options="field:'executeDate',width:130">日期</th>
		<th data-options="field:'executeMoney',width:100,align:'right'">在途金额</th>
		<th data-options="field:'payerName',width:120">付款方</th>
		<th data-options="field:'receiveName',width:120">收款方</th>
		<th data-options="field:'receiveAccount',width:130">收款账号</th>
	</tr></thead>
</table>
