<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="用户权限" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:choose><c:when test="${not empty menuList || not empty type}">
<%@ taglib prefix="s" tagdir="/WEB-INF/tags/system"%>
<div>用户：${fn:escapeXml(userName)}</div>
<ul id="menuTree"></ul>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveMenus()">保存</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a></div>
<script type="text/javascript">
	var Menus = <c:choose><c:when test="${not empty menuList}"><s:menuTree menus="${menuList}"/></c:when><c:otherwise>[]</c:otherwise></c:choose>;
	var Before = {};
	function Collect(nodes) { $.each(nodes, function() { if (this.checked) Before[this.id] = true; if (this.children) Collect(this.children); }); }
	Collect(Menus);
	$('#menuTree').tree({ data: Menus, checkbox: true, cascadeCheck: false });
	/* the full checked list (direct save) and the additions/removals (dual-admin audit) */
	function SaveMenus() {
		var now = {}, all = [], add = [], del = [];
		$.each($('#menuTree').tree('getChecked'), function() { now[this.id] = true; all.push(this.id); if (!Before[this.id]) add.push(this.id); });
		$.each(Before, function(id) { if (!now[id]) del.push(id); });
		SubmitForm($.extend({ userUUID: '${userUUID}', userMenu: all.join(',') }, { addMenuCode: add.join(','), delMenuCode: del.join(',') }), 'system/user/updateUserMenu.do', function() { GoPage('system/user/index.do'); });
	}
</script>

</c:when><c:otherwise>
<div>用户：${fn:escapeXml(userName)}</div>
<ul id="setTree" class="easyui-tree" data-options="url:GetRealURL('system/user/setupUserCorp.do?pageType=load&userUUID=${userUUID}'),checkbox:true,cascadeCheck:false"></ul>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm({ userUUID: '${userUUID}', userCorp: CheckedIds('setTree','corpCode') }, 'system/user/updateUserCorp.do', function() { GoPage('system/user/index.do'); })">保存</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a></div>

</c:otherwise></c:choose>
</body>
</html>
