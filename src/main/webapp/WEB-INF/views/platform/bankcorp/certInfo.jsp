<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="机构服务器证书" style="main" script="list,system" />
</head>
<body style="padding:8px">
<form id="uploadForm" onsubmit="return false">
	机构：${fn:escapeXml(entityInfo.corpName)}（${fn:escapeXml(entityInfo.corpCode)}）<br/>
	证书格式 <select id="certType"><option value="cer">CER 证书</option><option value="pem">PEM 公钥</option></select>
	<input type="file" name="Filedata" /> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="UploadCert()">读取证书</a>
</form>
<form id="certForm" onsubmit="return false">
	<input type="hidden" name="corpCode" value="${fn:escapeXml(entityInfo.corpCode)}" />
	<input type="hidden" id="certTypeValue" name="certType" /><input type="hidden" id="certInfo" name="certInfo" />
	<table class="form-table">
		<tr><td>证书名称</td><td><input id="certName" name="certName" style="width:300px" value="${fn:escapeXml(entityInfo.certName)}" /></td></tr>
		<tr><td>生效日期</td><td><input id="certBeginDate" name="certBeginDate" value="${fn:substring(entityInfo.certBeginDate,0,10)}" /></td></tr>
		<tr><td>到期日期</td><td><input id="certEndDate" name="certEndDate" value="${fn:substring(entityInfo.certEndDate,0,10)}" /></td></tr>
	</table>
</form>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('certForm','platform/bankcorp/bindCertInfo.do',function(){GoPage('platform/bankcorp/index.do');})">保存</a>
<a href="javascript:void(0)" class="easyui-linkbutton" onclick="GoPage('platform/bankcorp/index.do')">返回</a>
<script type="text/javascript">
	function UploadCert() {
		var type = $('#certType').val();
		$.ajax({ url: GetRealURL('platform/bankcorp/uploadCert.do?certType=' + type), type: 'POST', data: new FormData($('#uploadForm')[0]),
			processData: false, contentType: false, dataType: 'json',
			success: function(r) {
				if (!r.certInfo) { $.messager.alert('提示', r.message || '证书文件不能识别', 'warning'); return; }
				$('#certTypeValue').val(type); $('#certInfo').val(r.certInfo);
				if (r.certName) $('#certName').val(r.certName);
				$('#certBeginDate').val(r.certBeginDate); $('#certEndDate').val(r.certEndDate);
			} });
	}
</script>
</body>
</html>
