<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="现金管理平台" style="main" />
</head>
<body>
	<div class="login-box"><div class="easyui-panel" title="用户登录" style="padding:10px">
		<form id="loginForm">
			<input type="hidden" name="corpCode" value="${CurrentCorpCode}" />
			<input type="hidden" name="platCode" value="${CurrentPlatCode}" />
			<input type="hidden" name="needCert" value="0" />
			<table>
				<tr><td>登录账号</td><td><input id="userAccount" name="userAccount" class="easyui-textbox" style="width:200px" /></td></tr>
				<tr><td>登录密码</td><td><input id="userPassword" name="userPassword" class="easyui-passwordbox" style="width:200px" /></td></tr>
				<tr id="yzmRow" style="display:none"><td>验证码</td>
					<td><input name="verifyCode" class="easyui-textbox" style="width:110px" /> <img id="yzmImg" style="vertical-align:middle" onclick="RefreshYZM()" /></td></tr>
				<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="Login()" style="width:90px">登录</a>
					<a href="${pageContext.request.contextPath}/findpwd.do?corpCode=${CurrentCorpCode}&platCode=${CurrentPlatCode}">忘记密码</a></td></tr>
				<tr><td></td><td id="loginMessage" style="color:red"></td></tr>
			</table>
		</form>
	</div></div>
	<script type="text/javascript">
		var needYZM = false;
		function RefreshYZM() {
			$('#yzmImg').attr('src', GetRealURL('getImage.do') + '?corpCode=${CurrentCorpCode}&userCode='
				+ encodeURIComponent($('#userAccount').textbox('getValue')) + '&t=' + new Date().getTime());
		}
		function Login() {
			var data = $('#loginForm').serialize() + (needYZM ? '&needYZM=1' : '');
			$.post(GetRealURL('login.do'), data, function(text) {
				var result = $.parseJSON(text);
				if (result.success == 'true') {
					window.location.href = result.message;
				} else {
					$('#loginMessage').text(result.message);
					if (!needYZM) { needYZM = true; $('#yzmRow').show(); }
					RefreshYZM();
				}
			});
		}
		$(function() {
			localStorage.setItem('FinanceEntry', location.pathname);
			$('#userPassword').passwordbox('textbox').keydown(function(e) { if (e.keyCode == 13) Login(); });
		});
	</script>
</body>
</html>
