<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增银行" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>联行号</td><td><input name="depositCode" value="" style="width:260px" /></td></tr>
			<tr><td>银行名称</td><td><input name="depositName" value="" style="width:260px" /></td></tr>
			<tr><td>银行类别</td><td><input name="bankType" class="easyui-combotree" value="" data-options="url:GetRealURL('system/query/bankType.do?gainType=typeCode'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>所在地市</td><td><input name="bankCity" class="easyui-combotree" value="" data-options="url:GetRealURL('system/area/load.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/bank/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
