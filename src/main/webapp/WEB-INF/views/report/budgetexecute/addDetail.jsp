<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 追加明细 of one budget subject (a dialog of report/budgetexecute/index) --%>
<table class="easyui-datagrid" style="width:100%;height:100%"
	data-options="url:GetRealURL('report/budget/executeLoadAddDetail.do'),pagination:true,rownumbers:true,singleSelect:true,
	queryParams:{subjectCode:'${subjectCode}',unitUUID:'${unitUUID}',cycleType:'${cycleType}',startDate:'${startDate}',endDate:'${endDate}'}">
	<thead><tr>
		<th data-options="field:'unitName',width:120">单位</th>
		<th data-options="field:'subjectName',width:140">预算科目</th>
		<th data-options="field:'billCode',width:140">单据编号</th>
		<th data-options="field:'cycleCode',width:170">预算周期</th>
		<th data-options="field:'createDate',width:130">追加日期</th>
		<th data-options="field:'budgetMoney',width:100,align:'right'">追加金额</th>
	</tr></thead>
</table>
