<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="通知存款" style="main" script="list" />
</head>
<body style="padding:8px">
	<%-- a unit's certificate and accounts, the account's notice-deposit contract, and the sign / cancel requests to the bank --%>
	<table class="form-table">
		<tr><td>签约单位</td><td><input id="unitUUID" class="easyui-combotree" style="width:224px"
				data-options="url:GetRealURL('financing/base/unitInfo.do?showUsage=1&showManage=1'),onChange:UnitChange"></td>
			<td>账号</td><td><input id="acc" class="easyui-combobox" style="width:224px"
				data-options="valueField:'id',textField:'text',editable:false,onChange:AccountChange"></td></tr>
		<tr><td>证件类型</td><td><span id="certTypeName"></span></td><td>证件号码</td><td><span id="certNo"></span></td></tr>
	</table>
	<fieldset><legend>当前签约</legend>
		<f:button name="查询签约" icon="icon-search" click="QuerySign()" />
		<span id="signInfo">未查询</span>
	</fieldset>
	<fieldset><legend>签约</legend>
		<form id="signForm">
			<input type="hidden" name="signAcc"><input type="hidden" name="signNo"><input type="hidden" name="signType">
			币种 <select name="signBizh"><option value="01">人民币</option></select>
			钞汇标志 <select name="csextg"><option value="1">钞</option><option value="2">汇</option></select>
			通知期限 <select name="termcd"><option value="D001">一天通知</option><option value="D007">七天通知</option></select>
			交易密码 <input type="password" name="tranpw" style="width:100px">
			<f:button name="签约" icon="icon-ok" click="Send('signForm','financing/comrate/rateSign.do')" />
		</form>
	</fieldset>
	<fieldset><legend>解约</legend>
		<form id="cancelForm">
			<input type="hidden" name="cancelAcc"><input type="hidden" name="cancelType"><input type="hidden" name="cancelNo">
			签约号 <input name="cancelCntrno" style="width:200px">
			<f:button name="解约" icon="icon-no" click="Send('cancelForm','financing/comrate/rateCancel.do')" />
		</form>
	</fieldset>
	<script type="text/javascript">
		var states = { M10001002: '生效', M10001003: '已解约' };
		function UnitChange(unitUUID) {
			$('#certTypeName,#certNo').text('');
			$('#signForm [name=signNo],#signForm [name=signType],#cancelForm [name=cancelNo],#cancelForm [name=cancelType]').val('');
			$('#acc').combobox('clear').combobox('reload', GetRealURL('financing/base/accountInfo.do?unitUUID=' + unitUUID));
			$.post(GetRealURL('financing/base/getSignCorpInfo.do'), { corpId: unitUUID }, function(text) {
				var corp = typeof text == 'string' ? $.parseJSON(text) : text;
				$('#certTypeName').text(corp.certTypeName);
				$('#certNo').text(corp.certNo);
				$('#signForm [name=signNo],#cancelForm [name=cancelNo]').val(corp.certNo);
				$('#signForm [name=signType],#cancelForm [name=cancelType]').val(corp.certType);
			}).fail(function() { $.messager.alert('提示', '该单位不是签约客户', 'warning'); });
		}
		function AccountChange(acc) {
			$('#signForm [name=signAcc],#cancelForm [name=cancelAcc]').val(acc);
			$('#signInfo').text('未查询');
		}
		function QuerySign() {
			var acc = $('#acc').combobox('getValue');
			if (!acc) { $.messager.alert('提示', '请选择账号', 'info'); return; }
			$.post(GetRealURL('financing/comrate/querySignInfo.do'), { acc: acc }, function(text) {
				if (!text) { $('#signInfo').text('该账号没有生效的通知存款签约'); return; }
				var s = typeof text == 'string' ? $.parseJSON(text) : text;
				$('#signInfo').text('签约号 ' + s.cntrno + '，账号 ' + s.dpacno + '，签约日期 ' + s.dateStr + '，签约机构 ' + s.cntrbr
					+ '，状态 ' + (states[s.cntrst] || s.cntrst));
				$('#cancelForm [name=cancelCntrno]').val(s.cntrno);
			});
		}
		/* the bank's answer comes back as plain text */
		function Send(form, url) {
			$.post(GetRealURL(url), $('#' + form).serialize(), function(text) {
				$.messager.alert('提示', text, 'info');
				QuerySign();
			});
		}
	</script>
</body>
</html>
