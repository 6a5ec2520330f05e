<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- bank branch picker (depositLoad), fills billForm --%>
<c:if test="${empty base}"><c:set var="base" value="business/payment" /></c:if>
<div style="padding:4px">
	<form id="depositQuery">
		联行号 <input name="depositCode" style="width:120px" /> 行名 <input name="depositName" style="width:160px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('depositGrid','depositQuery')">查询</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="PickRow('depositGrid','billForm',{receiveBank:'depositName',depositCode:'depositCode'},'pickDialog')">选定</a>
	</form>
</div>
<table id="depositGrid" class="easyui-datagrid" style="height:320px" data-options="url:GetRealURL('${base}/depositLoad.do'),pagination:true,singleSelect:true,rownumbers:true">
	<thead><tr>
		<th data-options="field:'depositCode',width:150">联行号</th>
		<th data-options="field:'depositName',width:360">行名</th>
	</tr></thead>
</table>
