<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="应付票据申请" script="list" />
</head>
<body class="easyui-layout">
<div data-options="region:'north'" style="padding:8px"> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="ModifyApply()">修改</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="HandleSuccess()">出票成功</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="ManageApply('cancel')">撤销</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="ManageApply('delete')">作废</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="FlowDetail()">审批记录</a></div>
<div data-options="region:'center'">
<table id="grid" class="easyui-datagrid" data-options="url:GetRealURL('ticket/deliver/loadApply.do'),method:'post',fit:true,rownumbers:true,pagination:true,singleSelect:true">
	<thead><tr><th data-options="field:'inviteCode',width:150">申请单号</th><th data-options="field:'actionTypeName',width:150">业务类型</th><th data-options="field:'ticketCode',width:150">票据号码</th><th data-options="field:'ticketMoney',width:110">票据金额</th><th data-options="field:'inviteDate',width:110">申请日期</th><th data-options="field:'inviteStatusName',width:150">申请状态</th><th data-options="field:'userName',width:150">申请人</th><th data-options="field:'unitName',width:150">持票单位</th></tr></thead>
</table>
</div>
<div id="dlg" style="width:760px;height:560px;padding:6px"></div>
<script type="text/javascript">
function ModifyApply(){ var row=SelectedRow('grid'); if(!row) return; OpenDialog('dlg','修改申请','ticket/deliver/modifyApply.do?inviteUUID='+row.inviteUUID); }
function HandleSuccess(){ var row=SelectedRow('grid'); if(!row) return; OpenDialog('dlg','出票成功','ticket/deliver/handleSuccess.do?inviteUUID='+row.inviteUUID); }
function ManageApply(type){ var row=SelectedRow('grid'); if(!row) return; $.messager.confirm('提示','确定执行该操作？',function(ok){ if(ok) SubmitForm({type:type,inviteUUID:row.inviteUUID},'ticket/deliver/manageApply.do',function(){ ReloadGrid('grid'); }); }); }
function FlowDetail(){ var row=SelectedRow('grid'); if(!row) return; $.post(GetRealURL('ticket/deliver/loadFlowDetail.do'),{inviteCode:row.inviteCode},function(t){ var d=typeof t=='string'?$.parseJSON(t):t, s=''; $.each(d.rows||[],function(){ s+=(this.taskName||'')+' '+(this.userName||'')+' '+(this.auditOpinion||'')+'<br/>'; }); $.messager.alert('审批记录',s||'暂无审批记录','info'); }); }
</script>
</body>
</html>
