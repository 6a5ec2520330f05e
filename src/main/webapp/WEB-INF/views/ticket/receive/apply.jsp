<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据申请跟踪" script="list" />
</head>
<body class="easyui-layout">
<div data-options="region:'north'" style="padding:8px"> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="ShowInvite()">详情</a></div>
<div data-options="region:'center'">
<table id="grid" class="easyui-datagrid" data-options="url:GetRealURL('ticket/receive/loadInvite.do'),method:'post',fit:true,rownumbers:true,pagination:true,singleSelect:true">
	<thead><tr><th data-options="field:'inviteCode',width:150">申请单号</th><th data-options="field:'actionTypeName',width:150">业务类型</th><th data-options="field:'ticketCodes',width:150">票据号码</th><th data-options="field:'ticketMoney',width:110">票据金额</th><th data-options="field:'inviteDate',width:110">申请日期</th><th data-options="field:'inviteStatusName',width:150">申请状态</th><th data-options="field:'userName',width:150">申请人</th><th data-options="field:'unitName',width:150">持票单位</th></tr></thead>
</table>
</div>
<div id="dlg" style="width:760px;height:560px;padding:6px"></div>
<script type="text/javascript">
function ShowInvite(){ var row=SelectedRow('grid'); if(!row) return; OpenDialog('dlg','申请详情','ticket/receive/invDetail.do?inviteUUID='+row.inviteUUID); }
</script>
</body>
</html>
