<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增币别" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>币别代码</td><td><input name="currencyCode0" value="" style="width:260px" /></td></tr>
			<tr><td>中文名称</td><td><input name="chineseName0" value="" style="width:260px" /></td></tr>
			<tr><td>英文名称</td><td><input name="englishName0" value="" style="width:260px" /></td></tr>
			<tr><td>本位币(1是0否)</td><td><input name="standardFlag0" value="" style="width:260px" /></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/currency/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
