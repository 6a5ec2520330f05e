<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="系统向导" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:36px;padding:4px">
		<b>${fn:escapeXml(leadTitle)}</b>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm({ leadUUID: '${fn:escapeXml(leadUUID)}' }, 'system/lead/subInit.do', function(r) { $.messager.show({ title: '提示', msg: r.leadSign == '1' ? '此步骤已完成' : '此步骤尚未完成' }); })">完成此步骤</a>
	</div>
	<div data-options="region:'center',border:false">
		<iframe src="${empty menuLink ? 'about:blank' : pageContext.request.contextPath.concat('/').concat(menuLink)}" style="width:100%;height:100%;border:0"></iframe>
	</div>
</body>
</html>
