<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="银行账户详情" style="main" />
</head>
<body>
	<table class="form-table" id="${dialogName}Info">
		<tr><td>账号</td><td>${entityInfo.accountCode}</td><td>户名</td><td>${entityInfo.accountName}</td></tr>
		<tr><td>开户单位</td><td>${entityInfo.unitName}</td><td>币别</td><td>${entityInfo.chineseName}</td></tr>
		<tr><td>银行类别</td><td>${entityInfo.bankTypeName}</td><td>交易接口</td><td>${entityInfo.canalName}</td></tr>
		<tr><td>开户行联行号</td><td>${entityInfo.depositCode}</td><td>开户行名称</td><td>${entityInfo.depositName}</td></tr>
		<tr><td>开户省份</td><td>${entityInfo.provinceName}</td><td>开户城市</td><td>${entityInfo.cityName}</td></tr>
		<tr><td>账户性质</td><td>${entityInfo.accountNatureName}</td><td>收支属性</td><td>${entityInfo.accountRevenueName}</td></tr>
		<tr><td>账户种类</td><td>${entityInfo.accountTypeName}</td><td>使用单位</td><td>${entityInfo.usageUnits}</td></tr>
		<tr><td>利率</td><td>${entityInfo.interestRate}</td><td>浮动比例</td><td>${entityInfo.floatRatio}</td></tr>
		<tr><td>银企直联</td><td>${entityInfo.directBank == 1 ? '是' : '否'}</td><td>默认支付账号</td><td>${entityInfo.paymentFlag == 1 ? '是' : '否'}</td></tr>
		<tr><td>状态</td><td>${entityInfo.statusName}</td><td>冻结</td><td>${entityInfo.holdName}</td></tr>
		<tr><td>备注</td><td colspan="3">${entityInfo.accountMemo}</td></tr>
	</table>
</body>
</html>
