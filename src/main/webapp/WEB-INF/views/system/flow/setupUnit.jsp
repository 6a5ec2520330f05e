<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="适用业务和机构" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="unitForm">
	<input type="hidden" name="flowCode" value="${fn:escapeXml(flowCode)}" />
	<table class="form-table">
		<tr><td>流程</td><td>${fn:escapeXml(flowInfo.flowName)}</td></tr>
		<tr><td>适用业务</td><td><input id="busiUUID" class="easyui-combotree" style="width:300px" data-options="url:GetRealURL('system/query/busiInfo.do'),multiple:true,cascadeCheck:false,value:'${busiInfo}'.split(',')" /></td></tr>
		<tr><td>适用机构</td><td><input id="unitUUID" class="easyui-combotree" style="width:300px" data-options="url:GetRealURL('system/query/unitInfo.do?isFlow=true'),multiple:true,cascadeCheck:false,value:'${unitInfo}'.split(',')" /></td></tr>
		<tr><td>状态</td><td><select name="usageFlag" class="easyui-combobox" style="width:150px" data-options="value:'${flowInfo.statusCode}'"><option value="1">启用</option><option value="0">停用</option></select></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveUnit()">保存</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/flow/index.do')">返回</a></td></tr>
	</table>
</form>
<script type="text/javascript">
	function SaveUnit() {
		var data = FormObject('unitForm');
		data.busiUUID = $('#busiUUID').combotree('getValues').join(',');
		data.unitUUID = $('#unitUUID').combotree('getValues').join(',');
		SubmitForm(data, 'system/flow/setupUnit.do?pageType=load', function() { GoPage('system/flow/index.do'); });
	}
</script>
</body>
</html>
