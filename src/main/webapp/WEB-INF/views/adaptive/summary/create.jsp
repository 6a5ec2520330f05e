<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>新建报销提报</title>
</head>
<body>
	<div class="bar">新建报销提报<a href="${pageContext.request.contextPath}/adaptive/summary/summary.do">我的提报</a></div>
	<form id="reportForm" class="box form" onsubmit="return false">
		<label>报销类型</label>
		<select name="busiCode" id="busiCode">
			<c:forEach items="${unitDateList}" var="busi"><option value="${fn:escapeXml(busi.busiCode)}" data-uuid="${busi.busiUUID}">${fn:escapeXml(busi.busiName)}</option></c:forEach>
		</select>
		<label>提报类别</label><input name="billType" placeholder="如：差旅费、交通费">
		<label>用途</label><input name="usageRemark" id="usageRemark">
		<a href="javascript:void(0)" class="note" onclick="AdaptPicker('picker','adapt/quckSear/choUsage.do',{busiUUID:$('#busiCode option:selected').data('uuid')})">选择常用用途</a>
		<label>报销账户</label><input type="hidden" name="accountUUID" id="accountUUID"><input id="accountText" readonly onclick="AdaptPicker('picker','adapt/quckSear/choworkeracc.do',{})" placeholder="点击选择">
		<a href="javascript:void(0)" class="btn" onclick="AdaptPost('reportForm','adaptive/summary/insert.do',function(){ location.href = GetRealURL('adaptive/summary/summary.do'); })">保存</a>
	</form>
	<div id="picker" class="picker"></div>
	<script type="text/javascript">
		function ChooseUsage(code, name) { $('#usageRemark').val(name); }
		function ChooseAccount(uuid, text) { $('#accountUUID').val(uuid); $('#accountText').val(text); }
	</script>
</body>
</html>
