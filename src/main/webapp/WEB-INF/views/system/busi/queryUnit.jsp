<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="适用单位" style="main" script="list" />
</head>
<body style="padding:4px">
	<table id="unitTree" class="easyui-treegrid" style="width:100%;height:300px" data-options="url:GetRealURL('system/busi/queryBusiUnit.do?pageType=load&busiUUID=${fn:escapeXml(busiUUID)}'),idField:'id',treeField:'name',
		columns:[[{field:'unitCode',title:'单位代码',width:100},{field:'name',title:'单位名称',width:220},{field:'unitTypeName',title:'类型',width:100}]]"></table>
</body>
</html>
