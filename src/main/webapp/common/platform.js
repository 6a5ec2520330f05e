/* page script of the platform screens (platform banks, access institutions): <f:head script="list,system,platform"/> */

/* adds a row of an administrator (login code, name, e-mail, bound certificate) to the table #admins */
function AddAdmin(user) {
	user = user || {};
	var row = $('<tr class="admin-row"></tr>');
	$.each(['userCode', 'userName', 'userEmail', 'userCert'], function(i, field) {
		var input = $('<input style="width:140px" />').attr('data-field', field).val(user[field] || '');
		row.append($('<td></td>').append(input));
	});
	var file = $('<input type="file" name="Filedata" style="width:170px" />').change(function() { ReadCert(this); });
	row.append($('<td></td>').append(file));
	row.append($('<td><a href="javascript:void(0)" onclick="$(this).closest(\'tr\').remove()">删除</a></td>'));
	$('#admins').append(row);
}

/* reads a certificate file on the server (CertUploadURL) and puts its holder into the row's certificate field */
function ReadCert(input) {
	var data = new FormData();
	data.append('Filedata', input.files[0]);
	$.ajax({ url: GetRealURL(CertUploadURL), type: 'POST', data: data, processData: false, contentType: false, dataType: 'json',
		success: function(r) {
			if (r.certName) $(input).closest('tr').find('[data-field=userCert]').val(r.certName);
			else $.messager.alert('提示', r.message || '证书文件不能识别', 'warning');
		} });
}

/* the form's fields with the administrators as user_i, userCode_i, userName_i, userEmail_i, userCert_i (i from 0) */
function AdminForm(form) {
	var data = FormObject(form);
	$('#admins .admin-row').each(function(i) {
		data['user_' + i] = i;
		$(this).find('[data-field]').each(function() { data[$(this).attr('data-field') + '_' + i] = $(this).val(); });
	});
	return data;
}

/* uploads the file of input #id to url and puts the saved attachment into the fields #attachFile (and #attachName) */
function UploadAttach(id, url) {
	var data = new FormData();
	data.append('Filedata', $('#' + id)[0].files[0]);
	$.ajax({ url: GetRealURL(url), type: 'POST', data: data, processData: false, contentType: false, dataType: 'json',
		success: function(r) {
			$('#attachFile').val(r.attachFile || '');
			$('#attachName').val(r.attachName || '');
			$('#uploaded').text(r.attachFile ? '已上传：' + r.attachName : (r.message || '上传失败'));
		} });
}
