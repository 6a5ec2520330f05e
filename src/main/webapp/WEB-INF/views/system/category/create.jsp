<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增银行类别" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>银行类型</td><td><input name="bankType" class="easyui-combotree" value="" data-options="url:GetRealURL('system/query/categoryType.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>类别代码</td><td><input name="typeCode" value="" style="width:260px" /></td></tr>
			<tr><td>类别名称</td><td><input name="typeName" value="" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="typeMemo" style="width:260px;height:50px"></textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/category/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
