/* shared script of list and form pages: <f:head script="list"/> */

/* posts a form (or a plain object) and shows the {success,message} answer */
function SubmitForm(form, url, done) {
	var data = typeof form == 'string' ? $('#' + form).serialize() : form;
	$.post(GetRealURL(url), data, function(text) {
		var result = typeof text == 'string' ? $.parseJSON(text) : text;
		if (result.success == 'true' || result.success === true) {
			$.messager.show({ title: '提示', msg: result.message || '操作成功！' });
			if (done) done(result);
		} else {
			$.messager.alert('提示', result.message, 'warning');
		}
	});
}

/* opens a dialog on a page URL; the page holds the form */
function OpenDialog(id, title, url) {
	$('#' + id).dialog({ title: title, href: GetRealURL(url), closed: false, modal: true });
}

function CloseDialog(id) {
	$('#' + id).dialog('close');
}

function ReloadGrid(id, param) {
	if (param) $('#' + id).datagrid('load', param); else $('#' + id).datagrid('reload');
}

/* the selected row of a grid, or a warning */
function SelectedRow(id) {
	var row = $('#' + id).datagrid('getSelected');
	if (!row) $.messager.alert('提示', '请选择一条记录！', 'info');
	return row;
}

/* manage.do?type=delete|limit|usage&id=... after a confirmation */
function ManageRow(grid, url, type, key, message) {
	var row = SelectedRow(grid);
	if (!row) return;
	$.messager.confirm('提示', message, function(ok) {
		if (ok) SubmitForm({ type: type, id: row[key] }, url, function() { ReloadGrid(grid); });
	});
}

/* the fields of a query form as grid parameters */
function QueryGrid(grid, form) {
	var param = {};
	$.each($('#' + form).serializeArray(), function() { param[this.name] = this.value; });
	ReloadGrid(grid, param);
}
