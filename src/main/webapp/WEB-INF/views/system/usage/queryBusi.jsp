<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="适用业务" style="main" script="list" />
</head>
<body style="padding:4px">
	<table class="easyui-treegrid" style="width:100%;height:300px" data-options="url:GetRealURL('system/usage/queryBusiPage.do?pageType=load&usageUUID=${fn:escapeXml(usageUUID)}'),idField:'id',treeField:'name',
		columns:[[{field:'busiCode',title:'业务代码',width:100},{field:'name',title:'业务名称',width:220},{field:'busiTypeName',title:'类别',width:100}]]"></table>
</body>
</html>
