/* script of the bill pages (payments, multi-budget payments, reimbursements): <f:head script="list,bill"/> */

/* an amount in Chinese capitals, as the bills' showMoney */
function MoneyChinese(value) {
	var digits = '零壹贰叁肆伍陆柒捌玖', units = ['', '拾', '佰', '仟'], groups = ['', '万', '亿', '万亿'];
	var n = parseFloat(String(value).replace(/,/g, ''));
	if (isNaN(n) || n < 0) return '';
	var cents = Math.round(n * 100), yuan = Math.floor(cents / 100), jiao = Math.floor(cents / 10) % 10, fen = cents % 10;
	var text = '', s = String(yuan), zero = false;
	for (var i = 0; i < s.length; i++) {
		var d = +s.charAt(i), pos = s.length - 1 - i;
		if (d == 0) zero = true;
		else { text += (zero ? '零' : '') + digits.charAt(d) + units[pos % 4]; zero = false; }
		if (pos % 4 == 0 && pos > 0 && s.substring(Math.max(0, i - 3), i + 1) != '0000') { text += groups[pos / 4]; zero = false; }
	}
	text = (yuan ? text : '零') + '元';
	if (jiao == 0 && fen == 0) return text + '整';
	return text + (jiao ? digits.charAt(jiao) + '角' : '零') + (fen ? digits.charAt(fen) + '分' : '');
}

/* keeps the capital amount field in step with the amount field */
function BindShowMoney(form, money, show) {
	var f = $('#' + form);
	f.find('[name=' + money + ']').on('keyup change', function() {
		f.find('[name=' + show + ']').val(MoneyChinese($(this).val()));
	});
}

/* posts a bill form with its sign (create|modify|storage) */
function SaveBill(form, url, sign, done) {
	$('#' + form).find('[name=sign]').val(sign);
	SubmitForm(form, url, done);
}

/* opens a page for the selected row of a grid: url?id=billUUID */
function OpenRow(grid, dialog, title, url, key) {
	var row = SelectedRow(grid);
	if (row) OpenDialog(dialog, title, url + (url.indexOf('?') < 0 ? '?' : '&') + 'id=' + row[key || 'billUUID']);
}

/* the checked rows of a grid as a comma list of a field */
function CheckedKeys(grid, key) {
	var keys = [];
	$.each($('#' + grid).datagrid('getChecked'), function() { keys.push(this[key]); });
	if (!keys.length) $.messager.alert('提示', '请勾选单据！', 'info');
	return keys.join(',');
}

/* the query form's fields as a URL query (for exports) */
function ExportGrid(form, url) {
	window.location.href = GetRealURL(url) + '?' + $('#' + form).serialize();
}

/* fills the payer fields of a form from the chosen account (system/query/accountPayment) */
function FillPayer(form, accountUUID) {
	if (!accountUUID) return;
	$.post(GetRealURL('system/query/accountPayment.do'), { accountUUID: accountUUID }, function(text) {
		var data = typeof text == 'string' ? $.parseJSON(text || '{}') : text || {};
		var f = $('#' + form);
		f.find('[name=bankTypeUUID]').val(data.bankType || '');
		f.find('[name=canalCode]').val(data.canalCode || '');
		f.find('[name=currencyUUID]').val(data.currencyUUID || '');
		f.find('.payerInfo').text((data.accountName || '') + ' ' + (data.depositName || '') + ' ' + (data.currencyName || ''));
	});
}

/* the budget of a subject line for the form's unit and date (budget/subject/subjectBusinessBalance): its budgetUUID and balance */
function FillBudget(input, form) {
	var line = $(input).parent(), f = $('#' + form);
	$.post(GetRealURL('budget/subject/subjectBusinessBalance.do'), { subjectCode: input.value, unitUUID: f.find('[name=unitUUID]').val(),
		wishTime: f.find('[name=wishTime]').val() }, function(text) {
		var list = typeof text == 'string' ? $.parseJSON(text || '[]') : text, b = list && list[0];
		line.find('[name^=budgetUUID]').val(b ? b.budgetUUID : '');
		line.find('.budgetInfo').text(b ? b.subjectName + ' 可用 ' + (b.budgetMoney + b.additionMoney - b.confirmMoney - b.transitMoney).toFixed(2) : '没有该科目的预算');
	});
}

/* uploads the file of an input (field Filedata) and keeps its name and path in the form */
function UploadAttach(form, url) {
	var f = $('#' + form), file = f.find('[name=Filedata]')[0];
	if (!file.files.length) return;
	var data = new FormData();
	data.append('Filedata', file.files[0]);
	$.ajax({ url: GetRealURL(url), type: 'POST', data: data, processData: false, contentType: false, success: function(text) {
		var result = typeof text == 'string' ? $.parseJSON(text) : text;
		if (result.attachFile) {
			f.find('[name=attachName]').val(result.attachName);
			f.find('[name=attachFile]').val(result.attachFile);
		} else $.messager.alert('提示', result.message || '上传附件失败！', 'warning');
	}});
}

/* copies the selected row of a picker grid into form fields: { formField: rowField } */
function PickRow(grid, form, fields, dialog) {
	var row = SelectedRow(grid);
	if (!row) return;
	$.each(fields, function(name, key) { $('#' + form).find('[name=' + name + ']').val(row[key]); });
	if (dialog) CloseDialog(dialog);
}

/* formats a time value of a grid cell as a date */
function FormatDate(value) {
	return value ? String(value).substring(0, 10) : '';
}
