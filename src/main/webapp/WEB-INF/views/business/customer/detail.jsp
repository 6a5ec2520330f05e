<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="客商信息" style="main" script="list" />
</head>
<body style="padding:8px">
	<c:set var="e" value="${entityInfo}" />
	<table class="form-table" style="width:100%">
		<tr><td>客商编号</td><td>${e.custNo}</td><td>客商姓名</td><td>${e.custName}</td></tr>
		<tr><td>合作单位</td><td>${e.unitName}</td><td>状态</td><td>${e.statusName}</td></tr>
		<tr><td>联系人员</td><td>${e.custPerson}</td><td>办公电话</td><td>${e.custPhone}</td></tr>
		<tr><td>移动电话</td><td>${e.custMobile}</td><td>电子邮箱</td><td>${e.custEmail}</td></tr>
		<tr><td>联系地址</td><td>${e.custAddress}</td><td>备注信息</td><td>${e.custMemo}</td></tr>
		<tr><td>录入时间</td><td colspan="3">${e.createTime}</td></tr>
	</table>
</body>
</html>
