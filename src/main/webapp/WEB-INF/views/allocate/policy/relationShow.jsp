<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%-- the accounts the policies link, as a tree from each parent account (loadRelationShow) --%>
<!DOCTYPE html>
<html>
<head>
<f:head title="策略关系" style="main" script="list" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="height:36px;padding:6px">
		<form id="queryForm">
			调拨类型 <select name="gatherType"><option value="">全部</option><option value="0">定时归集</option><option value="2">定时下拨</option></select>
			主账户 <input id="parentAcc" name="parentAcc" class="easyui-combobox" style="width:260px" data-options="url:GetRealURL('allocate/relation/load.do'),valueField:'id',textField:'name',loadFilter:ParentAccounts" />
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="Query()">查询</a>
			<a href="javascript:void(0)" class="easyui-linkbutton" onclick="window.location.href=GetRealURL('allocate/policy/index.do')">返回</a>
		</form>
	</div>
	<div data-options="region:'center',border:false">
		<table id="showGrid"></table>
	</div>
	<script type="text/javascript">
		/* parentAcc is the id of a collect account: the roots of the collect relation tree */
		function ParentAccounts(d) { return [{ id: '', name: '全部' }].concat($.isArray(d) ? d : []); }
		$(function() {
			$('#showGrid').treegrid({ url: GetRealURL('allocate/policy/loadRelationShow.do'), fit: true, rownumbers: true, idField: 'treeKey', treeField: 'name',
				loadFilter: function(d) { var k = 0, mark = function(rows) { $.each(rows || [], function() { this.treeKey = ++k; mark(this.children); }); }; var rows = $.isArray(d) ? d : (d.rows || []); mark(rows); return rows; },
				columns: [[{ field: 'name', title: '账号', width: 240 }, { field: 'policyCode', title: '策略代码', width: 90 }, { field: 'policyName', title: '策略名称', width: 160 },
					{ field: 'gatherType', title: '调拨类型', width: 80, formatter: function(v) { return v == 2 ? '定时下拨' : (v == 0 ? '定时归集' : ''); } },
					{ field: 'bifCode', title: '渠道', width: 70 }]] });
		});
		function Query() {
			var p = { gatherType: $('#queryForm [name=gatherType]').val() }, acc = $('#parentAcc').combobox('getValue');
			if (acc) p.parentAcc = acc;
			$('#showGrid').treegrid('load', p);
		}
	</script>
</body>
</html>
