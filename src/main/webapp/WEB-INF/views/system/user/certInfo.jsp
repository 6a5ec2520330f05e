<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="绑定证书" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="fileForm" enctype="multipart/form-data" method="post" target="uploadFrame" action="uploadCert.do">
	证书文件 <input type="file" name="Filedata" /> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="Upload()">读取证书</a>
</form>
<iframe name="uploadFrame" id="uploadFrame" style="display:none"></iframe>
<form id="certForm">
	<input type="hidden" name="userUUID" value="${entityInfo.userUUID}" />
	<table class="form-table">
		<tr><td>用户</td><td>${fn:escapeXml(entityInfo.userName)}</td></tr>
		<tr><td>证书名称</td><td><input id="certName" name="certName" class="easyui-textbox" style="width:300px" value="${fn:escapeXml(entityInfo.certName)}" /></td></tr>
		<tr><td>证书信息</td><td><input id="certInfo" name="certInfo" class="easyui-textbox" style="width:300px" value="${fn:escapeXml(entityInfo.certInfo)}" /></td></tr>
		<tr><td>有效期</td><td><input id="certBeginDate" name="certBeginDate" class="easyui-datebox" /> 至 <input id="certEndDate" name="certEndDate" class="easyui-datebox" /></td></tr>
		<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveForm('certForm','system/user/bindCertInfo.do','system/user/index.do')">绑定</a> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('system/user/index.do')">返回</a></td></tr>
	</table>
</form>
<script type="text/javascript">
	/* uploadCert answers {success,message}; the message is "name;key;begin;end;" of the certificate */
	function Upload() {
		$('#uploadFrame').one('load', function() {
			var result = $.parseJSON($(this).contents().text() || '{}');
			if (result.success == 'true') {
				var parts = result.message.split(';');
				$('#certName').textbox('setValue', parts[0]);
				$('#certInfo').textbox('setValue', parts[1]);
				$('#certBeginDate').datebox('setValue', parts[2]);
				$('#certEndDate').datebox('setValue', parts[3]);
			} else $.messager.alert('提示', result.message || '上传失败', 'warning');
		});
		$('#fileForm').submit();
	}
</script>
</body>
</html>
