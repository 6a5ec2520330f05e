<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="客户管理" style="main" script="list,holder" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false">
	<form id="queryForm" onsubmit="return false" style="padding:4px">
		客商编号 <input name="workerNo" style="width:100px" /> 客商姓名 <input name="workerName" style="width:120px" />
		合作单位 <input name="unitUUID" class="easyui-combotree" style="width:180px" data-options="url:GetRealURL('system/query/unitInfo.do'),method:'post'" />
		状态 <input name="statusCode" class="easyui-combobox" style="width:80px" data-options="url:GetRealURL('system/query/status.do'),valueField:'id',textField:'text',editable:false" />
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('grid','queryForm')">查询</a>
	</form>
	<div id="toolbar">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenDialog('dlg','新增客商','business/customer/create.do')">新增</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('修改客商','modify')">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('客商信息','detail')">查看</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/customer/manage.do','usage','custUUID','确定启用？')">启用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/customer/manage.do','limit','custUUID','确定禁用？')">禁用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/customer/manage.do','delete','custUUID','确定删除客商及其账号？')">删除</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Download('business/customer/export.do','queryForm')">导出</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Download('business/customer/template.do')">下载模板</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="$('#uploadDlg').dialog('open')">上传模板</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenDialog('dlg','导入客商','business/customer/importCustomers.do?uploadFlag=customer&path=business/customer/uploadExcelInfo.do')">导入</a>
	</div>
	</div>
	<div data-options="region:'center',border:false"><table id="grid"></table></div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:820px;height:460px"></div>
	<div id="uploadDlg" class="easyui-dialog" title="上传客商模板" data-options="closed:true,modal:true" style="width:420px;height:140px;padding:10px">
		<form id="uploadForm" enctype="multipart/form-data" onsubmit="return false">
			<input type="file" name="Filedata" /> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="UploadFile('uploadForm','business/customer/uploadExcel.do',function(){$('#uploadDlg').dialog('close');ReloadGrid('grid');})">上传</a>
		</form>
	</div>
	<script type="text/javascript">
		$(function() {
			$('#grid').datagrid({ url: GetRealURL('business/customer/load.do'), fit: true, toolbar: '#toolbar', singleSelect: true, rownumbers: true, pagination: true,
				columns: [[{ field: 'custNo', title: '客商编号', width: 100, sortable: true }, { field: 'custName', title: '客商姓名', width: 160, sortable: true },
					{ field: 'unitName', title: '合作单位', width: 160 }, { field: 'custPerson', title: '联系人员', width: 80 }, { field: 'custPhone', title: '办公电话', width: 100 },
					{ field: 'custMobile', title: '移动电话', width: 100 }, { field: 'custEmail', title: '电子邮箱', width: 120 }, { field: 'statusName', title: '状态', width: 60 }]] });
		});
		function Open(title, page) { var r = SelectedRow('grid'); if (r) OpenDialog('dlg', title, 'business/customer/' + page + '.do?id=' + r.custUUID); }
		function Saved() { CloseDialog('dlg'); ReloadGrid('grid'); }
	</script>
</body>
</html>
