<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="贴现办理" script="list" />
</head>
<body style="padding:6px">
<div>出票日期：${ticketDate}　票据金额：${ticketMoney}　贴现类别：${discountFlag}</div>
<form id="manageInfoForm" onsubmit="return false">
	<input type="hidden" name="ticketUUID" value="${param.ticketUUID}"/>
	<table class="form-table">
		<tr><td>办理结果<span style="color:red">*</span></td><td><select name="actionFlag"><option value=""></option><option value="1">办理成功</option><option value="2">办理失败</option></select></td></tr>
		<tr><td>贴现类别<span style="color:red">*</span></td><td><select name="discountType"><option value=""></option><option value="1">买断式贴现</option><option value="2">回购式贴现</option></select></td></tr>
		<tr><td>贴现日期<span style="color:red">*</span></td><td><input name="discountDate" type="date" value=""/></td></tr>
		<tr><td>约定赎回日期</td><td><input name="redeemDate" type="date" value=""/></td></tr>
		<tr><td>赎回截止日期</td><td><input name="limitDate" type="date" value=""/></td></tr>
		<tr><td>划款类型<span style="color:red">*</span></td><td><select name="transferType"><option value=""></option><option value="1">同城划款</option><option value="2">异地划款</option></select></td></tr>
		<tr><td>划款天数<span style="color:red">*</span></td><td><input name="transferDay" value=""/></td></tr>
		<tr><td>假日顺延天数<span style="color:red">*</span></td><td><input name="holidayDelay" value=""/></td></tr>
		<tr><td>贴现利率(%)<span style="color:red">*</span></td><td><input name="discountRate" type="number" step="0.01" value=""/></td></tr>
		<tr><td>贴现利息<span style="color:red">*</span></td><td><input name="discountMoney" type="number" step="0.01" value=""/></td></tr>
		<tr><td>付息方式<span style="color:red">*</span></td><td><select name="interestType"><option value=""></option><option value="1">卖方付息</option><option value="2">协议付息</option><option value="3">买方付息</option></select></td></tr>
		<tr><td>付息人<span style="color:red">*</span></td><td><input name="interestUser" value=""/></td></tr>
		<tr><td>付息金额<span style="color:red">*</span></td><td><input name="interestMoney" type="number" step="0.01" value=""/></td></tr>
		<tr><td>其他付息人(协议付息)</td><td><input name="interestUser1" value=""/></td></tr>
		<tr><td>其他付息金额</td><td><input name="interestMoney1" type="number" step="0.01" value=""/></td></tr>
		<tr><td>实收金额<span style="color:red">*</span></td><td><input name="realMoney" type="number" step="0.01" value=""/></td></tr>
		<tr><td>是否可转让<span style="color:red">*</span></td><td><select name="assignFlag"><option value=""></option><option value="0">可转让</option><option value="1">不可转让</option></select></td></tr>
		<tr><td>入账账户<span style="color:red">*</span></td><td><input name="depositName" value=""/></td></tr>
		<tr><td>入账账号</td><td><input name="accountCode" value=""/></td></tr>
		<tr><td>入账户名</td><td><input name="accountName" value=""/></td></tr>
		<tr><td>办理日期</td><td><input name="actionDate" type="date" value=""/></td></tr>
		<tr><td>办理人员</td><td><input name="actionUser" value=""/></td></tr>
		<tr><td>办理说明</td><td><textarea name="actionInfo" rows="2" cols="40"></textarea></td></tr>
	</table>
</form>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('manageInfoForm','ticket/discount/manageConfirm.do',function(){ CloseDialog('dlg'); ReloadGrid('grid'); })">确定</a></div>
</body>
</html>
