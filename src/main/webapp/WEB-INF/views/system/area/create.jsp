<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增地区" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<input type="hidden" name="parentCode" value="${areaUUID}" />
			<tr><td>地区代码</td><td><input name="areaCode" value="" style="width:260px" /></td></tr>
			<tr><td>地区名称</td><td><input name="areaName" value="" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="areaMemo" style="width:260px;height:50px"></textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/area/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
