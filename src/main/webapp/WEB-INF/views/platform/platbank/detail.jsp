<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="托管银行" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:set var="e" value="${entityInfo}" />
<table class="form-table">
	<tr><td>代码</td><td>${fn:escapeXml(e.corpCode)}</td><td>名称</td><td>${fn:escapeXml(e.corpName)}</td></tr>
	<tr><td>标题名称</td><td>${fn:escapeXml(e.platDesc)}</td><td>版权声明</td><td>${fn:escapeXml(e.rightDesc)}</td></tr>
	<tr><td>有效时间</td><td>${fn:substring(e.startTime,0,10)}</td><td>到期时间</td><td>${fn:substring(e.endTime,0,10)}</td></tr>
	<tr><td>允许接入机构数</td><td>${e.orgNum}</td><td>用户总数</td><td>${e.orgUser}</td></tr>
	<tr><td>联系人</td><td>${fn:escapeXml(e.corpContact)}</td><td>联系电话</td><td>${fn:escapeXml(e.corpPhone)}</td></tr>
	<tr><td>地区</td><td>${fn:escapeXml(e.provName)} ${fn:escapeXml(e.cityName)}</td><td>地址</td><td>${fn:escapeXml(e.corpAddress)}</td></tr>
	<tr><td>类型</td><td>${e.platFlag == 0 ? '运营平台' : '托管银行'}</td><td>状态</td><td>${e.statusCode == 0 ? '停用' : '启用'}</td></tr>
	<tr><td>标识</td><td><img src="${pageContext.request.contextPath}/platform/platbank/logoImg.do?corpCode=${fn:escapeXml(e.corpCode)}" style="max-height:40px" /></td><td>备注</td><td>${fn:escapeXml(e.corpMemo)}</td></tr>
</table>
<div>管理员</div>
<table class="form-table"><tr><th>登录账号</th><th>名称</th><th>邮箱</th><th>绑定证书</th><th>状态</th></tr>
	<c:forEach items="${e.corpUserList}" var="u"><tr><td>${fn:escapeXml(u.userCode)}</td><td>${fn:escapeXml(u.userName)}</td><td>${fn:escapeXml(u.userEmail)}</td><td>${fn:escapeXml(u.certCode)}</td><td>${u.statusName}</td></tr></c:forEach>
</table>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/platbank/index.do')">返回</a>
</body>
</html>
