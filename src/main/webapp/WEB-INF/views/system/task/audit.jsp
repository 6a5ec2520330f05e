<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="审核" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="auditForm">
	<input type="hidden" name="billCode" value="${fn:escapeXml(selectBillCode)}" />
	<input type="hidden" name="auditType" value="${fn:escapeXml(auditType)}" />
	<input type="hidden" name="uKey" value="${fn:escapeXml(uKey)}" />
	<input type="hidden" name="serialNum" value="${fn:escapeXml(serialNum)}" />
	<table class="form-table">
		<tr><td>单据</td><td>${fn:escapeXml(selectBillCode)}</td></tr>
		<tr><td>审核</td><td>${auditType == 'back' ? '打回' : '审核通过'}</td></tr>
		<tr><td>审核意见</td><td><input name="auditOpinion" class="easyui-textbox" data-options="multiline:true" style="width:320px;height:60px" /></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="DoAudit()">确定</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/task/todo.do')">返回</a></td></tr>
	</table>
</form>
<table id="resultTable" class="form-table" border="1" style="border-collapse:collapse;display:none"><tr><th>单据号</th><th>结果</th></tr></table>
<script type="text/javascript">
	/* pass.do / back.do answer one {billCode,message} row per bill */
	function DoAudit() {
		var url = '${auditType == "back" ? "system/task/back.do" : "system/task/pass.do"}';
		$.post(GetRealURL(url), FormObject('auditForm'), function(text) {
			var result = typeof text == 'string' ? $.parseJSON(text) : text;
			if (result.success == 'false') { $.messager.alert('提示', result.message, 'warning'); return; }
			$.each(result.rows || [], function() {
				$('#resultTable').append($('<tr/>').append($('<td/>').text(this.billCode)).append($('<td/>').text(this.message)));
			});
			$('#resultTable').show();
		});
	}
</script>
</body>
</html>
