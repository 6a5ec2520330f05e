<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增行业" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>行业代码</td><td><input name="tradeCode" value="" style="width:260px" /></td></tr>
			<tr><td>上级行业</td><td><input name="parentCode" class="easyui-combotree" value="" data-options="url:GetRealURL('system/trade/load.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>行业名称</td><td><input name="tradeName" value="" style="width:260px" /></td></tr>
			<tr><td>行业标识</td><td><input name="tradeFlag" value="" style="width:260px" /></td></tr>
			<tr><td>状态(1启用0禁用)</td><td><input name="statusCode" value="" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="tradeMemo" style="width:260px;height:50px"></textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/trade/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
