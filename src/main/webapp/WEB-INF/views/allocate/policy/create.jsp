<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- a new policy (insert.do), or a policy to change (modify: entityInfo set, update.do); accounts are checked in the collect relation tree --%>
<c:set var="e" value="${entityInfo}" />
<script type="text/javascript">var bankCanals = ${empty bankCanalJson ? '[]' : bankCanalJson};</script>
<form id="policyForm" style="padding:6px">
	<input type="hidden" name="accountIDs" />
	<table class="form-table" style="width:100%">
		<tr><td>策略代码</td><td><input name="policyCode" style="width:180px" value="${fn:escapeXml(e.policyCode)}" ${empty e ? 'onchange="CheckCode(this.value)"' : 'readonly="readonly"'} /></td>
			<td>策略名称</td><td><input name="policyName" style="width:200px" value="${fn:escapeXml(e.policyName)}" /></td></tr>
		<tr><td>调拨类型</td><td><input id="gatherType" name="gatherType" class="easyui-combobox" style="width:184px" value="${e.gatherType}" data-options="url:GetRealURL('allocate/policy/gatherInit.do?initType=0'),valueField:'id',textField:'text',editable:false" /></td>
			<td>生效日期</td><td><input name="defDate" type="date" value="${e.defDate}" /></td></tr>
		<tr><td>执行频率</td><td><input id="frqMode" name="frqMode" class="easyui-combobox" style="width:184px" value="${e.frqMode}" data-options="url:GetRealURL('allocate/policy/gatherInit.do?initType=1'),valueField:'id',textField:'text',editable:false,onChange:FrqMode" /></td>
			<td>周期</td><td><input id="serialDay" name="serialDay" class="easyui-combobox" style="width:204px" value="${e.serialDay}" data-options="valueField:'id',textField:'text'" /></td></tr>
		<tr><td>偏好</td><td><input name="gatherMode" class="easyui-combobox" style="width:184px" value="${e.gatherMode}" data-options="url:GetRealURL('allocate/policy/gatherInit.do?initType=2'),valueField:'id',textField:'text',editable:false" /></td>
			<td>执行时间</td><td><input name="launchTime" style="width:200px" placeholder="HH:mm:ss" value="${e.launchTime}" /></td></tr>
		<tr><td>失效时间</td><td><input name="endTime" type="date" value="${e.endTime}" /></td>
			<td>紧急程度</td><td><select name="urgencyFlag"><c:forEach items="${urgentFlagList}" var="t"><option value="${t.typeCode}" ${t.typeCode == e.urgencyFlag ? 'selected' : ''}>${t.typeName}</option></c:forEach></select></td></tr>
		<tr><td>目标金额</td><td><input name="gatherAmt" style="width:180px" value="${e.gatherAmt}" /></td>
			<td>最低金额</td><td><input name="minAmt" style="width:200px" value="${e.minAmt}" /></td></tr>
		<tr><td>状态</td><td><select name="policyStatus"><c:forEach items="${statusList}" var="t"><c:if test="${t.statusCode >= 0}"><option value="${t.statusCode}" ${t.statusCode == e.policyStatus ? 'selected' : ''}>${t.statusName}</option></c:if></c:forEach></select></td>
			<td>银行渠道</td><td><input id="bifCode" class="easyui-combobox" style="width:204px" data-options="data:bankCanals,valueField:'id',textField:'text',editable:false" /></td></tr>
		<tr><td>备注</td><td colspan="3"><input name="policyMemo" style="width:560px" value="${fn:escapeXml(e.policyMemo)}" /></td></tr>
	</table>
	<div style="padding:4px">账户（勾选归集账户及其被归集账户）</div>
	<ul id="accountTree" style="height:160px;overflow:auto;border:1px solid #ddd"></ul>
	<div style="text-align:center;padding:8px">
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SavePolicy()">提交审核</a>
	</div>
</form>
<script type="text/javascript">
	$('#accountTree').tree({ url: GetRealURL('allocate/relation/load.do?operate=1'), checkbox: true, cascadeCheck: false,
		loadFilter: function(d) { return $.isArray(d) ? d : (d.rows || []); },
		onLoadSuccess: function() {
			<c:if test="${not empty e}">$.post(GetRealURL('allocate/policy/loadPolicyAcc.do'), { policyCode: '${fn:escapeXml(e.policyCode)}' }, function(text) {
				var t = $('#accountTree'), walk = function(nodes) { $.each(nodes || [], function() { var n = t.tree('find', this.id); if (n) t.tree('check', n.target); walk(this.children); }); };
				walk($.parseJSON(text || '[]'));
			});</c:if>
		} });
	function FrqMode(v) {
		if (v == 8 || v == 16) $('#serialDay').combobox('reload', GetRealURL('allocate/policy/WeekMonth.do?frqModeValue=' + v + '&defaultValue=1'));
		else $('#serialDay').combobox('loadData', []);
	}
	function CheckCode(code) {
		$.post(GetRealURL('allocate/policy/checkExist.do'), { policyCode: code }, function(text) {
			if ($.trim(text) == 'true') $.messager.alert('提示', '策略代码' + code + '已存在！', 'warning');
		});
	}
	/* accountIDs: the checked account ids; bifCode<id>: the channel of each of them */
	function SavePolicy() {
		var f = $('#policyForm'), ids = $.map($('#accountTree').tree('getChecked'), function(n) { return n.id; });
		f.find('.bif').remove();
		$.each(ids, function() { f.append($('<input type="hidden" class="bif"/>').attr('name', 'bifCode' + this).val($('#bifCode').combobox('getValue'))); });
		f.find('[name=accountIDs]').val(ids.join(','));
		SubmitForm('policyForm', 'allocate/policy/${empty e ? "insert" : "update"}.do', Saved);
	}
</script>
