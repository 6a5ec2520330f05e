<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="导入交易明细" style="main" script="list" />
</head>
<body>
	<table class="form-table">
		<tr><td>开户单位</td><td><input id="templateUnit" class="easyui-combotree" style="width:220px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),
			onChange:function(v){$('#templateAccount').combobox('clear').combobox('reload',GetRealURL('system/query/accountInfo.do?isNotPf=1&allBank=1&unitUUID='+v));}"></td></tr>
		<tr><td>本方账号</td><td><input id="templateAccount" class="easyui-combobox" style="width:220px"
			data-options="valueField:'id',textField:'text',editable:false"></td></tr>
		<tr><td></td><td><f:button name="下载模板" icon="icon-save" plain="false" click="DownloadTemplate()" /></td></tr>
	</table>
	<form id="uploadForm" method="post" enctype="multipart/form-data" target="uploadFrame">
		<table class="form-table">
			<tr><td>明细文件(.xls)</td><td><input type="file" name="Filedata"></td>
				<td><f:button name="导入" icon="icon-redo" plain="false" click="UploadExcel()" /></td></tr>
		</table>
	</form>
	<iframe name="uploadFrame" id="uploadFrame" style="display:none"></iframe>
	<div id="uploadResult" style="padding:6px"></div>
	<script type="text/javascript">
		function DownloadTemplate() {
			window.location.href = GetRealURL('account/history/template.do?unitUUID=' + ($('#templateUnit').combotree('getValue') || '')
				+ '&accountUUID=' + ($('#templateAccount').combobox('getValue') || ''));
		}
		/* the answer is a grid list whose one row carries errMsg, or {success:false,message} */
		function UploadExcel() {
			$('#uploadFrame').off('load').on('load', function() {
				var text = $(this).contents().text(), result = text ? $.parseJSON(text) : {};
				var message = result.rows ? result.rows[0].errMsg : (result.message || '');
				$('#uploadResult').html(message);
				if (window.ReloadGrid && $('#grid').length) ReloadGrid('grid');
			});
			$('#uploadForm').attr('action', GetRealURL('account/history/uploadExcel.do')).submit();
		}
	</script>
</body>
</html>
