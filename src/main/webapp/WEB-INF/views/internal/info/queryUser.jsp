<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="附属账户授权用户" style="main" script="list" />
</head>
<body style="margin:0">
	<%-- users authorised on the bank accounts linked to internal account ${param.accountCode} --%>
	<f:table id="internalUserGrid" />
		<th data-options="field:'userCode',width:100">登录账号</th>
		<th data-options="field:'userName',width:100">用户名称</th>
		<th data-options="field:'unitName',width:120">所属单位</th>
		<th data-options="field:'sexName',width:50">性别</th>
		<th data-options="field:'userJob',width:100">职务</th>
		<th data-options="field:'authMark',width:80,formatter:function(v){return v==1?'查询和交易':'查询';}">权限</th>
	<f:table end="true" />
	<script type="text/javascript">
		$.post(GetRealURL('internal/info/loadAccAssociated.do'), { accountCode: '${param.accountCode}' }, function(text) {
			var data = typeof text == 'string' ? $.parseJSON(text) : text;
			var codes = $.map(data.rows || data, function(r) { return r.accountCode; }).join(',');
			$('#internalUserGrid').datagrid({ url: GetRealURL('internal/info/queryAccountUser.do'),
				queryParams: { pageType: 'load', accountUUID: '${accountUUID}', accountCode: codes } });
		});
	</script>
</body>
</html>
