<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改平台用户" style="main" script="list,system" />
</head>
<body style="padding:8px">
<%@ include file="form.jspf"%>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveForm('userForm','platform/user/update.do','platform/user/index.do')">保存</a>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/user/index.do')">返回</a>
</body>
</html>
