<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>交易明细</title>
</head>
<body>
	<div class="bar">交易明细<a href="${pageContext.request.contextPath}/adapt/main.do">首页</a></div>
	<form id="queryForm" class="box form" action="${pageContext.request.contextPath}/adaptive/account/detIndex.do" method="post">
		<label>账号</label><input name="accountCode" value="${fn:escapeXml(param.accountCode)}">
		<label>日期</label><input name="beginDate" type="date" value="${fn:escapeXml(param.beginDate)}" style="width:48%"> 至 <input name="endDate" type="date" value="${fn:escapeXml(param.endDate)}" style="width:45%">
		<label>收支</label><select name="tradeSign"><option value="">全部</option><option value="0" ${param.tradeSign == '0' ? 'selected' : ''}>收入</option><option value="1" ${param.tradeSign == '1' ? 'selected' : ''}>支出</option></select>
		<label>金额</label><input name="minMoney" value="${fn:escapeXml(param.minMoney)}" style="width:48%"> 至 <input name="maxMoney" value="${fn:escapeXml(param.maxMoney)}" style="width:45%">
		<button class="btn">查询</button>
	</form>
	<ul id="list" class="list" data-total="${pageCount}"><%@ include file="detItems.jspf"%></ul>
	<c:if test="${empty dataList}"><div class="box note">没有交易明细。</div></c:if>
	<c:if test="${pageCount > fn:length(dataList)}"><div id="more" class="more" onclick="AdaptMore('list','adaptive/account/detLoad.do',ConditionParam(),'more')">加载更多</div></c:if>
	<script type="text/javascript">
		function ConditionParam() {
			var param = {};
			$.each($('#queryForm').serializeArray(), function() { param[this.name] = this.value; });
			return param;
		}
	</script>
</body>
</html>
