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
