<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="导入数据" style="main" script="list,system" />
</head>
<body style="padding:8px">
<c:if test="${empty uploadId}">没有此类导入</c:if>
<c:if test="${not empty uploadId}">
<div><b>${fn:escapeXml(uploadName)}</b>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="window.location.href=GetRealURL('system/template.do?uploadId=${uploadId}&uploadName='+encodeURIComponent('${uploadName}'))">下载模版</a></div>
<form id="fileForm" enctype="multipart/form-data" method="post" target="uploadFrame" action="${pageContext.request.contextPath}/system/insert/uploadExcelInfo.do?uploadId=${uploadId}">
	Excel文件 <input type="file" name="Filedata" /> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="Upload()">导入</a>
</form>
<iframe name="uploadFrame" id="uploadFrame" style="display:none"></iframe>
<table id="dataGrid" style="width:100%;height:320px"></table>
<div style="margin-top:8px">
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="DeleteRows()">删除所选行</a>
	<c:if test="${not empty path}"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveRows()">保存</a></c:if>
</div>
<script type="text/javascript">
	$(function() {
		$.getJSON(GetRealURL('system/query/queryExcelFieldInfo.do?uploadId=${uploadId}'), function(fields) {
			var rows = fields.rows || fields, columns = [{ field: 'ck', checkbox: true }];
			$.each(rows, function() { columns.push({ field: this.fieldname, title: this.fieldcnname, width: 100 }); });
			columns.push({ field: 'errMsg', title: '错误信息', width: 160 });
			$('#dataGrid').datagrid({ columns: [columns], fitColumns: true, rownumbers: true });
		});
	});
	function Upload() {
		$('#uploadFrame').one('load', function() {
			var result = $.parseJSON($(this).contents().text() || '[]');
			if (result.success == 'false') { $.messager.alert('提示', result.message, 'warning'); return; }
			$('#dataGrid').datagrid('loadData', result.rows ? result : { total: 0, rows: [] });
		});
		$('#fileForm').submit();
	}
	function DeleteRows() {
		var rows = $('#dataGrid').datagrid('getChecked');
		if (rows.length == 0) return;
		$.post(GetRealURL('system/deleteExcelCheckInfo.do'), { dataId: $.map(rows, function(r) { return r.dataId; }).join(',') }, function() {
			$.each(rows, function() { $('#dataGrid').datagrid('deleteRow', $('#dataGrid').datagrid('getRowIndex', this)); });
		});
	}
	function SaveRows() {
		SubmitForm({ uploadId: '${uploadId}', dataId: $.map($('#dataGrid').datagrid('getRows'), function(r) { return r.dataId; }).join(',') }, '${path}');
	}
</script>
</c:if>
</body>
</html>
