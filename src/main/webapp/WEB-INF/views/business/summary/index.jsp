<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- reimbursement bills: the user's own (load) on the index page; all (loadAll, queryFlag) on query; failed ones with actions on unusual --%>
<c:if test="${empty pageTitle}"><c:set var="pageTitle" value="员工报销" /></c:if>
<c:set var="own" value="${empty queryPage}" />
<!DOCTYPE html>
<html>
<head>
<f:head title="${pageTitle}" style="main" script="list,bill" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:64px;padding:6px">
		<form id="queryForm">
			<c:if test="${unusual == 1}"><input type="hidden" name="unusualFlag" value="1" /></c:if>
			单号 <input name="billCode" style="width:120px" />
			付款账号 <input name="accountCode" style="width:140px" />
			计划支付日期 <input name="beginDate" class="easyui-datebox" style="width:110px" /> 至 <input name="endDate" class="easyui-datebox" style="width:110px" />
			<br />金额 <input name="minMoney" style="width:80px" /> 至 <input name="maxMoney" style="width:80px" />
			单据状态 <select name="billStatus"><option value="">全部</option><option value="0">暂存</option><option value="10">等待审核</option><option value="20">审核打回</option><option value="30">已撤销</option>
				<c:if test="${not own}"><option value="40">已作废</option><option value="50">审核通过</option><option value="70">等待结果</option><option value="80">结果未知</option><option value="90">支付失败</option><option value="100">支付成功</option></c:if></select>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('billGrid','queryForm')">查询</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="ExportGrid('queryForm','business/summary/export.do')">导出</a>
		</form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="billGrid" class="easyui-datagrid" data-options="url:GetRealURL('business/summary/${own ? 'load' : 'loadAll'}.do'),queryParams:{unusualFlag:'${unusual}'},method:'post',pagination:true,fit:true,rownumbers:true,singleSelect:true,checkOnSelect:false,selectOnCheck:false,toolbar:'#billBar'">
			<thead><tr>
				<th data-options="field:'ck',checkbox:true"></th>
				<th data-options="field:'billCode',width:120">报销单号</th>
				<th data-options="field:'statusName',width:80">单据状态</th>
				<th data-options="field:'busiName',width:90">业务类型</th>
				<th data-options="field:'unitName',width:120">所属单位</th>
				<th data-options="field:'accountCode',width:130">付款账号</th>
				<th data-options="field:'workerNumber',width:60">人数</th>
				<th data-options="field:'tradeMoney',width:90,align:'right'">汇总金额</th>
				<th data-options="field:'wishTime',width:90,formatter:FormatDate">计划支付日期</th>
				<th data-options="field:'createTime',width:130">制单时间</th>
			</tr></thead>
		</table>
		<div id="billBar">
			<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-search'" onclick="OpenRow('billGrid','billDialog','详情','business/summary/detail.do')">详情</a>
			<c:if test="${own}">
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-add'" onclick="OpenDialog('billDialog','新建','business/summary/create.do')">新建</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-edit'" onclick="OpenRow('billGrid','billDialog','修改','business/summary/modify.do')">修改</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-undo'" onclick="ManageRow('billGrid','business/summary/manage.do','cancel','billUUID','撤销选中的单据？')">撤销</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-cancel'" onclick="ManageRow('billGrid','business/summary/manage.do','delete','billUUID','作废选中的单据？')">作废</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-remove'" onclick="ManageRow('billGrid','business/summary/manage.do','deleteSave','billUUID','删除选中的暂存单据？')">删除暂存</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true,iconCls:'icon-ok'" onclick="var ids=CheckedKeys('billGrid','billUUID');if(ids)SubmitForm({billUUIDs:ids},'business/summary/insertSummary.do',function(){ReloadGrid('billGrid');})">批量提交</a>
			</c:if>
			<c:if test="${unusual == 1}">
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','重新支付','business/summary/confirm.do?flag=1')">重新支付</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','设为支付成功','business/summary/confirm.do?flag=2')">设为成功</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','设为支付失败','business/summary/confirm.do?flag=3')">设为失败</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','设为等待结果','business/summary/updateStatus.do?flag=0')">设为等待结果</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','作废','business/summary/confirm.do?flag=4')">作废</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenRow('billGrid','billDialog','失败明细重新制单','business/summary/reFiling.do')">重新制单</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="var r=SelectedRow('billGrid');if(r)SubmitForm({billCode:r.billCode,billStatus:r.billStatus},'business/summary/queryResult.do',function(){ReloadGrid('billGrid');})">查询结果</a>
			</c:if>
		</div>
		<div id="billDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:900px;height:560px"></div>
	</div>
</body>
</html>
