<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据入库登记" script="list" />
</head>
<body style="padding:6px">
<div style="padding:4px"><a href="${pageContext.request.contextPath}/ticket/receive/template.do?depositFlag=${depositFlag}">下载入库模板</a></div>
<form id="storageForm" onsubmit="return false">
	<table class="form-table">
		<tr><td>持票单位<span style="color:red">*</span></td><td><input name="unitUUID" class="easyui-combotree" style="width:200px" value="" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=Y')"/></td></tr>
		<tr><td>票据号码<span style="color:red">*</span></td><td><input name="ticketCode" value=""/></td></tr>
		<tr><td>票据类型<span style="color:red">*</span></td><td><select name="ticketType"><option value=""></option><option value="1">银行承兑汇票</option><option value="2">商业承兑汇票</option></select></td></tr>
		<tr><td>是否托管<span style="color:red">*</span></td><td><select name="ticketInit"><option value=""></option><option value="0">自管</option><option value="1">托管</option></select></td></tr>
		<tr><td>收票日期<span style="color:red">*</span></td><td><input name="receiveDate" type="date" value=""/></td></tr>
		<tr><td>出票日期<span style="color:red">*</span></td><td><input name="ticketDate" type="date" value=""/></td></tr>
		<tr><td>到期日期<span style="color:red">*</span></td><td><input name="expireDate" type="date" value=""/></td></tr>
		<tr><td>票据金额<span style="color:red">*</span></td><td><input name="ticketMoney" type="number" step="0.01" value=""/></td></tr>
		<tr><td>出票金额大写</td><td><input name="chineseMoney" type="number" step="0.01" value=""/></td></tr>
		<tr><td>出票人全称<span style="color:red">*</span></td><td><input name="payerName" value=""/></td></tr>
		<tr><td>出票人账号<span style="color:red">*</span></td><td><input name="payerAccount" value=""/></td></tr>
		<tr><td>付款行全称<span style="color:red">*</span></td><td><input name="payerBankName" value=""/></td></tr>
		<tr><td>付款行行号</td><td><input name="payerBankCode" value=""/></td></tr>
		<tr><td>收款人全称<span style="color:red">*</span></td><td><input name="payeeName" value=""/></td></tr>
		<tr><td>收款人账号<span style="color:red">*</span></td><td><input name="payeeAccount" value=""/></td></tr>
		<tr><td>收款人开户行<span style="color:red">*</span></td><td><input name="payeeBankName" value=""/></td></tr>
		<tr><td>收款行行号</td><td><input name="payeeBankCode" value=""/></td></tr>
		<tr><td>承兑协议编号</td><td><input name="protocolCode" value=""/></td></tr>
		<tr><td>交易合同号码</td><td><input name="contractCode" value=""/></td></tr>
		<tr><td>前手<span style="color:red">*</span></td><td><input name="frontHand" value=""/></td></tr>
		<tr><td>背书次数</td><td><input name="endorsementNum" value=""/></td></tr>
		<tr><td>是否可转让</td><td><select name="assignFlag"><option value=""></option><option value="0">可转让</option><option value="1">不可转让</option></select></td></tr>
		<tr><td>办理日期</td><td><input name="actionDate" type="date" value=""/></td></tr>
		<tr><td>办理人员</td><td><input name="actionUser" value=""/></td></tr>
		<tr><td>备注</td><td><textarea name="ticketMemo" rows="2" cols="40"></textarea></td></tr>
	</table>
</form>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('storageForm','ticket/receive/insert.do',function(){ $('#storageForm')[0].reset(); })">确定</a></div>
</body>
</html>
