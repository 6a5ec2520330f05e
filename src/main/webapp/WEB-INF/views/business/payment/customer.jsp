<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- payee picker: customer and employee accounts of the unit (customerLoad), fills billForm --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<div style="padding:4px">
	<form id="customerQuery">
		<input type="hidden" name="unitUUID" value="${unitUUID}" /><input type="hidden" name="moduleFlag" value="${moduleFlag}" />
		名称 <input name="customerName" style="width:100px" /> 账号 <input name="accountCode" style="width:120px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('customerGrid','customerQuery')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="PickRow('customerGrid','billForm',{receiveAccount:'accountCode',receiveName:'accountName',receiveBank:'depositName',depositCode:'depositCode',privateFlag:'custModule'},'pickDialog')">选定</a>
	</form>
</div>
<table id="customerGrid" class="easyui-datagrid" style="height:320px" data-options="url:GetRealURL('${base}/customerLoad.do'),queryParams:{unitUUID:'${unitUUID}',moduleFlag:'${moduleFlag}'},pagination:true,singleSelect:true,rownumbers:true,onDblClickRow:function(){PickRow('customerGrid','billForm',{receiveAccount:'accountCode',receiveName:'accountName',receiveBank:'depositName',depositCode:'depositCode',privateFlag:'custModule'},'pickDialog');}">
	<thead><tr>
		<th data-options="field:'customerName',width:140">名称</th>
		<th data-options="field:'accountCode',width:150">账号</th>
		<th data-options="field:'accountName',width:140">户名</th>
		<th data-options="field:'depositName',width:160">开户行</th>
	</tr></thead>
</table>
