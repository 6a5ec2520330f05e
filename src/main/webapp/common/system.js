/* page script of the system screens (users, roles, flows, tasks, notices): <f:head script="list,system"/> */

/* the fields of a form as an object; a name given several times (multi-select combos) is joined with commas */
function FormObject(form) {
	var data = {};
	$.each($('#' + form).serializeArray(), function() {
		data[this.name] = data[this.name] === undefined ? this.value : data[this.name] + ',' + this.value;
	});
	return data;
}

/* posts a form as FormObject and goes back to the list page when it succeeded */
function SaveForm(form, url, back) {
	SubmitForm(FormObject(form), url, function() { if (back) window.location.href = GetRealURL(back); });
}

/* opens a page of this screen in place of the list (pages live in a tab's frame) */
function GoPage(url) {
	window.location.href = GetRealURL(url);
}

/* the checked nodes of a tree as a comma list of their ids, or of another field of theirs (roleCode, unitCode...) */
function CheckedIds(tree, field) {
	return $.map($('#' + tree).tree('getChecked'), function(node) { return field ? node[field] : node.id; }).join(',');
}

/* the selected row of a tree grid, or a warning */
function SelectedNode(id) {
	var row = $('#' + id).treegrid('getSelected');
	if (!row) $.messager.alert('提示', '请选择一条记录！', 'info');
	return row;
}

/* manage.do on the selected tree-grid node after a confirmation */
function ManageNode(grid, url, type, key, message, extra) {
	var row = SelectedNode(grid);
	if (!row) return;
	$.messager.confirm('提示', message, function(ok) {
		if (ok) SubmitForm($.extend({ type: type, id: row[key] }, extra || {}), url, function() { $('#' + grid).treegrid('reload'); });
	});
}

/* opens the detail of the selected task of a task list; auditType 1 todo (with audit buttons), 2 history, 3 mine */
function TaskDetail(grid, auditType) {
	var row = SelectedRow(grid);
	if (row) GoPage('system/task/detail.do?auditType=' + auditType + '&billType=' + row.billType + '&billCode=' + encodeURIComponent(row.billCode) + '&busiCode=' + row.busiCode);
}
