<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算周期" style="main" script="list,system" />
</head>
<body style="padding:8px">
<div>用户：${fn:escapeXml(entityInfo.userName)}　机构：${fn:escapeXml(entityInfo.unitName)}</div>
<ul id="cycleTree" class="easyui-tree" data-options="url:GetRealURL('system/user/queryBudgetCycle.do?userCode=${entityInfo.userCode}&unitCode=${entityInfo.unitCode}'),checkbox:true,onLoadSuccess:CheckCycles"></ul>
<div style="margin-top:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm({ userCode: '${entityInfo.userCode}', unitCode: '${entityInfo.unitCode}', cycleType: CheckedIds('cycleTree') }, 'system/user/setBudgetCycle.do', function() { GoPage('system/user/index.do'); })">保存</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a></div>
<script type="text/javascript">
	/* the cycles the user has are checked */
	function CheckCycles() {
		$.each([<c:forEach items="${entityInfo.userCycleList}" var="cycle">'${cycle.id}',</c:forEach>], function(i, id) {
			var node = $('#cycleTree').tree('find', id);
			if (node) $('#cycleTree').tree('check', node.target);
		});
	}
</script>
</body>
</html>
