<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算科目" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="padding:4px">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('新增一级科目','create')">新增一级科目</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Child()">新增下级科目</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('修改科目','modify',true)">修改</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('科目详情','detail',true)">详情</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('usage','确定启用？')">启用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('limit','确定禁用？')">禁用</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Manage('delete','确定删除？')">删除</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenDialog('dlg','导入科目','budget/subject/importDetail.do?uploadFlag=budgetSubject&path=budget/subject/importbudgetSubjectInfo.do')">导入</a>
	</div>
	<div data-options="region:'center',border:false"><table id="grid"></table></div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true,onClose:Reload" style="width:640px;height:460px"></div>
	<script type="text/javascript">
		var Page = { grid: 'grid', base: 'budget/subject/', kind: 'treegrid', key: 'subjectUUID' };
		function Flag(v) { return v == 1 ? '是' : v == 0 ? '否' : ''; }
		$(function() {
			$('#grid').treegrid({ url: GetRealURL('budget/subject/load.do'), idField: 'id', treeField: 'name', fit: true, singleSelect: true,
				columns: [[{ field: 'name', title: '科目', width: 260 }, { field: 'subjectType', title: '类型', width: 60, formatter: function(v) { return v == 0 ? '收入' : '支出'; } },
					{ field: 'controlFlag', title: '预算控制', width: 70, formatter: Flag }, { field: 'inputFlag', title: '可填写', width: 70, formatter: Flag },
					{ field: 'statusCode', title: '启用', width: 60, formatter: Flag }]] });
		});
		function Child() { var r = Row(); if (r) Open('新增下级科目', 'createLevelSubject', true, 'subjectType=' + r.subjectType); }
	</script>
</body>
</html>
