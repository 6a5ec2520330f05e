<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改接入机构" style="main" script="list,system,platform" />
</head>
<body style="padding:8px">
<%@ include file="form.jspf"%>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm(AdminForm('corpForm'),'platform/bankcorp/update.do',function(){GoPage('platform/bankcorp/index.do');})">保存</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/bankcorp/index.do')">返回</a></div>
</body>
</html>
