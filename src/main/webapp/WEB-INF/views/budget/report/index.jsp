<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算上报" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<c:set var="base" value="${empty base ? 'budget/report/' : base}" />
	<div data-options="region:'west',split:true,title:'上报单位'" style="width:440px"><table id="units"></table></div>
	<div id="unitTools">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Report(0)">本期上报</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Report(1)">下期上报</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenDialog('dlg','下载上报模版',Page.base+'choUnit.do')">模版</a>
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="OpenDialog('dlg','导入',Page.base+'importDetail.do')">导入</a>
	</div>
	<div id="tools">
		<a href="javascript:void(0)" class="easyui-linkbutton" data-options="plain:true" onclick="Open('预算详情','detail',true)">详情</a>
	</div>
	<%@ include file="list.jspf" %>
	<script type="text/javascript">
		$(function() {
			$('#units').treegrid({ url: GetRealURL(Page.base + 'load.do'), idField: 'id', treeField: 'name', fit: true, singleSelect: true, toolbar: '#unitTools',
				columns: [[{ field: 'name', title: '单位', width: 170 }, { field: 'cycleTypeName', title: '周期', width: 60 },
					{ field: 'statusName0', title: '本期', width: 80 }, { field: 'statusName1', title: '下期', width: 80 }]] });
		});
		/* the bill of this (0) or the next (1) period of the selected unit and cycle type */
		function Report(nextFlag) {
			var r = $('#units').treegrid('getSelected');
			if (!r) { $.messager.alert('提示', '请选择上报单位！', 'info'); return; }
			OpenDialog('dlg', (nextFlag ? '下期' : '本期') + r.cycleTypeName + '预算', Page.base + 'create.do?unitCode=' + encodeURIComponent(r.unitCode)
				+ '&cycleType=' + r.cycleType + '&nextFlag=' + nextFlag);
		}
		function Saved() { CloseDialog('dlg'); Reload(); $('#units').treegrid('reload'); }
	</script>
</body>
</html>
