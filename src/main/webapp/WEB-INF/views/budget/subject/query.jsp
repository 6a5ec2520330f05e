<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算科目查询" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="padding:4px">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('科目详情','detail',true)">详情</a>
	</div>
	<div data-options="region:'center',border:false"><table id="grid"></table></div>
	<div id="dlg" class="easyui-dialog" data-options="closed:true,modal:true" style="width:640px;height:460px"></div>
	<script type="text/javascript">
		var Page = { grid: 'grid', base: 'budget/subject/', kind: 'treegrid', key: 'subjectUUID' };
		function Flag(v) { return v == 1 ? '是' : v == 0 ? '否' : ''; }
		$(function() {
			$('#grid').treegrid({ url: GetRealURL('budget/subject/load.do'), idField: 'id', treeField: 'name', fit: true, singleSelect: true,
				columns: [[{ field: 'name', title: '科目', width: 260 }, { field: 'subjectType', title: '类型', width: 60, formatter: function(v) { return v == 0 ? '收入' : '支出'; } },
					{ field: 'controlFlag', title: '预算控制', width: 70, formatter: Flag }, { field: 'inputFlag', title: '可填写', width: 70, formatter: Flag },
					{ field: 'statusCode', title: '启用', width: 60, formatter: Flag }]] });
		});
	</script>
</body>
</html>
