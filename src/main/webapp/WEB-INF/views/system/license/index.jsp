<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="许可注册" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="uploadForm" enctype="multipart/form-data" onsubmit="return false">
		注册文件 <input type="file" name="Filedata" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Upload()">上传</a>
	</form>
	<form id="licForm" onsubmit="return false" style="margin-top:8px">
		<table class="form-table">
			<tr><td>注册码</td><td><textarea id="licCode" name="licCode" style="width:420px;height:80px"></textarea></td></tr>
			<tr><td>单机版</td><td id="single"></td></tr>
			<tr><td>开始日期</td><td id="start"></td></tr>
			<tr><td>结束日期</td><td id="end"></td></tr>
			<tr><td>用户数</td><td id="orguser"></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitLic()">注册</a> <span id="reMessage"></span></td></tr>
		</table>
	</form>
	<script type="text/javascript">
		function Show(r) {
			$.each(['single', 'start', 'end', 'orguser'], function() { $('#' + this).text(r[this] || ''); });
			$('#reMessage').text(r.reMessage || r.message || '');
		}
		function Upload() {
			$.ajax({ url: GetRealURL('system/license/uploadLicense.do'), type: 'POST', data: new FormData($('#uploadForm')[0]),
				processData: false, contentType: false, dataType: 'json',
				success: function(r) { if (r.licCode) $('#licCode').val(r.licCode); Show(r); } });
		}
		function SubmitLic() {
			$.post(GetRealURL('system/license/subLic.do'), $('#licForm').serialize(), function(r) {
				Show(r); $.messager.alert('提示', r.reMessage, r.dataType == 'Y' ? 'info' : 'warning');
			}, 'json');
		}
	</script>
</body>
</html>
