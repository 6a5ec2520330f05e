<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算导入" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<c:set var="base" value="${empty base ? 'budget/report/' : base}" />
	<p>按单位下载模版，填写各科目金额后在上报页面逐项录入。</p>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="OpenDialog('dlg2','选择单位','${base}choUnit.do')">下载模版</a>
	<div id="dlg2" class="easyui-dialog" data-options="closed:true,modal:true" style="width:420px;height:200px"></div>
</body>
</html>
