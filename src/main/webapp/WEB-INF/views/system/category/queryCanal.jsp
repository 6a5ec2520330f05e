<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行渠道" style="main" script="list" />
</head>
<body style="padding:4px">
	<table class="easyui-datagrid" style="width:100%;height:280px" data-options="url:GetRealURL('system/category/queryCanal.do?pageType=load&typeUUID=${fn:escapeXml(typeUUID)}'),singleSelect:true,
		columns:[[{field:'canalCode',title:'渠道代码',width:100},{field:'canalName',title:'渠道名称',width:200},{field:'canalMemo',title:'说明',width:200}]]"></table>
</body>
</html>
