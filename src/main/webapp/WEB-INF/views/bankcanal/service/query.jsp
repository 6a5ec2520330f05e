<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="历史明细查询" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="queryForm" onsubmit="return false">
	<table class="form-table">
		<tr><td>账号</td><td><input name="accountCode" style="width:200px" /></td></tr>
		<tr><td>起始日期</td><td><input name="beginDate" class="easyui-datebox" /></td></tr>
		<tr><td>截止日期</td><td><input name="endDate" class="easyui-datebox" /></td></tr>
	</table>
</form>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm(FormObject('queryForm'),'bankcanal/service/queryHisDtl.do')">发送查询</a>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('bankcanal/service/index.do')">返回</a>
<p>查询请求交给银行前置机处理，结果由直连服务接收。</p>
</body>
</html>
