<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="合作单位客商" style="main" script="list" />
</head>
<body style="padding:4px">
	<form id="customerQuery" onsubmit="return false">
		<input type="hidden" name="unitCode" value="${fn:escapeXml(unitCode)}" />
		客商编号 <input name="depositCode" style="width:100px" /> 客商姓名 <input name="depositName" style="width:120px" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('customerGrid','customerQuery')">查询</a>
	</form>
	<table id="customerGrid" style="height:300px"></table>
	<script type="text/javascript">
		$('#customerGrid').datagrid({ url: GetRealURL('business/customer/customerLoad.do'), queryParams: { unitCode: '${fn:escapeXml(unitCode)}' }, singleSelect: true, rownumbers: true, pagination: true, fitColumns: true,
			columns: [[{ field: 'depositCode', title: '客商编号', width: 100 }, { field: 'depositName', title: '客商姓名', width: 200 }]],
			onDblClickRow: function(i, row) { if (window.PickCustomer) PickCustomer(row); } });
	</script>
</body>
</html>
