<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增单位类型" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>类型名称</td><td><input name="typeName" value="" style="width:260px" /></td></tr>
			<tr><td>状态(1启用0禁用)</td><td><input name="statusCode" value="" style="width:260px" /></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/unitType/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
