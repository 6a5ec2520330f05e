<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="对公定期开户" style="main" script="list" />
</head>
<body style="padding:8px">
	<%-- opens a corporate term deposit account at the bank, funded from one of the unit's accounts --%>
	<table class="form-table">
		<tr><td>开户单位</td><td><input id="corpId" class="easyui-combotree" style="width:224px"
				data-options="url:GetRealURL('financing/base/unitInfo.do?showUsage=1&showManage=1'),onChange:UnitChange"></td>
			<td>转出账号</td><td><input id="acc" class="easyui-combobox" style="width:224px"
				data-options="valueField:'id',textField:'text',editable:false,onChange:AccountChange"></td></tr>
		<tr><td>户名</td><td><span id="accName"></span></td><td>客户号</td><td><span id="accCustNo"></span></td></tr>
		<tr><td>证件类型</td><td><span id="certTpyeName"></span></td><td>证件号码</td><td><span id="certNo"></span></td></tr>
		<tr><td>当前余额</td><td><span id="curBal"></span></td><td>开户机构</td><td><span id="accCustId"></span></td></tr>
	</table>
	<form id="openForm">
		<input type="hidden" name="toacct"><input type="hidden" name="custno"><input type="hidden" name="idtftp">
		<input type="hidden" name="idtfno"><input type="hidden" name="accCustId">
		<table class="form-table">
			<tr><td>新账户户名</td><td><input name="acctna" style="width:220px"></td>
				<td>存入金额</td><td><input name="tranam" style="width:220px"></td></tr>
			<tr><td>币种</td><td><select name="crcycd" style="width:224px"><option value="01">人民币</option></select></td>
				<td>存期</td><td><select name="termcd" style="width:224px"><option value="M003">三个月</option><option value="M006">六个月</option>
					<option value="Y001">一年</option><option value="Y002">二年</option><option value="Y003">三年</option></select></td></tr>
			<tr><td>支取方式</td><td><select name="drawfs" style="width:224px"><option value="1">凭密码</option><option value="2">凭印鉴</option></select></td>
				<td>利率类型</td><td><select name="inrttp" style="width:224px"><option value="1">挂牌利率</option><option value="2">优惠利率</option></select></td></tr>
			<tr><td>优惠利率(%)</td><td><input name="instrt" style="width:220px"></td>
				<td>电子单证</td><td><select name="isqypw" style="width:224px"><option value="0">否</option><option value="1">是</option></select></td></tr>
		</table>
	</form>
	<div style="text-align:center"><f:button name="开户" icon="icon-ok" plain="false" click="OpenAccount()" /></div>
	<div id="openResult" style="margin-top:8px"></div>
	<script type="text/javascript">
		function UnitChange(unitUUID) {
			$('#acc').combobox('clear').combobox('reload', GetRealURL('financing/base/accountInfo.do?unitUUID=' + unitUUID));
		}
		/* the account's holder, certificate and balance, from the bank */
		function AccountChange(acc) {
			$('#openForm [name=toacct]').val(acc);
			if (!acc) return;
			$.post(GetRealURL('financing/rate/queryOpenCorpInfo.do'), { corpId: $('#corpId').combotree('getValue'), acc: acc }, function(text) {
				var info = typeof text == 'string' ? $.parseJSON(text) : text;
				$.each(['accName', 'accCustNo', 'certTpyeName', 'certNo', 'curBal', 'accCustId'], function(i, k) { $('#' + k).text(info[k] || ''); });
				$('#openForm [name=custno]').val(info.accCustNo);
				$('#openForm [name=idtftp]').val(info.certType);
				$('#openForm [name=idtfno]').val(info.certNo);
				$('#openForm [name=accCustId]').val(info.accCustId);
				$('#openForm [name=acctna]').val(info.accName);
			}).fail(function() { $.messager.alert('提示', '查询开户信息失败', 'warning'); });
		}
		function OpenAccount() {
			$.post(GetRealURL('financing/rate/corporateAcc.do'), $('#openForm').serialize(), function(text) {
				var r;
				try { r = typeof text == 'string' ? $.parseJSON(text) : text; } catch (e) { $.messager.alert('提示', text, 'warning'); return; }
				if (r.rlt == '0') {
					$('#openResult').text('已开户：账号 ' + r.acctno + '，户名 ' + r.acctna + '，金额 ' + r.tranam + '，开户日 ' + r.opendt + '，到期日 ' + r.matudt);
					AccountChange($('#acc').combobox('getValue'));
				} else {
					$.messager.alert('提示', r.errRlt, 'warning');
				}
			});
		}
	</script>
</body>
</html>
