<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- a reimbursement bill and its employee rows (create; modify and reFiling fill it from entityInfo) --%>
<c:set var="e" value="${entityInfo}" />
<c:if test="${empty saveName}"><c:set var="saveName" value="${empty e ? 'insert' : 'update'}" /></c:if>
<c:if test="${empty submitSign}"><c:set var="submitSign" value="${empty e ? 'create' : 'modify'}" /></c:if>
<!DOCTYPE html>
<html>
<head>
<f:head title="员工报销" style="main" script="list,bill" />
</head>
<body style="padding:8px">
<form id="summaryForm" method="post">
	<input type="hidden" name="sign" />
	<input type="hidden" name="billUUID" value="${e.billUUID}" />
	<input type="hidden" name="reFlag" value="${reFlag}" />
	<input type="hidden" name="canalCode" value="${e.canalCode}" />
	<input type="hidden" name="reportSum" />
	<input type="hidden" name="attachName" value="${e.attachName}" />
	<input type="hidden" name="attachFile" value="${e.attachFile}" />
	<input type="hidden" name="uKey" value="${uKey}" /><input type="hidden" name="certSerial" value="${serialNum}" /><input type="hidden" name="signData" />
	<table class="form-table">
		<tr><td>所属单位</td><td><input id="summaryUnit" name="unitUUID" class="easyui-combotree" style="width:220px" value="${e.unitUUID}"
			data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),onChange:function(v){$('#payerAccount').combobox('reload',GetRealURL('system/query/accountInfo.do?directBank=1&unitUUID='+v));}" /></td>
			<td>业务类型</td><td><input id="summaryBusi" name="busiUUID" class="easyui-combotree" style="width:200px" value="${e.busiUUID}" data-options="url:GetRealURL('system/query/busiInfo.do')" /></td></tr>
		<tr><td>付款账号</td><td><input id="payerAccount" name="payerAccount" class="easyui-combobox" style="width:220px" value="${e.accountUUID}"
			data-options="valueField:'id',textField:'text',url:GetRealURL('system/query/accountInfo.do?directBank=1&unitUUID=${e.unitUUID}'),onChange:function(v){FillPayer('summaryForm',v);}" /></td>
			<td colspan="2" class="payerInfo">${e.accountName} ${e.bankName}</td></tr>
		<tr><td>报销月份</td><td><input name="salaryDate" style="width:216px" placeholder="yyyy-MM" value="${fn:substring(e.salaryDate,0,7)}" /></td>
			<td>计划支付日期</td><td><input name="wishTime" class="easyui-datebox" style="width:200px" value="${fn:substring(e.wishTime,0,10)}" /></td></tr>
		<tr><td>汇总金额</td><td><input name="totalMoney" readonly="readonly" style="width:216px" value="${e.tradeMoney}" /></td>
			<td>金额(大写)</td><td><input name="showMoney" readonly="readonly" style="width:196px" value="${e.showMoney}" /></td></tr>
		<tr><td>扣减余额</td><td><select name="balanceFlag"><c:forEach items="${balanceFlagList}" var="t"><option value="${t.typeCode}" ${t.typeCode == e.balanceFlag ? 'selected' : ''}>${t.typeName}</option></c:forEach></select></td>
			<td>备注</td><td><input name="tradeMemo" style="width:196px" value="${e.tradeMemo}" /></td></tr>
		<tr><td>附件</td><td colspan="3"><input type="file" name="Filedata" onchange="UploadAttach('summaryForm','business/summary/uploadAttach.do')" /> ${e.attachName}</td></tr>
	</table>
	<div style="padding:4px 0">
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="OpenDialog('pickDialog','选择员工','business/summary/workerInfo.do?unitUUID='+$('#summaryForm [name=unitUUID]').val())">选择员工</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="OpenDialog('pickDialog','上月明细','business/summary/prevDetail.do?unitUUID='+$('#summaryForm [name=unitUUID]').val()+'&salaryDate='+$('#summaryForm [name=salaryDate]').val()+'-01')">复制上月明细</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="OpenDialog('pickDialog','员工报销提报单','business/summary/reportInfo.do')">汇总提报单</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AddDetail({})">添加行</a>
		导入 <input type="file" id="detailFile" onchange="ImportDetail()" style="width:180px" />
		<a href="${pageContext.request.contextPath}/business/summary/template.do">模板</a>
	</div>
	<table class="form-table" style="width:100%"><thead><tr><th>所属单位</th><th>工号</th><th>姓名</th><th>账号</th><th>户名</th><th>开户行</th><th>金额</th><th>用途</th><th></th></tr></thead>
		<tbody id="detailRows"></tbody></table>
