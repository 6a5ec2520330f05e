<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="账户额度" style="main" />
</head>
<body style="padding:8px">
	<%-- AccountAmountAction serves this page only; it has no data call and stores no quota --%>
	<div class="easyui-panel" title="账户额度" style="padding:8px">账户额度由银行在余额查询时返回，本页没有可查询的数据。</div>
</body>
</html>
