/* page script of the form templates (designer, models, orders): <f:head script="list,system,template"/> */

/* the columns of a model's field list */
function FieldColumns() {
	return [[{ field: 'fieldCode', title: '字段代码', width: 80 }, { field: 'fieldName', title: '字段名称', width: 100 },
		{ field: 'fieldTypeName', title: '类型', width: 60 }, { field: 'minLength', title: '最小长度', width: 60 }, { field: 'maxLength', title: '最大长度', width: 60 },
		{ field: 'vitalFlag', title: '必填', width: 40, formatter: function(v) { return v == 1 ? '是' : '否'; } },
		{ field: 'inputLength', title: '输入框长度', width: 70 }, { field: 'colNum', title: '跨列数', width: 50 }, { field: 'targetSign', title: '坐标', width: 50 },
		{ field: 'initValue', title: '默认值', width: 80 }, { field: 'showMemo', title: '说明', width: 100 }]];
}

function Html(value) {
	return $('<div/>').text(value == null ? '' : String(value)).html();
}

/*
 * lays the fields of a model out as its form: model.tableRows fields a row, a field spanning colNum of them,
 * labels model.rowSize pixels wide; the inputs are fieldCode_N/fieldValue_N in showIndex order (N from 1),
 * an input of the field's type (tpl_field_type), inputLength wide, min/maxLength long, required when vitalFlag=1,
 * holding the order's value (field.fieldValue) or else the model's initValue; readOnly shows the values only
 */
function RenderFields(box, model, fields, readOnly) {
	var perRow = parseInt(model.tableRows, 10) || 2, used = 0;
	var html = '<table class="form-table" style="width:100%"><tr>';
	$.each(fields, function(i, f) {
		var span = Math.min(Math.max(parseInt(f.colNum, 10) || 1, 1), perRow);
		if (used > 0 && used + span > perRow) { html += '</tr><tr>'; used = 0; }
		var n = i + 1, value = f.fieldValue != null ? f.fieldValue : (f.initValue || '');
		html += '<td style="width:' + (parseInt(model.rowSize, 10) || 100) + 'px">' + Html(f.fieldName) + (f.vitalFlag == 1 && !readOnly ? '<span style="color:red">*</span>' : '') + '</td>';
		html += '<td colspan="' + (span * 2 - 1) + '">';
		if (readOnly) {
			html += Html(value);
		} else {
			var attr = ' name="fieldValue_' + n + '" title="' + Html(f.showMemo) + '"' + (f.maxLength ? ' maxlength="' + f.maxLength + '"' : '')
				+ (f.minLength ? ' minlength="' + f.minLength + '"' : '') + (f.vitalFlag == 1 ? ' required' : '')
				+ ' style="width:' + (parseInt(f.inputLength, 10) || 150) + 'px"';
			html += '<input type="hidden" name="fieldCode_' + n + '" value="' + Html(f.fieldCode) + '"/>';
			if (f.fieldType == 'textarea') html += '<textarea' + attr + ' rows="3">' + Html(value) + '</textarea>';
			else html += '<input type="' + (f.fieldType == 'number' || f.fieldType == 'date' ? f.fieldType : 'text') + '"' + attr + ' value="' + Html(value) + '"/>';
		}
		html += '</td>';
		used += span;
	});
	$(box).html(html + '</tr></table>');
}

/* posts a rendered order form once the browser finds its inputs valid (required, lengths, numbers) */
function SaveOrder(form, url, done) {
	var f = $('#' + form)[0];
	if (f.checkValidity && !f.checkValidity()) { f.reportValidity(); return; }
	SubmitForm(form, url, done);
}

/* manage.do?code=...&type=cancel|delete for the selected row after a confirmation */
function ManageCode(grid, url, type, key, message) {
	var row = SelectedRow(grid);
	if (!row) return;
	$.messager.confirm('提示', message, function(ok) {
		if (ok) SubmitForm({ code: row[key], type: type }, url, function() { ReloadGrid(grid); });
	});
}

/* opens a page for the selected row in a dialog: url?name=row[key] */
function OpenCode(grid, dialog, title, url, name, key) {
	var row = SelectedRow(grid);
	if (row) OpenDialog(dialog, title, url + (url.indexOf('?') < 0 ? '?' : '&') + name + '=' + encodeURIComponent(row[key || name]));
}
