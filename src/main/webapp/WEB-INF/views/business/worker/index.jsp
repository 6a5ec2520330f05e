<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="员工管理" style="main" script="list,holder" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false">
	<form id="queryForm" onsubmit="return false" style="padding:4px">
		员工工号 <input name="workerCode" style="width:100px" /> 员工姓名 <input name="workerName" style="width:120px" />
		隶属单位 <input name="unitUUID" class="easyui-combotree" style="width:180px" data-options="url:GetRealURL('system/query/unitInfo.do'),method:'post'" />
		状态 <input name="statusCode" class="easyui-combobox" style="width:80px" data-options="url:GetRealURL('system/query/status.do'),valueField:'id',textField:'text',editable:false" />
		<label><input type="checkbox" name="noLink" value="1" />未关联用户</label>
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="QueryGrid('grid','queryForm')">查询</a>
	</form>
	<div id="toolbar">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenDialog('dlg','新增员工','business/worker/create.do')">新增</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('修改员工','modify')">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('员工信息','detail')">查看</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/worker/manage.do','usage','workerUUID','确定启用？')">启用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/worker/manage.do','limit','workerUUID','确定禁用？')">禁用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="ManageRow('grid','business/worker/manage.do','delete','workerUUID','确定删除员工及其账号？')">删除</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Download('business/worker/export.do','queryForm')">导出</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Download('business/worker/template.do')">下载模板</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="$('#uploadDlg').dialog('open')">上传模板</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenDialog('dlg','导入员工','business/worker/importWorkers.do?uploadFlag=worker&path=business/worker/uploadExcelInfo.do')">导入</a>
	</div>
	</div>
	<div data-options="region:'center',border:false"><table id="grid"></table></div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:820px;height:460px"></div>
	<div id="uploadDlg" class="easyui-dialog" title="上传员工模板" data-options="closed:true,modal:true" style="width:420px;height:140px;padding:10px">
		<form id="uploadForm" enctype="multipart/form-data" onsubmit="return false">
			<input type="file" name="Filedata" /> <a href="javascript:void(0)" class="easyui-linkbutton" onclick="UploadFile('uploadForm','business/worker/uploadExcel.do',function(){$('#uploadDlg').dialog('close');ReloadGrid('grid');})">上传</a>
		</form>
	</div>
	<script type="text/javascript">
		$(function() {
			$('#grid').datagrid({ url: GetRealURL('business/worker/load.do'), fit: true, toolbar: '#toolbar', singleSelect: true, rownumbers: true, pagination: true,
				columns: [[{ field: 'workerCode', title: '员工工号', width: 100, sortable: true }, { field: 'workerName', title: '员工姓名', width: 100, sortable: true },
					{ field: 'unitName', title: '隶属单位', width: 160 }, { field: 'workerBranch', title: '所在部门', width: 100 }, { field: 'workerJob', title: '职务', width: 80 },
					{ field: 'workerPhone', title: '办公电话', width: 100 }, { field: 'workerMobile', title: '移动电话', width: 100 }, { field: 'statusName', title: '状态', width: 60 }]] });
		});
		function Open(title, page) { var r = SelectedRow('grid'); if (r) OpenDialog('dlg', title, 'business/worker/' + page + '.do?id=' + r.workerUUID); }
		function Saved() { CloseDialog('dlg'); ReloadGrid('grid'); }
	</script>
</body>
</html>
