<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="设置渠道" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="canalForm" onsubmit="return false">
		<input type="hidden" name="typeUUID" value="${fn:escapeXml(typeUUID)}" />
		<input type="hidden" name="canalInfo" id="canalInfo" />
		<p>银行类别：${fn:escapeXml(typeName)}</p>
		<table id="canalGrid" class="easyui-datagrid" style="width:100%;height:240px" data-options="url:GetRealURL('system/category/setupCanal.do?pageType=load&typeUUID=${fn:escapeXml(typeUUID)}'),
			columns:[[{field:'ck',checkbox:true},{field:'canalCode',title:'渠道代码',width:100},{field:'canalName',title:'渠道名称',width:200}]],
			onLoadSuccess:function(data){ $.each(data.rows, function(i, r){ if (r.checked == 1 || r.checked == true || r.checked == 'true') $('#canalGrid').datagrid('checkRow', i); }); }"></table>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveCanal()">保存</a>
	</form>
	<script type="text/javascript">
		function SaveCanal() {
			var codes = $.map($('#canalGrid').datagrid('getChecked'), function(r) { return r.canalCode; });
			$('#canalInfo').val(codes.join(','));
			SubmitForm('canalForm', 'system/category/updateCanal.do', function() { if (window.Saved) Saved(); });
		}
	</script>
</body>
</html>
