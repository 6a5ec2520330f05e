<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- one policy with its accounts, approval steps and track (also the approval screens with flowFlag=1) --%>
<c:set var="e" value="${entityInfo}" />
<c:if test="${empty e}"><div style="padding:8px">策略不存在</div></c:if>
<c:if test="${not empty e}">
<table class="form-table" style="width:100%">
	<tr><td>策略代码</td><td>${fn:escapeXml(e.policyCode)}</td><td>策略名称</td><td>${fn:escapeXml(e.policyName)}</td></tr>
	<tr><td>调拨类型</td><td>${e.gatherTypeName}</td><td>生效日期</td><td>${e.defDate}</td></tr>
	<tr><td>执行频率</td><td>${e.frqModeName}</td><td>周期</td><td>${e.serialDay}</td></tr>
	<tr><td>偏好</td><td>${e.gatherModeName}</td><td>执行时间</td><td>${e.launchTime}</td></tr>
	<tr><td>失效时间</td><td>${e.endTime}</td><td>紧急程度</td><td>${e.urgencyFlagName}</td></tr>
	<tr><td>目标金额</td><td>${e.gatherAmt}</td><td>最低金额</td><td>${e.minAmt}</td></tr>
	<tr><td>状态</td><td>${e.policyStatusName}</td><td>审批状态</td><td>${e.billStatusName}</td></tr>
	<tr><td>创建时间</td><td>${e.createDate}</td><td>下次执行</td><td>${e.nextTime}</td></tr>
	<tr><td>备注</td><td colspan="3">${fn:escapeXml(e.policyMemo)}</td></tr>
</table>
<div style="padding:4px">账户</div>
<ul id="policyAccTree"></ul>
<script type="text/javascript">
	$('#policyAccTree').tree({ url: GetRealURL('allocate/policy/loadPolicyAcc.do?policyCode=${fn:escapeXml(e.policyCode)}'),
		formatter: function(n) { return n.name + ' ' + (n.collectAccountName || n.relationAccountName || '') + (n.bifName ? ' (' + n.bifName + ')' : ''); } });
</script>
<%@ include file="../collect/track.jspf"%>
</c:if>
