<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改审批流程" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:if test="${empty flowInfo}">流程不存在</c:if>

<form id="flowForm">
	<input type="hidden" name="flowUUID" value="${flowInfo.flowUUID}" />
	<table class="form-table">
		<tr><td>流程名称</td><td><input name="flowName" class="easyui-textbox" style="width:300px" value="${fn:escapeXml(flowInfo.flowName)}" /> *</td></tr>
		<tr><td>备注</td><td><input name="flowMemo" class="easyui-textbox" style="width:300px" value="${fn:escapeXml(flowInfo.flowMemo)}" /></td></tr>
		<tr><td>状态</td><td><select name="usageFlag" class="easyui-combobox" style="width:150px" data-options="value:'${empty flowInfo ? 1 : flowInfo.statusCode}'"><option value="1">启用</option><option value="0">停用</option></select></td></tr>
		
	</table>
	<div style="margin:8px 0"><b>审批节点</b>（按顺序审批；每个节点至少设审核人员或审核角色，金额上下限可空）
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="AddTask()">添加节点</a></div>
	<table id="taskTable" class="form-table">
		<tr><th>节点名称</th><th>审核人数</th><th>审核人员</th><th>审核角色</th><th>金额下限</th><th>金额上限</th><th></th></tr>
	</table>
	<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveFlow()">保存</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/flow/index.do')">返回</a></div>
</form>
<script type="text/javascript">
	var FlowUsers = ${empty flowUserInfoJson ? '[]' : flowUserInfoJson};
	var FlowRoles = ${empty flowRoleInfoJson ? '[]' : flowRoleInfoJson};
	var TaskIndex = 0;
	function AddTask(task) {
		task = task || {};
		var i = ++TaskIndex;
		$('#taskTable').append('<tr id="task_' + i + '"><td><input id="tn_' + i + '" style="width:120px"/></td><td><input id="ts_' + i + '" style="width:50px"/></td>'
			+ '<td><input id="tu_' + i + '" style="width:180px"/></td><td><input id="tr_' + i + '" style="width:180px"/></td>'
			+ '<td><input id="tmin_' + i + '" style="width:90px"/></td><td><input id="tmax_' + i + '" style="width:90px"/></td>'
			+ '<td><a href="javascript:void(0)" onclick="$(\'#task_' + i + '\').remove()">删除</a></td></tr>');
		$('#tn_' + i).textbox({ value: task.taskName || '' });
		$('#ts_' + i).textbox({ value: task.taskSign || '1' });
		$('#tu_' + i).combobox({ data: FlowUsers, valueField: 'id', textField: 'text', multiple: true, value: task.userUUID ? String(task.userUUID).split(',') : [] });
		$('#tr_' + i).combotree({ data: FlowRoles, multiple: true, cascadeCheck: false, value: task.roleUUID ? String(task.roleUUID).split(',') : [] });
		$('#tmin_' + i).textbox({ value: task.minMoney == null ? '' : task.minMoney });
		$('#tmax_' + i).textbox({ value: task.maxMoney == null ? '' : task.maxMoney });
	}
	/* the form fields plus taskName_N, taskSign_N and the approver slot N_1 of each node */
	function SaveFlow() {
		var data = FormObject('flowForm'), n = 0;
		
		$('#taskTable tr[id^=task_]').each(function() {
			var i = this.id.substring(5);
			n++;
			data['taskName_' + n] = $('#tn_' + i).textbox('getValue');
			data['taskSign_' + n] = $('#ts_' + i).textbox('getValue');
			data['userInfo_' + n + '_1'] = $('#tu_' + i).combobox('getValues').join(',');
			data['roleInfo_' + n + '_1'] = $('#tr_' + i).combotree('getValues').join(',');
			data['minValue_' + n + '_1'] = $('#tmin_' + i).textbox('getValue');
			data['maxValue_' + n + '_1'] = $('#tmax_' + i).textbox('getValue');
		});
		SubmitForm(data, 'system/flow/update.do', function() { GoPage('system/flow/index.do'); });
	}
	$(function() {
		var users = {};
		<c:forEach items="${taskUser}" var="u">users['${u.taskCode}'] = { userUUID: '${u.userUUID}', roleUUID: '${u.roleUUID}', minMoney: '${u.minMoney}', maxMoney: '${u.maxMoney}' };
		</c:forEach>
		<c:forEach items="${taskInfo}" var="t">AddTask($.extend({ taskName: '${fn:escapeXml(t.taskName)}', taskSign: '${t.taskSign}' }, users['${t.taskCode}']));
		</c:forEach>
	});
</script>
</body>
</html>
