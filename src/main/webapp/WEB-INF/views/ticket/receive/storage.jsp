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
		<tr><td>出票金额大写</td><td><input name="chineseMoney" value=""/></td></tr>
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
<div style="padding:6px;border-top:1px solid #ccc;margin-top:8px">
<b>批量导入</b>
<form id="importForm" enctype="multipart/form-data" method="post" target="importFrame" action="${pageContext.request.contextPath}/ticket/receive/uploadExcel.do">
	Excel文件 <input type="file" name="Filedata"/> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="ImportUpload()">读取</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="ImportSave()">保存无误的行</a>
</form>
<iframe name="importFrame" id="importFrame" style="display:none"></iframe>
<table id="importGrid" class="easyui-datagrid" style="height:220px" data-options="rownumbers:true">
	<thead><tr><th data-options="field:'unitName',width:120">持票单位</th><th data-options="field:'ticketCode',width:140">票据号码</th><th data-options="field:'ticketMoney',width:90">出票金额</th><th data-options="field:'ticketTypeName',width:110">票据类型</th><th data-options="field:'expireDate',width:90">到期日期</th><th data-options="field:'errorMessage',width:260">错误信息</th></tr></thead>
</table>
</div>
<script type="text/javascript">
function ImportUpload() {
	$('#importFrame').one('load', function() {
		var r = $.parseJSON($(this).contents().text() || '{}');
		if (r.success == 'false') { $.messager.alert('提示', r.message, 'warning'); return; }
		$('#importGrid').datagrid('loadData', r.rows ? r : { total: 0, rows: [] });
	});
	$('#importForm').submit();
}
/* the bank number of a bank's full name (system deposit banks) */
function ImportBankCode(name) {
	var code = '';
	$.ajax({ url: GetRealURL('system/query/depositInfo.do'), type: 'post', async: false, data: { depositName: name, page: 1, rows: 1 }, success: function(t) {
		var r = typeof t == 'string' ? $.parseJSON(t) : t;
		if (r.rows && r.rows.length) code = r.rows[0].depositCode;
	} });
	return code;
}
/* money in capital Chinese figures, as the bill's face shows it (12,000.50 → 壹万贰仟元伍角) */
function ImportChinese(money) {
	var digit = '零壹贰叁肆伍陆柒捌玖', unit = ['', '拾', '佰', '仟'], group = ['', '万', '亿'];
	var parts = parseFloat(String(money).replace(/,/g, '')).toFixed(2).split('.'), text = '', zero = false;
	var n = parts[0];
	for (var i = 0; i < n.length; i++) {
		var d = +n.charAt(i), p = n.length - 1 - i;
		if (d == 0) zero = true; else { if (zero) text += '零'; zero = false; text += digit.charAt(d) + unit[p % 4]; }
		if (p % 4 == 0 && p > 0 && text && !/[万亿]$/.test(text)) { text += group[p / 4]; zero = false; }
	}
	text = (text || '零') + '元';
	var jiao = +parts[1].charAt(0), fen = +parts[1].charAt(1);
	if (jiao == 0 && fen == 0) return text + '整';
	return text + (jiao ? digit.charAt(jiao) + '角' : '零') + (fen ? digit.charAt(fen) + '分' : '');
}
/* rows without an error go to batchInsert.do as field_n, the names turned back into codes (the unit's id comes with the row) */
function ImportSave() {
	var data = {}, n = 0;
	$.each($('#importGrid').datagrid('getRows'), function() {
		if (this.errorMessage) return;
		var row = this;
		$.each(['unitUUID','ticketCode','receiveDate','ticketDate','expireDate','payerAccount','payerName','payerBankName','payeeAccount','payeeName','payeeBankName',
			'ticketMoney','frontHand','protocolCode','contractCode','endorsementNum','actionDate','actionUser','ticketMemo'], function(i, f) { data[f + '_' + n] = row[f] || ''; });
		data['chineseMoney_' + n] = ImportChinese(row.ticketMoney);
		data['payerBankCode_' + n] = ImportBankCode(row.payerBankName);
		data['payeeBankCode_' + n] = ImportBankCode(row.payeeBankName);
		data['ticketType_' + n] = row.ticketTypeName == '商业承兑汇票' ? 2 : 1;
		data['assignFlag_' + n] = row.assignFlagName == '不可转让' ? 1 : 0;
		data['ticketInit_' + n] = row.ticketInitName == '托管' ? 1 : 0;
		n++;
	});
	if (n == 0) { $.messager.alert('提示', '没有可保存的行！', 'info'); return; }
	data.total = n;
	SubmitForm(data, 'ticket/receive/batchInsert.do', function() { $('#importGrid').datagrid('loadData', { total: 0, rows: [] }); });
}
</script>
<div style="text-align:center;padding:6px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('storageForm','ticket/receive/insert.do',function(){ $('#storageForm')[0].reset(); })">确定</a></div>
</body>
</html>
