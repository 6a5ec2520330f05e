<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="标识管理" style="main" script="list" />
</head>
<body style="padding:8px">
	<p>当前标识：<img id="logo" src="${pageContext.request.contextPath}/system/logo/logoImg.do" style="max-height:60px;vertical-align:middle" /></p>
	<form id="uploadForm" enctype="multipart/form-data" onsubmit="return false">
		新标识（PNG） <input type="file" name="Filedata" accept=".png" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Upload()">上传</a>
	</form>
	<form id="logoForm" onsubmit="return false" style="margin-top:8px">
		<input type="hidden" id="logoPath" name="logoPath" />
		<span id="uploaded"></span>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('logoForm', 'system/logo/saveLogo.do', function() { $('#logo').attr('src', GetRealURL('system/logo/logoImg.do?' + new Date().getTime())); })">保存为标识</a>
	</form>
	<script type="text/javascript">
		function Upload() {
			$.ajax({ url: GetRealURL('system/logo/uploadLogo.do'), type: 'POST', data: new FormData($('#uploadForm')[0]),
				processData: false, contentType: false, dataType: 'json',
				success: function(r) { $('#logoPath').val(r.logoPath || ''); $('#uploaded').text(r.logoPath ? '已上传' : (r.message || '上传失败')); } });
		}
	</script>
</body>
</html>
