<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据赎回提醒" script="list" />
</head>
<body style="padding:6px">
<div>票据赎回提醒：列出在提醒天数（系统参数 warn_discount）内到期的票据。</div>
</body>
</html>
