/* shared page script: loaded on every page by HeadTag */
var ContextPath = (function() {
	var scripts = document.getElementsByTagName('script');
	var src = scripts[scripts.length - 1].getAttribute('src') || '';
	return src.substring(0, src.indexOf('common/tooltip.js'));
})();

/* a page-relative link (system/bank/load.do) as an address under the context */
function GetRealURL(url) {
	return url.charAt(0) == '/' ? url : ContextPath + url;
}

function stopBubble(id) {
	var e = window.event;
	if (e) { e.cancelBubble = true; if (e.stopPropagation) e.stopPropagation(); }
}

function OnFocusMoneyInputValue(id) {
	var input = $('#' + id);
	input.val(input.val().replace(/,/g, ''));
}

function OnBlurMoneyInputValue(id) {
	var input = $('#' + id), value = input.val().replace(/,/g, '');
	if (value == '' || isNaN(value)) { input.val(''); return; }
	var parts = parseFloat(value).toFixed(2).split('.');
	input.val(parts[0].replace(/\B(?=(\d{3})+(?!\d))/g, ',') + '.' + parts[1]);
}

function endorsementNumCtrl(input) {
	if (input.val() == '' || isNaN(input.val())) input.val(0);
}

function onShowTooltip(e, target) {
	$(target).tooltip('tip').css({ backgroundColor: '#ffffee' });
}

function onUpdateTooltip(cc, url, param) {
	$.post(url, param, function(data) { cc.html(data); });
}

/* column layout of the grid whose f:table has enableColumnConfig (TableTag writes the window #_win_ and calls this):
   a right click on its header hides or shows columns, kept per user and page; the saved layout counts while the
   page's own columns (initColumns) are the same */
var ColumnGrid, ColumnDefaults;
function EnableColumnConfig(id, header) {
	ColumnGrid = $('#' + id);
	ColumnDefaults = ShownColumns();
	var saved = header ? header.split('-@-') : [];
	if (saved.length == 2) saved = ['', saved[0], '', saved[1]];
	if (saved.length == 4 && saved[2] == ColumnDefaults[0] && saved[3] == ColumnDefaults[1]) ShowColumns([saved[0], saved[1]]);
	ColumnGrid.datagrid('options').onHeaderContextMenu = ColumnWindow;
	ColumnGrid.datagrid('getPanel').find('.datagrid-header').attr('title', '右键点击表头可隐藏或显示数据列');
	$(document).click(function() { $('#_win_').window('close'); });
}

/* the fields of the grid's frozen (true) or other columns, without checkbox columns */
function ColumnFields(frozen) {
	return $.grep(ColumnGrid.datagrid('getColumnFields', frozen), function(field) { return !ColumnGrid.datagrid('getColumnOption', field).checkbox; });
}

/* the shown frozen and other fields, each a comma list */
function ShownColumns() {
	return $.map([true, false], function(frozen) {
		return $.grep(ColumnFields(frozen), function(field) { return !ColumnGrid.datagrid('getColumnOption', field).hidden; }).join(',');
	});
}

function ShowColumns(shown) {
	var list = ',' + shown.join(',') + ',';
	$.each(ColumnFields(true).concat(ColumnFields(false)), function(i, field) {
		ColumnGrid.datagrid(list.indexOf(',' + field + ',') < 0 ? 'hideColumn' : 'showColumn', field);
	});
}

function SaveColumns() {
	var shown = ShownColumns();
	$.post(GetRealURL('system/gridHeader/save.do'), { url: location.pathname, frozenColumns: shown[0], columns: shown[1],
		initFrozenColumns: ColumnDefaults[0], initColumns: ColumnDefaults[1] });
}

/* the window of the header's context menu: one checkbox a column; the last shown column stays */
function ColumnWindow(e) {
	e.preventDefault();
	var box = $('#_checkboxs_').empty();
	$.each(ColumnFields(true).concat(ColumnFields(false)), function(i, field) {
		var option = ColumnGrid.datagrid('getColumnOption', field);
		var check = $('<input type="checkbox" />').prop('checked', !option.hidden).click(function() {
			if (!box.find(':checked').length) { this.checked = true; return; }
			ColumnGrid.datagrid(this.checked ? 'showColumn' : 'hideColumn', field);
			SaveColumns();
		});
		box.append($('<label style="display:inline-block;width:130px;text-align:left"></label>').append(check).append(option.title));
	});
	$('#_win_').window('open').window('move', { left: Math.min(e.pageX, $(window).width() - 310), top: e.pageY });
}

function ResetToDefaults() {
	ShowColumns(ColumnDefaults);
	SaveColumns();
	$('#_win_').window('close');
}
