<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算执行管理" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="padding:4px">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Release()">删除(释放预算)</a>
	</div>
	<%@ include file="list.jspf" %>
	<script type="text/javascript">
		function Release() {
			var r = Row(); if (!r) return;
			$.messager.confirm('提示', '删除后执行金额退回预算，确定？', function(ok) {
				if (ok) SubmitForm({ id: r.linkUUID, inviteUUID: r.inviteUUID, billType: r.billType }, 'budget/execute/delete.do', Reload);
			});
		}
	</script>
</body>
</html>
