<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- new order, step 1: the approved model to fill in (dialog of template/order/index; step 2 is createOrder) --%>
<table id="modelPick"></table>
<div style="margin-top:8px;text-align:center">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-ok'" onclick="OpenCode('modelPick','orderDialog','填写表单','template/order/createOrder.do','tableCode')">填写</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="CloseDialog('orderDialog')">关闭</a>
</div>
<script type="text/javascript">
	$('#modelPick').datagrid({ url: GetRealURL('template/model/loadModel.do'), singleSelect: true, rownumbers: true, pagination: true, height: 400, fitColumns: true,
		columns: [[{ field: 'tableCode', title: '表单代码', width: 100 }, { field: 'tableName', title: '表单名称', width: 160 }, { field: 'showMemo', title: '备注', width: 200 }]] });
</script>
