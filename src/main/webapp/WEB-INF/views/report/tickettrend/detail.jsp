<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据明细" style="main" script="list,report" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		票据状态：${nowStatusName}
		<f:button name="返回" icon="icon-back" click="history.back()" />
	</div>
	<f:table id="grid" url="report/tickettrend/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'ticketCode',width:160">票据号</th>
		<th data-options="field:'ticketTypeName',width:90">票据类型</th>
		<th data-options="field:'unitName',width:120">单位</th>
		<th data-options="field:'payerName',width:140">出票人</th>
		<th data-options="field:'payeeName',width:140">收款人</th>
		<th data-options="field:'ticketMoney',width:110,align:'right'">票面金额</th>
		<th data-options="field:'ticketDate',width:130">出票日</th>
		<th data-options="field:'expireDate',width:130">到期日</th>
		<th data-options="field:'statusName',width:100">状态</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<script type="text/javascript">
		/* the summary page's conditions, narrowed to the chosen status */
		$(function() {
			var param = {};
			$.each(location.search.substring(1).split('&'), function() {
				var pair = this.split('=');
				if (pair[0]) param[decodeURIComponent(pair[0])] = decodeURIComponent((pair[1] || '').replace(/\+/g, ' '));
			});
			$('#grid').datagrid('load', param);
		});
	</script>
</body>
</html>
