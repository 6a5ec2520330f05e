<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="设置授权账户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<table id="accGrid" class="easyui-datagrid" style="width:100%;height:420px" data-options="url:GetRealURL('system/user/setupUserAccount.do?pageType=load&userUUID=${userUUID}&userCode=${fn:escapeXml(param.userCode)}'),rownumbers:true,fitColumns:true,singleSelect:true">
	<thead><tr><th data-options="field:'accountCode',width:150">账号</th>
		<th data-options="field:'accountName',width:150">户名</th>
		<th data-options="field:'unitName',width:120">机构</th>
		<th data-options="field:'q',width:60,formatter:function(v,r){return '<input type=checkbox class=q value='+r.accountUUID+(r.authMark!=null?' checked':'')+'>';}">查询</th>
		<th data-options="field:'t',width:60,formatter:function(v,r){return '<input type=checkbox class=t value='+r.accountUUID+(r.authMark==1?' checked':'')+'>';}">交易</th>
	</tr></thead>
</table>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveAcc()">保存</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a></div>
<script type="text/javascript">
	function SaveAcc() {
		var q = $('input.q:checked').map(function() { return this.value; }).get().join(',');
		var t = $('input.t:checked').map(function() { return this.value; }).get().join(',');
		SubmitForm({ userUUID: '${userUUID}', queryFlag: q, tradeFlag: t }, 'system/user/updateUserAccount.do', function() { GoPage('system/user/index.do'); });
	}
</script>
</body>
</html>
