<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="机构菜单权限" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>机构：${fn:escapeXml(corpCode)}</div>
<ul id="menuTree" class="easyui-tree" data-options="url:GetRealURL('platform/bankcorp/queryCorpMenu.do?corpCode=' + encodeURIComponent('${fn:escapeXml(corpCode)}')),checkbox:true,cascadeCheck:false"></ul>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm({ corpCode: '${fn:escapeXml(corpCode)}', corpMenu: CheckedIds('menuTree') }, 'platform/bankcorp/updateCorpMenu.do', function() { GoPage('platform/bankcorp/index.do'); })">保存</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/bankcorp/index.do')">返回</a></div>
</body>
</html>
