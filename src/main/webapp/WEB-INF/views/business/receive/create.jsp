<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="主动收款" style="main" script="list,bill" />
</head>
<body style="padding:8px">
	<%-- the payers that authorised the unit's receiving account (sign_auto_receipt) and their details --%>
	<form id="billForm" onsubmit="return false">
		<input type="hidden" name="sign" /><input type="hidden" name="bankTypeUUID" /><input type="hidden" name="payerDepositCode" />
		<table class="form-table">
			<tr><td>收款单位</td><td><input name="unitUUID" class="easyui-combotree" style="width:226px"
				data-options="url:GetRealURL('system/query/unitInfo.do'),method:'post',onChange:function(v){$('#receiveAccount').combobox('clear').combobox('reload',GetRealURL('business/receive/accountInfo.do?unitUUID='+v));}" /></td>
				<td>业务类型</td><td><input name="busiUUID" class="easyui-combotree" style="width:226px" data-options="url:GetRealURL('system/query/busiInfo.do')" /></td></tr>
			<tr><td>收款账号</td><td><input id="receiveAccount" name="receiveAccount" class="easyui-combobox" style="width:226px"
				data-options="valueField:'id',textField:'text',onSelect:function(r){ReceiveAccount(r.id);}" /></td>
				<td>收款户名</td><td><input name="receiveName" readonly="readonly" style="width:220px" /></td></tr>
			<tr><td>收款开户行</td><td><input name="receiveBank" readonly="readonly" style="width:220px" /></td>
				<td>收款联行号</td><td><input name="depositCode" readonly="readonly" style="width:220px" /></td></tr>
			<tr><td>付款账号</td><td><input id="payerAccount" name="payerAccount" class="easyui-combobox" style="width:226px"
				data-options="valueField:'id',textField:'text',onSelect:function(r){PayerAccount(r.id);}" /></td>
				<td>付款户名</td><td><input name="payerName" readonly="readonly" style="width:220px" /></td></tr>
			<tr><td>付款开户行</td><td><input name="payerBank" readonly="readonly" style="width:220px" /></td>
				<td>计划收款日期</td><td><input name="wishTime" class="easyui-datebox" style="width:226px" /></td></tr>
			<tr><td>金额</td><td><input name="tradeMoney" style="width:220px" /></td>
				<td>金额(大写)</td><td><input name="showMoney" readonly="readonly" style="width:220px" /></td></tr>
			<tr><td>是否加急</td><td><select name="urgentFlag"><c:forEach items="${urgentFlagList}" var="t"><option value="${t.typeCode}">${t.typeName}</option></c:forEach></select></td>
				<td>对公对私</td><td><select name="privateFlag"><c:forEach items="${privateFlagList}" var="t"><option value="${t.typeCode}">${t.typeName}</option></c:forEach></select></td></tr>
			<tr><td>用途</td><td><input name="tradeUsage" style="width:220px" /></td><td>附言</td><td><input name="postScript" style="width:220px" /></td></tr>
			<tr><td>摘要</td><td><input name="absInfo" style="width:220px" /></td><td>备注</td><td><input name="tradeMemo" style="width:220px" /></td></tr>
			<tr><td></td><td colspan="3"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveBill('billForm','business/receive/insert.do','create',Saved)">提交</a>
				<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveBill('billForm','business/receive/insert.do','storage',Saved)">暂存</a></td></tr>
		</table>
	</form>
	<script type="text/javascript">
		BindShowMoney('billForm', 'tradeMoney', 'showMoney');
		function Field(name, value) { $('#billForm [name=' + name + ']').val(value); }
		/* the receiving account's own details and the payers that signed it */
		function ReceiveAccount(account) {
			$.post(GetRealURL('business/receive/queryAccount.do'), { selectAccountCode: account }, function(text) {
				var a = $.parseJSON(text) || {};
				Field('receiveName', a.receivename); Field('receiveBank', a.receivebank); Field('depositCode', a.receivedepositcode);
			});
			$('#payerAccount').combobox('clear').combobox('reload', GetRealURL('business/receive/payerAccountInfo.do?selectAccountCode=' + encodeURIComponent(account)));
		}
		/* the payer's details; its bank's type is the bank type the bill is checked against */
		function PayerAccount(account) {
			$.post(GetRealURL('business/receive/queryAccount.do'), { selectAccountCode: account, isPayer: '0' }, function(text) {
				var a = $.parseJSON(text) || {};
				Field('payerName', a.payername); Field('payerBank', a.payerbank); Field('payerDepositCode', a.payerdepositcode);
				$.post(GetRealURL('system/query/depositInfo.do'), { depositCode: a.payerdepositcode, page: 1, rows: 1 }, function(t) {
					var rows = ($.parseJSON(t) || {}).rows || [];
					Field('bankTypeUUID', rows.length ? rows[0].bankType : '');
				});
			});
		}
		function Saved() { window.location.reload(); }
	</script>
</body>
</html>
