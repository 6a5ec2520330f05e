<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="到期解付" script="list" />
</head>
<body class="easyui-layout">
<div data-options="region:'north'" style="padding:8px"><form id="queryForm" onsubmit="return false">票据号码 <input name="ticketCode" style="width:110px"/> 出票人全称 <input name="payerName" style="width:110px"/> 收款人全称 <input name="payeeName" style="width:110px"/> 金额 <input name="minMoney" type="number" style="width:80px"/>-<input name="maxMoney" type="number" style="width:80px"/> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('grid','queryForm')">查询</a></form> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="PayOff()">到期解付</a></div>
<div data-options="region:'center'">
<table id="grid" class="easyui-datagrid" data-options="url:GetRealURL('ticket/deliver/loadDeliver.do'),method:'post',fit:true,rownumbers:true,pagination:true,singleSelect:true">
	<thead><tr><th data-options="field:'ticketCode',width:150">票据号码</th><th data-options="field:'unitName',width:150">持票单位</th><th data-options="field:'ticketTypeName',width:150">票据类型</th><th data-options="field:'ticketMoney',width:110">票据金额</th><th data-options="field:'ticketDate',width:110">出票日期</th><th data-options="field:'expireDate',width:110">到期日期</th><th data-options="field:'statusName',width:150">票据状态</th><th data-options="field:'payerName',width:150">出票人全称</th><th data-options="field:'payeeName',width:150">收款人全称</th><th data-options="field:'awaitActionName',width:150">当前处理业务</th><th data-options="field:'depositFlagName',width:150">库存状态</th></tr></thead>
</table>
</div>
<div id="dlg" style="width:560px;height:420px;padding:6px"></div>
<script type="text/javascript">
function PayOff(){ var row=SelectedRow('grid'); if(!row) return; OpenDialog('dlg','到期解付','ticket/deliver/confirm.do?confirmTitle=2&actionType=3&busiCode=15&ticketUUID='+row.ticketUUID+'&ticketDate='+(row.ticketDate||'').substring(0,10)); }
</script>
</body>
</html>
