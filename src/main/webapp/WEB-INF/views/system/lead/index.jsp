<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="系统向导" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'west',split:true,title:'向导步骤'" style="width:260px;padding:6px">
		<ul>
		<c:forEach items="${leadList}" var="lead">
			<li style="margin:4px 0">
				<a href="javascript:void(0)" onclick="ShowLead('${lead.leadUUID}')">${fn:escapeXml(lead.leadTitle)}</a>
				${lead.leadSign == '1' ? '（已完成）' : '（未完成）'}
				<c:if test="${lead.menuHas == 'N'}">（无此菜单权限）</c:if>
				<div style="color:#666">${fn:escapeXml(lead.leadContent)}</div>
			</li>
		</c:forEach>
		</ul>
		<c:if test="${editHostUrl == 'Y'}">
			<form id="hostForm" onsubmit="return false" style="margin-top:12px">
				服务器地址<br /><input name="hostUrl" value="${fn:escapeXml(hostUrl)}" style="width:230px" /><br />
				<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveHost()">保存并生成二维码</a>
			</form>
			<img id="qrImg" style="display:none;width:150px;margin-top:6px" />
		</c:if>
	</div>
	<div data-options="region:'center'">
		<iframe id="leadFrame" style="width:100%;height:100%;border:0"></iframe>
	</div>
	<script type="text/javascript">
		function ShowLead(id) { $('#leadFrame').attr('src', GetRealURL('system/lead/leadDetail.do?leadUUID=' + id)); }
		function SaveHost() {
			SubmitForm('hostForm', 'system/lead/saveHost.do', function(result) {
				$('#qrImg').attr('src', GetRealURL('images/qrcode/${fn:escapeXml(LoginUserInfo.corpCode)}.png?' + (result.imgSign || new Date().getTime()))).show();
			});
		}
	</script>
</body>
</html>
