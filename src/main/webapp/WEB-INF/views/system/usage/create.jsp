<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增应用" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>应用名称</td><td><input name="usageName" value="" style="width:260px" /></td></tr>
			<tr><td>适用单位</td><td><input name="unitUUID" class="easyui-combotree" value="" data-options="url:GetRealURL('system/query/unitInfo.do'),method:'post',multiple:true,multivalue:false" style="width:266px" /></td></tr>
			<tr><td>适用业务</td><td><input name="busiUUID" class="easyui-combotree" value="" data-options="url:GetRealURL('system/query/busiInfo.do'),method:'post',multiple:true,multivalue:false" style="width:266px" /></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/usage/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
