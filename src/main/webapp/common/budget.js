/* budget pages (<f:head script="list,budget"/>): the grid page buttons and the budget bill grid, whose
   money columns are the ColumnBean list the server gives for the bill's cycle */

/* a list page: var Page = { grid: 'grid', base: 'budget/cycle/', kind: 'datagrid' or 'treegrid', key: 'cycleUUID' } */
function Row(quiet) {
	var r = $('#' + Page.grid)[Page.kind]('getSelected');
	if (!r && !quiet) $.messager.alert('提示', '请选择一条记录！', 'info');
	return r;
}

/* opens base + page + '.do' in the dialog, with ?id= of the selected row when withRow, and extra query text */
function Open(title, page, withRow, extra) {
	var r = null;
	if (withRow) { r = Row(); if (!r) return; }
	var url = Page.base + page + '.do' + (r ? '?id=' + encodeURIComponent(r[Page.key]) : '?');
	OpenDialog('dlg', title, url + (extra ? '&' + extra : ''));
}

/* posts { type, id } of the selected row to base + (url or manage.do) after a confirmation */
function Manage(type, msg, url) {
	var r = Row(); if (!r) return;
	$.messager.confirm('提示', msg, function(ok) {
		if (ok) SubmitForm({ type: type, id: r[Page.key] }, Page.base + (url || 'manage.do'), Reload);
	});
}

function Reload() { $('#' + Page.grid)[Page.kind]('reload'); }

/* a dialog form saved: close it and reload the list */
function Saved() { CloseDialog('dlg'); Reload(); }

function Query(form) {
	var p = {};
	$.each($('#' + (form || 'queryForm')).serializeArray(), function() { p[this.name] = this.value; });
	$('#' + Page.grid)[Page.kind]('load', p);
}

function Money(value) {
	if (value === null || value === undefined || value === '') return '';
	var n = parseFloat(value);
	if (isNaN(n)) return value;
	var parts = n.toFixed(2).split('.');
	return parts[0].replace(/\B(?=(\d{3})+(?!\d))/g, ',') + '.' + parts[1];
}

function ShortDate(value) { return value ? String(value).substring(0, 10) : ''; }

/* the money column index a bill input posts: budgetMoney 0, detailMoneyN N */
function BillIndex(field) { return field == 'budgetMoney' ? 0 : parseInt(field.replace('detailMoney', ''), 10); }

/* a budget bill tree grid: columns [{name,title,width,type}] (type 4 money), rows from url; when edit, leaf
   subjects that take input get s_<index>_0_<subjectCode> inputs, parents p_ (sum of children), related r_ */
function BillGrid(id, columns, url, params, edit) {
	var cols = [];
	$.each(columns, function() {
		var c = this, col = { field: c.name, title: c.title, width: c.width * 2 };
		if (c.name == 'name') col.width = 260;
		else if (c.type == 4) {
			col.align = 'right';
			col.formatter = (edit && (c.name == 'budgetMoney' || c.name.indexOf('detailMoney') == 0))
				? function(value, row) { return BillInput(c.name, value, row); } : Money;
		}
		cols.push(col);
	});
	BillGridId = id;
	BillColumns = $.map(columns, function(c) { return c.name == 'budgetMoney' || c.name.indexOf('detailMoney') == 0 ? c.name : null; });
	$('#' + id).treegrid({ url: GetRealURL(url), queryParams: params, idField: 'id', treeField: 'name', fit: true,
		rownumbers: true, columns: [cols], onLoadSuccess: function() { if (edit) BillSum(); } });
}

var BillColumns = [], BillGridId = null;

function BillKind(row) {
	if (row.subjectRelation) return 'r';
	if (row.children && row.children.length) return 'p';
	return row.inputFlag == 0 ? 'p' : 's';
}

function BillInput(field, value, row) {
	var kind = BillKind(row), index = BillIndex(field);
	/* with child columns the total is their sum */
	var sum = index == 0 && BillColumns.length > 1;
	var readonly = kind != 's' || sum ? ' readonly="readonly" style="width:90%;background:#f4f4f4"' : ' style="width:90%"';
	var v = value === null || value === undefined ? '' : value;
	return '<input class="bill-money" name="' + kind + '_' + index + '_0_' + row.subjectCode + '" data-code="' + row.subjectCode
		+ '" data-field="' + field + '" value="' + v + '"' + readonly + ' onchange="BillSum()" />';
}

/* recomputes the row totals, the parents and the related subjects of every money column */
function BillSum() {
	var inputs = {};
	$('input.bill-money').each(function() { inputs[$(this).data('field') + ':' + $(this).data('code')] = $(this); });
	var rows = [];
	(function walk(list) { $.each(list || [], function() { rows.push(this); walk(this.children); }); })($('#' + BillGridId).treegrid('getData'));
	var byCode = {};
	$.each(rows, function() { byCode[this.subjectCode] = this; });
	function read(field, code) { var i = inputs[field + ':' + code]; var n = i ? parseFloat(String(i.val()).replace(/,/g, '')) : 0; return isNaN(n) ? 0 : n; }
	function value(field, row) {
		var kind = BillKind(row);
		if (kind == 'p' && row.children && row.children.length) {
			var s = 0; $.each(row.children, function() { s += value(field, this); }); return s;
		}
		if (kind == 'r') {
			var s = 0, sign = 1;
			$.each(String(row.subjectRelation).split(/([+-])/), function() {
				var t = $.trim(this);
				if (t == '+') sign = 1; else if (t == '-') sign = -1;
				else if (t) s += sign * (byCode[t] ? value(field, byCode[t]) : (parseFloat(t) || 0));
			});
			return s;
		}
		if (field == 'budgetMoney' && BillColumns.length > 1) {
			var s = 0; $.each(BillColumns, function() { if (this != 'budgetMoney') s += read(this, row.subjectCode); }); return s;
		}
		return read(field, row.subjectCode);
	}
	$.each(rows, function() {
		var row = this;
		$.each(BillColumns, function() {
			var i = inputs[this + ':' + row.subjectCode];
			if (i && (i.attr('readonly') || BillKind(row) != 's')) i.val(value(this, row).toFixed(2));
		});
	});
}

/* the fields of a form with the bill inputs of a grid, as the object SubmitForm posts */
function BillData(form, grid) {
	var data = {};
	$.each($('#' + form).serializeArray().concat($('#' + grid).treegrid('getPanel').find('input.bill-money').serializeArray()),
		function() { data[this.name] = this.value; });
	return data;
}
