<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="s" tagdir="/WEB-INF/tags/system"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="托管银行菜单权限" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>托管银行：${fn:escapeXml(corpCode)}</div>
<ul id="menuTree"></ul>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm({ corpCode: '${fn:escapeXml(corpCode)}', corpMenu: CheckedIds('menuTree') }, 'platform/platbank/updatePlatCorpMenu.do', function() { GoPage('platform/platbank/index.do'); })">保存</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/platbank/index.do')">返回</a></div>
<script type="text/javascript">
	$('#menuTree').tree({ data: <s:menuTree menus="${menuList}"/>, checkbox: true, cascadeCheck: false });
</script>
</body>
</html>
