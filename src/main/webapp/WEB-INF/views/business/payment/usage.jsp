<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- usage picker of the unit and business (usageLoad), fills billForm --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<div style="padding:4px">
	<form id="usageQuery">
		<input type="hidden" name="unitUUID" value="${unitUUID}" /><input type="hidden" name="busiUUID" value="${busiUUID}" />
		用途 <input name="usageName" style="width:160px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('usageGrid','usageQuery')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="PickRow('usageGrid','billForm',{tradeUsage:'usageName'},'pickDialog')">选定</a>
	</form>
</div>
<table id="usageGrid" class="easyui-datagrid" style="height:320px" data-options="url:GetRealURL('${base}/usageLoad.do'),queryParams:{unitUUID:'${unitUUID}',busiUUID:'${busiUUID}'},pagination:true,singleSelect:true,rownumbers:true">
	<thead><tr>
		<th data-options="field:'usageCode',width:100">编号</th>
		<th data-options="field:'usageName',width:400">用途</th>
	</tr></thead>
</table>
