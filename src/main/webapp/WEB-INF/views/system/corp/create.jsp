<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增企业" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>企业代码</td><td><input name="corpCode" value="" style="width:260px" /></td></tr>
			<tr><td>企业名称</td><td><input name="corpName" value="" style="width:260px" /></td></tr>
			<tr><td>所属行业</td><td><input name="tradeUUID" class="easyui-combotree" value="" data-options="url:GetRealURL('system/query/tradeInfo.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>联系人</td><td><input name="corpContact" value="" style="width:260px" /></td></tr>
			<tr><td>电话</td><td><input name="corpPhone" value="" style="width:260px" /></td></tr>
			<tr><td>地址</td><td><input name="corpAddress" value="" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="corpMemo" style="width:260px;height:50px"></textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/corp/insert.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
