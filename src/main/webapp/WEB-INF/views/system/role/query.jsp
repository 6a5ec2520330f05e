<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="查询角色" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form method="get" action="index.do"><table class="form-table">
	<tr><td>角色名称</td><td><input name="roleName" class="easyui-textbox" /></td></tr>
	<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="$('form').submit()">查询</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/role/index.do')">返回</a></td></tr>
</table></form>
</body>
</html>
