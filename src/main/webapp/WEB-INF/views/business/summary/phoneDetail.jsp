<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- one reimbursement bill on the phone; its rows come page by page from phoneDetailLine --%>
<c:set var="e" value="${entityInfo}" />
<!DOCTYPE html>
<html>
<head>
<meta name="viewport" content="width=device-width,initial-scale=1" />
<title>员工报销</title>
<script type="text/javascript" src="${pageContext.request.contextPath}/easyui/jquery.min.js"></script>
</head>
<body style="font-size:14px">
	<div>报销单号：${e.billCode}（${e.statusName}）</div>
	<div>所属单位：${e.unitName}</div>
	<div>付款账号：${e.accountCode} ${e.accountName}</div>
	<div>汇总金额：${e.tradeMoney}（${e.showMoney}）</div>
	<div>计划支付日期：${fn:substring(e.wishTime,0,10)}，人数：${e.workerNumber}</div>
	<div id="lines"></div>
	<a href="javascript:void(0)" id="more" onclick="MoreLines()">更多明细</a>
	<script type="text/javascript">
		var page = 0;
		function MoreLines() {
			page++;
			$.get('${pageContext.request.contextPath}/${empty lineName ? "business/summary/phoneDetailLine" : lineName}.do', { billUUID: '${e.billUUID}', reportUUID: '${e.reportUUID}', reportCode: '${e.reportCode}', page: page }, function(html) {
				$('#lines').append(html);
				if (!$.trim(html)) $('#more').hide();
			});
		}
		MoreLines();
	</script>
</body>
</html>
