<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>我的报销提报</title>
</head>
<body>
	<div class="bar">我的报销提报<a href="${pageContext.request.contextPath}/adapt/main.do">首页</a></div>
	<div class="box"><a class="btn" href="${pageContext.request.contextPath}/adaptive/summary/create.do?rows=100">新建提报</a></div>
	<ul id="list" class="list" data-total="${pageCount}"><%@ include file="items.jspf"%></ul>
	<c:if test="${empty dataList}"><div class="box note">还没有报销提报（或当前用户未关联员工）。</div></c:if>
	<c:if test="${pageCount > fn:length(dataList)}"><div id="more" class="more" onclick="AdaptMore('list','adaptive/summary/sumLoad.do',{},'more')">加载更多</div></c:if>
	<script type="text/javascript">
		function Reload() { location.reload(); }
		function Submit(id) { if (confirm('提交后进入审批，确定提交？')) AdaptPost({ reportUUID: id }, 'adaptive/summary/subReport.do', Reload); }
		function Delete(id) { if (confirm('确定删除该提报单？')) AdaptPost({ reportUUID: id }, 'adaptive/summary/delReport.do', Reload); }
		function Void(id) { if (confirm('确定报废该提报单？')) AdaptPost({ reportUUID: id }, 'adaptive/summary/voidReport.do', function(r) { alert(r.message + '：' + r.statusName); Reload(); }); }
	</script>
</body>
</html>
