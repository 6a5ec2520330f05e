/* script of the customer and employee pages (business/customer, business/worker): <f:head script="list,holder"/> */

/* one more account row of a create/modify form; usage adds the account kind (employees) */
function AddAccountRow(table, usage) {
	var row = $('<tr class="accountRow"><td><input name="accountCode" style="width:150px" /></td><td><input name="accountName" style="width:120px" /></td>'
		+ '<td><input name="depositName" style="width:190px" /></td><td><input name="currencyName" style="width:80px" /></td>'
		+ (usage ? '<td><input name="accountUsage" style="width:80px" /></td>' : '')
		+ '<td><a href="javascript:void(0)" onclick="$(this).closest(\'tr\').remove()">删除</a></td></tr>').appendTo('#' + table);
	/* the rows name the bank by its name (looked up again by name) and the currency by its id */
	row.find('[name=depositName]').combobox({ url: GetRealURL('system/query/lazyDepositInfo.do'), valueField: 'text', textField: 'text' });
	row.find('[name=currencyName]').combobox({ url: GetRealURL('system/query/currencyInfo.do'), valueField: 'id', textField: 'text', editable: false });
	if (usage) row.find('[name=accountUsage]').combobox({ url: GetRealURL('system/query/accountUsage.do'), valueField: 'id', textField: 'text', editable: false });
}

/* posts the form with its account rows numbered from 0 (id_N, accountCode_N, ...) as the services read them */
function SaveHolder(form, table, url, done) {
	var data = {};
	$.each($('#' + form).serializeArray(), function() {
		data[this.name] = data[this.name] !== undefined ? data[this.name] + ',' + this.value : this.value;
	});
	$('#' + table + ' tr.accountRow').each(function(i) {
		data['id_' + i] = i;
		$(this).find('input[name]').each(function() { data[this.name + '_' + i] = $(this).val(); });
	});
	SubmitForm(data, url, done);
}

/* downloads a file of the list (export, template) with the query form's fields */
function Download(url, form) {
	window.location.href = GetRealURL(url) + (form ? '?' + $('#' + form).serialize() : '');
}

/* sends the file of an upload form (field Filedata) and shows the {success,message} answer */
function UploadFile(form, url, done) {
	$.ajax({ url: GetRealURL(url), type: 'post', data: new FormData($('#' + form)[0]), processData: false, contentType: false,
		success: function(text) {
			var result = typeof text == 'string' ? $.parseJSON(text || '{}') : text;
			if (result.success == 'true' || result.success === true) {
				$.messager.show({ title: '提示', msg: result.message });
				if (done) done(result);
			} else $.messager.alert('提示', result.message || '上传文件失败！', 'warning');
		} });
}
