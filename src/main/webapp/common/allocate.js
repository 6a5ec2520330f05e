/* script of the cash-pooling pages (collection, allocation and position bills): <f:head script="list,bill,allocate"/> */

/* the query parameters of a bill list (mode: index|query|auto|special|specialAuto) */
function BillParams(type, mode) {
	var p = { allocateType: type };
	if (mode == 'index') p.erpFlag = '0';
	else p.queryFlag = '1';
	if (mode == 'special' || mode == 'specialAuto') p.unusualFlag = '1';
	p.billType = (mode == 'auto' || mode == 'specialAuto') ? '0' : '1';
	return p;
}

/* opens a page of the selected bill: url?id=orderUUID&allocateType=..&name=billDialog */
function OpenBill(title, url) {
	var row = SelectedRow('billGrid');
	if (row) OpenDialog('billDialog', title, url + (url.indexOf('?') < 0 ? '?' : '&') + 'id=' + row.orderUUID
		+ '&allocateType=' + row.allocateType + '&name=billDialog');
}

/* fills the collect-side fields from the chosen account (system/query/collectAccountDetail) and lists its related accounts */
function LoadCollectAccount(accountUUID, accountCode) {
	var f = $('#collectForm');
	$.post(GetRealURL('system/query/collectAccountDetail.do'), { accountUUID: accountUUID }, function(text) {
		var d = typeof text == 'string' ? $.parseJSON(text || '{}') : text || {};
		var set = { collectAccount: accountCode, collectName: d.accountName, collectBank: d.depositName, collectDepositCode: d.depositCode,
			collectCanalCode: d.canalCode, collectProvince: d.provCode, collectProvinceName: d.provName, collectCity: d.cityCode,
			collectCityName: d.cityName, collectCurrencyCode: d.currencyCode, collectCurrencyName: d.currencyName, collectCurrencyFlag: d.currencyFlag };
		$.each(set, function(name, value) { f.find('[name=' + name + ']').val(value || ''); });
		$('#collectInfo').text((d.accountName || '') + ' ' + (d.depositName || '') + ' 可用余额：' + (d.usableMoney || 0));
	});
	$.post(GetRealURL('system/query/relationAccountAllDetail.do'), { collectAccount: accountCode }, function(text) {
		var d = typeof text == 'string' ? $.parseJSON(text || '[]') : text;
		var rows = $.isArray(d) ? d : d.rows, body = $('#relationRows').empty();
		var keys = ['relationAccount', 'relationName', 'relationBank', 'relationDepositCode', 'relationCanalCode', 'relationProvince',
			'relationProvinceName', 'relationCity', 'relationCityName', 'relationCurrencyCode', 'relationCurrencyName', 'relationCurrencyFlag'];
		$.each(rows, function(i, r) {
			var tr = $('<tr/>'), hidden = $('<td/>');
			$.each(keys, function() { hidden.append($('<input type="hidden"/>').attr('name', this + i).val(r[this] == null ? '' : r[this])); });
			hidden.append(document.createTextNode(r.relationAccount));
			tr.append(hidden).append($('<td/>').text(r.relationName)).append($('<td/>').text(r.relationBank))
				.append($('<td/>').text(r.relationMoney == null ? '' : r.relationMoney))
				.append($('<td/>').append($('<input style="width:90px"/>').attr('name', 'tradeMoney' + i)))
				.append($('<td/>').append($('<input type="date"/>').attr('name', 'wishTime' + i).val(Today())))
				.append($('<td/>').append($('<select><option value="0">否</option><option value="1">是</option></select>').attr('name', 'urgentFlag' + i)));
			body.append(tr);
		});
		f.find('[name=rows]').val(rows.length);
	});
}

function Today() {
	var d = new Date(), two = function(n) { return (n < 10 ? '0' : '') + n; };
	return d.getFullYear() + '-' + two(d.getMonth() + 1) + '-' + two(d.getDate());
}

/* a time value of a grid cell as written */
function FormatTime(value) {
	return value ? String(value).substring(0, 19) : '';
}
