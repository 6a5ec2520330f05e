<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="表单设计" style="main" script="list,system,template" />
</head>
<%-- the form designer: table definitions through template/query.do and template/execute.do (_current_caller names the statement) --%>
<body style="padding:8px">
<div id="toolbar">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-add',plain:true" onclick="EditTable(null)">新增</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-edit',plain:true" onclick="var r=SelectedRow('tableGrid');if(r)EditTable(r.tableCode)">修改</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-remove',plain:true" onclick="DeleteTable()">删除</a>
</div>
<table id="tableGrid" class="easyui-datagrid" style="width:100%;height:300px" data-options="url:GetRealURL('template/query.do'),
	queryParams:{_current_caller:'query_table_info',_current_total:'1'},onBeforeLoad:function(p){p._current_page=p.page;p._current_count=p.rows;},
	onSelect:function(i,r){LoadFields(r.tableCode);},toolbar:'#toolbar',rownumbers:true,fitColumns:true,pagination:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'tableCode',width:100">表单代码</th>
		<th data-options="field:'tableName',width:150">表单名称</th>
		<th data-options="field:'tableType',width:80">表单类型</th>
		<th data-options="field:'showIndex',width:50">序号</th>
		<th data-options="field:'showMemo',width:180">说明</th>
	</tr></thead>
</table>
<div style="margin:8px 0 4px">表单字段 <span id="fieldHead" style="color:#666"></span></div>
<table id="fieldGrid" class="easyui-datagrid" style="width:100%;height:180px" data-options="rownumbers:true,fitColumns:true,singleSelect:true">
	<thead><tr>
		<th data-options="field:'fieldCode',width:80">字段代码</th>
		<th data-options="field:'fieldName',width:100">字段名称</th>
		<th data-options="field:'fieldType',width:60,formatter:function(v){return FieldTypes[v]||v;}">类型</th>
		<th data-options="field:'minLength',width:50">最小长度</th>
		<th data-options="field:'maxLength',width:50">最大长度</th>
		<th data-options="field:'vitalFlag',width:40,formatter:function(v){return v==1?'是':'否';}">必填</th>
		<th data-options="field:'initValue',width:80">默认值</th>
	</tr></thead>
</table>
<div id="tableDialog" class="easyui-dialog" data-options="closed:true,modal:true,title:'表单'" style="width:420px;height:300px;padding:8px">
	<form id="tableForm">
		<input type="hidden" name="_current_caller" />
		<table class="form-table" style="width:100%">
			<tr><td>表单代码</td><td><input name="tableCode" style="width:200px" /></td></tr>
			<tr><td>表单名称</td><td><input name="tableName" style="width:200px" /></td></tr>
			<tr><td>表单类型</td><td><select name="tableType" id="tableType" style="width:204px"></select></td></tr>
			<tr><td>序号</td><td><input name="showIndex" style="width:60px" /></td></tr>
			<tr><td>说明</td><td><input name="showMemo" style="width:200px" /></td></tr>
		</table>
	</form>
	<div style="margin-top:8px;text-align:center">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-save'" onclick="SaveTable()">保存</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="CloseDialog('tableDialog')">取消</a>
	</div>
</div>
<script type="text/javascript">
	var FieldTypes = {};
	function Query(param, done) {
		$.post(GetRealURL('template/query.do'), param, function(text) { done(typeof text == 'string' ? $.parseJSON(text) : text); });
	}
	$(function() {
		Query({ _current_caller: 'query_table_type' }, function(data) {
			$.each(data.rows, function() { $('#tableType').append($('<option/>').val(this.typeCode).text(this.typeName)); });
		});
		Query({ _current_caller: 'query_field_type' }, function(data) {
			$.each(data.rows, function() { FieldTypes[this.typeCode] = this.typeName; });
		});
	});
	/* the fields of a table; the head names the table's columns (_current_view) */
	function LoadFields(tableCode) {
		Query({ _current_caller: 'query_field_info', tableCode: tableCode, _current_view: tableCode }, function(data) {
			$('#fieldGrid').datagrid('loadData', data.rows);
			$('#fieldHead').text(data.head.length ? '表头：' + $.map(data.head, function(h) { return h.name; }).join(' | ') : '（尚无字段）');
		});
	}
	/* a new table (null) or the stored one (search_table_info) in the form */
	function EditTable(tableCode) {
		var form = $('#tableForm');
		form[0].reset();
		form.find('[name=tableCode]').prop('readonly', !!tableCode);
		form.find('[name=_current_caller]').val(tableCode ? 'update_table_info' : 'insert_table_info');
		if (!tableCode) { $('#tableDialog').dialog('open'); return; }
		Query({ _current_caller: 'search_table_info', tableCode: tableCode }, function(data) {
			var r = data.rows[0];
			if (!r) return;
			$.each(['tableCode', 'tableName', 'tableType', 'showIndex', 'showMemo'], function(i, name) { form.find('[name=' + name + ']').val(r[name] == null ? '' : r[name]); });
			$('#tableDialog').dialog('open');
		});
	}
	function SaveTable() {
		SubmitForm('tableForm', 'template/execute.do', function() { CloseDialog('tableDialog'); ReloadGrid('tableGrid'); });
	}
	function DeleteTable() {
		var r = SelectedRow('tableGrid');
		if (!r) return;
		$.messager.confirm('提示', '删除表单 ' + r.tableCode + '？', function(ok) {
			if (ok) SubmitForm({ _current_caller: 'delete_table_info', tableCode: r.tableCode }, 'template/execute.do', function() { ReloadGrid('tableGrid'); });
		});
	}
</script>
</body>
</html>
