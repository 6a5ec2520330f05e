<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- repeated-payment alert: the same payment within defineValue days (securityAlertLoad); continue saves the bill form (ContinueBill) with sign --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<div style="padding:6px;color:#c00">${defineValue}天内已有相同付款账号、收款账号和金额的单据，请确认是否重复付款。</div>
<table id="alertGrid" class="easyui-datagrid" style="height:280px" data-options="url:GetRealURL('${base}/securityAlertLoad.do'),queryParams:{unitUUID:'${param.unitUUID}',payerAccount:'${param.payerAccount}',receiveAccount:'${param.receiveAccount}',wishTime:'${param.wishTime}',tradeMoney:'${param.tradeMoney}',balanceFlag:'${param.balanceFlag}'},singleSelect:true,rownumbers:true">
	<thead><tr>
		<th data-options="field:'billCode',width:160">单号</th>
		<th data-options="field:'tradeMoney',width:120,align:'right'">金额</th>
		<th data-options="field:'wishTime',width:120,formatter:FormatDate">计划支付日期</th>
	</tr></thead>
</table>
<div style="text-align:center;padding:8px">
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="CloseDialog('pickDialog');ContinueBill('${sign}')">继续提交</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="CloseDialog('pickDialog')">取消</a>
</div>
