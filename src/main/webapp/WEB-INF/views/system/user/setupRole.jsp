<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="分配角色" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>用户：${fn:escapeXml(userName)}</div>
<ul id="setTree" class="easyui-tree" data-options="url:GetRealURL('system/user/setupUserRole.do?pageType=load&userUUID=${userUUID}'),checkbox:true,cascadeCheck:false"></ul>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm({ userUUID: '${userUUID}', userRole: CheckedIds('setTree','roleCode') }, 'system/user/updateUserRole.do', function() { GoPage('system/user/index.do'); })">保存</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a></div>
</body>
</html>
