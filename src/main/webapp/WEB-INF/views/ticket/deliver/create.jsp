<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="应付票据开票" script="list" />
</head>
<body style="padding:6px">
<form id="createForm" onsubmit="return false">
	<table class="form-table">
		<tr><td>持票单位<span style="color:red">*</span></td><td><input name="unitUUID" class="easyui-combotree" style="width:200px" value="" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=Y')"/></td></tr>
		<tr><td>票据类型<span style="color:red">*</span></td><td><select name="ticketType"><option value=""></option><option value="1">银行承兑汇票</option><option value="2">商业承兑汇票</option></select></td></tr>
		<tr><td>出票日期<span style="color:red">*</span></td><td><input name="ticketDate" type="date" value=""/></td></tr>
		<tr><td>到期日期<span style="color:red">*</span></td><td><input name="expireDate" type="date" value=""/></td></tr>
		<tr><td>票据金额<span style="color:red">*</span></td><td><input name="ticketMoney" type="number" step="0.01" value=""/></td></tr>
		<tr><td>出票金额大写</td><td><input name="chineseMoney" value=""/></td></tr>
		<tr><td>出票人全称<span style="color:red">*</span></td><td><input name="payerName" value=""/></td></tr>
		<tr><td>出票人账号<span style="color:red">*</span></td><td><input name="payerAccount" value=""/></td></tr>
		<tr><td>付款行全称<span style="color:red">*</span></td><td><input name="payerBankName" value=""/></td></tr>
		<tr><td>付款行行号</td><td><input name="payerBankCode" value=""/></td></tr>
		<tr><td>收款人全称<span style="color:red">*</span></td><td><input name="payeeName" value=""/></td></tr>
		<tr><td>收款人账号<span style="color:red">*</span></td><td><input name="payeeAccount" value=""/></td></tr>
		<tr><td>收款人开户行<span style="color:red">*</span></td><td><input name="payeeBankName" value=""/></td></tr>
		<tr><td>收款行行号</td><td><input name="payeeBankCode" value=""/></td></tr>
		<tr><td>承兑人</td><td><input name="acceptorName" value=""/></td></tr>
		<tr><td>承兑协议编号</td><td><input name="protocolCode" value=""/></td></tr>
		<tr><td>交易合同号码</td><td><input name="contractCode" value=""/></td></tr>
		<tr><td>预算科目</td><td><input name="subjectCode" value=""/></td></tr>
		<tr><td>担保额度流水号</td><td><input name="balanceUUID" value=""/></td></tr>
		<tr><td>保证金</td><td><input name="bondMoney" type="number" step="0.01" value=""/></td></tr>
		<tr><td>保证金比例(%)</td><td><input name="bondScale" type="number" step="0.01" value=""/></td></tr>
		<tr><td>保证金利率(%)</td><td><input name="bondRate" type="number" step="0.01" value=""/></td></tr>
		<tr><td>保证金到期日期</td><td><input name="bondDate" type="date" value=""/></td></tr>
		<tr><td>手续费</td><td><input name="counterFee" type="number" step="0.01" value=""/></td></tr>
		<tr><td>是否可转让<span style="color:red">*</span></td><td><select name="assignFlag"><option value=""></option><option value="0">可转让</option><option value="1">不可转让</option></select></td></tr>
		<tr><td>是否担保<span style="color:red">*</span></td><td><select name="guaranteeFlag"><option value=""></option><option value="0">无担保</option><option value="1">有担保</option></select></td></tr>
		<tr><td>担保方式</td><td><select name="guaranteeWay"><option value=""></option><option value="1">保证</option><option value="2">抵押</option><option value="3">质押</option><option value="4">信用/免担保</option><option value="5">其他</option></select></td></tr>
		<tr><td>担保人</td><td><input name="assureUser" value=""/></td></tr>
		<tr><td>抵押品</td><td><input name="assureGoods" value=""/></td></tr>
		<tr><td>抵押品价值</td><td><input name="assureWorth" value=""/></td></tr>
		<tr><td>保证担保合同号</td><td><input name="assureBondCode" value=""/></td></tr>
		<tr><td>抵押担保合同号</td><td><input name="assureCollateralCode" value=""/></td></tr>
		<tr><td>质押担保合同号</td><td><input name="assurePledgeCode" value=""/></td></tr>
		<tr><td>信用/免担保合同号</td><td><input name="assureCreditCode" value=""/></td></tr>
		<tr><td>其他担保合同号</td><td><input name="assureOtherCode" value=""/></td></tr>
		<tr><td>办理日期</td><td><input name="actionDate" type="date" value=""/></td></tr>
		<tr><td>办理人员</td><td><input name="actionUser" value=""/></td></tr>
		<tr><td>备注</td><td><textarea name="ticketMemo" rows="2" cols="40"></textarea></td></tr>
	</table>
</form>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('createForm','ticket/deliver/insert.do',function(){ $('#createForm')[0].reset(); })">确定</a></div>
</body>
</html>
