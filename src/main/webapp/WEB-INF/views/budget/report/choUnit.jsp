<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="选择单位" style="main" script="list,budget" />
</head>
<body style="padding:8px">
	<c:set var="base" value="${empty base ? 'budget/report/' : base}" />
	单位 <input id="templateUnit" style="width:240px" />
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Template()">下载模版</a>
	<script type="text/javascript">
		$('#templateUnit').combotree({ url: GetRealURL('system/query/unitInfo.do?showUsage=1&showManage=1') });
		function Template() {
			var unit = $('#templateUnit').combotree('getValue');
			if (!unit) { $.messager.alert('提示', '请选择单位！', 'info'); return; }
			window.location.href = GetRealURL('${base}template.do?unitUUID=' + unit);
		}
	</script>
</body>
</html>
