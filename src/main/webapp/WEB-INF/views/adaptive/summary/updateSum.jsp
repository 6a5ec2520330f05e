<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<%@ include file="../head.jspf"%>
<title>编辑提报</title>
</head>
<body>
	<div class="bar">编辑提报<a href="${pageContext.request.contextPath}/adaptive/summary/summary.do">我的提报</a></div>
	<c:if test="${empty entityInfo}"><div class="box">没有找到该提报单。</div></c:if>
	<c:if test="${not empty entityInfo}">
		<%@ include file="header.jspf"%>
		<ul class="list">
			<c:forEach items="${entityInfo.lineList}" var="line">
				<li><span class="money">${line.tradeMoney}</span><fmt:formatDate value="${line.occurrenTime}" pattern="yyyy-MM-dd" /> <span class="note">${fn:escapeXml(line.remark)}</span>
					<a class="btn gray" href="javascript:void(0)" onclick="Edit('${line.infoUUID}','${line.tradeMoney}','<fmt:formatDate value="${line.occurrenTime}" pattern="yyyy-MM-dd" />','${fn:escapeXml(line.remark)}')">修改</a>
					<a class="btn gray" href="javascript:void(0)" onclick="DeleteLine('${line.infoUUID}')">删除</a></li>
			</c:forEach>
		</ul>
		<form id="lineForm" class="box form" onsubmit="return false">
			<input type="hidden" name="reportUUID" value="${entityInfo.reportUUID}"><input type="hidden" name="infoUUID">
			<label>报销金额</label><input name="tradeMoney" type="number" step="0.01">
			<label>发生日期</label><input name="timeSelect" type="date">
			<label>说明</label><input name="remark">
			<a href="javascript:void(0)" class="btn" onclick="AdaptPost('lineForm','adaptive/summary/updateLine.do',Reload)">保存明细</a>
			<a href="javascript:void(0)" class="btn" onclick="if (confirm('提交后进入审批，确定提交？')) AdaptPost({ reportUUID: '${entityInfo.reportUUID}' },'adaptive/summary/subReport.do',function(){ location.href = GetRealURL('adaptive/summary/summary.do'); })">提交审批</a>
		</form>
	</c:if>
	<script type="text/javascript">
		function Reload() { location.reload(); }
		function Edit(id, money, day, remark) {
			var form = $('#lineForm');
			form.find('[name=infoUUID]').val(id); form.find('[name=tradeMoney]').val(money);
			form.find('[name=timeSelect]').val(day); form.find('[name=remark]').val(remark);
		}
		function DeleteLine(id) { if (confirm('确定删除该明细？')) AdaptPost({ reportUUID: '${entityInfo.reportUUID}', infoUUID: id }, 'adaptive/summary/delLine.do', Reload); }
	</script>
</body>
</html>
