<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="机构证书清单" style="main" />
</head>
<body style="padding:16px">
<h3 style="text-align:center">${fn:escapeXml(entityInfo.corpName)} 证书清单</h3>
<div>机构代码：${fn:escapeXml(entityInfo.corpCode)}　托管银行：${fn:escapeXml(entityInfo.platName)}　管理员证书 ${adminNumber} 张，操作证书 ${operateNumber} 张，合计 ${certNumber} 张</div>
<table class="form-table" border="1" style="border-collapse:collapse;width:100%"><tr><th>证书编号</th><th>登录账号</th><th>名称</th><th>邮箱</th><th>状态</th></tr>
	<c:forEach items="${certDetailList}" var="c"><tr><td>${fn:escapeXml(c.certCode)}</td><td>${fn:escapeXml(c.userCode)}</td><td>${fn:escapeXml(c.userName)}</td><td>${fn:escapeXml(c.userEmail)}</td><td>${c.statusName}</td></tr></c:forEach>
</table>
<p><a href="javascript:window.print()">打印</a>　<a href="javascript:history.back()">返回</a></p>
</body>
</html>
