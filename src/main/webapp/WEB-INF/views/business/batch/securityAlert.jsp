<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- what checkState found for each row or group of the batch (bus_batch_temp) --%>
<table id="alertGrid" style="height:330px"></table>
<script type="text/javascript">
	$('#alertGrid').datagrid({ url: GetRealURL('business/batch/securityAlertLoad.do'), queryParams: { detailUUID: '${fn:escapeXml(detailUUID)}' }, rownumbers: true, fitColumns: true,
		columns: [[{ field: 'unitName', title: '付款单位', width: 120 }, { field: 'payAccount', title: '付款账号', width: 120 }, { field: 'bankName', title: '开户行', width: 110 },
			{ field: 'busiName', title: '业务', width: 70 }, { field: 'tradeMoney', title: '金额', width: 80, align: 'right' }, { field: 'wishTime', title: '计划日期', width: 80, formatter: FormatDate },
			{ field: 'checkFlow', title: '审批流程', width: 60, formatter: function(v) { return v == 1 ? '有' : '无'; } },
			{ field: 'checkExist', title: '重复付款', width: 60, formatter: function(v) { return v == 1 ? '疑似重复' : '否'; } },
			{ field: 'message', title: '余额提醒', width: 240, formatter: function(v, r) { return r.messageFlag == 1 ? v : '余额充足'; } }]] });
</script>
