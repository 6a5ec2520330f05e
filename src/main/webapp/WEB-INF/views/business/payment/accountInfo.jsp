<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- picker of the user's own accounts as payee (accountLoad), fills billForm --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<div style="padding:4px">
	<form id="accountQuery">
		账号 <input name="accountCode" style="width:140px" /> 户名 <input name="accountName" style="width:140px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('accountGrid','accountQuery')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="PickRow('accountGrid','billForm',{receiveAccount:'accountCode',receiveName:'accountName',receiveBank:'depositName'},'pickDialog')">选定</a>
	</form>
</div>
<table id="accountGrid" class="easyui-datagrid" style="height:320px" data-options="url:GetRealURL('${base}/accountLoad.do'),pagination:true,singleSelect:true,rownumbers:true">
	<thead><tr>
		<th data-options="field:'accountCode',width:160">账号</th>
		<th data-options="field:'accountName',width:160">户名</th>
		<th data-options="field:'depositName',width:200">开户行</th>
	</tr></thead>
</table>
