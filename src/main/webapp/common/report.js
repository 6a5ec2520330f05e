/* shared script of the report pages: <f:head script="list,report"/> */

/* the query form's fields as an object (combo values of multiple selections joined by commas) */
function ReportParam(form) {
	var param = {};
	$.each($('#' + form).serializeArray(), function() {
		param[this.name] = param[this.name] ? param[this.name] + ',' + this.value : this.value;
	});
	return param;
}

/* posts the query form to a report's load.do and hands the answer (JSON) to show */
function ReportQuery(form, url, show) {
	$.post(GetRealURL(url), ReportParam(form), function(text) {
		var data = typeof text == 'string' ? $.parseJSON(text) : text;
		if (data.graph) {
			$('#graphInfo').text((data.graph.beginDate || '') + ' 至 ' + (data.graph.endDate || '') + '  币别：' +
				(data.graph.currencyName == 'null' ? '' : data.graph.currencyName) + '  金额单位：' + data.graph.moneyUnit);
		}
		show(data);
	});
}

/* the Excel export of a report with the query form's fields */
function ReportExport(form, url) {
	window.location.href = GetRealURL(url + '?' + $.param(ReportParam(form)));
}

/* a report cell that opens the transactions of its row's unit or account (code) with the query form's level, currency
 * and dates; extra: showFlag (0 income, 1 expense) or other dates */
function DetailLink(value, code, extra) {
	if (value == null) return '';
	var form = ReportParam('queryForm');
	return '<a href="' + GetRealURL('account/detail/detail.do?' + $.param($.extend({ unitCode: code, reportLevel: form.reportLevel,
		currencyCode: form.currencyCode, beginDate: form.beginDate, endDate: form.endDate }, extra))) + '">' + value + '</a>';
}

/* a trend answer (category dates, one line of data per unit or account) as rows with one column per date;
 * formatter (optional) of every column, called on the column (this.title: the date) */
function ShowTrend(grid, data, formatter) {
	var columns = [{ field: 'name', title: '单位/账户', width: 200, formatter: formatter }];
	$.each(data.category || [], function(i, day) {
		columns.push({ field: 'd' + i, title: day, width: 110, align: 'right', formatter: formatter });
	});
	var rows = $.map(data.dataset || [], function(line) {
		var row = { name: line.name, code: line.code };
		$.each(line.data, function(j, point) {
			row['d' + $.inArray(point.tradTime, data.category)] = point.tradeMoney;
		});
		return row;
	});
	$('#' + grid).datagrid({ columns: [columns], data: rows, fit: true });
}
