<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="批量录入" style="main" script="list,bill" />
</head>
<body class="easyui-layout">
	<%-- rows of one kind of bill (1 payment, 2 salary, 3 reimbursement), posted as name_N; units, banks, flags and
	     currencies by their names, as the service looks them up --%>
	<div data-options="region:'north',border:false,split:true" style="height:58%">
	<div style="padding:4px">
		业务种类 <input id="busiType" class="easyui-combobox" style="width:120px"
			data-options="url:GetRealURL('business/batch/busiInfo.do'),valueField:'id',textField:'text',editable:false,onLoadSuccess:function(d){if(d.length)$(this).combobox('select',d[0].id);},onSelect:function(r){BuildRows(r.id,r.text);}" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="AddRow()">增行</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="CheckRows()">检查</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveRows('create')">提交</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveRows('storage')">暂存</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="ExportRows()">导出</a>
	</div>
	<div style="overflow:auto"><table id="rows" class="form-table"></table></div>
	</div>
	<div data-options="region:'center',border:false">
	<div id="toolbar">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="SubmitDrafts()">提交所选单据</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ShowDraft()">查看</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Download('business/batch/exportBatch.do?batchFlag=1')">导出单据</a>
	</div>
	<table id="billGrid"></table>
	</div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:760px;height:420px"></div>
	<script type="text/javascript">
		var TYPE = '1', TYPENAME = '', FIELDS = {
			common: [['unitName', '付款单位', 130], ['payerAccount', '付款账号', 140], ['payerName', '付款户名', 120], ['payerBank', '付款开户行', 120],
				['bankType', '银行类别', 80], ['currencyName', '币别', 50], ['balanceFlag', '扣减余额', 50]],
			'1': [['urgentFlag', '普通/加急', 50], ['privateFlag', '对公/对私', 50]],
			'2': [['salaryDate', '工资月份', 70], ['workerCode', '员工工号', 70], ['workerName', '员工姓名', 70]],
			'3': [['summaryDate', '报销月份', 70], ['workerCode', '员工工号', 70], ['workerName', '员工姓名', 70]],
			rest: [['wishTime', '计划支付日期', 90], ['receiveAccount', '收款账号', 140], ['receiveName', '收款户名', 110], ['receiveBank', '收款开户行', 150],
				['depositCode', '收款联行号', 100], ['tradeMoney', '金额', 80], ['showMoney', '金额(大写)', 110], ['subjectName', '预算科目', 80], ['tradeUsage', '用途', 90]]
		};
		var DEFAULTS = { balanceFlag: '否', privateFlag: '对公', currencyName: '人民币' };
		function Fields() { return FIELDS.common.concat(FIELDS[TYPE] || [], FIELDS.rest); }
		/* a new kind of bill starts an empty table with that kind's columns */
		function BuildRows(type, text) {
			TYPE = type; TYPENAME = text;
			var head = '<tr>' + $.map(Fields(), function(f) { return '<th>' + f[1] + '</th>'; }).join('') + '<th></th></tr>';
			$('#rows').html(head);
			AddRow();
		}
		function AddRow() {
			var row = $('<tr class="batchRow">' + $.map(Fields(), function(f) {
				return '<td><input name="' + f[0] + '" value="' + (DEFAULTS[f[0]] || '') + '" style="width:' + f[2] + 'px" /></td>';
			}).join('') + '<td><a href="javascript:void(0)" onclick="$(this).closest(\'tr\').remove()">删除</a></td></tr>').appendTo('#rows');
			/* the payer account of the row's unit fills its own name, bank and currency (system/query/accountPayment) */
			row.find('[name=payerAccount]').change(function() {
				$.post(GetRealURL('system/query/accountInfo.do'), { directBank: 1, unitUUID: UNITS[row.find('[name=unitName]').val()] }, function(text) {
					var list = $.parseJSON(text) || [], code = row.find('[name=payerAccount]').val();
					$.each(list, function() {
						if (this.text == code) $.post(GetRealURL('system/query/accountPayment.do'), { accountUUID: this.id }, function(t) {
							var a = $.parseJSON(t) || {};
							row.find('[name=payerName]').val(a.accountName); row.find('[name=payerBank]').val(a.depositName); row.find('[name=currencyName]').val(a.currencyName);
						});
					});
				});
			});
			/* the receiving bank by name gives its code (system/query/depositInfo) */
			row.find('[name=receiveBank]').change(function() {
				$.post(GetRealURL('system/query/depositInfo.do'), { depositName: $(this).val(), page: 1, rows: 1 }, function(t) {
					var rows = ($.parseJSON(t) || {}).rows || [];
					if (rows.length) row.find('[name=depositCode]').val(rows[0].depositCode);
				});
			});
			row.find('[name=tradeMoney]').on('keyup change', function() { row.find('[name=showMoney]').val(MoneyChinese($(this).val())); });
			row.find('[name=wishTime]').val(new Date().toISOString().substring(0, 10));
		}
		/* the rows as name_N (id_N marks a row), with the kind of bill */
		function RowData(sign, encode) {
			var data = { busiType: TYPE, sign: sign || '' };
			$('#rows tr.batchRow').each(function(i) {
				data['id_' + i] = i;
				data['busiName_' + i] = TYPENAME;
				$(this).find('input[name]').each(function() { data[this.name + '_' + i] = $(this).val(); });
				data.formLength = i + 1;
			});
			/* export.do reads the text fields as bytes of ISO-8859-1 and decodes them again as UTF-8 */
			if (encode) $.each(data, function(k, v) { data[k] = unescape(encodeURIComponent('' + v)); });
			return data;
		}
		/* checks the rows (budget, unit, account rights), keeps them for the alert, and shows balance and repeat warnings */
		function CheckRows() {
			$.post(GetRealURL('business/batch/checkState.do'), RowData(), function(text) {
				var result = $.parseJSON(text);
				if (result.detailUUID) OpenDialog('dlg', '安全提醒', 'business/batch/securityAlert.do?detailUUID=' + result.detailUUID);
				else $.messager.alert('提示', result.message, 'warning');
			});
		}
		function SaveRows(sign) { SubmitForm(RowData(sign), 'business/batch/insert.do', function() { BuildRows(TYPE, TYPENAME); ReloadGrid('billGrid'); }); }
		function ExportRows() {
			var form = $('<form method="post" style="display:none"></form>').attr('action', GetRealURL('business/batch/export.do')).appendTo('body');
			$.each(RowData('', true), function(k, v) { $('<input type="hidden" />').attr('name', k).val(v).appendTo(form); });
			form.submit().remove();
		}
		/* the units by name (system/query/unitInfo: "(code)name" nodes) */
		var UNITS = {};
		function Units(nodes) { $.each(nodes || [], function() { UNITS[this.text.replace(/^\([^)]*\)/, '')] = this.id; Units(this.children); }); }
		/* the user's saved batch bills of every kind (business/defrayal/load: v_batch_info, isNew 1, batchFlag) */
		$(function() {
			$.post(GetRealURL('system/query/unitInfo.do'), {}, function(text) { Units($.parseJSON(text)); });
			$.post(GetRealURL('system/query/urgentFlag.do'), {}, function(text) {
				DEFAULTS.urgentFlag = ($.parseJSON(text) || [{}])[0].text;
				$('#rows [name=urgentFlag]').filter(function() { return !this.value; }).val(DEFAULTS.urgentFlag);
			});
			$('#billGrid').datagrid({ url: GetRealURL('business/defrayal/load.do'), queryParams: { batchFlag: 1 }, fit: true, toolbar: '#toolbar', rownumbers: true, pagination: true,
				columns: [[{ field: 'ck', checkbox: true }, { field: 'statusName', title: '单据状态', width: 80 }, { field: 'billCode', title: '单号', width: 110 },
					{ field: 'busiName', title: '业务类型', width: 80 }, { field: 'unitName', title: '付款单位', width: 140 }, { field: 'payerAccount', title: '付款账号', width: 130 },
					{ field: 'receiveAccount', title: '收款账号', width: 130 }, { field: 'tradeMoney', title: '金额', width: 90, align: 'right' },
					{ field: 'wishTime', title: '计划日期', width: 90, formatter: FormatDate }]] });
		});
		/* submits the chosen drafts: billUUID@busiCode,... */
		function SubmitDrafts() {
			var rows = $('#billGrid').datagrid('getChecked');
			if (!rows.length) { $.messager.alert('提示', '请选择单据！', 'info'); return; }
			SubmitForm({ billUUIDs: $.map(rows, function(r) { return r.billUUID + '@' + r.busiCode; }).join(',') }, 'business/batch/insertPayment.do', function() { ReloadGrid('billGrid'); });
		}
		function ShowDraft() {
			var r = SelectedRow('billGrid');
			if (!r) return;
			var page = r.busiCode == '2' ? 'business/batch/detailSalary.do' : r.busiCode == '3' ? 'business/batch/detailSummary.do' : 'business/defrayal/detail.do';
			OpenDialog('dlg', '单据信息', page + '?id=' + r.billUUID);
		}
		function Download(url) { window.location.href = GetRealURL(url); }
	</script>
</body>
</html>
