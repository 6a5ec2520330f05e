<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="票据台账明细" style="main" script="list,report" />
</head>
<body style="margin:4px">
	<div>单位：<span id="unitName"></span>　月份：${queryTime}
		<f:button name="导出" icon="icon-save" click="Export()" />
		<f:button name="返回" icon="icon-back" click="history.back()" />
	</div>
	<div class="easyui-panel" title="一 上月结转（${lastMonthoutMoney}）" style="width:100%">
		<table id="grid1" class="easyui-datagrid" style="width:100%;height:180px" data-options="url:GetRealURL('report/ticketaccount/loadDetail.do'),queryParams:{queryTime:'${queryTime}',unitCode:'${unitCode}'},rownumbers:true,singleSelect:true">
			<thead><tr><th data-options="field:'ticketCode',width:160">票据号</th><th data-options="field:'typeName',width:100">票据类型</th><th data-options="field:'ticketMoney',width:110,align:'right'">票面金额</th><th data-options="field:'ticketDate',width:130">出票日</th><th data-options="field:'expireDate',width:130">到期日</th><th data-options="field:'frontHand',width:140">前手</th><th data-options="field:'statusName',width:100">状态</th></tr></thead>
		</table>
	</div>
	<div class="easyui-panel" title="二 本月入账（${thisMonthInMoney}）" style="width:100%">
		<table id="grid2" class="easyui-datagrid" style="width:100%;height:180px" data-options="url:GetRealURL('report/ticketaccount/loadNowIn.do'),queryParams:{queryTime:'${queryTime}',unitCode:'${unitCode}'},rownumbers:true,singleSelect:true">
			<thead><tr><th data-options="field:'ticketCode',width:160">票据号</th><th data-options="field:'typeName',width:100">票据类型</th><th data-options="field:'ticketMoney',width:110,align:'right'">票面金额</th><th data-options="field:'ticketDate',width:130">出票日</th><th data-options="field:'expireDate',width:130">到期日</th><th data-options="field:'frontHand',width:140">前手</th><th data-options="field:'createDate',width:130">入账日期</th><th data-options="field:'statusName',width:100">状态</th></tr></thead>
		</table>
	</div>
	<div class="easyui-panel" title="三 本月核销（${thisMonthoutMoney}）" style="width:100%">
		<table id="grid3" class="easyui-datagrid" style="width:100%;height:180px" data-options="url:GetRealURL('report/ticketaccount/loadNowOut.do'),queryParams:{queryTime:'${queryTime}',unitCode:'${unitCode}'},rownumbers:true,singleSelect:true">
			<thead><tr><th data-options="field:'ticketCode',width:160">票据号</th><th data-options="field:'typeName',width:100">票据类型</th><th data-options="field:'ticketMoney',width:110,align:'right'">票面金额</th><th data-options="field:'actionName',width:100">核销方式</th><th data-options="field:'createDate',width:130">核销日期</th><th data-options="field:'statusName',width:100">状态</th></tr></thead>
		</table>
	</div>
	<div class="easyui-panel" title="四 结转下月（${nextMonthoutMoney}）" style="width:100%">
		<table id="grid4" class="easyui-datagrid" style="width:100%;height:180px" data-options="url:GetRealURL('report/ticketaccount/loadNext.do'),queryParams:{queryTime:'${queryTime}',unitCode:'${unitCode}'},rownumbers:true,singleSelect:true">
			<thead><tr><th data-options="field:'ticketCode',width:160">票据号</th><th data-options="field:'typeName',width:100">票据类型</th><th data-options="field:'ticketMoney',width:110,align:'right'">票面金额</th><th data-options="field:'ticketDate',width:130">出票日</th><th data-options="field:'expireDate',width:130">到期日</th><th data-options="field:'statusName',width:100">状态</th></tr></thead>
		</table>
	</div>
	<script type="text/javascript">
		var counts = '${showIndex}'.split(',');
		$(function() {
			$.post(GetRealURL('report/ticketaccount/queryUnitName.do'), { unitCode: '${unitCode}' }, function(text) {
				var unit = typeof text == 'string' ? $.parseJSON(text) : text;
				$('#unitName').text(unit.unitName);
			});
		});
		/* the four sections as Excel; the unit name travels as UTF-8 bytes read as ISO-8859-1 */
		function Export() {
			window.location.href = GetRealURL('report/ticketaccount/detailExport.do?' + $.param({ months: '${queryTime}', unit: '${moneyStyle}',
				unitName: unescape(encodeURIComponent($('#unitName').text())), lastCount: counts[0], lastMoney: '${lastMonthoutMoney}',
				thisMonthInCount: counts[1], thisMonthInMoney: '${thisMonthInMoney}', thisMonthOutCount: counts[2],
				thisMonthoutMoney: '${thisMonthoutMoney}', nextCount: counts[3], nextMonthoutMoney: '${nextMonthoutMoney}' }));
		}
	</script>
</body>
</html>
