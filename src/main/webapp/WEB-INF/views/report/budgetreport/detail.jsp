<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- the reported subjects of one unit (a dialog of report/budgetreport/index) --%>
<div style="padding:4px">单位：${unitName}　类别：${typeName}　金额：${budgetMoney}</div>
<table class="easyui-treegrid" style="width:100%;height:340px"
	data-options="url:GetRealURL('report/budget/detail.do'),idField:'id',treeField:'text',rownumbers:true,
	queryParams:{pageType:'load',unitUUID:'${unitUUID}',cycleType:'${cycleType}'}">
	<thead><tr>
		<th data-options="field:'text',width:260">预算科目</th>
		<th data-options="field:'budgetMoney',width:120,align:'right'">金额</th>
	</tr></thead>
</table>
