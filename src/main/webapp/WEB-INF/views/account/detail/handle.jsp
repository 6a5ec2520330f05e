<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改交易明细" style="main" script="list" />
</head>
<body>
	<form id="handleForm">
		<input type="hidden" name="detailCode" value="${entityInfo.detailCode}">
		<table class="form-table">
			<tr><td>本方账号</td><td><input name="accountUUID" class="easyui-combobox" style="width:200px"
					data-options="url:GetRealURL('system/query/accountInfo.do?isNotPf=1&allBank=1&unitUUID=${entityInfo.unitUUID}'),valueField:'id',textField:'text',editable:false,value:'${entityInfo.accountUUID}'"></td>
				<td>币别</td><td><input name="currencyUUID" class="easyui-combobox" style="width:200px"
					data-options="url:GetRealURL('system/query/currencyInfo.do'),valueField:'id',textField:'text',editable:false,value:'${entityInfo.currencyUUID}'"></td></tr>
			<tr><td>交易时间</td><td><input name="tradeTime" style="width:196px" value="<fmt:formatDate value="${entityInfo.tradeTime}" pattern="yyyy-MM-dd HH:mm:ss"/>"></td>
				<td>收支</td><td><select name="tradeSign" style="width:200px"><option value="0">收入</option>
					<option value="1" ${entityInfo.tradeSign == '1' ? 'selected' : ''}>支出</option></select></td></tr>
			<tr><td>交易金额</td><td><input name="tradeMoney" style="width:196px" value="${entityInfo.tradeMoney}"></td>
				<td>交易后余额</td><td><input name="remainMoney" style="width:196px" value="${entityInfo.remainMoney}"></td></tr>
			<tr><td>对方账号</td><td><input name="otherAccount" style="width:196px" value="${entityInfo.otherAccount}"></td>
				<td>对方户名</td><td><input name="otherName" style="width:196px" value="${entityInfo.otherName}"></td></tr>
			<tr><td>对方开户行</td><td><input name="otherDeposit" style="width:196px" value="${entityInfo.otherDeposit}"></td>
				<td>业务类型</td><td><input name="busiUUID" class="easyui-combotree" style="width:200px"
					data-options="url:GetRealURL('system/query/busiInfo.do'),value:'${entityInfo.busiUUID}'"></td></tr>
			<tr><td>摘要</td><td colspan="3"><input name="tradeSummary" style="width:520px" value="${entityInfo.tradeSummary}"></td></tr>
		</table>
	</form>
	<div style="text-align:center"><f:button name="保存" icon="icon-save" plain="false"
		click="SubmitForm('handleForm','account/detail/update.do',function(){ if (window.Saved) Saved(); })" /></div>
</body>
</html>
