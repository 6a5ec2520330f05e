/* shared script of the mobile (H5) pages */

/* posts data (a form id or an object) and answers with the {success,message} of the reply */
function AdaptPost(form, url, done) {
	var data = typeof form == 'string' ? $('#' + form).serialize() : form;
	$.post(GetRealURL(url), data, function(text) {
		var result = typeof text == 'string' ? $.parseJSON(text) : text;
		if (result.success == 'true' || result.success === true) {
			if (done) done(result); else alert(result.message || '操作成功');
		} else {
			alert(result.message);
		}
	});
}

/* the next page of a list: the page's *Line/*Load URL gives the items of that page (same page size as the first);
   a list marked data-page="0" (its first page was shorter) is reloaded from page 1; the link goes when all are shown */
function AdaptMore(list, url, param, link) {
	var box = $('#' + list), page = box.data('page');
	page = (page === undefined ? 1 : page) + 1;
	$.post(GetRealURL(url), $.extend({}, param, { page: page }), function(html) {
		if (page == 1) box.html(html); else box.append(html);
		box.data('page', page);
		if (box.children('li').length >= box.data('total')) $('#' + link).hide();
	});
}

/* opens a picker page (a list fragment) in the element of the given id */
function AdaptPicker(box, url, param) {
	$.post(GetRealURL(url), $.extend({ page: 1, rows: 50 }, param), function(html) { $('#' + box).html(html).show(); });
}