</form>
<div style="text-align:center;padding:8px">
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitSummary('${submitSign}')">提交</a>
	<c:if test="${saveName != 'insert' || empty e}"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitSummary('storage')">暂存</a></c:if>
</div>
<div id="pickDialog" class="easyui-dialog" data-options="closed:true,modal:true" style="width:700px;height:420px"></div>
<script type="text/javascript">
	var DetailFields = ['unitName', 'workerCode', 'workerName', 'accountCode', 'accountName', 'depositName', 'tradeMoney', 'tradeUsage'];
	/* one employee row: fields *_N (renumbered from 0 on saving), and its report or flags kept hidden */
	function AddDetail(row) {
		var tr = $('<tr/>');
		$.each(DetailFields, function(i, name) {
			$('<td/>').append($('<input style="width:80px"/>').attr('name', name).val(row[name] == null ? '' : row[name])).appendTo(tr);
		});
		$('<td/>').append($('<input type="hidden" name="id"/>').val(row.detailUUID || ''), $('<input type="hidden" name="bankFlag"/>').val(row.bankFlag || 0),
			$('<input type="hidden" name="cityFlag"/>').val(row.cityFlag || 0), $('<input type="hidden" name="subjectCode"/>').val(row.subjectCode || ''),
			$('<input type="hidden" name="reportUUID"/>').val(row.reportUUID || ''),
			$('<a href="javascript:void(0)">删除</a>').click(function() { tr.remove(); SumDetail(); })).appendTo(tr);
		tr.find('[name=tradeMoney]').on('keyup change', SumDetail);
		$('#detailRows').append(tr);
		SumDetail();
	}
	function SumDetail() {
		var total = 0;
		$('#detailRows [name=tradeMoney]').each(function() { total += parseFloat($(this).val().replace(/,/g, '')) || 0; });
		$('#summaryForm [name=totalMoney]').val(total.toFixed(2));
		$('#summaryForm [name=showMoney]').val(MoneyChinese(total));
	}
	function AddDetails(rows) { $.each(rows || [], function() { AddDetail(this); }); }
	/* rows of the .xls checked against the employee accounts (uploadExcel) */
	function ImportDetail() {
		var file = $('#detailFile')[0];
		if (!file.files.length) return;
		var data = new FormData();
		data.append('Filedata', file.files[0]);
		$.ajax({ url: GetRealURL('business/summary/uploadExcel.do'), type: 'POST', data: data, processData: false, contentType: false, success: function(text) {
			var result = typeof text == 'string' ? $.parseJSON(text) : text;
			if (result.rows) { AddDetails(result.rows); $.each(result.rows, function() { if (this.errorLevel > 0) $.messager.alert('提示', this.errMsg, 'warning'); }); }
			else $.messager.alert('提示', result.message || '上传文件失败！', 'warning');
		}});
	}
	/* names the row fields *_0..*_n, checks for a repeated bill, then saves */
	function SubmitSummary(sign) {
		var accounts = [], reportSum = false;
		$('#detailRows tr').each(function(i) {
			$(this).find('input').each(function() { this.name = this.name.replace(/_\d+$/, '') + '_' + i; });
			accounts.push($(this).find('[name^=accountCode]').val());
			if ($(this).find('[name^=reportUUID]').val()) reportSum = true;
		});
		var f = $('#summaryForm');
		f.find('[name=reportSum]').val(reportSum ? '1' : '');
		var param = { unitUUID: f.find('[name=unitUUID]').val(), payerAccount: $('#payerAccount').combobox('getText'), receiveAccount: accounts.join(','),
			wishTime: f.find('[name=wishTime]').val(), tradeMoney: f.find('[name=totalMoney]').val(), balanceFlag: f.find('[name=balanceFlag]').val() };
		if (sign == 'storage' || !param.wishTime || !accounts.length) { ContinueBill(sign); return; }
		$.post(GetRealURL('business/summary/checkExist.do'), param, function(text) {
			var result = $.parseJSON(text);
			if (result.success == 'true' || result.success === true) OpenDialog('pickDialog', '重复付款提醒', 'business/summary/securityAlert.do?sign=' + sign + '&' + $.param(param));
			else ContinueBill(sign);
		});
	}
	function ContinueBill(sign) { SaveBill('summaryForm', 'business/summary/${saveName}.do', sign, function() { CloseDialog('billDialog'); ReloadGrid('billGrid'); }); }
	<c:if test="${not empty e}">
	$.post(GetRealURL('business/summary/loadAllDetail.do'), { billUUID: '${e.billUUID}', queryFlag: '${reFlag == 1 ? 1 : ""}' }, function(text) {
		AddDetails((typeof text == 'string' ? $.parseJSON(text) : text).rows);
	});
	</c:if>
</script>
</body>
</html>
